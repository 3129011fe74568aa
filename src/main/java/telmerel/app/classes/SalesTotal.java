/*
 * Maps the app_totalvda table and builds a spinner list of the distinct anomes values it holds,
 * ordered descending by text. The query runs directly on DatabaseHelper.database rather than
 * through the DataTable methods.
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

public final class SalesTotal extends DataTable {
	public DataField id;
	public DataField clientId;
	public DataField yearMonth;
	public DataField quantity;
	public DataField amount;
	
	public SalesTotal() {
		tableName = "app_totalvda";

		this.id = new DataField(this, FieldType.Texto, "id", this);
		this.clientId = new DataField( this, FieldType.Texto, "id_cli", this, (byte) 0);
		this.yearMonth = new DataField( this, FieldType.Texto, "anomes", this, (byte) 0);
		this.quantity = new DataField( this, FieldType.Double, "qtde", this, (byte) 0);
		this.amount = new DataField( this, FieldType.Double, "valor", this, (byte) 0);
		
	}
	
	

	public static ScaledSpinnerAdapter loadMonthSpinner( Context context) {
		ScaledSpinnerAdapter list = new ScaledSpinnerAdapter( context);
		list.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item);
		
		Cursor c;
		
		// No blank first entry and no later sort, unlike the StateUf and SubGroup loaders, so the
		// descending SQL order is what the list keeps.
		String sql = ""
			+ "select distinct anomes "
			+ " from app_totalvda t"
			+ " order by anomes desc"
			;
		
		c = DatabaseHelper.database.rawQuery(sql, null);
		
			int indexId = c.getColumnIndex("anomes");
			boolean next = c.moveToFirst();
			
			while (next) {
				// The same anomes string serves as both value and label.
				list.add( new LabeledValue(
						c.getString(indexId),
						c.getString(indexId)
					));

				
				next = c.moveToNext();
			}
		
		// Closed before returning; the list holds the strings read from the cursor, not the cursor
		// itself.
		c.close();
		
				
		return list;	
	}

	
}
