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

/**
 * Runs when deletion is confirmed. Removes the selected order with its items and print queue
 * entries, then refreshes the screen.
 */
final class OrderDeleteConfirmListener implements DialogInterface.OnClickListener {
   final frm_Pedido f;
   OrderDeleteConfirmListener( frm_Pedido f ){ this.f=f; }
   public final void onClick(DialogInterface dialog, int whichButton){
	 f.orderDialog.cancel();
     ComboAdapter cb=(ComboAdapter)frm_Pedido.orderList.getAdapter();
     int selPos=cb.getSelectedPosition();
     // Depends on the click handler having rejected position -1 before the confirm dialog was
     // shown.
     String key=((LabeledValue)cb.getItem(selPos)).value.toString();
     AppGlobals.userSession.pedidoId.getValue(key);
     drx.telmerel.esp.sincronizacao.AppConfig.pedido.pedidoKey.prepare(AppGlobals.userSession.pedidoId.get());
     PedidoTable pedidoTable = drx.telmerel.esp.sincronizacao.AppConfig.pedido;
     Pedido order=AppGlobals.userSession;
     PedidoSyncUtils.filterPedidoById(AppGlobals.userSession.pedidoId.get());
     // Items and print entries are deleted before the order row itself.
     AppGlobals.orderItems.deleteByOrder(AppGlobals.userSession.pedidoId.get());
     AppGlobals.printQueue.deleteByOrder(AppGlobals.userSession.pedidoId.get());
     drx.telmerel.esp.sincronizacao.AppConfig.pedido.deleteById(AppGlobals.userSession.pedidoId.get());
     AppGlobals.userSession.reset();
     Pedido deleteOrder=new Pedido();
     // If the client has no order left, a visit dated now is saved with empty text.
     if(!deleteOrder.existsOrderNumber(AppGlobals.syncManager.clientId.get())){
        Visit countVisits=new Visit();
        countVisits.saveVisit(AppGlobals.syncManager.clientId.get(), new Date(), "");
     }
     frm_Pedido.refreshVisitIcon();
     f.refreshOrderList(AppGlobals.syncManager.clientId.get());
   }
}
