/*
 * Reacts to a dialog being cancelled and reports the email outcome from the owner's sending, mode
 * and placeholder fields, which EmailSenderTask sets before it cancels progressDialog.
 */
package telmerel.app.forms;

import android.content.DialogInterface;
import android.content.Intent;

import drx.telmerel.ui.classes.DialogHelper;
import drx.telmerel.ui.classes.DialogHelper2;

final class EmailResultListener implements DialogInterface.OnCancelListener {
   final frm_Email owner;

   EmailResultListener(frm_Email owner) {
      this.owner = owner;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      // On success the form closes; mode 1 also shows a success alert, and when fimPedComu is set
      // frm_Comunica opens with auto set to S.
      if (owner.sending) {
         if (owner.mode == 1) {
            DialogHelper2 helper = new DialogHelper2();
            helper.showAlert("Email enviado com sucesso.", "Sucesso", owner);
         }

         owner.finish();
         if (owner.fimPedComu) {
            Intent intent = new Intent(owner, frm_Comunica.class);
            intent.putExtra("auto", "S");
            owner.startActivity(intent);
         }
      } else if (owner.mode == 2) {
         // In mode 2 placeholder holds the export error on its own; otherwise it is appended to a
         // generic failure message, and it may be empty.
         DialogHelper.showMessageDialog(owner.placeholder, "Atenção", owner);
      } else {
         DialogHelper.showMessageDialog("Não foi possível enviar o Email." + owner.placeholder, "Atenção", owner);
      }

   }
}
