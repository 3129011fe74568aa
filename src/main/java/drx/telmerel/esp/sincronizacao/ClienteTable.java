/*
 * Maps the ext_cliente table with text key id_cli; ReturnExporter looks clients up here to decide
 * which to export.
 */
package drx.telmerel.esp.sincronizacao;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class ClienteTable extends DataTable
{

    public DataField clienteKey;

    public ClienteTable()
    {
        tableName = "ext_cliente";
        clienteKey = new DataField(this, FieldType.Texto, "id_cli", this);
    }
}
