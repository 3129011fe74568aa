/*
 * Calls the form's loadHistory on every spinner selection, including the selection Android reports
 * when the spinner is first laid out. A cleared selection does nothing.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

final class ProdPedLoadSelectListener implements OnItemSelectedListener {

	final frm_ProdPed a;

	ProdPedLoadSelectListener(frm_ProdPed frm_prodped) {
		a = frm_prodped;
	}

	public final void onItemSelected(AdapterView adapterview, View view, int i,
			long l) {
		a.loadHistory();
	}

	public final void onNothingSelected(AdapterView adapterview) {
	}
}
