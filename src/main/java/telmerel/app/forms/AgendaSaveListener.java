/*
 * Saves an agenda entry for the client selected in frm_Agenda when its save button is clicked. The
 * date and time button texts are rearranged into "yyyy-MM-dd" and "HH:mm", and the pair is
 * rejected if it lies before the current minute. AgendaTable is then searched for a row with the
 * same client and date, and a row is inserted only when none is found, using an id built from a
 * counter kept in AppGlobals.sequenceStore. After an insert the owner reloads its client list and
 * its scheduled list.
 */
package telmerel.app.forms;

import android.view.View;

import telmerel.app.classes.AgendaTable;
import drx.telmerel.ui.classes.DataField;

import java.text.SimpleDateFormat;
import java.util.Date;

final class AgendaSaveListener implements View.OnClickListener
{
    final frm_Agenda owner;

    AgendaSaveListener(frm_Agenda agenda)
    {
        super();
        this.owner = agenda;
    }

    @Override
    public final void onClick(View view)
    {
        if (!this.owner.clientsList.hasSelection())
        {
            drx.telmerel.ui.classes.FormatUtils.showMessage("Selecione o cliente.", "Atenção", this.owner.context);
        }
        else
        {
            // The date button text is read as "dd/MM/yyyy": characters 6–10 give the year, 3–5 the
            // month and 0–2 the day, producing "yyyy-MM-dd" for the query and the stored row.
            String date = String.valueOf(this.owner.dateButton.getText().toString().substring(6, 10)) + "-" + this.owner.dateButton.getText().toString().substring(3, 5) 
            	+ "-" + this.owner.dateButton.getText().toString().substring(0, 2);
            String time = String.valueOf(this.owner.timeButton.getText().toString().substring(0, 2)) + ":" + this.owner.timeButton.getText().toString().substring(3, 5);
            // Both strings are zero-padded, fixed-width and year-first, so plain string comparison
            // orders them in time; a positive result means the chosen moment is already past,
            // while the current minute itself is accepted.
            if (new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()).compareTo(date + " " + time) > 0)
            {
                drx.telmerel.ui.classes.DialogHelper.showMessageDialog("Data ou Hora inferior a atual.", "Atenção", this.owner.context);
            }
            else
            {
                AgendaTable agendaTable = new AgendaTable();
                String clientId = this.owner.clientsList.getSelectedListItem().value.toString();
                // This lookup keeps at most one entry per client and date, because hasCurrentRow
                // below decides whether an insert may happen.
                agendaTable.openWhereAndMove("id_cli = '" + clientId + "' and data = '" + date + "'");
                agendaTable.release();
                boolean success = false;
                if (!agendaTable.hasCurrentRow)
                {
                    // New rows get an "N"-prefixed id taken from the table's local sequence
                    DataField newId = agendaTable.id;
                    // The counter is read, parsed, incremented and written back before it is used,
                    // so the next insert gets the next number; a stored value of 41 becomes 42 and
                    // the new id is "N" followed by the formatted 42.
                    String seq = drx.telmerel.ui.classes.FormatUtils.formatInt(drx.telmerel.ui.classes.FormatUtils.parseInt(telmerel.app.classes.AppGlobals.sequenceStore.getValue(agendaTable.tableName + "_Seq")) + 1);
                    telmerel.app.classes.AppGlobals.sequenceStore.setValue(agendaTable.tableName + "_Seq", seq);
                    newId.setText("N" + seq);
                    agendaTable.clientId.setText(clientId);
                    agendaTable.date.setText(date);
                    agendaTable.time.setText(time);
                    agendaTable.tpCad.setText("I");
                    agendaTable.insertRow();
                    agendaTable.release();
                    success = true;
                }
                // success is set only in the insert branch, so an existing row for this client and
                // date always leads to the "already scheduled" message.
                if (!success)
                {
                    drx.telmerel.ui.classes.FormatUtils.showMessage("Cliente já agendado para esta data.", "Atenção", this.owner.context);
                }
                else
                {
                    // The lists are reloaded only after a successful insert, so they show the new
                    // entry.
                    frm_Agenda.loadClientes(this.owner);
                    this.owner.loadAgendados();
                }
            }
        }
    }
}
