/*
 * Builds city rows and spinner lists of cities on top of RecordSpinnerBase, whose name-based table
 * handling is reused with only the table name and a state column added. The static
 * createCitySpinner method reads the shared DatabaseHelper.database directly and does not need a
 * City instance.
 */
package telmerel.app.classes;

import android.content.Context;
import android.database.Cursor;
import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FieldType;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;

public final class City extends RecordSpinnerBase
{
	public DataField stateId;
	
	public City() 
	{
		tableName = "app_cidade";
		
		this.stateId = new DataField(FieldType.Texto, "id_uf", this, false);
	}

	/**
	 * Cities are filtered by state id; when AppConfig.multiEmpresa is on, the SQL gains a second
	 * placeholder and the argument array gains AppGlobals.companyId, so a city with id_emp NULL or
	 * empty, or equal to that company, is kept. A null ufId is bound as the text "null".
	 */
	public static ScaledSpinnerAdapter createCitySpinner(String ufId, Context c)
	{
		//Inicializa o adaptador.
		ScaledSpinnerAdapter adapter = new ScaledSpinnerAdapter(c);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		//Executa o SQL para montar a lista.
		Cursor cursor = DatabaseHelper.database.rawQuery("select t.descricao descricao, t.id id " + 
				" from app_cidade t" + 
				" where t.id_uf = ?" +
				(AppConfig.multiEmpresa ? ("   and (ifnull(t.id_emp,'') = '' or t.id_emp = ?)") : ""),
				AppConfig.multiEmpresa
						? new String[] { String.valueOf(ufId), String.valueOf(AppGlobals.companyId) }
						: new String[] { String.valueOf(ufId) }); 

		int index = cursor.getColumnIndex("descricao");
		int index1 = cursor.getColumnIndex("id");
		boolean moved = cursor.moveToFirst();

		//Adiciona uma linha em branco.
		adapter.add(new LabeledValue(null, ""));

		// Each row adds the id as the value and the description as the label, after one blank
		// entry with a null value.
		while (moved)
		{
			adapter.add(new LabeledValue(cursor.getString(index1), cursor.getString(index)));
			moved = cursor.moveToNext();
		}

		cursor.close();

		//Ordena os itens em ordem alfabética
		adapter.sort(null);

		//Retorna o adaptador.
		return adapter;
	}
}
