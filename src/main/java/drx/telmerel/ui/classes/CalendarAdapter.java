package drx.telmerel.ui.classes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Fills the 42 grid cells. Cells outside the shown month stay blank.
 */
public final class CalendarAdapter extends BaseAdapter {
	private Context context; // Contexto android
	final DCalendario calendar;
	
	public CalendarAdapter (DCalendario calendar, Context context) {
		super();
		this.calendar = calendar;
		this.context = context;
	}

	@Override
	public final int getCount () {
		return 42; // Sem mistérios, 7*6 = 42. Ou seja, 7 dias da semana e 6 linhas de dias,
		           // note que são seis linhas justamente por que é o maximo de semanas que
		           // o mes pode ocupar.
	}

	@Override
	public final Object getItem (int position) {
		return null;
	}

	@Override
	public final long getItemId (int position) {
		return 0;
	}

	@Override
	public final View getView (int position, View convertView, ViewGroup parent) {
		final TextView textView;

		if (convertView == null) { // Grid "limpo", preencher agora
			textView = new TextView (context); // Dia novo
			textView.setTextSize (TypedValue.COMPLEX_UNIT_DIP, 20);
			textView.setTextColor (Color.WHITE);
			textView.setGravity (Gravity.CENTER); // Centralizar o dia
			// The minimum height follows the layout Y scale, so rows keep their size across
			// screens.
			textView.setMinHeight ((int)(45*LayoutScale.scaleY));
			
		} else { // Reciclando dias
			textView = (TextView)convertView;
		}
		
		// Cells from firstWeekday-1 up to dayOffset-2 hold days. Example: firstWeekday 5 and
		// dayOffset 34 give positions 4..32, that is days 1..29.
		if (position+1 >= calendar.firstWeekday && position+1 < calendar.dayOffset) { // Posicao valida pro dia atual
			// Example: firstWeekday 5 at position 4 gives 4+2-5 = day 1.
			int day = position+2-calendar.firstWeekday;
			textView.setText (FormatUtils.format(day)); // Dia do mes
			
			Date date = new Date(calendar.year-1900, calendar.month-1, day); // Data desse dia
			// dayEvents keys use yyyy-MM-dd, not the dd/MM/yyyy used by the field.
			if (calendar.dayEvents.containsKey (new SimpleDateFormat("yyyy-MM-dd").format (date))) { // Verificar se tem evento nesse dia
				DayStyle style = (DayStyle)calendar.dayEvents.get (new SimpleDateFormat("yyyy-MM-dd").format (date)); // Pegar estilo do dia
				
				// Atualizar visual do dia grid:
				textView.setTextSize (TypedValue.COMPLEX_UNIT_DIP, style.textSize);
				textView.setBackgroundColor (style.backgroundColor);
				textView.setTextColor (style.textColor);
				textView.setTypeface (style.typeface, style.typefaceStyle);
			} else { // Sem evento nesse dia, resetar estilo
				// Recycled cells may carry an event style from another day, so the default style
				// is set back here.
				textView.setTextSize (TypedValue.COMPLEX_UNIT_DIP, 20);
				textView.setTextColor(Color.WHITE);
				textView.setTypeface (Typeface.DEFAULT, Typeface.NORMAL);
				textView.setBackgroundColor (0);
			}
			
			// Dia selecionado?
			if (calendar.getText().toString().equals (new SimpleDateFormat ("dd/MM/yyyy").format (date))) {
				textView.setBackgroundColor (Color.BLUE);
			}
		
		} else { // Posicao invalida pro dia atual
			// Blank cells also get their style reset, since a recycled view may have held a styled
			// day.
			textView.setText (""); // Resetar dia
			textView.setBackgroundColor (0);
			textView.setTextSize (TypedValue.COMPLEX_UNIT_DIP, 20);
			textView.setTextColor (Color.WHITE);
			textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		}
		
		return textView;
	}
}
