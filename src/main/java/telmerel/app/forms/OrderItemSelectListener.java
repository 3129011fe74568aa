/*
 * Stores a tap in the order list as the ComboAdapter's selected position. The delete click handler
 * later reads it through getSelectedPosition.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

import drx.telmerel.ui.classes.ComboAdapter;

final class OrderItemSelectListener implements AdapterView.OnItemClickListener {
   final frm_Pedido f;
   OrderItemSelectListener( frm_Pedido f ){ this.f=f; }
   public final void onItemClick(AdapterView av,View view,int position,long id){
                ComboAdapter cb=(ComboAdapter)frm_Pedido.orderList.getAdapter();
		cb.setSelectedPosition(position);
   }
}
