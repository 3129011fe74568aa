/*
 * Maps the app_agenda table's columns to DataField objects for DataTable and adds the two lists
 * the schedule screen needs: the day's scheduled clients and the clients of a city still free that
 * day. Both loaders build their SQL and argument list in the same placeholder order and hand them
 * to fill, which turns the rows into a ComboAdapter. In multi-company mode both add the same
 * company filter.
 */
package telmerel.app.classes;

import android.content.Context;
import android.database.Cursor;

import drx.telmerel.ui.classes.ComboAdapter;
import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FieldType;
import drx.telmerel.ui.classes.LabeledValue;

import java.util.ArrayList;

/**
 * Visit schedule (app_agenda): one row per client and day, with the time. tp_cad "I" marks rows made
 * here; the sync clears it.
 */
public final class AgendaTable extends DataTable {

	public DataField id;
	public DataField clientId;
	public DataField date;
	public DataField time;
	public DataField tpCad;

	public AgendaTable() {
		tableName = "app_agenda";
		id = new DataField(this, FieldType.Texto, "id", this);
		clientId = new DataField(this, FieldType.Texto, "id_cli", this, (byte) 0);
		date = new DataField(this, FieldType.Data, "data", this, (byte) 0);
		time = new DataField(this, FieldType.Texto, "hora", this, (byte) 0);
		tpCad = new DataField(this, FieldType.Texto, "tp_cad", this, (byte) 0);
	}

	/** The clients scheduled on date (yyyy-MM-dd), by time: value = agenda id, label = "HH:mm - name". */
	public static ComboAdapter loadAgendaForDate(boolean nomeFantasia, String date, Context context) {
		// Arguments must follow the order of the ? placeholders: the date first, then the company
		// id when the filter is added.
		ArrayList<String> args = new ArrayList<String>();
		args.add(date);
		String sql = "select a.id id, a.hora hora, c.descricao descricao, c.nomfant nomfant"
				+ " from app_agenda a, app_cliente c where c.id = a.id_cli and a.data = ?";
		if (AppConfig.multiEmpresa) {
			// Clients with an empty or null id_emp are listed for every company.
			sql += " and (ifnull(c.id_emp,'') = '' or c.id_emp = ?)";
			args.add(AppGlobals.companyId);
		}
		return fill(sql + " order by a.hora", args, nomeFantasia, true, context);
	}

	/** The clients with an address in the city that are not yet scheduled on date: value = client id. */
	public static ComboAdapter loadClientesForCity(boolean nomeFantasia, String date, String cityId, Context context) {
		ArrayList<String> args = new ArrayList<String>();
		// Placeholder order here is city, then date, then company.
		args.add(cityId);
		args.add(date);
		// distinct keeps a client with several addresses in the same city from appearing more than
		// once.
		String sql = "select distinct c.id id, c.descricao descricao, c.nomfant nomfant"
				+ " from app_cliente c, app_endereco e where e.id_cli = c.id and e.id_cidade = ?"
				+ " and c.id not in (select a.id_cli from app_agenda a where a.data = ?)";
		if (AppConfig.multiEmpresa) {
			sql += " and (ifnull(c.id_emp,'') = '' or c.id_emp = ?)";
			args.add(AppGlobals.companyId);
		}
		// Sorted by the same column that fill uses as the label.
		return fill(sql + " order by " + (nomeFantasia ? "c.nomfant" : "c.descricao"), args, nomeFantasia, false, context);
	}

	private static ComboAdapter fill(String sql, ArrayList<String> args, boolean nomeFantasia, boolean withTime, Context context) {
		ComboAdapter adapter = new ComboAdapter(context);
		Cursor cursor = DatabaseHelper.database.rawQuery(sql, args.toArray(new String[args.size()]));
		// The label column is chosen once from nomeFantasia, so both queries must select nomfant
		// and descricao.
		int name = cursor.getColumnIndex(nomeFantasia ? "nomfant" : "descricao");
		for (boolean r = cursor.moveToFirst(); r; r = cursor.moveToNext()) {
			String label = cursor.getString(name);
			if (withTime)
				label = cursor.getString(cursor.getColumnIndex("hora")) + " - " + label;
			// The value is the "id" column, which is the agenda id in the first query and the
			// client id in the second.
			adapter.add(new LabeledValue(cursor.getString(cursor.getColumnIndex("id")), label));
		}
		cursor.close();
		return adapter;
	}

	/** Removes the schedule row with this id. */
	public void remove(String key) {
		// Deletes the row whatever its tp_cad is.
		DatabaseHelper.database.delete(tableName, "id = ?", new String[] { key });
	}
}
