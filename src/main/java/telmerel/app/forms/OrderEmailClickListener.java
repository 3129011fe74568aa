/*
 * Opens frm_Email for the selected order, or shows a warning when no order is selected. The order
 * id is stored in the session and passed as the id_ped extra, together with the form's displayMode
 * as cliecampoexib. The order dialog is cancelled before the new activity starts.
 */
package telmerel.app.forms;

import android.content.Intent;
import android.view.View;

import telmerel.app.classes.AppGlobals;
import drx.telmerel.ui.classes.FormatUtils;

final class OrderEmailClickListener implements View.OnClickListener {
   final frm_Pedido f;
   OrderEmailClickListener( frm_Pedido f ){ this.f=f; }
   public final void onClick(View v){
                if(!frm_Pedido.orderList.hasSelection()){
                  FormatUtils.showMessage("Selecione o pedido.","Atenção",frm_Pedido.appContext);
                  return;
                }
                String pedidoId=frm_Pedido.orderList.getSelectedIconItem();
                AppGlobals.userSession.pedidoId.setText(pedidoId);
                f.orderDialog.cancel();
				            Intent it=new Intent(f,frm_Email.class);
                it.putExtra("id_ped", AppGlobals.userSession.pedidoId.get());
                it.putExtra("cliecampoexib",f.displayMode);
                
                f.startActivity(it);

   }
}
