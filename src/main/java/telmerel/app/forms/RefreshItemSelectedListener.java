/*
 * Each selection in the spinner this listener is attached to makes the form run showDiaView;
 * losing the selection does nothing.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

final class RefreshItemSelectedListener implements AdapterView.OnItemSelectedListener {
   final frm_Pedido f;
   RefreshItemSelectedListener( frm_Pedido f ){ this.f=f; }
   public final void onItemSelected(AdapterView parent, View view, int position, long id){
        f.showDiaView();
   }
   public final void onNothingSelected(AdapterView parent){
   }
}
