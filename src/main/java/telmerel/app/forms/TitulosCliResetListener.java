package telmerel.app.forms;

import android.view.View;

import java.util.Date;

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
		// Later loads do not open the dialog by themselves.
		form.recalcOnLoad = false;

		form.recalculate(new Date(), form.interestPercent, form.finePercent);
	}
}
