/*
 * Handles a tap in the client list. It marks the tapped row as selected in the shared static
 * adapter and redraws the list so the highlight moves, then reloads the order list for that
 * client's label.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

final class CustomerItemClickListener implements AdapterView.OnItemClickListener {
   final frm_Pedido f;
   CustomerItemClickListener( frm_Pedido f ){ this.f=f; }
   public final void onItemClick(AdapterView av,View view,int clickedPosition,long id){
                frm_Pedido.clientList.adapter.selectedPosition=clickedPosition;
                frm_Pedido.clientList.adapter.notifyDataSetChanged();
                String clientId=frm_Pedido.clientList.getSelectedLabel();
                f.refreshOrderList(clientId);
   }
}
