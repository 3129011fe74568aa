/*
 * Confirm handler for the agenda delete dialog. It deletes every agenda row whose data column
 * matches the date on dateButton, then reloads the client list and the scheduled entries so the
 * form shows the table without those rows. The date text must be at least 10 characters long, or
 * substring throws.
 */
package telmerel.app.forms;

import android.content.DialogInterface;

import telmerel.app.classes.AgendaTable;
import drx.telmerel.ui.classes.DatabaseHelper;

final class AgendaDeleteDialogListener implements DialogInterface.OnClickListener
{
    final frm_Agenda agenda;
    AgendaDeleteDialogListener(frm_Agenda ag) {
        this.agenda = ag;
    }


    @Override
    public final void onClick(DialogInterface p1, int p2) {
        // dd/MM/yyyy -> yyyy-MM-dd
        String sConvData = agenda.dateButton.getText().toString().substring(6, 10) + "-" +
            agenda.dateButton.getText().toString().substring(3, 5) + "-" +
            agenda.dateButton.getText().toString().substring(0, 2);

        AgendaTable tbAgenda = new AgendaTable();
        DatabaseHelper.database.delete(tbAgenda.tableName, "data = ?", new String[] { sConvData });

        // The reloads run after the delete, so both lists read the table without the removed rows.
        frm_Agenda.loadClientes(agenda);

        agenda.loadAgendados();
    }
}
