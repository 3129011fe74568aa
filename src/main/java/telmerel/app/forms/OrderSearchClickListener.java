/*
 * Runs a client search from the text in the search box. An empty box clears the client list and
 * sets the filter spinner back to "L". Otherwise CustomerQuery fills the client adapter, and the
 * order side of the form is reset: the order list and its adapter are emptied, the date panels are
 * hidden, the pedidos button is disabled and the keyboard is closed.
 */
package telmerel.app.forms;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import telmerel.app.classes.CustomerQuery;
import drx.telmerel.ui.classes.ComboAdapter;
import drx.telmerel.ui.classes.DListViewIconColor;
import drx.telmerel.ui.classes.LayoutScale;

final class OrderSearchClickListener implements View.OnClickListener {
   final frm_Pedido f;
   OrderSearchClickListener( frm_Pedido f ){ this.f=f; }
   public final void onClick(View v){ 
       // Only text that is blank after trimming counts as empty.
       if(f.searchBox.getSelectedText().trim().replace("'","''").equals("")){
          frm_Pedido.clientList.items.clear();
          frm_Pedido.clientList.adapter.notifyDataSetChanged();
          if(!f.filterSpinner.getSelectedText().equals("L")) f.filterSpinner.setSelectedByText("L");
       } else {
          // When the spinner was on a different filter, it is disabled before the search runs.
          if(!f.filterSpinner.getSelectedText().equals("L")) f.filterSpinner.setEnabled(false);
          // The flag passed to the search is true only when displayMode is "N", and the search
          // text is sent with its quotes doubled.
          CustomerQuery.searchCustomers(frm_Pedido.clientList.adapter,f.displayMode.equals("N"),
                                                     f.searchBox.getSelectedText().replace("'","''"));
           frm_Pedido.orderList.reset();
           // autoSelect is switched off while the spinner is moved to "L" and switched back on
           // right after, so code that checks it can tell this change apart from a user choice.
           f.autoSelect=false;
           f.filterSpinner.setSelectedByText("L");
           f.autoSelect=true;
           f.datePanel.setVisibility(View.INVISIBLE);
           f.inatPanel.setVisibility(View.INVISIBLE);
           // The order list may have no adapter yet, so it is cleared only when one exists.
           if(frm_Pedido.orderList.getAdapter() != null){
             ComboAdapter cb=(ComboAdapter)frm_Pedido.orderList.getAdapter();
             cb.clear();
           }
           frm_Pedido.clientList.setLayoutParams(LayoutScale.newLayoutParams(320,360,0,45));
           InputMethodManager mgr = (InputMethodManager)frm_Pedido.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
           // Hides the soft keyboard that is tied to the search box's window.
           mgr.hideSoftInputFromWindow(f.searchBox.getWindowToken(),0);
           f.pedidosButton.setText(" Pedidos...");
           f.pedidosButton.setEnabled(false);
           DListViewIconColor lv=frm_Pedido.clientList;
       }
   }
}
