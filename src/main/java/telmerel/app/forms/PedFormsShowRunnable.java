/*
 * Makes the shared configuration view visible when run.
 */
package telmerel.app.forms;

final class PedFormsShowRunnable implements Runnable {
	final frm_PedForms form;
	
	PedFormsShowRunnable(frm_PedForms form) {
		this.form = form;
	}
	
	public final void run() {
		frm_PedForms.configView.setVisibility(0);
	}
}
