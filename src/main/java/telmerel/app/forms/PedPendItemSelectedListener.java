package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

/**
 * Reloads frm_PedPend's pending orders whenever the rep combo selection changes, but only once the
 * combo reports that it is ready; clearing the selection does nothing.
 */
final class PedPendItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final frm_PedPend pedPend;

	PedPendItemSelectedListener(frm_PedPend pend) {
		pedPend = pend;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		if (pedPend.repCombo.isReady()) {
			pedPend.loadPendingOrders();
		}
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {

	}
}
