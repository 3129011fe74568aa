/*
 * Reapplies the order type setup through applyTipoPed each time a branch is chosen in the spinner
 * this listener is attached to.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

import drx.telmerel.ui.classes.LabeledValue;

final class ConfigPedFilialSelectListener implements AdapterView.OnItemSelectedListener
{
	final frm_ConfigPed configPedForm;
	ConfigPedFilialSelectListener ( frm_ConfigPed ref ) {
		configPedForm = ref;
	}

	public final void onItemSelected ( AdapterView parent, View view, int position, long id ) {
		// Entries with a null value are skipped, so applyTipoPed runs only for an entry that
		// carries a branch value.
		if ( ( (LabeledValue) parent.getSelectedItem() ).value != null ) {
			this.configPedForm.applyTipoPed();
		}
	}

	public final void onNothingSelected ( AdapterView arg0 ) { }
}
