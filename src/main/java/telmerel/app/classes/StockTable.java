package telmerel.app.classes;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import drx.telmerel.ui.classes.ComboAdapter;
import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FieldType;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LabeledValue;

/**
 * Tabela de estoques com Id String
 */
public final class StockTable extends DataTable {

	/**
	 * id is the only field built without the trailing byte argument.
	 */
	public StockTable() {
		tableName = "app_estoque";
		id = new DataField(this, FieldType.Texto, "id", this);
		branchId = new DataField(this, FieldType.Texto, "id_filial", this, (byte) 0);
		productId = new DataField(this, FieldType.Texto, "id_pro", this, (byte) 0);
		quantity = new DataField(this, FieldType.Double, "estoque", this, (byte) 0);
		companyId = new DataField(this, FieldType.Texto, "id_emp", this, (byte) 0);
	}

	public DataField id;
	public DataField branchId;
	public DataField productId;
	public DataField quantity;
	public DataField companyId;

	/**
	 * Cria a lista de estoques de um produto em cada filial
	 */
	public static ComboAdapter buildStockList(final String productId, 
											   final Context context) {
		ComboAdapter adapter = new ComboAdapter(context);
		adapter.setNotifyOnChange(true);

		// The join with app_filial drops stock rows whose branch is missing. Results come out in
		// branch id order.
		String sql = " select e. id as id, " +
					 "        f.descricao as descricao, " +
					 "\t   e.estoque as estoque " +
					 " from app_filial f, app_estoque e " + 
					 "  where e.id_filial = f.id " +
					 "    and e.id_pro = ?" +
					 "  order by id_filial ";
					  
		Cursor cursor = DatabaseHelper.database.rawQuery(sql, new String[] { String.valueOf(productId) });
		int idColumn = cursor.getColumnIndex("id");
		int valorColumn = cursor.getColumnIndex("descricao");
		int precoColumn = cursor.getColumnIndex("estoque");
		boolean exists = cursor.moveToFirst();
		
		LabeledValue repr;
		
		while (exists) {
			// The label is a leading space, the branch description padded with spaces to 50 by
			// padRight, then " Est: " and the quantity formatted with "F2". The stock row id is the
			// value.
			repr = new LabeledValue(cursor.getString(idColumn), 
									" " + FormatUtils.padRight(cursor.getString(valorColumn), 50, ' ') + " Est: " +
									   FormatUtils.formatNumber(FormatUtils.parseNumber(cursor.getString(precoColumn)), "F2"));
			adapter.add(repr);
			
			exists = cursor.moveToNext();			
		}
		cursor.close();

		return adapter;
	}

	/**
	 * Somatório da quantidade dos registros de estoque com o id informado
	 */
	public final Double sumStock(final String stockId) {
		// Returns 0 when no row has this id.
		final double[] sum = {0};

		openWhereAndMoveLoad("id = " + DatabaseUtils.sqlEscapeString(String.valueOf(stockId)));
		// The loop stops as soon as loadFieldValues reports no current row.
		while (loadFieldValues()) {
			sum[0] += quantity.getNumber();
			moveNextAndLoad();
		}
		// release runs only after every matching row has been summed.
		release();

		return sum[0];
	}

}
