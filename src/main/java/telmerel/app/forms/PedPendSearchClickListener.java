package telmerel.app.forms;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Search button handler: reloads frm_PedPend's pending orders, then hides the soft keyboard
 * through the search box's window token.
 */
final class PedPendSearchClickListener implements View.OnClickListener {

	final frm_PedPend pedPend;

	PedPendSearchClickListener(frm_PedPend pend) {
		pedPend = pend;
	}

	@Override
	public final void onClick(View view) {
		pedPend.loadPendingOrders();
		((InputMethodManager) this.pedPend.context.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(this.pedPend.searchBox.getWindowToken(), 0);
	}
}
