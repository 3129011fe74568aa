/*
 * Deletes the selected order once the user confirms. It takes the order key from the selected
 * ComboAdapter row and copies it into the session and the sync config. It then narrows the related
 * helpers to that order, deletes by key and resets the session. If existsOrderNumber returns false
 * for the client id in syncManager.id, a visit is saved with the current date, and then the visit
 * icon and the order list are refreshed for that client.
 */
package telmerel.app.forms;

import android.content.DialogInterface;

import java.util.Date;

import telmerel.app.classes.AppGlobals;
import drx.dsale.app.classes.Pedido;
import telmerel.app.classes.PedidoSyncUtils;
import telmerel.app.classes.Visit;
import drx.telmerel.esp.sincronizacao.PedidoTable;
import drx.telmerel.esp.sincronizacao.AppConfig;
import drx.telmerel.ui.classes.ComboAdapter;
import drx.telmerel.ui.classes.LabeledValue;

final class OrderDeleteConfirmListener implements DialogInterface.OnClickListener {
   final frm_Pedido f;
   OrderDeleteConfirmListener( frm_Pedido f ){ this.f=f; }
   public final void onClick(DialogInterface dialog, int whichButton){
	 f.orderDialog.cancel();
     ComboAdapter cb=(ComboAdapter)frm_Pedido.orderList.getAdapter();
     int selPos=cb.getSelectedPosition();
     // The key is the value of the selected LabeledValue, not its label. This relies on a row
     // still being selected, which the delete click handler checked before showing the dialog.
     String key=((LabeledValue)cb.getItem(selPos)).value.toString();
     AppGlobals.userSession.pedidoId.setText(key);
     drx.telmerel.esp.sincronizacao.AppConfig.pedido.pedidoKey.setText(AppGlobals.userSession.pedidoId.get());
     PedidoTable pedidoTable = drx.telmerel.esp.sincronizacao.AppConfig.pedido;
     Pedido order=AppGlobals.userSession;
     // Each helper is filtered on the same order id before any rows are deleted by key.
     PedidoSyncUtils.filterPedidoById(AppGlobals.userSession.pedidoId.get());
     AppGlobals.dbHelper.filtrarPorIdPedido(AppGlobals.userSession.pedidoId.get());
     AppGlobals.printQueue.filtrarPorIdPedido(AppGlobals.userSession.pedidoId.get());
     drx.telmerel.esp.sincronizacao.AppConfig.pedido.deleteByKeys(AppGlobals.userSession.pedidoId.get());
     AppGlobals.userSession.deleteByKeys(AppGlobals.userSession.pedidoId.get());
     AppGlobals.userSession.reset();
     Pedido deleteOrder=new Pedido();
     // The client id was placed in syncManager.id by the delete click handler, and it is still
     // there for the visit check and the refresh below.
     if(!deleteOrder.existsOrderNumber(AppGlobals.syncManager.id.get())){
        Visit countVisits=new Visit();
        countVisits.saveVisit(AppGlobals.syncManager.id.get(), new Date(), "");
     }
     frm_Pedido.refreshVisitIcon();
     f.refreshOrderList(AppGlobals.syncManager.id.get());
   }
}
