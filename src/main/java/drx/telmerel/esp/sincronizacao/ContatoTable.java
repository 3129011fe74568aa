/*
 * Maps the ext_contato table with text key id_cont; ReturnExporter looks contacts up here to
 * filter exported contacts.
 */
package drx.telmerel.esp.sincronizacao;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class ContatoTable extends DataTable
{

    public DataField contatoKey;

    public ContatoTable()
    {
        tableName = "ext_contato";
        contatoKey = new DataField(this, FieldType.Texto, "id_cont", this);
    }
}
