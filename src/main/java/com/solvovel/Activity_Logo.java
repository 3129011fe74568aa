/*
 * A splash screen that stores the id_layoutImpressao extra in layoutId and schedules SplashThread
 * on a main-thread Handler.
 */
package com.solvovel;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/** Shows the logo for logo_show_time milliseconds, then SplashThread opens the main screen. */
public class Activity_Logo extends Activity {
	String layoutId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_logo);
		layoutId = getIntent().getStringExtra("id_layoutImpressao");
		// parseInt throws if the logo_show_time string is not a plain integer, so that resource
		// must hold digits only.
		new Handler().postDelayed(new SplashThread(this), Integer.parseInt(getString(StringIds.logo_show_time)));
	}
}
