/*
 * Maps the app_condpgparc table: one row per installment of a payment condition, holding its
 * sequence, payment form and number of days.
 */
package telmerel.app.classes;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class PaymentTermInstallmentTable extends DataTable {

    public DataField id;

    public DataField idCondPg;

    public DataField sequencia;

    public DataField idFormPg;

    /**
     * Quantidade de dias da parcela.
     */
    public DataField dias;

    /**
     * sequencia and dias are registered as Numerico, while the ids stay Texto. The row id uses the
     * four-argument DataField constructor, without the byte argument.
     */
    public PaymentTermInstallmentTable()
    {
        this.tableName = "app_condpgparc";

        this.id = new DataField(this, FieldType.Texto, "id", this);

        this.idCondPg = new DataField(this,
                FieldType.Texto, "id_condpg", this, (byte) 0);

        this.sequencia = new DataField(this,
                FieldType.Numerico, "sequencia", this, (byte) 0);

        this.idFormPg = new DataField(this,
                FieldType.Texto, "id_formpg", this, (byte) 0);

        this.dias = new DataField(this,
                FieldType.Numerico, "dias", this, (byte) 0);
    }
}
