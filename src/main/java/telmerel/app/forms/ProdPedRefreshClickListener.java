/*
 * Delegates refresh-button clicks to the form and keeps no state besides the form reference.
 */
package telmerel.app.forms;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Clears the form's inputs through resetItemInputs.
 */
final class ProdPedRefreshClickListener implements OnClickListener {

	final frm_ProdPed a;

	ProdPedRefreshClickListener(frm_ProdPed frm_prodped) {
		a = frm_prodped;
	}

	public final void onClick(View view) {
		a.resetItemInputs();
	}
}
