/*
 * Asks the user to confirm a deletion through a yes/no dialog, passing the frm_Agenda's
 * deleteAllConfirmListener together with the "Sim" button, so the delete itself is done by that
 * listener.
 */
package telmerel.app.forms;

import android.view.View;

import drx.telmerel.ui.classes.FormatUtils;

final class AgendaDeleteClickListener implements View.OnClickListener {
   final frm_Agenda f;
   AgendaDeleteClickListener( frm_Agenda f ){ this.f=f; }
   public final void onClick(View v){
        FormatUtils.showConfirm("Confirma a exclusão?", "Atenção!", "Sim", f.deleteAllConfirmListener, "Não", f.context);
   }
}
