/*
 * Maps the app_gps table to DataField objects and stores GPS fixes in it. trackLocation runs a
 * LocationThread on this table and waits for it; the thread calls trackPosition, which fills the
 * fields and, when saving, picks a new id or replaces the stored row. Whether a fix was stored is
 * read back from the date field afterwards.
 */
package telmerel.app.classes;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

import java.util.Date;

/**
 * GPS fixes (app_gps). Orders and non-orders keep the id of their start/end fix; the order insert
 * sends date, latitude, longitude and type of that row.
 */
public final class GpsTable extends DataTable {

	/** The last fix found by any search; null while a search runs or when none was found. */
	public static Location lastLocation;

	public DataField id;
	public DataField date;
	public DataField latitude;
	public DataField longitude;
	public DataField type;

	public GpsTable() {
		tableName = "app_gps";
		id = new DataField(this, FieldType.Texto, "id", this);
		date = new DataField(this, FieldType.DataHora, "datahora", this, (byte) 0);
		latitude = new DataField(this, FieldType.Double, "latitude", this, (byte) 0);
		longitude = new DataField(this, FieldType.Double, "longitude", this, (byte) 0);
		type = new DataField(this, FieldType.Texto, "tipo", this, (byte) 0);
	}

	/**
	 * Fills the fix into table; with save, stores it under table's id (a new "G" sequence number
	 * when the id is empty), replacing the row of an id already stored.
	 */
	public static void trackPosition(GpsTable table, double lat, double lng, String provider, Date when, boolean save) {
		// The id is read before the fields change because it decides between a new row and
		// replacing one.
		String key = table.id.getValue();
		table.date.setDateTime(when);
		table.latitude.setNumber(lat);
		table.longitude.setNumber(lng);
		table.type.setText(provider);
		if (!save)
			return;
		if (key.equals("")) {
			// The counter is stored as text under "app_gps_Seq"; missing or non-numeric text
			// counts as 0, so the first id is "G1", and a stored "41" becomes "42" and the key
			// "G42".
			String seq = String.valueOf((int) (toNumber(AppGlobals.sequenceStore.getValue(table.tableName + "_Seq")) + 1));
			AppGlobals.sequenceStore.setValue(table.tableName + "_Seq", seq);
			key = "G" + seq;
		} else {
			// An existing id is deleted and then inserted again, so the row ends up with the new
			// fix.
			table.deleteByKeys(key);
		}
		table.id.setText(key);
		table.insertRow();
	}

	private static double toNumber(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			// Any text that is not a number counts as 0 for the sequence.
			return 0;
		}
	}

	/**
	 * Searches a GPS fix (waiting up to 30 s, else the last known one under 60 h old), stores it under
	 * gpsId (or a new id) and reports it through occurrence. Returns the row id, "" when no fix was found.
	 */
	public String trackLocation(String gpsId, OccurrenceLog occurrence, Context context) {
		id.setText(gpsId);
		// Cleared first so that a date present after the search proves this search stored a fix.
		date.setText("");
		LocationThread search = new LocationThread(this, LocationManager.GPS_PROVIDER, occurrence, true, context);
		search.start();
		try {
			// Blocks the caller until the search thread's looper quits, about 30 s at most when no
			// fix comes.
			search.join();
		} catch (InterruptedException e) {
			// An interrupted wait is reported as "no fix found".
			return "";
		}
		return date.getValue().equals("") ? "" : id.getValue();
	}

	/** Starts a search in the background; its fix is left in lastLocation. */
	public void start() {
		new LocationFinderThread(this).start();
	}
}
