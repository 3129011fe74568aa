/*
 * Opens a 24-hour time picker that starts at the time shown on the agenda form's time button and
 * sends the chosen time to the form's timeSetListener.
 */
package telmerel.app.forms;

import android.app.TimePickerDialog;
import android.view.View;
import android.view.View.OnClickListener;

import drx.telmerel.ui.classes.FormatUtils;

final class AgendaTimeClickListener implements OnClickListener {

	final frm_Agenda a;

	AgendaTimeClickListener(frm_Agenda frm_agenda) {
		a = frm_agenda;
	}

	/**
	 * Hours come from characters 0-1 and minutes from 3-4, so the button text must look like
	 * "09:30"; shorter text makes substring throw.
	 */
	public final void onClick(View view) {
		(new TimePickerDialog(a.context, a.timeSetListener,
				FormatUtils.toInt(a.timeButton.getText().toString()
						.substring(0, 2)), FormatUtils.toInt(a.timeButton.getText()
						.toString().substring(3, 5)), true)).show();
	}
}
