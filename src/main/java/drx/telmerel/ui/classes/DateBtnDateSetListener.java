/*
 * Writes a date picked in the date dialog into the bound DDateBtn as dd/MM/yyyy. It forwards the
 * pick to the button's dateSetListener only when the text actually changes.
 */
package drx.telmerel.ui.classes;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

final class DateBtnDateSetListener implements DatePickerDialog.OnDateSetListener { 
	final DateBtnBinder binder;
	
	DateBtnDateSetListener(DateBtnBinder binder) {
		this.binder = binder;
	}
	
	@Override
	public final void onDateSet (DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Date takes years since 1900 and a 0-based month, the same as the dialog's monthOfYear:
		// 2024, 0, 5 gives 05/01/2024.
		String s = new SimpleDateFormat ("dd/MM/yyyy").format (new Date (year-1900, monthOfYear, dayOfMonth));
		
		if (!s.equals (binder.dateBtn.getText().toString())) {
			binder.dateBtn.setText (s);
			if (binder.dateBtn.dateSetListener != null) binder.dateBtn.dateSetListener.onDateSet (view, year, monthOfYear, dayOfMonth);
		}
	}
}
