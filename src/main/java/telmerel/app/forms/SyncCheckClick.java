/*
 * Guards opening the selected order for editing: a required app upgrade or a mandatory
 * communication sends the user to frm_Comunica with an alert, otherwise frm_Pedido opens on the
 * order and the current activity finishes. Both alert branches leave the current activity open.
 */
package telmerel.app.forms;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import telmerel.app.classes.AppGlobals;
import drx.telmerel.ui.classes.DialogHelper2;
import drx.telmerel.ui.classes.VersionTable;

final class SyncCheckClick implements View.OnClickListener {
   final frm_ConsPed owner;

   SyncCheckClick(frm_ConsPed owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      new VersionTable();
      // When requireApkUpgrade returns true, the new-version alert is shown and frm_Comunica opens;
      // the order is not opened.
      if (VersionTable.requireApkUpgrade()) {
         DialogHelper2 helper = new DialogHelper2();
         helper.showAlert("Nova versao de sistema disponivel (" + AppGlobals.sequenceStore.getValue("VersaoApkServer") + "). Efetue um processo de comunicação!", "Atenção", owner.context);
         Intent intent = new Intent(owner.context, frm_Comunica.class);
         owner.context.startActivity(intent);
      } else if (!AppGlobals.sequenceStore.getValue("ObriComuni").equals("S")) {
         frm_Pedido.pendingFilter = false;
         frm_Pedido.pendingSelect = false;
         Intent intent = new Intent(owner.context, frm_Pedido.class);
         intent.putExtra("id_ped_sel", owner.pedidoId);
         intent.putExtra("id_cli_sel", owner.orderNumber);
         owner.context.startActivity(intent);
         ((Activity)owner.context).finish();
      } else {
         // When ObriComuni is S a full data communication is required, so frm_Comunica opens
         // instead of the order.
         DialogHelper2 helper = new DialogHelper2();
         helper.showAlert("Após cada atualização do sistema é obrigatorio efetuar uma comunicação total de dados!", "Atenção", owner.context);
         Intent intent = new Intent(owner.context, frm_Comunica.class);
         owner.context.startActivity(intent);
      }

   }
}
