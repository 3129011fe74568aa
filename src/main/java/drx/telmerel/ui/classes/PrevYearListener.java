/*
 * Moves the calendar back one year, keeping the month, and redraws it through updateDisplay.
 */
package drx.telmerel.ui.classes;

import android.view.View;

final class PrevYearListener implements View.OnClickListener {
	final DCalendario calendar;
	
	PrevYearListener(DCalendario calendar) {
		this.calendar = calendar;
	}
	
	@Override
	public final void onClick(View view) {
		calendar.year -= 1;
		calendar.updateDisplay (calendar.year, calendar.month);
	}
}
