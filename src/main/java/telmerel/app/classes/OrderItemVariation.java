/*
 * Maps one row of app_pedenvitevariacao, which links an order item, its order and its product to a
 * variation. Each DataField is bound to its column, and orderItemId is the only one built without
 * the trailing byte argument.
 */
package telmerel.app.classes;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class OrderItemVariation extends DataTable {
    public DataField    orderItemId, orderId, productId, variationId, variationDescription, quantity;

    public OrderItemVariation() {
        tableName                   = "app_pedenvitevariacao";

        this.orderItemId            = new DataField(this, FieldType.Texto,   "id_pedenvite",        this);
        this.orderId                = new DataField(this, FieldType.Texto,   "id_pedenv",           this, (byte) 0);
        this.productId              = new DataField(this, FieldType.Texto,   "id_pro",              this, (byte) 0);
        this.variationId            = new DataField(this, FieldType.Texto,   "id_variacao",         this, (byte) 0);
        this.variationDescription   = new DataField(this, FieldType.Texto,   "descricaovariacao",   this, (byte) 0);
        // Unlike OrderItem.quantity, this quantity is declared as a text field.
        this.quantity               = new DataField(this, FieldType.Texto,   "qtde",                this, (byte) 0);
    }
}
