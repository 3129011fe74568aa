/*
 * Recalculates with the date picker's date, the interest field's rate divided by 30, and the
 * form's fine percent. For example, 3.00 gives 0.1.
 */
package telmerel.app.forms;

import android.view.View;

import drx.telmerel.ui.classes.FormatUtils;

final class TitulosCliRecalcListener implements View.OnClickListener {
	final frm_TitulosCli form;

	TitulosCliRecalcListener(frm_TitulosCli form) {
		this.form = form;
	}

	@Override
	public final void onClick(View view) {

		form.recalculate(form.datePicker.getDate(),
				FormatUtils.parseDouble(form.interestField.getTextString()) / 30,
				form.finePercent);
	}
}
