/*
 * Binds RecordSpinnerBase to app_uf and builds a sorted spinner list of states that have at least
 * one city in app_cidade.
 */
package telmerel.app.classes;

import android.content.Context;
import android.database.Cursor;

import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;

public final class StateUf extends RecordSpinnerBase {
	public StateUf() {
		tableName = "app_uf";
	}

	public static ScaledSpinnerAdapter loadStateSpinner( Context context) {
		ScaledSpinnerAdapter list = new ScaledSpinnerAdapter( context);
		list.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item);

		String sql;
		String[] args;
		
		
		// In multi-company mode only states with a null or empty id_emp, or with the current
		// AppGlobals.companyId, are listed.
		if (AppConfig.multiEmpresa) {
			// distinct is needed because the city join returns one row per city for each state.
			sql = "  select distinct t.id as id, t.descricao as descricao " 
				+ " from app_cidade c, app_uf t"
				+ " where t.id = c.id_uf "
				+ " and (ifnull(t.id_emp,'') = ''" 
				+ " or t.id_emp = ?)"
				;
			args = new String[] { String.valueOf(AppGlobals.companyId) };
			
			
		} else {
			sql = "  select distinct t.id as id, t.descricao as descricao " 
				+ " from app_cidade c, app_uf t"
				+ " where t.id = c.id_uf "
				;
			args = null;
		}
			
		Cursor c = DatabaseHelper.database.rawQuery(sql, args);

			int indexId = c.getColumnIndex("id");
			int indexDesc = c.getColumnIndex("descricao");
			boolean next = c.moveToFirst();

			// A blank entry with a null id goes in first, giving the list an option with no state
			// id.
			list.add( new LabeledValue(null, ""));
			
			while (next) {
				list.add( new LabeledValue(
						c.getString(indexId),
						c.getString(indexDesc)
					));
				
				next = c.moveToNext();
			}

		c.close();

		// Sorting happens after the blank entry is added, so its final position follows
		// LabeledValue's ordering.
		list.sort( null);

		return list;
	}

}
