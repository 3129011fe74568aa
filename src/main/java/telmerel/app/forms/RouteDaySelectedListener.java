/*
 * When a route is picked in roteiroCombo, rebuilds diaCombo with the weekdays that route has in
 * app_roteiro and then preselects today's weekday. The list starts with a blank entry, followed by
 * one entry per row that pairs the stored diasemana code with a Portuguese day name, ordered by
 * diasemana. With multiEmpresa on, only rows for the current company or rows with no company are
 * used.
 */
package telmerel.app.forms;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.Itinerary;
import drx.telmerel.ui.classes.DComboBox;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;

import java.util.Calendar;

final class RouteDaySelectedListener implements AdapterView.OnItemSelectedListener {
   final frm_Pedido f;
   RouteDaySelectedListener( frm_Pedido f ){ this.f=f; }
   public final void onItemSelected(AdapterView parent, View view, int pos, long id){
              // With no route selected, diaCombo is left as it was.
              if(!f.roteiroCombo.hasSelection()) return;
              String roteiro=f.roteiroCombo.getSelectedText();
              DComboBox diacombo=f.diaCombo;
              String diasemana="";
              Itinerary itinerary=new Itinerary();
              ScaledSpinnerAdapter adapter=new ScaledSpinnerAdapter(frm_Pedido.appContext);
              adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
              // The arguments must match the placeholders, so the company id is added only when
              // the company condition is added to the SQL.
              String[] queryArgs=AppConfig.multiEmpresa ?
                                 new String[]{roteiro,String.valueOf(AppGlobals.companyId)} : new String[]{roteiro};
              // The route code and the company id are bound as parameters. ifnull makes rows whose
              // id_emp is null or empty count for every company.
              Cursor rsDiaSemana=DatabaseHelper.database.rawQuery("select t.diasemana diasemana "+
                                 " from app_roteiro t where t.codigo = ?"+
                                 (AppConfig.multiEmpresa ?
                                   "   and (ifnull(t.id_emp,'') = '' or t.id_emp = ?)" : "")+
                                " order by t.diasemana",queryArgs);
              int diaSemanaCol=rsDiaSemana.getColumnIndex("diasemana");
              boolean hasDia=rsDiaSemana.moveToFirst();
              // The blank first entry, with a null value, gives the combo a choice of no day.
              adapter.add(new LabeledValue(null,""));
              while(hasDia){
                String valor=rsDiaSemana.getString(diaSemanaCol);
                // The codes 1 to 7 map to DOMINGO through SABADO, the same numbering as
                // Calendar.DAY_OF_WEEK. Any other code gets an empty name but is still added.
                switch(FormatUtils.toInt(rsDiaSemana.getString(diaSemanaCol))){
                   case 1:  diasemana="DOMINGO"; break;
                   case 2:  diasemana="SEGUNDA"; break;
                   case 3:  diasemana="TERCA"; break;
                   case 4:  diasemana="QUARTA"; break;
                   case 5:  diasemana="QUINTA"; break;
                   case 6:  diasemana="SEXTA"; break;
                   case 7:  diasemana="SABADO"; break;
                   default: diasemana=""; break;
                }
                adapter.add(new LabeledValue(valor,diasemana));
                hasDia=rsDiaSemana.moveToNext();
              }
              // The cursor is closed once every row has been read and before the adapter is
              // installed.
              rsDiaSemana.close();
              diacombo.setAdapter(adapter);
              Calendar calendar=Calendar.getInstance();
              int dayOfWeek=calendar.get(Calendar.DAY_OF_WEEK);
              // DAY_OF_WEEK is 1 for Sunday through 7 for Saturday; for example, a Wednesday gives
              // 4, and that is passed as text to setSelectedByText.
              String weekDay=FormatUtils.toText(dayOfWeek);
              diacombo.setSelectedByText(weekDay);
   }
   public final void onNothingSelected(AdapterView parent){
   }
}
