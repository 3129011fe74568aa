/*
 * Binds RecordSpinnerBase to app_subgru with a group id column and builds spinner lists of a
 * group's subgroups. loadSubGroupSpinner lists every subgroup of the group;
 * loadSubGroupSpinnerByPriceList narrows that to subgroups having at least one product priced in
 * the given list. Both put a blank null-id entry first and sort afterwards, so the blank entry's
 * place depends on LabeledValue's ordering.
 */
package telmerel.app.classes;

import android.content.Context;
import android.database.Cursor;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FieldType;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;

public final class SubGroup extends RecordSpinnerBase {
	public DataField groupId;
	
	public SubGroup() {
		tableName = "app_subgru";

		this.groupId = new DataField( this, FieldType.Texto, "id_grupo", this, (byte) 0);
	}

	
	public static ScaledSpinnerAdapter loadSubGroupSpinner( String grupid, Context context) {
		ScaledSpinnerAdapter list = new ScaledSpinnerAdapter( context);
		list.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item);

		Cursor c;
		
		String sql = ""
			+ "select t.descricao descricao, t.id id "
			+ " from app_subgru t"
			+ " where t.id_grupo = ?"
			;
		
		// Bound as a parameter; String.valueOf turns a null group id into the text null, which is
		// compared literally.
		c = DatabaseHelper.database.rawQuery(sql, new String[] { String.valueOf(grupid) });

			int indexDesc = c.getColumnIndex("descricao");
			int indexId = c.getColumnIndex("id");
			boolean next = c.moveToFirst();
			
			list.add( new LabeledValue(null, ""));
			
			while (next) {
				list.add( new LabeledValue(
						c.getString(indexId),
						c.getString(indexDesc)
					));
				
				next = c.moveToNext();
			}

		c.close();

		list.sort( null);

		return list;
	}


	/**
	 * Example: a subgroup with three products priced in the list appears once; one whose products
	 * are priced only in other lists does not appear.
	 */
	public static ScaledSpinnerAdapter loadSubGroupSpinnerByPriceList( String grupid, String listid, Context context) {
		ScaledSpinnerAdapter list = new ScaledSpinnerAdapter( context);
		list.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item);

		Cursor c;
		
		// distinct collapses the one row per matching product and price that the joins yield for
		// each subgroup.
		String sql = ""
			+ "select distinct t.descricao descricao, t.id id "
			+ " from app_subgru t, app_produto pr, app_preco pre"
			+ " where t.id_grupo = ?"
			+ "   and t.id = pr.id_subgru"
			+ "   and pr.id = pre.Id_Pro"
			+ "   and pre.id_lispre = ?"
			;
		
		// Argument order follows the placeholders: group id first, price list id second.
		c = DatabaseHelper.database.rawQuery(sql, new String[] { String.valueOf(grupid), String.valueOf(listid) });

			int indexDesc = c.getColumnIndex("descricao");
			int indexId = c.getColumnIndex("id");
			boolean next = c.moveToFirst();
			
			list.add( new LabeledValue(null, ""));
			
			while (next) {
				list.add( new LabeledValue(
						c.getString(indexId),
						c.getString(indexDesc)
					));
				
				next = c.moveToNext();
			}

		c.close();

		list.sort( null);

		return list;
	}




}
