package telmerel.app.forms;

import android.content.DialogInterface;
import android.os.Handler;

import drx.telmerel.ui.classes.DialogHelper2;

/**
 * Called when the progress dialog closes: shows the error or reloads the data.
 */
final class CancelDialogListener implements DialogInterface.OnCancelListener {

	final frm_NFE form;

	CancelDialogListener(frm_NFE form) {
		this.form = form;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Both paths end by setting busyFlag back to true, which lets the next click through.
		if(form.nfeFailed) {
			(new DialogHelper2()).showAlert(form.errorMessage, "Erro", form.context);
		}
		else {
			// recarrega após um pequeno intervalo
			Handler handler = new Handler();
			Runnable task = new DelayedReloadTask(this);
			// Handler() binds to this thread's looper. The reload then runs 200 ms later, outside
			// the cancel callback.
			handler.postDelayed(task, 200);
		}

		// libera o flag de ocupado
		form.busyFlag = true;
	}
}
