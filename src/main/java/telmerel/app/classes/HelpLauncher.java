/*
 * Hands barcode scanning to an external app and reads its answer back. launch starts the scan with
 * REQUEST_CODE, and the activity must pass its onActivityResult arguments to parseActivityResult,
 * which uses the same code to recognise the scan result.
 */
package telmerel.app.classes;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import drx.telmerel.ui.classes.FormatUtils;

/**
 * Starts the external barcode-scanner app and reads the code that it hands back to the
 * activity's onActivityResult.
 */
public final class HelpLauncher {
	/**
	 * Other requests of the same activity must use different codes, or parseActivityResult would
	 * take their results for scans.
	 */
	public static final int REQUEST_CODE = 0x0000c0de;

	public static void launch(Activity activity) {
		Intent intent = new Intent("com.google.zxing.client.android.SCAN");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		try {
			activity.startActivityForResult(intent, REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			FormatUtils.showMessage("Leitor de c\u00f3digo de barras n\u00e3o encontrado.", "Aten\u00e7\u00e3o", activity);
		}
	}

	/** The scanned code (first) and its format (second), or null when the result is not a scan. */
	public static StringPair parseActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || intent == null) {
			return null;
		}
		// Either extra can be null when the scanner leaves it out.
		return new StringPair(intent.getStringExtra("SCAN_RESULT"), intent.getStringExtra("SCAN_RESULT_FORMAT"));
	}
}
