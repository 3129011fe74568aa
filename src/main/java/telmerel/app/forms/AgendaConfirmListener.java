package telmerel.app.forms;

import android.content.DialogInterface;

import telmerel.app.classes.AgendaTable;

/**
 * On confirmation, removes the schedule entry for the selected equipment and then reloads the
 * scheduled list.
 */
final class AgendaConfirmListener implements android.content.DialogInterface.OnClickListener
{
    final frm_Agenda form;

    AgendaConfirmListener(final frm_Agenda parentForm)
    {
        form = parentForm;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        // The key is read before the lists are reloaded, which clears the selection; the client
        // removed from the schedule is listed again among the city's clients.
        final String equipamento = form.scheduledList.getSelectedListItem().value.toString();

        final AgendaTable tab = new AgendaTable();
        
        tab.remove(equipamento);
        frm_Agenda.loadClientes(form);
        form.loadAgendados();
    }
}
