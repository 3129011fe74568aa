/*
 * Makes the form's consult panel visible (0 is View.VISIBLE) when run.
 */
package telmerel.app.forms;

final class ProdPedShowRunnable implements Runnable {

	final frm_ProdPed a;

	ProdPedShowRunnable(frm_ProdPed frm_prodped) {
		a = frm_prodped;
	}

	public final void run() {
		a.consultPanel.setVisibility(0);
	}
}
