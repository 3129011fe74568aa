/*
 * Opens the frm_Pedido options menu on a plain click, the same call the long-press handler makes.
 */
package telmerel.app.forms;

import android.view.View;

final class OptionsMenuClickListener implements View.OnClickListener {
   final frm_Pedido f;
   OptionsMenuClickListener( frm_Pedido f ){ this.f=f; }
   public final void onClick(View v){
               f.openOptionsMenu();
   }
}
