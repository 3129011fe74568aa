/*
 * Points the form's pendingField at the To field, then opens the contact list so picked addresses
 * are written there.
 */
package telmerel.app.forms;

import android.view.View;

final class CopyRecipientsClick implements View.OnClickListener {
   final frm_Email owner;

   CopyRecipientsClick(frm_Email owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      owner.pendingField = owner.toField;
      owner.showContactList();
   }
}
