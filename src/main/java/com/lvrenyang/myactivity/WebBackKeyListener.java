/*
 * Makes the back key step back through the web view's history while it has any. Both the key-down
 * and key-up events are consumed, so the activity does not receive them.
 */
package com.lvrenyang.myactivity;

import android.view.KeyEvent;
import android.view.View;

//Web端界面返回
final class WebBackKeyListener implements View.OnKeyListener {

	WebBackKeyListener(JSAndroidActivity activity) {
		jsActivity = activity;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && jsActivity.webView.canGoBack()) {
			if (keyEvent.getAction() == KeyEvent.ACTION_DOWN)
				jsActivity.webView.goBack();
			return true;
		}
		return false;
	}
	
	final JSAndroidActivity jsActivity;

}
