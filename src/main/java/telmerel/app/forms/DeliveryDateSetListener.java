/*
 * Takes the delivery date picked in the dialog, writes it to dateButton as dd/MM/yyyy and asks the
 * form to refresh its date view.
 */
package telmerel.app.forms;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

final class DeliveryDateSetListener implements DatePickerDialog.OnDateSetListener {
   final frm_Pedido f;
   DeliveryDateSetListener( frm_Pedido f ){ this.f=f; }
   public final void onDateSet(DatePicker view,int year,int month,int day){
            // This undoes the picker's full year: 2024, month 2, day 5 becomes Date(124,2,5) and
            // is shown as 05/03/2024.
            Date date=new Date(year-1900,month,day);
            SimpleDateFormat df=new SimpleDateFormat("dd/MM/yyyy");
            f.dateButton.setText(df.format(date));
            f.showDateView();
      }
}
