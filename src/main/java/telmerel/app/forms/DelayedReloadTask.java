package telmerel.app.forms;

/**
 * Reloads the data after the cancel dialog.
 */
final class DelayedReloadTask implements Runnable {


		final CancelDialogListener cancelListener;
		
		DelayedReloadTask(CancelDialogListener cancelListener) {
			this.cancelListener = cancelListener;
		}

		@Override
		public final void run() {
			// Runs 200 ms after the progress dialog was cancelled.
			frm_NFE.searchPedidos(cancelListener.form);
		}

}
