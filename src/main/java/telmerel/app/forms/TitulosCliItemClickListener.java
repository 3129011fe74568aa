/*
 * Shows the details of a receivable picked from a customer's list. It loads the receivable by the
 * row's tag and fills the number, dates, amount and carrier. When the form has a fine or interest
 * rate and the due date has passed, it also fills the fine, interest and surcharged total. The
 * main layout is hidden at once, and ShowDetailsRunnable shows the detail layout 10 ms later. If
 * the receivable does not load, nothing changes.
 */
package telmerel.app.forms;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import java.text.SimpleDateFormat;
import java.util.Date;

import telmerel.app.classes.Carrier;
import telmerel.app.classes.Receivable;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.RowData;

final class TitulosCliItemClickListener implements AdapterView.OnItemClickListener {
	final frm_TitulosCli form;

	TitulosCliItemClickListener(frm_TitulosCli form) {
		this.form = form;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long itemId) {
		String id = ((RowData) form.itemList.colors.get(position)).tag.toString();

		Receivable rec = new Receivable();
		if (rec.load(id)) {
			form.numberValue.setText(rec.number.getText());
			form.dueDateValue.setText(rec.dueDate.getDisplayText());
			form.issueDateValue.setText(rec.issueDate.getDisplayText());
			form.amountValue.setText(FormatUtils.formatNumber(
					rec.amount.getNumber(), "C"));

			// When both rates are zero, the surcharge fields keep whatever text they had.
			if (form.finePercent != 0 || form.interestPercent != 0) {

				double rate = form.interestPercent;
				double days = 0;
				double cf;
				double ci = 0;
				double total;
				double documentValue;

				String today = new SimpleDateFormat("yyyy-MM-dd")
						.format(new Date());

				// Both dates are "yyyy-MM-dd" text, which compares in date order, so only a due
				// date before today counts as overdue. A receivable due today gets no surcharge.
				if (today.compareTo(rec.dueDate.getText()) > 0) {
					documentValue = rec.amount.getNumber();
					// Counts whole days, because long division drops the partial day: 2.5 days
					// elapsed gives 2.
					days = (((new Date()).getTime() - rec.dueDate.getDate()
							.getTime()) / (1000 * 60 * 60 * 24));
					// interestPercent applies per day. For example, 200 at 0.5 for 3 days gives
					// 200*0.5/100*3 = 3.00.
					cf = ((rate * documentValue) / 100) * (days);

					// finePercent applies once, not per day. For example, 2 on 200 gives 4.00.
					ci = (form.finePercent * documentValue) / 100;

					// ci goes to the fine label and cf to the interest label. The total adds both
					// to the document value, e.g. 200 + 4.00 + 3.00 = 207.00.
					form.fineValue.setText(FormatUtils.formatNumber(ci,
							"C"));
					form.interestValue.setText(FormatUtils.formatNumber(cf, "C"));
					form.surchargedValue.setText(FormatUtils.formatNumber(
							(documentValue + ci + cf), "C"));
				} else {
					form.interestValue.setText("");
					form.fineValue.setText("");
					form.surchargedValue.setText("");
				}
			}

			Carrier ctt = new Carrier();
			// Falls back to the raw portfolio id when no carrier record matches.
			if (ctt.load(rec.portfolioId.getText())) {
				form.carrierValue.setText(ctt.description.getText());
			} else {
				form.carrierValue.setText(rec.portfolioId.getText());
			}

			form.mainLayout.setVisibility(View.INVISIBLE);

			// The handler is created on the thread running onItemClick, so the delayed show runs
			// on that same thread.
			final Handler handler = new Handler();
			handler.postDelayed(new ShowDetailsRunnable(this), 10);

		}

	}

}
