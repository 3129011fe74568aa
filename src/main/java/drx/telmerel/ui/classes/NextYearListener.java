/*
 * Moves the calendar forward one year, keeping the month, and redraws it through updateDisplay.
 */
package drx.telmerel.ui.classes;

import android.view.View;

final class NextYearListener implements View.OnClickListener {
	final DCalendario calendar;
	
	NextYearListener(DCalendario calendar) {
		this.calendar = calendar;
	}
	@Override
	public final void onClick (View view) {
		calendar.year += 1;
		calendar.updateDisplay (calendar.year, calendar.month);
	}
}
