/*
 * Handles the cancellation of a dialog by checking the last GPS fix in GpsTable.lastLocation
 * against the client coordinates held in AppGlobals.syncManager. It asks for a password when there
 * is no fix, or when the fix is more than 300 m from the registered point. utiGps flags decide
 * whether that password is required and whether the registered point may be updated. They also
 * decide whether the user is asked before it is updated. Each early return leaves messageHelper
 * set and starts no order. Otherwise messageHelper is cleared and startNewOrder receives whether a
 * GpsDataTable row was written.
 */
package telmerel.app.forms;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.widget.Toast;

import java.util.Date;

import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.DateChecksum;
import telmerel.app.classes.GpsDataTable;
import telmerel.app.classes.GpsTable;
import drx.telmerel.ui.classes.DialogHelper2;
import drx.telmerel.ui.classes.FormatUtils;

final class GpsCancelListener implements DialogInterface.OnCancelListener
  {
    final frm_Pedido pedido;

    GpsCancelListener(frm_Pedido paramfrm_Pedido)
    {
      pedido = paramfrm_Pedido;
    }

    @Override
    public final void onCancel(DialogInterface paramDialogInterface)
    {
      // Stays false on the no-fix path. It becomes true only once a GpsDataTable row is inserted
      // or updated.
      boolean boolean3 = false;
      String str32;
       boolean boolean1;
       
      // With no location fix, utiGps[5] "S" requires a password. Otherwise the order still
      // starts, with false.
      if (GpsTable.lastLocation == null) {
      
    	 boolean boolean5;
    	 DialogHelper2 dh3;
    	 String str37;
    	 String str38;
         DateChecksum localDateChecksum10;
         String str48;
         String str49;
         String str50;
         String str51;
         DateChecksum localDateChecksum11;
         
    	  // A utiGps array of five or fewer entries means no password is asked when there is no
    	  // fix.
    	  if (AppConfig.utiGps.length > 5) {
    		  boolean5 = AppConfig.utiGps[5].equals("S");
    	  } else {
    		  boolean5 = false;
    	  }
   		 
    	  if (boolean5) {
	            dh3 = new DialogHelper2();
	            str37 = "Atenção";
	            str38 = "SERVIÇO DE LOCALIZAÇÃO INDISPONÍVEL!\n" + "Informe a senha para Continuar o pedido. \n" + "Usuário: " + AppGlobals.baseUrl + " " + "\n" + "Cliente: " + AppGlobals.syncManager.code.asString() + " ";
	            str32 = dh3.showInputDialog(str37, str38, frm_Pedido.appContext);
	            localDateChecksum10 = new DateChecksum();
	            str48 = AppGlobals.channel;
	            // A first mismatch is not final. The input is checked again against the code
	            // computed with the client code, and only a failure on both aborts.
	            str49 = localDateChecksum10.computeCheckDigit("6", str48, "");
	            if (!str32.equals(str49))
	            {
	              localDateChecksum11 = new DateChecksum();
	              str50 = AppGlobals.channel;
	              str51 = AppGlobals.syncManager.code.asString();
	              
	              str49 = localDateChecksum11.computeCheckDigit("6", str50, str51);
	              if (!str32.equals(str49))
	              {
	                FormatUtils.showMessage("Senha inválida.", "Atenção", frm_Pedido.appContext);
	                // Returning here skips clearing messageHelper and calling startNewOrder, so no
	                // order begins.
	                return;
	              }
	            }
      	  }
      } else {      
          // utiGps[6] "S" allows the client's registered point to be updated from this fix.
          if (AppConfig.utiGps.length > 6)
              boolean1 = AppConfig.utiGps[6].equals("S");
            else
              boolean1 = false;
            // This Location only holds the registered coordinates so that distanceTo can measure
            // the gap to the fix.
            Location currentLocationClient = new Location("");
            currentLocationClient.setLatitude(AppGlobals.syncManager.latitude.asDouble());
            currentLocationClient.setLongitude(AppGlobals.syncManager.longitude.asDouble());
            boolean boolean4 = false;
            // A latitude or longitude of exactly 0.0 counts as no registered point. It falls to
            // the branch that can save the fix as the client's first point.
            if (AppGlobals.syncManager.latitude.asDouble() != 0.0D && AppGlobals.syncManager.longitude.asDouble() != 0.0D)
            {
              // distanceTo gives metres.
              double d = currentLocationClient.distanceTo(GpsTable.lastLocation);
              
              // Within 300 m nothing is asked and gpsUpdate is left unchanged. The GpsDataTable
              // row is still written below.
              if (d > 300.0D)
              {
                String localObject;
                // Above 1000 m the distance is divided by 1000 before formatting. For example,
                // 1523.4 m is shown from 1.5234 with the "0.000" pattern as kilometres.
                if (d > 1000.0D)
                {
                  localObject = "Distância maior que 300 metros do GPS cadastrado no cliente: " + FormatUtils.format(d / 1000.0D, "0.000") + " Km(s).";
                }
                else
                {
                  localObject = "Distância maior que 300 metros do GPS cadastrado no cliente: " + FormatUtils.format(d, "0.00") + " Metro(s).";
                }

                // The message also shows the fix's own coordinates, so the user can compare them
                // with the registered point.
                localObject = localObject + " " + "\n" + "Latitude: " + FormatUtils.format(GpsTable.lastLocation.getLatitude(), "0.000000");
                localObject = localObject + " " + "\n" + "Longitude: " + FormatUtils.format(GpsTable.lastLocation.getLongitude(), "0.000000");
                localObject = localObject + " " + "\n" + "Informe a senha para Continuar o pedido. " + "\n" + "Usuário: " + AppGlobals.baseUrl + " " + "\n";
                localObject = localObject + "Cliente: " + AppGlobals.syncManager.code.asString() + " ";
                
               String str34 = new DialogHelper2().showInputDialog("Atenção", localObject, frm_Pedido.appContext);
                
                DateChecksum checksum = new DateChecksum();
                String str33 = checksum.computeCheckDigit("6", AppGlobals.channel, "");
                if (!str34.equals(str33))
                {
                  checksum = new DateChecksum();
                  str33 = checksum.computeCheckDigit("6", AppGlobals.channel, AppGlobals.syncManager.code.asString());
                  if (!str34.equals(str33))
                  {
                    // After a wrong password, the positive button opens the registered point in a
                    // maps app. Either answer then returns without starting the order.
                    if (new DialogHelper2().showConfirm("Senha inválida.", "Atenção", "GPS do Cliente...", "Cancelar", pedido))
                    {
                      // abre o ponto GPS do cadastro no aplicativo de mapas
                      str32 = FormatUtils.format(AppGlobals.syncManager.latitude.asDouble());
                      // Commas are replaced with dots so the geo URI gets dot decimals whatever
                      // separator the formatting produced.
                      str32 = str32.replace(",", ".");
                      str32 = str32 + ",";
                      str32 = str32 + FormatUtils.format(AppGlobals.syncManager.longitude.asDouble()).replace(",", ".");
                      // For example, lat -23.5 and lon -46.6 give "geo:-23.5,-46.6?q=-23.5,-46.6".
                      str32 = "geo:" + str32 + "?" + "q" + "=" + str32;
                    
                      Intent launchMap = new Intent("android.intent.action.VIEW", Uri.parse(str32));
                      try {
                        frm_Pedido.appContext.startActivity(launchMap);
                      } 
                      catch (ActivityNotFoundException ex) {
                        // Shown when no installed activity handles the geo VIEW intent.
                        Toast.makeText(frm_Pedido.appContext, "Please install a maps application", Toast.LENGTH_LONG).show();
                      } 
                    }
                    return;
                  }
                }
                // When utiGps[7] is "S" the user is asked before the registered point is
                // overwritten. Otherwise gpsUpdate is set without asking.
                if (boolean1)
                {
	                  // If utiGps has no index 7, boolean4 stays false and gpsUpdate is set
	                  // without a prompt.
	                  if (AppConfig.utiGps.length > 7)
	                    boolean4 = AppConfig.utiGps[7].equals("S");
                  
                  if (!boolean4) {
		                  AppGlobals.userSession.gpsUpdate.setValue("S");
                  } else if (new DialogHelper2().showConfirm("(LEIA COM MUITA ATENÇÃO)\nDeseja atualizar o Ponto de Localização GPS do cadastro Cliente para esse novo ponto GPS?", "Atenção", "SIM", "NÃO", pedido))
		                    AppGlobals.userSession.gpsUpdate.setValue("S");
                }
              }
            }
            else if (boolean1)
            {
                // With utiGps[6] set and no registered point, the fix is marked for saving. This
                // happens straight away unless utiGps[7] is "S", in which case the user must
                // confirm.
                if (AppConfig.utiGps.length > 7)
                  boolean4 = AppConfig.utiGps[7].equals("S");

                if (!boolean4 || new DialogHelper2().showConfirm("(LEIA COM MUITA ATENÇÃO)\nCliente sem Ponto de Localização GPS no Cadastro Cliente. Deseja salvar esse ponto GPS no cadastro do Cliente?", "Atenção", "SIM", "NÃO", pedido))
                  AppGlobals.userSession.gpsUpdate.setValue("S");
            }

            // Must be read before messageHelper is nulled at the end. It records the id of the
            // GpsTable started by the confirm listener.
            AppGlobals.userSession.gpsStartId.setValue(this.pedido.messageHelper.id.asString());
            GpsDataTable gpsTable = new GpsDataTable();
            String clientId = AppGlobals.syncManager.id.asString();
            gpsTable.idCliente.setValue(clientId);
            gpsTable.data.setDate(new Date());
            // The client's existing row is reused when the id lookup finds one, otherwise a new
            // one is inserted. The date is written so that the confirm listener's lookup by client
            // id and today's date finds it.
            if (gpsTable.find("id_cli = '" + clientId + "'"))
            {
              gpsTable.update();
              boolean3 = true;
            }
            else
            {
              gpsTable.insert();
              boolean3 = true;
            }
      }

      // Cleared before startNewOrder so the finished GpsTable is no longer held by the form.
      this.pedido.messageHelper = null;
      frm_Pedido.startNewOrder(boolean3);
    }
  }
