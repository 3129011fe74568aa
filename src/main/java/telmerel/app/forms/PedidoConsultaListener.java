/*
 * Click handler that opens the selected order of the selected client for consultation. After
 * checking that a client and an order are chosen, it stores both keys in the shared globals and
 * closes the order dialog. It then starts frm_PedNEnvForms with the order id and the form's
 * display mode as extras.
 */
package telmerel.app.forms;

import android.content.Intent;
import android.view.View;

import telmerel.app.classes.AppGlobals;
import drx.telmerel.ui.classes.ComboAdapter;
import drx.telmerel.ui.classes.LabeledValue;

final class PedidoConsultaListener implements View.OnClickListener
{
    final frm_Pedido pedido;
    PedidoConsultaListener(frm_Pedido form) {
        this.pedido = form;
    }

    @Override
    public final void onClick(View v) {
        if (!frm_Pedido.clientList.isItemSelected()) {
            drx.telmerel.ui.classes.FormatUtils.showMessage("Selecione o cliente!", "Atenção", frm_Pedido.appContext);
        } else {
            AppGlobals.syncManager.id.setValue(frm_Pedido.clientList.getSelectedKey());


            // A position of -1 means no order row is selected; the dialog stays open for another
            // choice.
            int pos = ((ComboAdapter) frm_Pedido.orderList.getAdapter()).getSelectedPosition();
            if (pos == -1)
                drx.telmerel.ui.classes.FormatUtils.showMessage("Selecione o pedido.", "Atenção", frm_Pedido.appContext);
            else {
                AppGlobals.userSession.pedidoId.setValue(((LabeledValue) ((ComboAdapter) frm_Pedido.orderList.getAdapter()).getItem(pos)).value.toString());


                this.pedido.orderDialog.cancel();
                Intent data = new Intent(frm_Pedido.appContext, frm_PedNEnvForms.class);
                data.putExtra("form_call", "frm_Pedido.Consulta");
                data.putExtra("id_ped", AppGlobals.userSession.pedidoId.getValue());
                // cliecampoexib passes the form's displayMode on to the next screen unchanged.
                data.putExtra("cliecampoexib", this.pedido.displayMode);
                frm_Pedido.appContext.startActivity(data);
            }
        }



    }
}
