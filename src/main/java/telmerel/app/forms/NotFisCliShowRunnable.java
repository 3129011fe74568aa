/*
 * Makes the detail panel visible again when posted or run.
 */
package telmerel.app.forms;

final class NotFisCliShowRunnable implements Runnable {
	final frm_NotFisCli form;
	
	NotFisCliShowRunnable(frm_NotFisCli form) {
		this.form = form;
	}
	
	public final void run() {
		this.form.detailPanel.setVisibility(0);
	}
}
