package telmerel.app.forms;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.ClientContact;
import telmerel.app.classes.DateChecksum;
import telmerel.app.classes.GpsDataTable;
import telmerel.app.classes.GpsTable;
import drx.dsale.app.classes.Pedido;
import telmerel.app.classes.Receivable;
import telmerel.app.classes.RecordMark;
import drx.telmerel.ui.classes.DialogHelper;
import drx.telmerel.ui.classes.DialogHelper2;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.ProgressDialogs;

/**
 * Handles the order confirm click. The checks run in sequence on the selected client, and the
 * first one that refuses returns, so later checks see only clients that passed the earlier ones.
 */
final class PedidoConfirmClickListener implements View.OnClickListener
{
  final frm_Pedido pedido;

  PedidoConfirmClickListener(frm_Pedido paramfrm_Pedido)
  {
    pedido = paramfrm_Pedido;
  }

  @Override
  public final void onClick(View paramView)
  {
    Pedido localOrder = new Pedido();
    String str1;
    // An order with an empty "dthrfim" is still open. No order may start until it is finished,
    // whichever client is selected.
    if (localOrder.findFirst("dthrfim = ''"))
    {
    	str1 = "Existe um pedido não finalizado:\n\nCliente: " + AppGlobals.syncManager.getDescription(localOrder.customerId.asString()) + "\n\nPedido: " + localOrder.number.asString() + "\n\nFinalize esse pedido antes de incluir ou alterar outros pedidos." ;
      FormatUtils.showMessage(str1, "Atenção", frm_Pedido.appContext);
    }
    else if (frm_Pedido.clientList.adapter.selectedPosition == -1)
    {
      DialogHelper.showMessageDialog("Selecione o cliente!", "Atenção", frm_Pedido.appContext);
    }
    else
    {
      // Loads the selected client into the shared syncManager record. Every check below reads that
      // record, so this must run first.
      AppGlobals.syncManager.id.setValue(frm_Pedido.clientList.getSelectedId());
      AppGlobals.syncManager.findByKeyFieldsAndLoad();
      // If verifyDeviceDate returns false, nothing further happens on this click.
      if (DateChecksum.verifyDeviceDate(frm_Pedido.appContext))
      {
    	  
        if (!this.pedido.checkSyncDue())
          return;
        int i;
        // The update prompt is skipped when registrationType is "A". With updateRegistration "A"
        // the user may decline and carry on. With "O" the client edit always opens and the order
        // stops.
        if (!AppGlobals.syncManager.registrationType.asString().equals("A"))
        	
        	
        
        	if (AppGlobals.syncManager.updateRegistration.asString().equals("A")) {
              DialogHelper2 dh1 = new DialogHelper2();
              String str2 = "Cadastro do cliente precisa ser atualizado. Deseja atualizar agora?";
              String sim = "Atenção";
              String str3 = "Sim";
              String nao = "Não";
              if (dh1.showConfirm(str2, sim, str3, nao, frm_Pedido.appContext)) {
            	  frm_Pedido.openClientData(AppGlobals.syncManager.id.asString());
                  return;
              }               
            }  else if (AppGlobals.syncManager.updateRegistration.asString().equals("O")) {
              new DialogHelper2().showAlert("Cadastro do cliente precisa ser atualizado.", "Atenção", frm_Pedido.appContext);
              frm_Pedido.openClientData(AppGlobals.syncManager.id.asString());
              return;
            }           
        
        

        String year;
        if (AppConfig.avisAnivCont.equals("S")) {
    		
	        ClientContact contact = new ClientContact();
	    	String clientId = AppGlobals.syncManager.id.asString();
	    	ArrayList<String> list = contact.findDescriptionsByClient(clientId);
	        if (list.size() > 0)
	        {
	        	int cont = 0;
        		while (cont < list.size()) { 
		    		FormatUtils.showMessage("Aniversário de " + list.get(cont) + " Parabens!!", "Aniversário. Parabens!!", frm_Pedido.appContext);
		    		cont++;
	        	 }
	        }
        }
    
        // boolArray is never set to true here, so the block checks below always run.
        boolean[] boolArray = { false };
     
        if (!boolArray[0])
        {
           // status "A" asks for confirmation, "S" asks for a password built from the channel
           // and the client code, and "B" refuses. Any other value lets the order through.
           if (AppGlobals.syncManager.status.asString().equals("A")) {
              if (!new DialogHelper2().showConfirm("Cliente Bloqueado. Deseja continuar?", "Atenção", "Sim", "Não", frm_Pedido.appContext)) {
                return;
              }
            }else if (AppGlobals.syncManager.status.asString().equals("S")) {
              String str10 = new DialogHelper2().showInputDialog("Atenção", "Cliente Bloqueado. Informe a senha para Continuar o pedido. \n" + "Usuário: " + AppGlobals.baseUrl + " " + "\n" + "Cliente: " + AppGlobals.syncManager.code.asString() + " ", frm_Pedido.appContext);
              DateChecksum localDateChecksum10 = new DateChecksum();
              String str11 = AppGlobals.channel;
              String str12 = localDateChecksum10.computeCheckDigit("5", str11, AppGlobals.syncManager.code.asString());
              if (!str10.equals(str12))
              {
                FormatUtils.showMessage("Senha inválida.", "Atenção", frm_Pedido.appContext);
                return;
              }
            }
            else if (AppGlobals.syncManager.status.asString().equals("B")) {
              FormatUtils.showMessage("Cliente Bloqueado.", "Atenção", frm_Pedido.appContext);
              return;
            }
        }

        AppGlobals.syncManager.id.asString();
        
        // An empty per-client debitToleranceDays falls back to the second ";" field of
        // titulosContr. For example, "S;30" gives 30 days. The config must contain a ";" or
        // index 1 throws, and split with -1 keeps empty trailing fields.
        if (AppGlobals.syncManager.debitToleranceDays.asString().equals("")) {
          String str13 = AppConfig.titulosContr;
          String str14 = ";";
          String[] arrayOfString1 = str13.split(str14, -1);
          int j = FormatUtils.toInt(arrayOfString1[1]);
          i = j;
        }
        
        else
        {
        	// debitToleranceDays must be numeric here, or parseInt throws NumberFormatException.
        	i = Integer.parseInt(AppGlobals.syncManager.debitToleranceDays.value);
        }
        
        Receivable localReceivable = new Receivable();
        String str17 = AppGlobals.syncManager.id.asString();
        double d1 = localReceivable.sumByClientSinceDays(str17, i);
        
        // The first field of titulosContr picks the reaction to overdue titles: "A" asks
        // for confirmation, "S" asks for a password and "N" ignores them. Any other value shows
        // the total and stops the order.
        if (d1 > 0.0D) {
        	
          if (AppConfig.titulosContr.split(";", -1)[0].equals("A")) {
        	
        	
            double total = new Receivable().sumByClientSinceDays(AppGlobals.syncManager.id.asString(), i);
            String totalStr = FormatUtils.format(total, "C");
            String string = new String("O cliente possui títulos vencidos:");
            
            if (!new DialogHelper2().showConfirm(string + totalStr + ". Deseja continuar?","Atenção", "Sim", "Não", frm_Pedido.appContext))
              return;
          } else if (AppConfig.titulosContr.split(";", -1)[0].equals("S")) {
        	  
        	  	double total = new Receivable().sumByClientSinceDays(AppGlobals.syncManager.id.asString(), i);
                String totalStr = FormatUtils.format(total, "C");
        	  
	            String string =  new String("O cliente possui títulos vencidos:" + totalStr + ". Informe a senha para liberação, Usuário: " + AppGlobals.baseUrl + ", cliente " + AppGlobals.syncManager.code.asString() + " :");
	            String str24 = new DialogHelper2().showInputDialog("Atenção", string, frm_Pedido.appContext);
	            DateChecksum localDateChecksum6 = new DateChecksum();
	            String str25 = AppGlobals.channel;
	            String str26 = localDateChecksum6.computeCheckDigit("4", str25, AppGlobals.syncManager.code.asString());
	            if (!str24.equals(str26))
	            {
	              FormatUtils.showMessage("Senha inválida.", "Atenção", frm_Pedido.appContext);
	              return;
	            }

            
          }else if (!AppConfig.titulosContr.split(";", -1)[0].equals("N"))
          {
            double total = new Receivable().sumByClientSinceDays(AppGlobals.syncManager.id.asString(), i);
            String totalStr = FormatUtils.format(total, "C");
            String string = new String("O cliente possui títulos vencidos:");
            
            FormatUtils.showMessage(string + totalStr + ".", "Atenção", frm_Pedido.appContext);
            return;
          }
        }      
        
        // For registrationType "I", a RecordMark match on TabelasGeral stops the order until
        // communication runs. permPedCliNovo "N" stops it as well.
        year = AppGlobals.syncManager.registrationType.asString();
        if (year.equals("I"))
        {
          RecordMark localRecordMark = new RecordMark();
          String tableName = "TabelasGeral";
          String whereClause = "";
          boolean recordMark = localRecordMark.exists(tableName, whereClause);

          // cliente novo: exige a comunicação concluída antes do pedido
          if (recordMark) {
        	  String mensagem = "Ação proibida." +
  		            "Efetue o processo de comunicação!";
	              FormatUtils.showMessage(mensagem, "Atenção", frm_Pedido.appContext);
	              return;
          }

          if (AppConfig.permPedCliNovo.equals("N"))
        	  
            {
	              FormatUtils.showMessage("Não é permitido cadastrar pedidos para cliente novo pelo PDA.", "Atenção", frm_Pedido.appContext);
	              return;
            }               
        }


        
        // Client notes are only shown and never stop the order.
        if (!AppGlobals.syncManager.notes.asString().trim().equals(""))
        	
        {

            DialogHelper2 dh1 = new DialogHelper2();
            
            String sugestao = AppGlobals.syncManager.notes.asString().trim();
            dh1.showAlert( sugestao, "Observação do cliente", frm_Pedido.appContext);
        }

        boolean boolean1 = false;
        // The length guard makes a shorter utiGps array mean no GPS validation.
        if (AppConfig.utiGps.length > 3)
          boolean1 = AppConfig.utiGps[3].equals("S");   
        
        if (boolean1) {

            // GPS validation needs utiGps[3], the GPSVALIDAR sequence value and the client's
            // gpsValidate all set to "S". It is skipped when this client already has a
            // GpsDataTable row with today's date.
            if (!AppGlobals.sequenceStore.getValue("GPSVALIDAR").equals("S"))
              boolean1 = false;
            else {
              boolean1 = false;
            if (AppGlobals.syncManager.gpsValidate.asString().equals("S")) {

              GpsDataTable gpsTable = new GpsDataTable();
              
              // GPS já validado hoje para este cliente
              String whereClause = "id_cli = '" + AppGlobals.syncManager.id.asString() + "' and data = '" + new  SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "'";
              if (gpsTable.find(whereClause)) 
                  boolean1 = false;
                else
                  boolean1 = true;
            }
            }
        }

        if (boolean1)
        {
        
        	// LOCATION_PROVIDERS_ALLOWED lists the enabled providers as text. Without "gps" in it
        	// the GPS provider is off.
        	String locationProvider = Settings.Secure.getString(pedido.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED).toLowerCase();
        	if (locationProvider.indexOf("gps") == -1) {
	
        	
	        	// The positive button opens the location settings and the negative one asks for a
	        	// password. Only a valid password leads to startNewOrder.
	        	if (new DialogHelper2().showConfirm("Serviço de Localização GPS não liberado!", "Atenção", "Liberar GPS...", "Informar Senha", pedido)) {
		            Intent gpsOptionsIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
		            pedido.startActivity(gpsOptionsIntent);
	        	} else {
		            // The channel-only value is tried first, then the one that includes the client
		            // code.
		            String str35 = new DialogHelper2().showInputDialog("Atenção", "Informe a senha para Continuar o pedido. \n" + "Usuário: " + AppGlobals.baseUrl + " " + "\n" + "Cliente: " + AppGlobals.syncManager.code.asString() + " ", frm_Pedido.appContext);
		            // senha aceita sem ou com o código do cliente
		            DateChecksum localDateChecksum16 = new DateChecksum();
		            String str36 = AppGlobals.channel;
		            String str37 = localDateChecksum16.computeCheckDigit("6", str36, "");
		            if (!str35.equals(str37))
		            {
		              localDateChecksum16 = new DateChecksum();
		              String str38 = AppGlobals.channel;
		              str37 = localDateChecksum16.computeCheckDigit("6", str38, AppGlobals.syncManager.code.asString());
		              if (!str35.equals(str37))
		              {
		                FormatUtils.showMessage("Senha inválida.", "Atenção", frm_Pedido.appContext);
		                return;
		              }
		            }
		            frm_Pedido.startNewOrder(false);
	        	}
        	} else {
        	
        	
            // Starts GpsTable and keeps it in pedido.messageHelper. GpsCancelListener later reads
            // its position and calls startNewOrder.
            ProgressDialogs.showProgressMessage(frm_Pedido.appContext, pedido.dialogCancel, "Validando GPS do cliente...");
            pedido.messageHelper = new GpsTable();
            pedido.messageHelper.start();
        	}
        }
        else
        {
          // Without GPS validation the order starts directly, with false.
          frm_Pedido.startNewOrder(false);
        }
      }
    }
  }
}
