/*
 * Maps pending orders in app_pedpen and adds two aggregate reads over them. sumOrderQuantities
 * runs its own SQL against the item and product tables, while pendingBalance walks this instance's
 * rows through the inherited openWhereAndMove, hasCurrentRow, moveNext and release calls, in that
 * order.
 */
package telmerel.app.classes;

import android.database.Cursor;
import android.database.DatabaseUtils;
import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FieldType;
import drx.telmerel.ui.classes.FormatUtils;

public final class PendingOrder extends DataTable
{
	public DataField id;
	public DataField clientId;
	public DataField number;
	public DataField issueDate;
	public DataField paymentConditionId;
	public DataField invoiceAmount;
	public DataField totalAmount;
	public DataField notes;
	public DataField status;
	public DataField companyId;
	public DataField repId;
	
	public PendingOrder()
	{
		tableName = "app_pedpen";
	
		id = new DataField(FieldType.Texto, "id", this, true);
		clientId = new DataField(FieldType.Texto, "id_cli", this, false);
		number = new DataField(FieldType.Texto, "numero", this, false);
		issueDate = new DataField(FieldType.Data, "dtemis", this, false);
		paymentConditionId = new DataField(FieldType.Texto, "id_condpg", this, false);
		invoiceAmount = new DataField(FieldType.Double, "vlrfat", this, false);
		totalAmount = new DataField(FieldType.Double, "vlrtotal", this, false);
		notes = new DataField(FieldType.Texto, "obs", this, false);
		status = new DataField(FieldType.Texto, "situacao", this, false);
		companyId = new DataField(FieldType.Texto, "id_emp", this, false);
		repId = new DataField(FieldType.Texto, "id_rep", this, false);
	}
	
	//Retorna [0] = qtde * peso e [1] = qtdeatend * peso, somados sobre os itens do pedido.
	public static double [] sumOrderQuantities(String oId)
	{
		// The inner join drops any item whose product is missing from app_produto; an order with
		// no matching items returns {0, 0}.
		Cursor c = DatabaseHelper.database.rawQuery("select ppi.qtde, ppi.qtdeatend, p.peso " + 
				" from app_pedpenite ppi, app_produto p where ppi.Id_Pro = p.id " + 
				"  and ppi.id_ped = ?", new String[] { String.valueOf(oId) });
				
		int index_qtde = c.getColumnIndex("qtde");
		int index_atend = c.getColumnIndex("qtdeatend");
		int index_peso = c.getColumnIndex("peso"); 
		
		double [] out = new double[2];
		
		boolean moved = c.moveToFirst();
		out[0] = 0d;
		out[1] = 0d;
		
		while (moved)
		{
			// Example: items with qtde 3 and peso 2.5 and with qtde 1 and peso 4 give out[0] = 7.5
			// + 4 = 11.5.
			out[0] += FormatUtils.toDouble(c.getString(index_qtde)) * FormatUtils.toDouble(c.getString(index_peso));
			out[1] += FormatUtils.toDouble(c.getString(index_atend)) * FormatUtils.toDouble(c.getString(index_peso));
			moved = c.moveToNext();
		}
		c.close();
			
		return out;
		
	}
	
	//Soma (vlrtotal - vlrfat) dos pedidos pendentes do cliente.
	public final double pendingBalance(String clientId)
	{
		double returnvalue = 0;
		
		// The parameter clientId shadows the field of the same name; it is quoted with
		// sqlEscapeString because the filter is passed as a ready where clause.
		openWhereAndMove("Id_Cli = " + DatabaseUtils.sqlEscapeString(String.valueOf(clientId)));

		while(hasCurrentRow)
		{
			// Example: orders with vlrtotal 100 and vlrfat 40, and 50 and 50, give 60 + 0 = 60.
			returnvalue += totalAmount.getCursorNumber() - invoiceAmount.getCursorNumber(); 
			moveNext();
		}
		
		// The rows are released only after the loop ends, so this instance keeps its rows open
		// until the sum is done.
		this.release();
		return returnvalue;
	}
}
