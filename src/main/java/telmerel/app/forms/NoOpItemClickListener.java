/*
 * Item click listener for the order form whose handler is empty, so tapping a list item triggers
 * no action.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

final class NoOpItemClickListener implements AdapterView.OnItemClickListener {
   final frm_ConsPed owner;

   NoOpItemClickListener(frm_ConsPed owner) {
      this.owner = owner;
   }

   @Override
   public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
   }
}
