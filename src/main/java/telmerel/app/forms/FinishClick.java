/*
 * Click listener that closes the owning email form by calling its finish.
 */
package telmerel.app.forms;

import android.view.View;

final class FinishClick implements View.OnClickListener {
   final frm_Email owner;

   FinishClick(frm_Email owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      owner.finish();
   }
}
