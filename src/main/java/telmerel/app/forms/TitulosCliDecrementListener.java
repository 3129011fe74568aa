package telmerel.app.forms;

import android.view.View;

import drx.telmerel.ui.classes.FormatUtils;

/**
 * Lowers the rate by 0.1 and recalculates.
 */
final class TitulosCliDecrementListener implements View.OnClickListener {
	final frm_TitulosCli form;

	TitulosCliDecrementListener(frm_TitulosCli form) {
		this.form = form;
	}

	@Override
	public final void onClick(View view) {
		// The field is rewritten first and parsed again, so recalculate uses the two-decimal rounded
		// value.
		form.interestField.setText(FormatUtils.formatNumber(
				FormatUtils.parseDouble(form.interestField.getTextString()) - 0.1, "0.00"));

		// The rate is divided by 30 before recalculate. For example, 3.00 becomes 0.1.
		form.recalculate(form.datePicker.getDate(),
				FormatUtils.parseDouble(form.interestField.getTextString()) / 30,
				form.finePercent);
	}
}
