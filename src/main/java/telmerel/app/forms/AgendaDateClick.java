/*
 * Opens a date picker preset to the date already shown on the agenda's date button, or to today
 * when the button is empty or its text cannot be parsed as dd/MM/yyyy; the chosen date goes to the
 * form's dateSetListener.
 */
package telmerel.app.forms;

import android.app.DatePickerDialog;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

final class AgendaDateClick implements View.OnClickListener {
	final frm_Agenda form;
	
	AgendaDateClick(frm_Agenda form) {
		this.form = form;
	}
	
	public final void onClick(View view) {
		Object d;
		if(this.form.dateButton.getText().toString().equals("")) {
			d = new Date();
		} else {
			try {
				String text = this.form.dateButton.getText().toString();
				d = (new SimpleDateFormat("dd/MM/yyyy")).parse(text);
			} catch (Exception e) {
				d = new Date();
			}
		}

		(new DatePickerDialog(
			this.form.context,
			this.form.dateSetListener,
			((Date)d).getYear() + 1900,
			((Date)d).getMonth(),
			((Date)d).getDate()
		)).show();
	}
}
