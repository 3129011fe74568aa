/*
 * Maps ext_pedite with text key id_pedite and a second text field id_ped; ReturnExporter looks
 * items up here to decide which are exported. pedidoLink starts null.
 */
package drx.telmerel.esp.sincronizacao;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class PedidoItemTable extends DataTable
{
    public KeyPair pedidoLink;
    public DataField itemKey;
    public DataField pedidoKey;

    public PedidoItemTable()
    {
        tableName = "ext_pedite";
        itemKey = new DataField(this, FieldType.Texto, "id_pedite", this);
        pedidoKey = new DataField(this, FieldType.Texto, "id_ped", this, (byte) 0);
    }
}
