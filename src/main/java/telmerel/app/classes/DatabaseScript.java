/*
 * Both lists feed one upload, stored rows first and then the queued lines in queue order, and the
 * table is only cleared after the upload reports success.
 */
package telmerel.app.classes;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;
import drx.telmerel.ui.classes.StringOutputStream;

import java.util.ArrayList;

/**
 * Outbox of statements for the company's database (app_scriptbd). Callers queue statements in line
 * and call execute, which sends the stored ones and the queued ones; what could not be sent is kept
 * for the next execute.
 */
public final class DatabaseScript extends DataTable {
    public DataField linha;
    public ArrayList<String> line = new ArrayList<String>();

    public DatabaseScript() {
        tableName = "app_scriptbd";
        linha = new DataField(this, FieldType.Memo, "linha", this, (byte) 0);
    }

    /**
     * Returns true when there was nothing to send; on a failed upload only the queued lines are
     * inserted, because the stored rows are still in the table.
     */
    public final boolean execute() {
        ArrayList<String> pending = new ArrayList<String>();
        openAllAndMove();
        while (hasCurrentRow) {
            pending.add(linha.getCursorText());
            moveNext();
        }
        // Released before the upload so deleteAll or insertRow can reopen the table.
        release();
        pending.addAll(line);
        if (pending.isEmpty())
            return true;

        StringOutputStream batch = new StringOutputStream();
        for (int i = 0; i < pending.size(); i++)
            batch.writeString(pending.get(i));

        boolean sent = OccurrenceLog.uploadToServer(batch);
        if (sent) {
            deleteAll();
        } else {
            for (int i = 0; i < line.size(); i++) {
                linha.setText(line.get(i));
                insertRow();
            }
        }
        // Cleared in both outcomes, so a later execute never sends a queued line twice.
        line.clear();
        return sent;
    }
}
