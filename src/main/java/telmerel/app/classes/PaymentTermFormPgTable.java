package telmerel.app.classes;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

/**
 * Links a payment condition to an allowed payment form in app_condpgformpg. All three columns are
 * text.
 */
public final class PaymentTermFormPgTable extends DataTable {

    /**
     * ID da condição de pagamento x forma de pagamento.
     */
    public DataField id;

    /**
     * ID da condição de pagamento.
     */
    public DataField idCondPg;

    /**
     * ID da forma de pagamento.
     */
    public DataField idFormPg;

    public PaymentTermFormPgTable()
    {
        this.tableName = "app_condpgformpg";

        id = new DataField(this, FieldType.Texto,
                "id", this);
        idCondPg = new DataField(this, FieldType.Texto,
                "id_condpg", this, (byte) 0);
        idFormPg = new DataField(this, FieldType.Texto,
                "id_formpg", this, (byte) 0);
    }

}
