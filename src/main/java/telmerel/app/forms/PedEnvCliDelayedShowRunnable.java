/*
 * Shows the shared client view's order panel when run; PedEnvCliItemClick posts it with a 10 ms
 * delay.
 */
package telmerel.app.forms;

final class PedEnvCliDelayedShowRunnable implements Runnable {
	final PedEnvCliItemClick listener;

	PedEnvCliDelayedShowRunnable(PedEnvCliItemClick listener) {
		this.listener = listener;
	}

	public final void run() {
		frm_PedEnvForms.pedEnvCliView.orderPanel.setVisibility(0);
	}
}
