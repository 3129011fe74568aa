/*
 * Maps the app_clienteformpg link table, which pairs a client id with a payment-form id, as three
 * text fields on a DataTable.
 */
package telmerel.app.classes;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class ClientFormPgTable extends DataTable {

    public DataField idField;

    public DataField idCliField;

    public DataField idFormPgField;

    public ClientFormPgTable()
    {
        this.tableName = "app_clienteformpg";

        // The row id uses the four-argument DataField constructor, while the two link columns pass
        // the extra byte argument 0.
        this.idField = new DataField(this, FieldType.Texto, "id",
                this);
        this.idCliField = new DataField(this, FieldType.Texto,
                "id_cli", this, (byte) 0);
        this.idFormPgField = new DataField(this, FieldType.Texto,
                "id_formpg", this, (byte) 0);
    }

}
