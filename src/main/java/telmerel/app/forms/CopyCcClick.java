/*
 * Points the form's pendingField at the CC field, then opens the contact list so picked addresses
 * are written there.
 */
package telmerel.app.forms;

import android.view.View;

final class CopyCcClick implements View.OnClickListener {
   final frm_Email owner;

   CopyCcClick(frm_Email owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      owner.pendingField = owner.ccField;
      owner.showContactList();
   }
}
