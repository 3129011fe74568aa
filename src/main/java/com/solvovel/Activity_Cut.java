/*
 * Both click handlers pass ClickThrottle.isAllowed() first, then call HPRTAndroidSDK.b_2 and
 * swallow any exception.
 */
package com.solvovel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class Activity_Cut
	extends Activity {
	
	public void onClickPartialCut(View v) {
		if (ClickThrottle.isAllowed()) {
			try {
				HPRTAndroidSDK.b_2.a(500);
				HPRTAndroidSDK.b_2.h();
			}
			catch (Exception e) {
			}
		}
	}

	public void onClickPartialCutWithFeed(View v) {
		if (ClickThrottle.isAllowed()) {
			try {
				HPRTAndroidSDK.b_2.b(0x42, 0xf0);
			}
			catch (Exception e) {
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(LayoutIds.activity_cut);
	}

}
