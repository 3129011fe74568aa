/*
 * Maps app_relatorio rows: a report id, its description, the column list text in colunas and the
 * default sort column in col_ord_def. ReportLine rows refer to these by id.
 */
package telmerel.app.classes;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class Report extends DataTable {
    public DataField columns;
    public DataField defaultSortColumn;
    public DataField description;
    public DataField reportId;

    public Report() {
        tableName = "app_relatorio";
        reportId = new DataField(this, FieldType.Texto, "id", this);
        description = new DataField(this, FieldType.Texto, "descricao", this, (byte) 0);
        defaultSortColumn = new DataField(this, FieldType.Texto, "col_ord_def", this, (byte) 0);
        columns = new DataField(this, FieldType.Texto, "colunas", this, (byte) 0);
    }
}
