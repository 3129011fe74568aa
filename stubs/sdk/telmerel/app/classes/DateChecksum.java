// Stand-in for the vendor's release-password scheme (telmerel.app.classes.DateChecksum), which is not in
// the code: computeCheckDigit gives no password that anyone can type, so every gate it guards refuses.
// verifyDeviceDate is the program's own check of the device clock, written from its name and callers.
package telmerel.app.classes;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;

import drx.telmerel.ui.classes.DatabaseHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateChecksum {

	/**
	 * The release password for kind ("0" user change, "2" communication, "4" overdue titles, "5" blocked
	 * customer, "6" GPS) and user/client. The scheme is the vendor's: the answer holds a character that no
	 * keyboard sends, so no typed text equals it.
	 */
	public static String computeCheckDigit(String kind, String text, String extra) {
		return "\u0000" + kind;
	}

	/**
	 * False, after telling the user, when the device clock is earlier than the last communication
	 * (app_parametro DtUltComu, "yyyy-MM-dd HH:mm:ss"): orders would get dates before data already sent.
	 */
	public static boolean verifyDeviceDate(Context context) {
		String lastComm = "";
		Cursor cursor = DatabaseHelper.database.rawQuery("select valor from app_parametro where nome = ?",
				new String[] { "DtUltComu" });
		if (cursor.moveToFirst() && cursor.getString(0) != null)
			lastComm = cursor.getString(0);
		cursor.close();

		Date last;
		try {
			last = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(lastComm);
		} catch (ParseException e) {
			return true;
		}
		Date now = new Date();
		if (!now.before(last))
			return true;

		new AlertDialog.Builder(context).setTitle("Atenção")
				.setMessage("A data do aparelho (" + new SimpleDateFormat("dd/MM/yyyy HH:mm").format(now)
						+ ") é anterior à última comunicação (" + new SimpleDateFormat("dd/MM/yyyy HH:mm").format(last)
						+ "). Corrija a data do aparelho.")
				.setPositiveButton("OK", null).show();
		return false;
	}
}
