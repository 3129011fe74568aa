package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

final class ProdPedSpinnerSelectListener implements OnItemSelectedListener {

	final frm_ProdPed a;

	ProdPedSpinnerSelectListener(frm_ProdPed frm_prodped) {
		a = frm_prodped;
	}

	/**
	 * Once packListenerEnabled is true, it stays true, so every later selection reaches
	 * onPackChanged.
	 */
	public final void onItemSelected(AdapterView adapterview, View view, int i,
			long l) {
		if (!a.packCombo.hasSelection()) {
			return;
		} else {
			// the first selection only arms the listener
			if (!(a.packListenerEnabled ? true : false)) {
				a.packListenerEnabled = true;
				return;
			} else {
				frm_ProdPed.onPackChanged(a);
				return;
			}
		}
	}

	public final void onNothingSelected(AdapterView adapterview) {
	}
}
