/*
 * Click listener that calls the owning email form's sendEmail with mode 1 when tapped.
 */
package telmerel.app.forms;

import android.view.View;

final class AttachmentModeClick implements View.OnClickListener {
   final frm_Email owner;

   AttachmentModeClick(frm_Email owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      owner.sendEmail(1);
   }
}
