/*
 * Maps items of pending orders in app_pedpenite; PendingOrder.sumOrderQuantities reads the same
 * qtde and qtdeatend columns directly by id_ped.
 */
package telmerel.app.classes;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class PendingOrderItem extends DataTable
{
	public DataField id;
	public DataField orderId;
	public DataField productId;
	public DataField price;
	public DataField quantity;
	public DataField deliveredQuantity;
	public DataField description;
	public DataField deliveryDate;
	
	public PendingOrderItem()
	{
		tableName = "app_pedpenite";
	
		id = new DataField(FieldType.Texto, "id", this, true);
		orderId = new DataField(FieldType.Texto, "id_ped", this, false);
		productId = new DataField(FieldType.Texto, "id_pro", this, false);
		// Price and both quantities are doubles, deliveryDate is a date, and only id is created
		// with true as the last argument.
		price = new DataField(FieldType.Double, "preco", this, false);
		quantity = new DataField(FieldType.Double, "qtde", this, false);
		deliveredQuantity = new DataField(FieldType.Double, "qtdeatend", this, false);
		description = new DataField(FieldType.Texto, "descricao", this, false);
		deliveryDate = new DataField(FieldType.Data, "dtentre", this, false);
	}
}
