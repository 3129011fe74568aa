/*
 * Reports the web view's loading progress to its activity. It shows a loading title until progress
 * reaches 80, then switches to the fixed page title.
 */
package com.lvrenyang.myactivity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

//通知Web端界面加载进度
final class JsWebChromeClient extends WebChromeClient {
	
	JsWebChromeClient(JSAndroidActivity jsActivity1){
		jsActivity = jsActivity1;
	}

    public final void onProgressChanged(WebView view, int progress) {
    	jsActivity.setTitle("Loading...");
        jsActivity.setProgress(progress);
        if(progress >= 80){
        	jsActivity.setTitle("JsAndroid Test");
        }
    }
    
    final JSAndroidActivity jsActivity; 
}
