/*
 * Writes the time picked in the agenda's time dialog onto the form's time button as an "HH:mm"
 * string.
 */
package telmerel.app.forms;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import drx.telmerel.ui.classes.FormatUtils;

final class AgendaTimeSetListener implements TimePickerDialog.OnTimeSetListener {
	final frm_Agenda form;

	AgendaTimeSetListener(frm_Agenda form) {
		this.form = form;
	}

	@Override
	public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Each part is padded to two digits with '0', so hour 9 and minute 5 show as "09:05".
		form.timeButton.setText(FormatUtils.padLeft(FormatUtils.intToString(hourOfDay),2,'0')
				+ ":"
						+ FormatUtils.padLeft(FormatUtils.intToString((minute)),2,'0'));
	}

}
