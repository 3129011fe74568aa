/*
 * Opens the main screen, passing the logo activity's layoutId as id_layoutImpressao, then finishes
 * the logo activity.
 */
package com.solvovel;

import android.content.Intent;

final class SplashThread extends Thread {

	final Activity_Logo activity;
	SplashThread(Activity_Logo a){
		activity = a;
	}

	@Override
	public final void run() {

		Intent actIntent = new Intent(activity, Activity_Main.class);
		actIntent.putExtra("id_layoutImpressao", activity.layoutId);
		activity.startActivity(actIntent);
		activity.finish();

	}
};
