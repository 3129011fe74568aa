/*
 * Gathers the ticked addresses the same way as RecipientsAppendClick, but the semicolon-joined
 * result replaces the pending field's text instead of being appended, then the main panel returns.
 */
package telmerel.app.forms;

import android.view.View;

import drx.telmerel.ui.classes.LabeledFlag;

final class RecipientsConfirmClick implements View.OnClickListener {
   final frm_Email owner;

   RecipientsConfirmClick(frm_Email owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      String emails = "";

      // pendingField must already point at a field, as set by CopyRecipientsClick or CopyCcClick.
      for(int i = 0; i < owner.recipientList.adapter.getCount(); ++i) {
         if (((LabeledFlag)owner.recipientList.adapter.getItem(i)).selected) {
            if (emails.equals("")) {
               emails = emails + ((LabeledFlag)owner.recipientList.adapter.getItem(i)).value.toString();
            } else {
               emails = emails + ";" + ((LabeledFlag)owner.recipientList.adapter.getItem(i)).value.toString();
            }
         }
      }

      // With nothing ticked, the field is set to an empty string.
      owner.pendingField.setText(emails);
      owner.recipientPanel.setVisibility(4);
      owner.mainPanel.setVisibility(0);
      owner.setContentView(owner.mainPanel);
   }
}
