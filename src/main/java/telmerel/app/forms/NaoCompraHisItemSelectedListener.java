/*
 * Reloads the results each time the representative combo gets a selection; clearing the selection
 * does nothing.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

final class NaoCompraHisItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final frm_NaoCompraHis form;
	
	NaoCompraHisItemSelectedListener(frm_NaoCompraHis form) {
		this.form = form;
	}
	
	public final void onItemSelected(AdapterView parent, View view, int position,
			long rowId) {
		// The hasSelection check stops a reload while the combo has no selected item.
		if(this.form.repCombo.hasSelection())
			this.form.loadResults();
	}
	
	public final void onNothingSelected(AdapterView parent) {
	}
}
