/*
 * Maps one row of app_pediteestoque: the item id in id_pedite, its order, product and id_filial,
 * plus a Double quantity. It declares no methods, only fields.
 */
package telmerel.app.classes;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class PedidoItemEstoque extends DataTable {
	public DataField idItem;
	public DataField idPedido;
	public DataField idProduto;
	public DataField idFilial;
	public DataField qtde;

	public PedidoItemEstoque() {
		tableName = "app_pediteestoque";

		idItem = new DataField(this, FieldType.Texto, "id_pedite", this);
		idPedido = new DataField(this, FieldType.Texto, "id_ped", this, (byte) 0);
		idProduto = new DataField(this, FieldType.Texto, "id_pro", this, (byte) 0);
		idFilial = new DataField(this, FieldType.Texto, "id_filial", this, (byte) 0);
		qtde = new DataField(this, FieldType.Double, "qtde", this, (byte) 0);
	}
}
