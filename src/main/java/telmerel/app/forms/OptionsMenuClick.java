/*
 * Click listener that opens the owning email form's Activity options menu from a view tap.
 */
package telmerel.app.forms;

import android.view.View;

final class OptionsMenuClick implements View.OnClickListener {
   final frm_Email owner;

   OptionsMenuClick(frm_Email owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      owner.openOptionsMenu();
   }
}
