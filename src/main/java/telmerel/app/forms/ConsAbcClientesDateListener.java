/*
 * Calls the form's loadList whenever a date is picked. The year, month and day passed in are not
 * used here.
 */
package telmerel.app.forms;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class ConsAbcClientesDateListener implements DatePickerDialog.OnDateSetListener
{
	final frm_ConsAbcClientes consAbcClientesForm;

	ConsAbcClientesDateListener	( frm_ConsAbcClientes ref ) {
		consAbcClientesForm = ref;
	}

	public final void onDateSet ( DatePicker datePicker, int year, int month, int day ) {
		consAbcClientesForm.loadList();
	}
}
