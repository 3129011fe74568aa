/*
 * Opens a date picker for dateButton, starting at the date already shown there or at today. The
 * chosen date comes back through the form's diaDateSet listener.
 */
package telmerel.app.forms;

import android.app.DatePickerDialog;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

final class DeliveryDateClickListener implements View.OnClickListener {
   final frm_Pedido f;
   DeliveryDateClickListener( frm_Pedido f ){ this.f=f; }
   public final void onClick(View v){
                Date d=new Date();
                if(!f.dateButton.getText().toString().equals("")){
                    // The text is read as dd/MM/yyyy, and any parse failure falls back to today
                    // instead of aborting the click.
                    try{ d=new SimpleDateFormat("dd/MM/yyyy").parse(f.dateButton.getText().toString()); }
                    catch(Exception e){ d=new Date(); }
                }
               // Date counts years from 1900 and months from 0, and the picker also takes months
               // from 0, so only the year is shifted: 05/03/2024 opens at 2024, month 2, day 5.
               DatePickerDialog diag=new DatePickerDialog(frm_Pedido.appContext,f.diaDateSet,
                                              d.getYear()+1900, d.getMonth(), d.getDate());
                diag.show();
   }
}
