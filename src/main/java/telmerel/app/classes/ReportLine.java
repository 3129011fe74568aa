/*
 * Maps app_relatlinha rows, each holding one line's values text and linked to a Report through
 * id_relat.
 */
package telmerel.app.classes;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class ReportLine extends DataTable {
    public DataField reportId;
    public DataField reportLineId;
    public DataField values;

    public ReportLine() {
        tableName = "app_relatlinha";
        reportLineId = new DataField(this, FieldType.Texto, "id", this);
        reportId = new DataField(this, FieldType.Texto, "id_relat", this, (byte) 0);
        values = new DataField(this, FieldType.Texto, "valores", this, (byte) 0);
    }
}
