/*
 * Ignores every selection change in the combo it is attached to; results reload only through an
 * explicit call such as the refresh button.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

final class NotFisItemSelectedNoop implements AdapterView.OnItemSelectedListener {
	final frm_NotFis form;
	
	NotFisItemSelectedNoop(frm_NotFis form) {
		this.form = form;
	}
	
	public final void onItemSelected(AdapterView parent, View view, int position,
			long rowId) {
		
	}
	
	public final void onNothingSelected(AdapterView parent) {
		
	}
}
