// Stand-in for the HPRT printer SDK (class e of package HPRTAndroidSDK), which can't be had here:
// the printer settings kept in the app's SharedPreferences.
package HPRTAndroidSDK;

import android.content.Context;
import android.content.SharedPreferences;

public class e {
	private final SharedPreferences preferences;

	public e(Context context) {
		preferences = context.getSharedPreferences("HPRTAndroidSDK", Context.MODE_PRIVATE);
	}

	/** The value stored under key, or "" when there is none. */
	public String a(String key) {
		return preferences.getString(key, "");
	}

	public void a(String key, String value) {
		putValue(key, value);
	}

	public void putValue(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}
}
