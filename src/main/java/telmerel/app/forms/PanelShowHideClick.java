/*
 * Switches the order form from its main panel to its list panel: main becomes INVISIBLE (4), list
 * becomes VISIBLE (0).
 */
package telmerel.app.forms;

import android.view.View;

final class PanelShowHideClick implements View.OnClickListener {
   final frm_ConsPed owner;

   PanelShowHideClick(frm_ConsPed owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View v) {
      owner.mainPanel.setVisibility(4);
      owner.listPanel.setVisibility(0);
   }
}
