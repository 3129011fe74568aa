/*
 * Maps ext_pedido with text key id_ped and an itens list that starts empty; ReturnExporter uses it
 * to filter orders, and AppConfig keeps one shared instance.
 */
package drx.telmerel.esp.sincronizacao;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

import java.util.ArrayList;

public final class PedidoTable extends DataTable
{

    public DataField pedidoKey;
    public ArrayList itens;

    public PedidoTable()
    {
        itens = new ArrayList();
        tableName = "ext_pedido";
        pedidoKey = new DataField(this, FieldType.Texto, "id_ped", this);
    }
}
