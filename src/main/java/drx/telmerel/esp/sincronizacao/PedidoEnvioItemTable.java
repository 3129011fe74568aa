/*
 * Maps the ext_pedenvite table and exposes its text column id_pedenvite as pedidoEnvioItemKey for
 * lookups through the DataTable base.
 */
package drx.telmerel.esp.sincronizacao;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class PedidoEnvioItemTable extends DataTable
{

    public DataField pedidoEnvioItemKey;

    public PedidoEnvioItemTable()
    {
        tableName = "ext_pedenvite";
        pedidoEnvioItemKey = new DataField(this, FieldType.Texto, "id_pedenvite", this);
    }
}
