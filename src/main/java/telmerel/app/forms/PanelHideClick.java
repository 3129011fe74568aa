/*
 * Hides the order form's weightPanel by setting it INVISIBLE (4), which keeps its space in the
 * layout.
 */
package telmerel.app.forms;

import android.view.View;

final class PanelHideClick implements View.OnClickListener {
   final frm_ConsPed owner;

   PanelHideClick(frm_ConsPed owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View v) {
      owner.weightPanel.setVisibility(4);
   }
}
