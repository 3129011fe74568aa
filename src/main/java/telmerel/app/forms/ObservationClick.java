/*
 * Loads the form's order by its id and shows its notes in a message dialog, adding the invoice
 * note below when AppConfig.exibObsNf is S.
 */
package telmerel.app.forms;

import android.view.View;

import telmerel.app.classes.AppConfig;
import drx.dsale.app.classes.Pedido;
import drx.telmerel.ui.classes.DialogHelper;

final class ObservationClick implements View.OnClickListener {
   final frm_ConsPed owner;

   ObservationClick(frm_ConsPed owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View v) {
      // A new Pedido is created and loaded by pedidoId on each click.
      Pedido order = new Pedido();
      order.load(owner.pedidoId);
      String message = "";
      message = message + "Obs Pedido: \n" + order.notes.getValue();
      if (AppConfig.exibObsNf.equals("S")) {
         message = message + "\n\nObs NF: \n" + order.invoiceNote.getValue();
      }

      DialogHelper.showMessageDialog(message, "Observação", owner.context);
   }
}
