/*
 * Puts the date picked in the dialog into the picker's text box as dd/MM/yyyy, converting the
 * dialog's full year and 0-based month into a Date first.
 */
package drx.telmerel.ui.classes;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

final class DatePickerDateSetListener implements DatePickerDialog.OnDateSetListener {
	final DDatePicker picker;

	DatePickerDateSetListener(DDatePicker picker) {
		this.picker = picker;
	}

	@Override
	public final void onDateSet (DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		picker.textBox.setText (new SimpleDateFormat ("dd/MM/yyyy").format(new Date (year-1900, monthOfYear, dayOfMonth)));
	}
}
