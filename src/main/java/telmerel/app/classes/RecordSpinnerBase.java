/*
 * Gives the lookup tables their shared columns and two reads over them. The constructor registers
 * id, id_emp, codigo and descricao once and points the alias fields at the same objects.
 * buildSpinner fills a spinner adapter from the table named by the subclass, and getDescription
 * looks up one description by id; both query DatabaseHelper.database directly.
 */
package telmerel.app.classes;

import android.content.Context;
import android.database.Cursor;
import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FieldType;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;

/**
 * Base of the lookup tables (id, id_emp, codigo, descricao). The subclass sets tableName and adds
 * its own columns. The short names (id, companyId, code, description, descricao, name) are the same
 * DataField objects as the *Field ones, so each column is registered once.
 */
public class RecordSpinnerBase extends DataTable {

	/**
	 * These four are the objects created and registered with the table; the fields below only
	 * point to them.
	 */
	public DataField idField;
	public DataField companyIdField;
	public DataField codeField;
	public DataField descriptionField;

	public DataField id;
	public DataField companyId;
	public DataField code;
	public DataField description;
	public DataField descricao;
	public DataField name;

	public RecordSpinnerBase() {
		idField = new DataField(this, FieldType.Texto, "id", this);
		companyIdField = new DataField(this, FieldType.Texto, "id_emp", this, (byte) 0);
		codeField = new DataField(this, FieldType.Texto, "codigo", this, (byte) 0);
		descriptionField = new DataField(this, FieldType.Texto, "descricao", this, (byte) 0);

		// Aliases share one object, so a value set through description is also read through
		// descricao and name.
		id = idField;
		companyId = companyIdField;
		code = codeField;
		description = descriptionField;
		descricao = descriptionField;
		name = descriptionField;
	}

	/**
	 * A blank row, then one LabeledValue(id, descricao) per row, sorted. In multi-company mode only
	 * the rows of the current company and those without a company are listed.
	 */
	public ScaledSpinnerAdapter buildSpinner(Context context) {
		ScaledSpinnerAdapter adapter = new ScaledSpinnerAdapter(context);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// The id_emp placeholder and its argument are added together, so in single-company mode
		// the query has no arguments and null is passed.
		Cursor cursor = DatabaseHelper.database.rawQuery("select id, descricao from " + tableName +
				(AppConfig.multiEmpresa ? " where ifnull(id_emp,'') = '' or id_emp = ?" : ""),
				AppConfig.multiEmpresa ? new String[] { String.valueOf(AppGlobals.companyId) } : null);
		int idColumn = cursor.getColumnIndex("id");
		int descricaoColumn = cursor.getColumnIndex("descricao");
		boolean exists = cursor.moveToFirst();

		// The blank entry has a null value so the spinner can show "nothing chosen".
		adapter.add(new LabeledValue(null, ""));

		while (exists) {
			adapter.add(new LabeledValue(cursor.getString(idColumn), cursor.getString(descricaoColumn)));
			exists = cursor.moveToNext();
		}
		cursor.close();

		// A null comparator sorts by the elements' natural ordering, so where the blank row ends
		// up depends on how LabeledValue compares.
		adapter.sort(null);

		return adapter;
	}

	/** The descricao of the row with this id, or "" when there is none. */
	public String getDescription(String key) {
		String ret = "";
		// String.valueOf turns a null key into the text "null", which is then looked up as an id.
		Cursor cursor = DatabaseHelper.database.rawQuery("select descricao from " + tableName + " where id = ?",
				new String[] { String.valueOf(key) });
		// A row whose descricao is null also yields "".
		if (cursor.moveToFirst() && cursor.getString(0) != null) {
			ret = cursor.getString(0);
		}
		cursor.close();
		return ret;
	}

	public String getDescriptionById(String key) {
		return getDescription(key);
	}
}
