/*
 * Checks the purge form: with neither history checkbox ticked it shows a warning, otherwise it
 * asks for confirmation and passes the form's dialogClickListener as the Sim button's handler.
 */
package telmerel.app.forms;

import android.view.View;

import telmerel.menu.R;
import drx.telmerel.ui.classes.FormatUtils;

final class ExpurgoClick implements View.OnClickListener {
   final frm_Expurgo owner;

   ExpurgoClick(frm_Expurgo owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View v) {
      if (!owner.salesHistoryCheckBox.isChecked() && !owner.sentCheckBox.isChecked()) {
         FormatUtils.showMessage("Selecione ao menos uma opção!", "Inválida", R.drawable.warning, owner.context);
      } else {
         FormatUtils.showConfirmDialog("Confirma a exclusão dos Históricos Selecionados?", "Atenção", "Sim", owner.dialogClickListener, "Não", owner.context);
      }

   }
}
