/*
 * Calls the form's loadItems whenever a date is set. The picked date values are not used here.
 */
package telmerel.app.forms;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class ConsAbcFornecedoresDateListener implements DatePickerDialog.OnDateSetListener
{
	final frm_ConsAbcFornecedores consAbcFornecedoresForm;

	ConsAbcFornecedoresDateListener	( frm_ConsAbcFornecedores ref ) {
		consAbcFornecedoresForm = ref;
	}

	public final void onDateSet	( DatePicker datePicker, int year, int month, int day ) {
		this.consAbcFornecedoresForm.loadItems();
	}
}
