/*
 * Maps rows of app_pedpgto, the payments of an order by sequence. None of its fields is created
 * with true as the last argument.
 */
package telmerel.app.classes;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class OrderPayment extends DataTable
{
	public DataField orderId;
	public DataField sequence;
	public DataField paymentMethodId;
	public DataField paymentDate;
	public DataField amount;
	
	public OrderPayment()
	{
		tableName = "app_pedidopgto";
	
		orderId = new DataField(FieldType.Texto, "id_ped", this, false);
		sequence = new DataField(FieldType.Numerico, "sequencia", this, false);
		paymentMethodId = new DataField(FieldType.Texto, "id_formpg", this, false);
		paymentDate = new DataField(FieldType.Data, "dtpg", this, false);
		amount = new DataField(FieldType.Texto, "valor", this, false);
	}
}
