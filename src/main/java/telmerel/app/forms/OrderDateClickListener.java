/*
 * Opens a date picker for inatDateButton, starting at the date shown there or at today. The picked
 * date is delivered to the form's inatDateSet listener.
 */
package telmerel.app.forms;

import android.app.DatePickerDialog;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

final class OrderDateClickListener implements View.OnClickListener {
   final frm_Pedido f;
   OrderDateClickListener( frm_Pedido f ){ this.f=f; }
   public final void onClick(View v){
                Date d=new Date();
                if(!f.inatDateButton.getText().toString().equals("")){
                    // The text is parsed as dd/MM/yyyy, and any parse error falls back to today.
                    try{ d=new SimpleDateFormat("dd/MM/yyyy").parse(f.inatDateButton.getText().toString()); }
                    catch(Exception e){ d=new Date(); }
                }
               // Only the year needs the +1900 shift, because Date and DatePickerDialog both count
               // months from 0: 10/01/2023 opens at 2023, month 0, day 10.
               DatePickerDialog diag = new DatePickerDialog(frm_Pedido.appContext, f.inatDateSet,
                                              d.getYear()+1900, d.getMonth(), d.getDate());
                diag.show();
   }
}
