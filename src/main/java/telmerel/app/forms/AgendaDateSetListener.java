package telmerel.app.forms;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

final class AgendaDateSetListener implements DatePickerDialog.OnDateSetListener {
	final frm_Agenda form;
	
	AgendaDateSetListener(frm_Agenda form) {
		this.form = form;
	}
	
	public final void onDateSet(DatePicker picker, int year, int month, int day) {
		// The picker month is zero-based, as Date expects. The year is shifted back by 1900 for
		// the Date constructor.
		this.form.dateButton.setText((new SimpleDateFormat("dd/MM/yyyy")).format(new Date(year - 1900, month, day)));
		// Updates the date first, then reloads the clients and the scheduled list for it.
		frm_Agenda.loadClientes(this.form);
		this.form.loadAgendados();
	}
}
