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
        // The key is read before resetSelection, which follows and clears the selection.
        final String equipamento = form.scheduledList.getSelected().key.toString();

        final AgendaTable tab = new AgendaTable();
        
        tab.remove(equipamento);
        form.resetSelection();
        form.loadAgendados();
    }
}
