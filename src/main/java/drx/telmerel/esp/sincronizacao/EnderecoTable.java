/*
 * Maps the ext_endereco table with text key id_ender; ReturnExporter looks addresses up here to
 * decide which get exported.
 */
package drx.telmerel.esp.sincronizacao;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class EnderecoTable extends DataTable
{

    public DataField enderecoKey;

    public EnderecoTable()
    {
        tableName = "ext_endereco";
        enderecoKey = new DataField(this, FieldType.Texto, "id_ender", this);
    }
}
