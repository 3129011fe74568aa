/*
 * Runs the checks that come before an order delete and then asks for confirmation; the form's
 * dialogOk listener does the deletion. A client and an order must both be selected, and no other
 * app_pedido row may point to this order through id_pedvinc. This handler also sets the shared
 * state the confirm step reads: the client label in AppGlobals.syncManager.id and the order id in
 * AppGlobals.userSession.pedidoId.
 */
package telmerel.app.forms;

import android.view.View;

import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.RecordMark;
import drx.telmerel.ui.classes.ComboAdapter;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FormatUtils;

final class OrderDeleteClickListener implements View.OnClickListener {
   final frm_Pedido f;
   OrderDeleteClickListener( frm_Pedido f ){ this.f=f; }
   public final void onClick(View v){
              if(!frm_Pedido.clientList.hasSelection()){
                FormatUtils.showMessage("Selecione o cliente!","Atenção",frm_Pedido.appContext);
                return;
              }
              // The selected client label goes into syncManager.id, which the confirm
              // handler reads afterwards.
              AppGlobals.syncManager.id.setText(frm_Pedido.clientList.getSelectedLabel());
	      // The order list's adapter is treated as a ComboAdapter, and a selected position of -1
	      // means no order was picked.
	      ComboAdapter cb=(ComboAdapter)frm_Pedido.orderList.getAdapter();
              int selectedPosition=cb.getSelectedPosition();
              if(selectedPosition==-1){
                FormatUtils.showMessage("Selecione o pedido.","Atenção",frm_Pedido.appContext);
                return;
              }
              // The selected order id is kept in the session, so the link query and the RecordMark
              // lookup below both use the same id.
              AppGlobals.userSession.pedidoId.setText(frm_Pedido.orderList.getSelectedIconItem());
              // An empty result means no other order is linked to this one. Single quotes are
              // doubled so the id stays inside the SQL literal.
              String numPedidoVinc=DatabaseHelper.queryString("select numero from app_pedido where id_pedvinc = '"+String.valueOf(AppGlobals.userSession.pedidoId.get()).replace("'","''")+"'");
              if(!numPedidoVinc.equals("")){
                FormatUtils.showMessage("Não é possível excluir o pedido pois foi vinculado ao pedido "+numPedidoVinc+". Exclua primeiro o pedido "+numPedidoVinc,"Atenção",frm_Pedido.appContext);
                return;
              }
              RecordMark marca=new RecordMark();
              // If RecordMark has an app_pedido entry for this order, the prompt warns that an
              // unfinished sync may already have sent it; otherwise it asks for a plain
              // confirmation.
              String msg=marca.exists("app_pedido",AppGlobals.userSession.pedidoId.get())?"Esse pedido possui tentativa de sincronização não finalizada e pode ter sido já enviado para a Empresa. Verifique com a Empresa se esse pedido já foi enviado antes de excluí-lo. Deseja excluí-lo agora?":"Confirma a exclusão deste Pedido?";
              FormatUtils.showConfirm(msg,"Atenção!","Sim",f.dialogOk,"Não",frm_Pedido.appContext);
   }
}
