package drx.telmerel.ui.classes;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes today's date into the field and closes the dialog.
 */
final class TodayClickListener implements View.OnClickListener {
	final DCalendario calendar;
	
	TodayClickListener(DCalendario calendar) {
		this.calendar = calendar;	
	}
	
	@Override
	public final void onClick(View view) { // Botao hoje pressionado
		// Same dd/MM/yyyy pattern, so the adapter marks this day as selected on the next open.
		calendar.setText (new SimpleDateFormat ("dd/MM/yyyy").format (new Date())); // Pegar data e atualizar o campo data
		calendar.dialog.cancel(); // Fechar janela calendario...
	}
}
