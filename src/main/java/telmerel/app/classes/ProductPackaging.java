/*
 * Maps product packaging rows in app_prodemb and builds a spinner of packagings for one product.
 * createPackagingSpinner reads the shared DatabaseHelper.database itself, so it needs no instance,
 * and ordering comes from the SQL rather than from the adapter.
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

public final class ProductPackaging extends DataTable
{
	public DataField id;
	
	public DataField companyId;
	public DataField productId;
	public DataField packagingId;
	public DataField multiple;
	public DataField packagingType;
	public DataField stockMultiple;
	public DataField description;
	
	public ProductPackaging()
	{
		tableName = "app_prodemb";
	
		id = new DataField(FieldType.Texto, "id", this, true);
		
		companyId = new DataField(FieldType.Texto, "id_emp", this, false);
		productId = new DataField(FieldType.Texto, "id_pro", this, false);
		packagingId = new DataField(FieldType.Texto, "id_emb", this, false);
		multiple = new DataField(FieldType.Double, "multiplo", this, false);
		packagingType = new DataField(FieldType.Texto, "tpemb", this, false);
		stockMultiple = new DataField(FieldType.Double, "multiploestoque", this, false);
		description = new DataField(FieldType.Texto, "descricao", this, false);
	}

	/**
	 * packagingType must not be null, since equals is called on it; an empty value drops the tpemb
	 * filter and the second argument, so the placeholders and the argument array stay the same
	 * length.
	 */
	public static ScaledSpinnerAdapter createPackagingSpinner(String productId, String packagingType, Context ctx)
	{
		//Inicializa o adaptador.
		ScaledSpinnerAdapter adapter = new ScaledSpinnerAdapter(ctx);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		//Executa o SQL para montar a lista.
		Cursor cursor = DatabaseHelper.database.rawQuery("select e.descricao || ifnull(pe.descricao, '') descricao, " +
				" e.id from app_prodemb pe, app_embalagem e where pe.id_emb = e.id " +
				"  and pe.id_pro = ?" + 
				(packagingType.equals("") ? "" : (" and pe.tpemb = ?")) +
				" order by e.descricao",
				packagingType.equals("")
						? new String[] { String.valueOf(productId) }
						: new String[] { String.valueOf(productId), packagingType }); 

		int index1 = cursor.getColumnIndex("id");
		int index2 = cursor.getColumnIndex("descricao");
		boolean moved = cursor.moveToFirst();

		//Adiciona uma linha em branco.
		adapter.add(new LabeledValue(null, ""));

		while (moved)
		{
			// The value is the packaging id e.id, not the app_prodemb row id, and it follows a
			// blank entry with a null value.
			adapter.add(new LabeledValue(cursor.getString(index1), cursor.getString(index2)));
			moved = cursor.moveToNext();
		}

		cursor.close();

		//Retorna o adaptador.
		return adapter;
	}
}
