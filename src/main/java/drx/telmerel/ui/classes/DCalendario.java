/*
 * Button that shows today's date as dd/MM/yyyy and holds a month calendar's state: the shown month
 * and year, the first weekday and a day offset for the day grid. Clicking runs
 * CalendarOpenListener, and each listener is built with a reference to this instance.
 * updateDisplay recomputes the month, relabels the header and tells the grid's CalendarAdapter to
 * redraw.
 */
package drx.telmerel.ui.classes;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class DCalendario extends Button {

	// Controles do calendario
	public GridView dayGrid;
	TextView weekdayLabel1;
	TextView weekdayLabel2;
	TextView weekdayLabel3;
	TextView weekdayLabel4;
	TextView weekdayLabel5;
	TextView weekdayLabel6;
	TextView weekdayLabel7;
	TextView monthLabel;
	TextView yearLabel;
	Button todayButton;
	ImageButton prevYearButton;
	ImageButton nextYearButton;
	ImageButton prevMonthButton;
	ImageButton nextMonthButton;

	Context context;
	Dialog dialog;

	// Data auxiliar utilizada durante a criação e renderização do calendário
	int month;
	int year;
	int firstWeekday;
	int dayOffset;

	// Vetor utilizado para o grid de dias do calendário
	public HashMap dayEvents = new HashMap();

	// Eventos dos botoes do calendario
	private View.OnClickListener onDayClick = new CalendarOpenListener(this);
	View.OnClickListener onNextMonthClick = new NextMonthListener(this);
	View.OnClickListener onPrevMonthClick = new PrevMonthListener(this);
	View.OnClickListener onPrevYearClick = new PrevYearListener(this);
	View.OnClickListener onNextYearClick = new NextYearListener(this);
	AdapterView.OnItemClickListener onItemClick = new DayClickListener(this);

	View.OnClickListener onTodayClick = new TodayClickListener(this);

	public DCalendario(Context context) {
		super(context);

		this.context = context;

		DateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");

		Date date = new Date();
		this.setText(simpleDateFormat.format(date));

		// Date.getYear counts from 1900 and getMonth is zero-based, so these fields do not hold
		// the full year or a 1-based month.
		year = date.getYear();
		month = date.getMonth();

		this.setOnClickListener(onDayClick);
	}

	/**
	 * Takes a month from 1 to 12; 3 gives Março, while 0 or 13 is outside the array.
	 */
	static String monthName(int monthOfYear) {
		String names[] = new String(
				"Janeiro^Fevereiro^Março^Abril^Maio^Junho^Julho^Agosto^Setembro^Outubro^Novembro^Dezembro")
				.split("\\^", -1);
		String monthName = names[monthOfYear - 1];
		return monthName;
	}

	/**
	 * Precondition: todayButton, monthLabel, yearLabel and dayGrid must be assigned first, since
	 * the constructor leaves them null; inmonth is 1-based and inyear is the full year.
	 */
	public final void updateDisplay(int inyear, int inmonth) {

		Calendar cal = Calendar.getInstance();

		Date date;

		// Pega a data e hora atual
		DateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
		todayButton.setText("Hoje: " + simpleDateFormat.format(cal.getTime()));

		date = new Date(inyear - 1900, inmonth - 1, 1);

		cal.setTime(date);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
		firstWeekday = cal.get(Calendar.DAY_OF_WEEK);

		// Dia 0 do mes seguinte: ultimo dia do mes informado
		date = new Date(inyear - 1900, inmonth, 0);

		cal.setTime(date);
		int maxDays = cal.getTime().getDate();
		// For inmonth 2 in a non-leap year maxDays is 28; if that month starts on a Wednesday (4),
		// dayOffset is 32.
		dayOffset = maxDays + firstWeekday;

		monthLabel.setText(monthName(inmonth));
		yearLabel.setText(FormatUtils.format(inyear));

		((CalendarAdapter) dayGrid.getAdapter()).notifyDataSetChanged();
	}

	@Override
	public void setTextSize(float size) {
		super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (size * LayoutScale.textScale));
	}

}
