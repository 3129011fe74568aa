/*
 * Maps the app_visita table and records a client's visit result; saveVisit keeps one row per
 * client by using the client id as the row id on insert.
 */
package telmerel.app.classes;

import android.database.DatabaseUtils;

import java.util.Date;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class Visit extends DataTable {
	public DataField id;
	public DataField clientId;
	public DataField date;
	public DataField result;
	public DataField companyId;

	public Visit() {
		tableName = "app_visita";

		this.id = new DataField(this, FieldType.Texto, "id", this);
		this.clientId = new DataField( this, FieldType.Texto, "id_cli", this, (byte) 0);
		this.date = new DataField( this, FieldType.Data, "data", this, (byte) 0);
		this.result = new DataField( this, FieldType.Texto, "resultado", this, (byte) 0);
		this.companyId = new DataField( this, FieldType.Texto, "id_emp", this, (byte) 0);

	}
	
	// Updates the client's visit row, or inserts one keyed by the client id
	public final void saveVisit( String clientId, Date date, String result) {
		final String clientFilter = "id_cli = " + DatabaseUtils.sqlEscapeString( String.valueOf(clientId));
		
		// Only its effect on hasCurrentRow is used; the fields are overwritten with the new values
		// right after.
		this.existsWhere( clientFilter);
		
		// Field values are set before the branch so both the update and the insert write them.
		this.clientId.setText( clientId);
		this.date.setDateTime( date);
		this.result.setText( result);
		
		if (this.hasCurrentRow) {
			this.updateWhere( clientFilter);
		} else {
			// The id is set only on insert, so an existing row keeps its id.
			this.id.setText( clientId);
			this.insertRow();
		}
		
	}
	
}
