/*
 * Maps the ext_pedenv table and exposes its text column id_pedenv as pedidoEnvioKey for lookups
 * through the DataTable base.
 */
package drx.telmerel.esp.sincronizacao;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class PedidoEnvioTable extends DataTable
{

    public DataField pedidoEnvioKey;

    public PedidoEnvioTable()
    {
        tableName = "ext_pedenv";
        pedidoEnvioKey = new DataField(this, FieldType.Texto, "id_pedenv", this);
    }
}
