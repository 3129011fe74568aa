/*
 * Opens the order dialog for the selected client and shows a warning instead when no client is
 * selected. It builds a new item adapter from the client id held in AppGlobals.syncManager and
 * installs it on the static orderList before the dialog is shown.
 */
package telmerel.app.forms;

import android.view.View;

import telmerel.app.classes.AppGlobals;
import drx.dsale.app.classes.Pedido;
import drx.telmerel.ui.classes.FormatUtils;

final class CustomerSearchClickListener implements View.OnClickListener {
   final frm_Pedido f;
   CustomerSearchClickListener( frm_Pedido f ){ this.f=f; }
   public final void onClick(View v){
              if(!frm_Pedido.clientList.hasSelection()){
                  FormatUtils.showMessage("Selecione o cliente!","Atenção",frm_Pedido.appContext);
                  return;
              }
              Pedido order=new Pedido();
              frm_Pedido.orderList.setAdapter(order.createItemAdapter(AppGlobals.syncManager.id.get(),frm_Pedido.appContext));
	      // With exactly one order in the list, it is preselected, so the delete, print and email
	      // actions can use it without a tap first.
	      if(frm_Pedido.orderList.getAdapter().getCount()==1) frm_Pedido.orderList.setSelectedPosition(0);
              f.orderDialog.show();
   }
}
