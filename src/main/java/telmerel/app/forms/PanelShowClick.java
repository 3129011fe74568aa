/*
 * Shows the order form's weightPanel again by setting it VISIBLE (0), undoing PanelHideClick.
 */
package telmerel.app.forms;

import android.view.View;

final class PanelShowClick implements View.OnClickListener {
   final frm_ConsPed owner;

   PanelShowClick(frm_ConsPed owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View v) {
      owner.weightPanel.setVisibility(0);
   }
}
