/*
 * Raises the interest field by 0.1 and rewrites it with two decimals. It then recalculates with
 * the date picker's date, that rate divided by 30, and the form's fine percent. For example, 2.90
 * becomes 3.00, and 0.1 is passed.
 */
package telmerel.app.forms;

import android.view.View;

import drx.telmerel.ui.classes.FormatUtils;

final class TitulosCliIncrementListener implements View.OnClickListener {
	final frm_TitulosCli form;

	TitulosCliIncrementListener(frm_TitulosCli form) {
		this.form = form;
	}

	@Override
	public final void onClick(View view) {

		// The field is rewritten first, so recalculate sees the rounded "0.00" value.
		form.interestField.setText(FormatUtils.formatNumber(
				FormatUtils.parseDouble(form.interestField.getTextString()) + 0.1, "0.00"));

		form.recalculate(form.datePicker.getDate(),
				FormatUtils.parseDouble(form.interestField.getTextString()) / 30,
				form.finePercent);
	}
}
