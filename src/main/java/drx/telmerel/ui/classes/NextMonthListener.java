/*
 * Moves the calendar forward one month, wrapping December (12) to January of the next year, then
 * redraws it through updateDisplay.
 */
package drx.telmerel.ui.classes;

import android.view.View;

final class NextMonthListener implements View.OnClickListener {
		final DCalendario calendar;
		
		NextMonthListener(DCalendario calendar) {
			this.calendar = calendar;
		}
		@Override
		public final void onClick (View view) {
			calendar.month += 1;
			if (calendar.month > 12) {
				calendar.month = 1;
				calendar.year += 1;
			}
			calendar.updateDisplay (calendar.year, calendar.month);
		}
	}
