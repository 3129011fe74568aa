/*
 * Checks that a scheduled client is selected in frm_Agenda and then asks for confirmation of the
 * deletion.
 */
package telmerel.app.forms;

import android.view.View;

import drx.telmerel.ui.classes.FormatUtils;

final class AgendaDeleteSelectedClickListener implements View.OnClickListener
{
	final frm_Agenda screen;

	AgendaDeleteSelectedClickListener(frm_Agenda frm_agenda)
	{
		screen = frm_agenda;
	}

	/**
	 * This only asks for confirmation. The deletion itself runs in screen.deleteConfirmListener.
	 */
	public final void onClick(View view)
	{
		// With no selection only a message is shown and no dialog opens.
		if (!screen.scheduledList.hasSelection())
			FormatUtils.showMessage("Selecione o cliente agendado.", "Atenção", screen.context);
		else
			FormatUtils.showConfirm("Confirma a exclusão?", "Atenção!", "Sim", screen.deleteConfirmListener, "Não", screen.context);
	}
}
