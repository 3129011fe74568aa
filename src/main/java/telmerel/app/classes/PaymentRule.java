/*
 * Maps rows of app_regrapg, each pairing a payment condition id (id_condpg) with a payment method
 * id (id_formpg) under its own id.
 */
package telmerel.app.classes;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class PaymentRule extends DataTable {
    public DataField paymentConditionId;
    public DataField paymentMethodId;
    public DataField paymentRuleId;

    public PaymentRule() {
        tableName = "app_regrapg";
        paymentRuleId = new DataField(this, FieldType.Texto, "id", this);
        paymentConditionId = new DataField(this, FieldType.Texto, "id_condpg", this, (byte) 0);
        paymentMethodId = new DataField(this, FieldType.Texto, "id_formpg", this, (byte) 0);
    }
}
