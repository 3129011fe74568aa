/*
 * Calls the form's loadResults whenever a date is set. The picked year, month and day are not used
 * here.
 */
package telmerel.app.forms;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class ConsAbcCidadesDateListener implements DatePickerDialog.OnDateSetListener
{
	final frm_ConsAbcCidades consAbcCidadesForm;
	ConsAbcCidadesDateListener ( frm_ConsAbcCidades ref ) {
		consAbcCidadesForm = ref;
	}


	public final void onDateSet ( DatePicker p, int y, int m, int d ) {
		consAbcCidadesForm.loadResults();
	}
}
