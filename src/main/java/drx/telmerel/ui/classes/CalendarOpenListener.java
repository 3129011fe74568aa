/*
 * Opens a month calendar in a popup for a DCalendario date field, building the dialog on the first
 * click and reusing it after that. Both paths read the field's dd/MM/yyyy text, or fall back to
 * the current month, and store year, month, firstWeekday and dayOffset on the shared calendar
 * object. The day grid adapter and the navigation buttons then read and change that state. The
 * first click also creates every widget and stores it on the calendar; later clicks only recompute
 * the state and hand the refresh to updateDisplay. The dialog is shown at the end of either path.
 */
package drx.telmerel.ui.classes;

import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import telmerel.menu.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

final class CalendarOpenListener implements View.OnClickListener {
	final DCalendario calendar;
	
	CalendarOpenListener(DCalendario calendar) {
		this.calendar = calendar;
	}
	
	@Override
	public final void onClick(final View view) { // Abrir tela de calendario!
		// The dialog field is null only before the first click, so the widget tree below is built
		// once per calendar and then kept on it.
		if (calendar.dialog == null) { // Janela de calendario nao foi criada, criando agora...
			calendar.dialog = new Dialog (calendar.context); // Dialogo
			DPanel mainPanel = new DPanel(calendar.context); // Painel principal
			
			calendar.dialog.setTitle (null);
			// requestWindowFeature has to run before the setContentView call at the end of this
			// branch, or Android throws; with no title bar the header row sits at the top of the
			// window.
			calendar.dialog.requestWindowFeature (Window.FEATURE_NO_TITLE);
			
			mainPanel.setLayoutParams (LayoutScale.newLayoutParams (0, 0, 0, 0));
			mainPanel.setBackgroundColor (Color.LTGRAY);
			
			calendar.monthLabel = new TextView (calendar.context);
			calendar.monthLabel.setTextColor (Color.BLACK);
			calendar.monthLabel.setGravity (Gravity.CENTER);
			calendar.monthLabel.setTextSize (TypedValue.COMPLEX_UNIT_DIP, 18);
			// Header widgets sit side by side: each third argument is the previous third plus the
			// previous first (0+90=90, 90+40=130, 130+40=170, 170+45=215, 215+40=255), so resizing
			// one means shifting all that follow.
			mainPanel.addView (calendar.monthLabel, LayoutScale.newLayoutParams (90, 45, 0, 0));
			
			calendar.nextMonthButton = new ImageButton (calendar.context);
			calendar.nextMonthButton.setImageResource (R.drawable.up);
			calendar.nextMonthButton.setOnClickListener (calendar.onNextMonthClick);
			mainPanel.addView (calendar.nextMonthButton, LayoutScale.newLayoutParams (40, 45, 90, 0));
			
			calendar.prevMonthButton = new ImageButton (calendar.context);
			calendar.prevMonthButton.setImageResource (R.drawable.down);
			calendar.prevMonthButton.setOnClickListener (calendar.onPrevMonthClick);
			mainPanel.addView (calendar.prevMonthButton, LayoutScale.newLayoutParams (40, 45, 130, 0));
			
			calendar.yearLabel = new TextView (calendar.context);
			calendar.yearLabel.setTextColor (Color.BLACK);
			calendar.yearLabel.setTextSize (TypedValue.COMPLEX_UNIT_DIP, 18);
			calendar.yearLabel.setGravity (Gravity.CENTER);
			mainPanel.addView (calendar.yearLabel, LayoutScale.newLayoutParams (45, 45, 170, 0));
			
			calendar.nextYearButton = new ImageButton (calendar.context);
			calendar.nextYearButton.setImageResource (R.drawable.up);
			calendar.nextYearButton.setOnClickListener (calendar.onNextYearClick);
			mainPanel.addView (calendar.nextYearButton, LayoutScale.newLayoutParams (40, 45, 215, 0));
			
			calendar.prevYearButton = new ImageButton (calendar.context);
			calendar.prevYearButton.setImageResource (R.drawable.down);
			calendar.prevYearButton.setOnClickListener (calendar.onPrevYearClick);
			mainPanel.addView (calendar.prevYearButton, LayoutScale.newLayoutParams (40, 45, 255, 0));

			// 7 rotulos de dia da semana
			calendar.weekdayLabel1 = new TextView (calendar.context);
			calendar.weekdayLabel1.setTextColor (Color.WHITE);
			calendar.weekdayLabel1.setBackgroundColor (Color.DKGRAY);
			// Labels run Sunday to Saturday to match Calendar.DAY_OF_WEEK, where Sunday is 1, so a
			// month starting on firstWeekday puts day 1 in grid column firstWeekday-1.
			calendar.weekdayLabel1.setText ("Dom");
			calendar.weekdayLabel1.setGravity (Gravity.CENTER);
			calendar.weekdayLabel1.setTextSize (TypedValue.COMPLEX_UNIT_DIP, 18);
			mainPanel.addView (calendar.weekdayLabel1, LayoutScale.newLayoutParams (42, 23, 0, 45));
	
			calendar.weekdayLabel2 = new TextView (calendar.context);
			calendar.weekdayLabel2.setTextColor (Color.WHITE);
			calendar.weekdayLabel2.setBackgroundColor (Color.DKGRAY);
			calendar.weekdayLabel2.setText ("Seg");
			calendar.weekdayLabel2.setGravity (Gravity.CENTER);
			calendar.weekdayLabel2.setTextSize (TypedValue.COMPLEX_UNIT_DIP, 18);
			mainPanel.addView (calendar.weekdayLabel2, LayoutScale.newLayoutParams (42, 23, 42, 45));
	
			calendar.weekdayLabel3 = new TextView (calendar.context);
			calendar.weekdayLabel3.setTextColor (Color.WHITE);
			calendar.weekdayLabel3.setBackgroundColor (Color.DKGRAY);
			calendar.weekdayLabel3.setText ("Ter");
			calendar.weekdayLabel3.setGravity (Gravity.CENTER);
			calendar.weekdayLabel3.setTextSize (TypedValue.COMPLEX_UNIT_DIP, 18);
			mainPanel.addView (calendar.weekdayLabel3, LayoutScale.newLayoutParams (42, 23, 84, 45));
	
			calendar.weekdayLabel4 = new TextView (calendar.context);
			calendar.weekdayLabel4.setTextColor (Color.WHITE);
			calendar.weekdayLabel4.setBackgroundColor (Color.DKGRAY);
			calendar.weekdayLabel4.setText ("Qua");
			calendar.weekdayLabel4.setGravity (Gravity.CENTER);
			calendar.weekdayLabel4.setTextSize (TypedValue.COMPLEX_UNIT_DIP, 18);
			mainPanel.addView (calendar.weekdayLabel4, LayoutScale.newLayoutParams (42, 23, 126, 45));
		
			calendar.weekdayLabel5 = new TextView (calendar.context);
			calendar.weekdayLabel5.setTextColor (Color.WHITE);
			calendar.weekdayLabel5.setBackgroundColor (Color.DKGRAY);
			calendar.weekdayLabel5.setText ("Qui");
			calendar.weekdayLabel5.setGravity (Gravity.CENTER);
			calendar.weekdayLabel5.setTextSize (TypedValue.COMPLEX_UNIT_DIP, 18);
			mainPanel.addView (calendar.weekdayLabel5, LayoutScale.newLayoutParams (42, 23, 168, 45));
		
			calendar.weekdayLabel6 = new TextView (calendar.context);
			calendar.weekdayLabel6.setTextColor (Color.WHITE);
			calendar.weekdayLabel6.setBackgroundColor (Color.DKGRAY);
			calendar.weekdayLabel6.setText ("Sex");
			calendar.weekdayLabel6.setGravity (Gravity.CENTER);
			calendar.weekdayLabel6.setTextSize (TypedValue.COMPLEX_UNIT_DIP, 18);
			// The last two labels are 43 wide instead of 42, so the seven add up to 296.
			mainPanel.addView (calendar.weekdayLabel6, LayoutScale.newLayoutParams (43, 23, 210, 45));
					
			calendar.weekdayLabel7 = new TextView (calendar.context);
			calendar.weekdayLabel7.setTextColor (Color.WHITE);
			calendar.weekdayLabel7.setBackgroundColor (Color.DKGRAY);
			calendar.weekdayLabel7.setText ("Sab");
			calendar.weekdayLabel7.setGravity (Gravity.CENTER);
			calendar.weekdayLabel7.setTextSize (TypedValue.COMPLEX_UNIT_DIP, 18);
			mainPanel.addView (calendar.weekdayLabel7, LayoutScale.newLayoutParams (43, 23, 253, 45));
			
			Calendar calendario = Calendar.getInstance(); // Instancia de calendario
			// Day 1 is set here as well so that firstWeekday still describes the first of the
			// month when the parse below fails.
			calendario.set(Calendar.DAY_OF_MONTH, 1);
			
			try {
				// The field text must be in dd/MM/yyyy. If it does not parse, the calendar keeps
				// the current month from Calendar.getInstance, moved to day 1.
				Date date = new SimpleDateFormat ("dd/MM/yyyy").parse(calendar.getText().toString());
				// setDate(1) moves the parsed date to the first of its month; SimpleDateFormat is
				// lenient by default, so 31/02/2024 parses as 2 March and the calendar opens on
				// March.
				date.setDate(1);
				calendario.setTime(date);
			} catch (ParseException e) {
			}
			
			calendar.year = calendario.get(Calendar.YEAR); // Ano atual do calendario
			calendar.month = calendario.get(Calendar.MONTH)+1; // Mes atual do calendario (1-12)
			calendar.firstWeekday = calendario.get(Calendar.DAY_OF_WEEK); // Dia da semana que comeca o mes do calendario (1-7)

			// Offset "artificial" do dia (ultimo dia do mes + dia da semana inicial):
			calendario.setTime (new Date (calendar.year-1900, calendar.month, 0));
			// new Date(year-1900, month, 0) uses the 1-based month as a 0-based index, so it names
			// day 0 of the next month, which is the last day of this one; December's 12 rolls into
			// January and still yields 31. Worked case: February 2024 gives 29, plus firstWeekday
			// 5 (Thursday) gives dayOffset 34, and CalendarAdapter fills positions 4 to 32 with
			// days 1 to 29.
			calendar.dayOffset = calendario.getTime().getDate()+calendar.firstWeekday;
			
			calendar.monthLabel.setText (DCalendario.monthName(calendar.month));
			calendar.yearLabel.setText (FormatUtils.format(calendar.year));
			
			// Grid com dias do calendario
			calendar.dayGrid = new GridView (calendar.context);
			// Seven columns against the adapter's fixed 42 cells give six week rows.
			calendar.dayGrid.setNumColumns(7);
			calendar.dayGrid.setGravity (Gravity.CENTER);
			calendar.dayGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			calendar.dayGrid.setBackgroundColor (Color.BLACK);
			calendar.dayGrid.setOnItemClickListener (calendar.onItemClick);

			// 69+270 = 339, where the today button starts.
			mainPanel.addView (calendar.dayGrid, LayoutScale.newLayoutParams (300, 270, 0, 69));
			// The adapter is attached only after year, month, firstWeekday and dayOffset are
			// filled in, since its getView reads them to place and style each day.
			calendar.dayGrid.setAdapter (new CalendarAdapter(calendar, calendar.context));
			
			// Botao "hoje"
			calendar.todayButton = new Button (calendar.context);
			calendar.todayButton.setOnClickListener (calendar.onTodayClick);
			// The label holds the device date at the moment the dialog is first built.
			calendar.todayButton.setText ("Hoje: "+new SimpleDateFormat("dd/MM/yyyy").format (new Date()));
			calendar.todayButton.setTextSize (TypedValue.COMPLEX_UNIT_DIP, 20);
			mainPanel.addView (calendar.todayButton, LayoutScale.newLayoutParams (295, 45, 0, 339));
			
			calendar.dialog.setContentView (mainPanel); // Dialogo tera painel
		} else { // Dialogo ja foi criado, atualizar visual
			// Reopening recomputes the month from the field text, so months browsed with the arrow
			// buttons are dropped unless a day was picked; the existing widgets are reused and
			// updateDisplay refreshes them.
			Calendar calendario = Calendar.getInstance ();
			calendario.set(Calendar.DAY_OF_MONTH, 1);

			try {
				Date date = new SimpleDateFormat ("dd/MM/yyyy").parse(calendar.getText().toString());
				date.setDate(1);
				calendario.setTime(date);
			} catch (ParseException e) {
			}
			
			calendar.year = calendario.get(Calendar.YEAR); // Ano atual do calendario
			calendar.month = calendario.get(Calendar.MONTH)+1; // Mes atual do calendario (1-12)
			calendar.firstWeekday = calendario.get(Calendar.DAY_OF_WEEK); // Dia da semana que comeca o mes do calendario (1-7)

			// Offset "artificial" do dia (ultimo dia do mes + dia da semana inicial):
			calendario.setTime(new Date (calendar.year-1900, calendar.month, 0));
			calendar.dayOffset = calendario.getTime().getDate()+calendar.firstWeekday;
			
			calendar.updateDisplay (calendar.year, calendar.month); // Atualizar painel
		}
		
		// Both branches end here, so every click shows the same dialog instance.
		calendar.dialog.show(); // Abrir janela do calendario!
	}  
}
