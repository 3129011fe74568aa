/*
 * Shows an inline HTML page in a WebView with JavaScript enabled and a JsActivityHolder exposed as
 * "android". The page's button passes the text area's content to android.print. JsWebChromeClient
 * and WebBackKeyListener both receive this activity.
 */
package com.lvrenyang.myactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

/**
 * A web page whose script prints through the "android" bridge (JsActivityHolder).
 */
public class JSAndroidActivity extends Activity {

	static String TAG = "JSAndroidActivity";

	private static final String PAGE = "<html><body>"
			+ "<textarea id='t' rows='6' cols='30'>JsAndroid Test</textarea><br/>"
			+ "<button onclick=\"android.print(document.getElementById('t').value)\">Imprimir</button>"
			+ "</body></html>";

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		webView = new WebView(this);
		setContentView(webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new JsWebChromeClient(this));
		webView.setOnKeyListener(new WebBackKeyListener(this));
		// The name "android" must match the object that the PAGE script calls.
		webView.addJavascriptInterface(new JsActivityHolder(this), "android");
		webView.loadDataWithBaseURL(null, PAGE, "text/html", "utf-8", null);
	}
}
