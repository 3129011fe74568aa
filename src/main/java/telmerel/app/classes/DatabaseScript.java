package telmerel.app.classes;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class DatabaseScript extends DataTable {
    public DataField line;

    public DatabaseScript() {
        tableName = "app_scriptbd";
        line = new DataField(this, FieldType.Memo, "linha", this, (byte) 0);
    }
}
