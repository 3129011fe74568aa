package drx.telmerel.ui.classes;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handles a tap on a grid cell. It writes the chosen day to the field and closes the dialog.
 */
final class DayClickListener implements AdapterView.OnItemClickListener {
	final DCalendario calendar;
	
	DayClickListener(DCalendario calendar) {
		this.calendar = calendar;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		TextView textView = (TextView)view; // textView selecionado
		
		// Padding cells before and after the month have empty text, so taps on them are ignored.
		if (!textView.getText().toString().equals("")) { // Foi clicado em um dia valido
			textView.setBackgroundColor (Color.BLUE); // A corzinha azul
			
			// Pegar data selecionada:
			Date date = new Date (calendar.year-1900, calendar.month-1, FormatUtils.toInt(textView.getText().toString()));
			// The day comes from the cell label. month is 1-12, so the Date call above subtracts
			// 1.
			calendar.setText (new SimpleDateFormat ("dd/MM/yyyy").format(date)); // Atualizar campo data:
			calendar.dialog.cancel(); // Fechar janela calendario...
		}
	}
}
