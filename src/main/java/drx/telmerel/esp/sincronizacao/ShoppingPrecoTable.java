/*
 * Maps the ext_shoppreco table and exposes its text column id_shoppre as shoppingPrecoKey for
 * lookups through the DataTable base.
 */
package drx.telmerel.esp.sincronizacao;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class ShoppingPrecoTable extends DataTable
{

    public DataField shoppingPrecoKey;

    public ShoppingPrecoTable()
    {
        tableName = "ext_shoppreco";
        shoppingPrecoKey = new DataField(this, FieldType.Texto, "id_shoppre", this);
    }
}
