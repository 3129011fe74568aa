/*
 * Collects every ticked contact from the recipient list into a semicolon-joined string, appends it
 * to the field chosen earlier through pendingField, then returns to the main panel.
 */
package telmerel.app.forms;

import android.view.View;

import drx.telmerel.ui.classes.LabeledFlag;

final class RecipientsAppendClick implements View.OnClickListener {
   final frm_Email owner;

   RecipientsAppendClick(frm_Email owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      String emails = "";

      // A semicolon goes only between addresses, e.g. ticking a and b yields "a;b".
      for(int i = 0; i < owner.recipientList.adapter.getCount(); ++i) {
         if (((LabeledFlag)owner.recipientList.adapter.getItem(i)).selected) {
            if (emails.equals("")) {
               emails = emails + ((LabeledFlag)owner.recipientList.adapter.getItem(i)).value.toString();
            } else {
               emails = emails + ";" + ((LabeledFlag)owner.recipientList.adapter.getItem(i)).value.toString();
            }
         }
      }

      // An empty field takes the list as is; otherwise a semicolon joins old and new, e.g. "x"
      // plus "a;b" gives "x;a;b", and with nothing ticked the field gains a trailing semicolon.
      if (owner.pendingField.getTextValue().equals("")) {
         owner.pendingField.setText(emails);
      } else {
         owner.pendingField.setText(owner.pendingField.getTextValue() + ";" + emails);
      }

      // The recipient panel is hidden and mainPanel is set as the content view again.
      owner.recipientPanel.setVisibility(4);
      owner.mainPanel.setVisibility(0);
      owner.setContentView(owner.mainPanel);
   }
}
