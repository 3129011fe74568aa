/*
 * Adds the senha column to the inherited RecordSpinnerBase record of the app_rep table.
 */
package telmerel.app.classes;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.FieldType;

public final class Representative extends RecordSpinnerBase {
    public DataField password;

    public Representative() {
        this.tableName = "app_rep";
        this.password = new DataField(this, FieldType.Texto, "senha", this, (byte) 0);
    }
}
