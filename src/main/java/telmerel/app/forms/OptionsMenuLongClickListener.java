/*
 * Opens the frm_Pedido options menu on a long press.
 */
package telmerel.app.forms;

import android.view.View;

final class OptionsMenuLongClickListener implements View.OnLongClickListener {
   final frm_Pedido f;
   OptionsMenuLongClickListener( frm_Pedido f ){ this.f=f; }
   public final boolean onLongClick(View v){
                f.openOptionsMenu();
                // Returning false leaves the long press unconsumed, so Android may still apply its
                // own long-click handling to the view.
                return false;
   }
}
