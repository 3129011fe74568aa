/*
 * Opens the platform date dialog for a DDatePicker, starting on the date in its text box, or on
 * today when the text does not parse as dd/MM/yyyy.
 */
package drx.telmerel.ui.classes;

import android.app.DatePickerDialog;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

final class DatePickerClickListener implements View.OnClickListener {
	final DDatePicker picker;
	
	DatePickerClickListener(DDatePicker picker) {
		this.picker = picker;
	}

	@Override
	public final void onClick (final View view) { // Abrir calendario!
		Date date;
		
		if (picker.textBox.getText().equals("")) {
			date = new Date();
		} else
		try {
			date = new SimpleDateFormat ("dd/MM/yyyy").parse (picker.textBox.getText().toString()); // Usar data atual do campo...
		} catch (Exception e){
			date = new Date();
		}
		
		try {
			// getYear counts from 1900 and getMonth is 0-based, matching the dialog's arguments;
			// any failure while building or showing the dialog is swallowed.
			new DatePickerDialog(picker.context, picker.onDateSetListener, date.getYear()+1900, date.getMonth(), date.getDate()).show();
		} catch (Exception e){}
	}
}
