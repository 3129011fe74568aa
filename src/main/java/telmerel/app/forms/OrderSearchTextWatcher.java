/*
 * While the user types, jumps the client list to the first name that starts with the typed text
 * and then loads that client's orders. The binary search assumes the first cells of the list are
 * sorted. It compares only as many leading characters as the key has, in upper case.
 */
package telmerel.app.forms;

import android.text.Editable;
import android.text.TextWatcher;

import drx.telmerel.ui.classes.DListViewIconColor;

final class OrderSearchTextWatcher implements TextWatcher {
   final frm_Pedido f;
   OrderSearchTextWatcher( frm_Pedido f ){ this.f=f; }
   public final void afterTextChanged(Editable s){
      if(!f.searchBox.getSelectedText().trim().equals("")){
        int low=0;
        int high=frm_Pedido.clientList.getCount()-1;
        if(high >= 0){
          String key=f.searchBox.getSelectedText().toUpperCase().trim();
          int keyLength=key.length();
          //procura binária parte 1
          while(high-low>1){
            int med=(low+high)/2;
            String item=((String) frm_Pedido.clientList.getItemAt(med).cells.get(0));
            int itemLength=item.length();
            // Cutting the item to the key's length turns the comparison into a prefix test, while
            // shorter items are compared whole.
            int maxLength=itemLength<keyLength?itemLength:keyLength;
            item=((String) frm_Pedido.clientList.getItemAt(med).cells.get(0)).substring(0,maxLength).toUpperCase();
            if(item.compareTo(key)<0){
              low=med;
            } else{
               high=med;
            }
          }
          //fim procura binária parte 1
          //parte 2: confere o prefixo na posição inferior
          String firstItem=((String) frm_Pedido.clientList.getItemAt(low).cells.get(0));
          int firstItemLength=firstItem.length();
          int maxLength2=firstItemLength<keyLength?firstItemLength:keyLength;
          firstItem=((String) frm_Pedido.clientList.getItemAt(low).cells.get(0)).substring(0,maxLength2).toUpperCase();
          // low is picked only when its prefix equals the key, which covers a match at position 0.
          // Otherwise high is picked: in the example, BETO does not match, so BIA at position 2 is
          // selected.
          if(firstItem.equals(key)){
            frm_Pedido.clientList.setSelectedPosition(low);
          }else{
            frm_Pedido.clientList.setSelectedPosition(high);
          }
          //fim parte 2
        }
        // When no row is selected (-1), the list does not scroll and the orders are not reloaded.
        if(frm_Pedido.clientList.adapter.selectedPosition!=-1){
           DListViewIconColor lv=frm_Pedido.clientList;
           // Scrolls the list so the selected row is at the top.
           lv.setSelectionFromTop(lv.adapter.selectedPosition,0);
           String clientId=frm_Pedido.clientList.getSelectedLabel();
           f.refreshOrderList(clientId);
        }
     }
   }
   public final void beforeTextChanged(CharSequence s, int start, int count, int after){}
   public final void onTextChanged(CharSequence s, int start, int before, int count){}
}
