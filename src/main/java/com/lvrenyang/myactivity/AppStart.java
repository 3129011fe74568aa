/*
 * Shows the startup layout, then after one second runs a StartupChecker given this activity,
 * posted through a Handler on the main thread.
 */
package com.lvrenyang.myactivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.lvrenyang.myprinter.LayoutIds;

public class AppStart extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.start_private);

		new Handler().postDelayed(new StartupChecker(this), 1000);
	}
}
