/*
 * Maps the app_fornecedor table and builds a spinner of suppliers. loadSpinner is static and needs
 * no instance. It lists each supplier that has at least one product priced in the given price
 * list, adds a blank entry, and sorts them all.
 */
package telmerel.app.classes;

import android.content.Context;
import android.database.Cursor;

import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;

public final class SupplierTable extends RecordSpinnerBase {


	public SupplierTable(){
		tableName = "app_fornecedor";
	}



	public static ScaledSpinnerAdapter loadSpinner(String id_lispre, Context context){



		ScaledSpinnerAdapter spinner = new ScaledSpinnerAdapter(context);

		spinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Joins prices to products to suppliers; distinct collapses a supplier with several priced
		// products into one entry.
		String query =
				"select distinct f.descricao descricao, f.id id  from app_preco pre, app_produto pr, app_fornecedor f "
				+ "where pre.id_lispre = ?   "
				+ "and pre.id_pro = pr.id   "
				+ "and pr.id_forn = f.id";

		Cursor cursor = DatabaseHelper.database.rawQuery(query, new String[]{String.valueOf(id_lispre)});

		int indexDescription = cursor.getColumnIndex("descricao");
		int indexId = cursor.getColumnIndex("id");
		boolean hasData = cursor.moveToFirst();
		spinner.add(new LabeledValue(null, ""));

		while(hasData){

			spinner.add(new LabeledValue(cursor.getString(indexId), cursor.getString(indexDescription)));
			hasData = cursor.moveToNext();
		}

		cursor.close();

		spinner.sort(null);

		return spinner;
	}


}
