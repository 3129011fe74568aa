/*
 * Maps the ext_pesqmercado table and exposes its text column id_pesqmer as pesquisaMercadoKey for
 * lookups through the DataTable base.
 */
package drx.telmerel.esp.sincronizacao;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class PesquisaMercadoTable extends DataTable
{

    public DataField pesquisaMercadoKey;

    public PesquisaMercadoTable()
    {
        tableName = "ext_pesqmercado";
        pesquisaMercadoKey = new DataField(this, FieldType.Texto, "id_pesqmer", this);
    }
}
