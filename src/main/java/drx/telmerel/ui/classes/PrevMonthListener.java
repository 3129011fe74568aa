/*
 * Moves the calendar back one month; month 1 steps to 0, which wraps to December of the previous
 * year, then redraws.
 */
package drx.telmerel.ui.classes;

import android.view.View;

final class PrevMonthListener implements View.OnClickListener {
	final DCalendario calendar;

	PrevMonthListener(DCalendario calendar) {
		this.calendar = calendar;
	}

	@Override
	public final void onClick (View view) {
		calendar.month -= 1;
		if (calendar.month == 0) {
			calendar.month = 12;
			calendar.year -= 1;
		}
		calendar.updateDisplay (calendar.year, calendar.month);
	}
}
