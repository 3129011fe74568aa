/*
 * Click listener that calls the owning email form's sendEmail with mode 2, the external mail-app
 * path in EmailSenderTask.
 */
package telmerel.app.forms;

import android.view.View;

final class EmailModeClick implements View.OnClickListener {
   final frm_Email owner;

   EmailModeClick(frm_Email owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      owner.sendEmail(2);
   }
}
