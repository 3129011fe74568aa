package telmerel.app.forms;

import android.view.View;

/**
 * Closes the dialog and recalculates using the form's default values.
 */
final class TitulosCliResetListener implements View.OnClickListener {
	final frm_TitulosCli form;

	TitulosCliResetListener(frm_TitulosCli form) {
		this.form = form;
	}

	@Override
	public final void onClick(View v) {
		form.dialog.cancel();
		// busy is cleared before recalc runs.
		form.busy = false;

		form.recalc(form.defaultPeriod, form.defaultDays, form.defaultRate);
	}
}
