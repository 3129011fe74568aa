/*
 * Opens a map app at the latitude and longitude held in AppGlobals.syncManager, using an
 * ACTION_VIEW intent with a geo: URI. It first shows a warning when no client is selected.
 */
package telmerel.app.forms;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import telmerel.app.classes.AppGlobals;
import drx.telmerel.ui.classes.FormatUtils;

final class OrderMapClickListener implements View.OnClickListener {
   final frm_Pedido f;
   OrderMapClickListener( frm_Pedido f ){ this.f=f; }
   public final void onClick(View v){
            if(!frm_Pedido.clientList.hasSelection()){
                FormatUtils.showMessage("Selecione o cliente!","Atenção",frm_Pedido.appContext);
                return;
            }
            // formatNumber may use a comma as the decimal separator, and the geo URI needs a dot,
            // so the comma is replaced; for example, -23,5 becomes -23.5.
            String coordinates = FormatUtils.formatNumber(AppGlobals.syncManager.latitude.value()).replace(",",".")+
                               ","+FormatUtils.formatNumber(AppGlobals.syncManager.longitude.value()).replace(",",".");
            // The same pair is used as the map point and as the ?q= query, so the map opens on
            // that spot with it marked.
            String uri = "geo:" + coordinates + "?q=" + coordinates;
            try {
            	Intent intent=new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(uri));
                frm_Pedido.appContext.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(frm_Pedido.appContext,"Please install a maps application",Toast.LENGTH_LONG).show();
            }
         }
}
