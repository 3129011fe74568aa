/*
 * Opens the frm_PedPendForms options menu on a long press and returns false, leaving the event
 * unconsumed.
 */
package telmerel.app.forms;

import android.view.View;

final class PedPendLongClickListener implements View.OnLongClickListener {
   final frm_PedPendForms f;
   PedPendLongClickListener( frm_PedPendForms f ){ this.f=f; }
   public final boolean onLongClick(View v){
	      f.openOptionsMenu();
              return false;
   }
}
