package drx.telmerel.ui.classes;

import android.app.DatePickerDialog;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Opens the native date picker, starting at the button's current date.
 */
final class DateBtnClickListener implements View.OnClickListener {
	final DDateBtn dateBtn;

	DateBtnClickListener(DDateBtn dateBtn) {
		this.dateBtn = dateBtn;
	}

	@Override
	public final void onClick (final View view) { // Abrir calendario!
		// Skipped in the layout editor, where no dialog can be shown.
		if (!dateBtn.isInEditMode()) { // Nao estamos em uma activity no designer!
			Date date;
			
			// When the text is empty or not in dd/MM/yyyy, the picker starts at today.
			if (dateBtn.getText().equals(""))
				date = new Date();
			else try {
				date = new SimpleDateFormat ("dd/MM/yyyy").parse (dateBtn.getText().toString()); // Usar data atual do campo...
			} catch (Exception e){
				date = new Date();
			}
			
			try{
				// Date.getYear counts from 1900, and the month is already 0-based, as the picker
				// expects. Example: 15/03/2024 gives 124+1900 = 2024, month 2.
				DatePickerDialog dpd = new DatePickerDialog (dateBtn.getContext(), dateBtn.onDateSetListener, date.getYear()+1900, date.getMonth(), date.getDate()); // Abrir calendario nativo
				// The user cannot dismiss the picker with back or an outside tap.
				dpd.setCancelable (false); // Nao podemos fechar o calendario!
				dpd.show (); // Mostrar calendario nativo
			}catch(Exception e){}
		}
	}
}
