/*
 * Starts a data sync when clicked, but only after these checks pass: network, a selected server,
 * the balance limits per company when that control is on, and no unfinished order. It then reads
 * the service URL and encoded credentials from the selected entry and asks for a password on one
 * alternative host. Next it prepares a non-cancelable progress dialog sized by the chosen sync
 * mode and hands the work to a background SyncWorker. The static enabled flag blocks a second
 * concurrent start and is set back on each abort.
 */
package telmerel.app.forms;

import android.app.ProgressDialog;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import telmerel.menu.R;
import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.CompanyTable;
import telmerel.app.classes.DateChecksum;
import telmerel.app.classes.DbDialect;
import drx.dsale.app.classes.Pedido;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.DialogHelper2;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.WebServiceClient;

final class ComunicaSyncClickListener implements View.OnClickListener
{
	final frm_Comunica form;
	
	ComunicaSyncClickListener(frm_Comunica comunica)
	{
		form = comunica;
	}
	
	@Override
	public final void onClick(View view)
	{
		// enabled lets only one sync start. Every early return below sets it back to TRUE, or
		// later clicks would do nothing.
		synchronized(frm_Comunica.enabled)
		{
			if(!frm_Comunica.enabled)
				return;
			
			frm_Comunica.enabled = Boolean.FALSE;
		}
		
		if(!drx.telmerel.esp.sincronizacao.AppConfig.isNetworkConnected(form))
		{
			FormatUtils.showMessage("Sem conexão com a internet.", "Atenção",  form);
			frm_Comunica.enabled = Boolean.TRUE;
						
			return;
		}
		
		// Position -1 means the combo has no selection.
		if(form.connectionCombo.getSelectedItemPosition() == -1)
		{
			FormatUtils.showAlert("Selecione o servidor.", "Atenção", form);
			frm_Comunica.enabled = Boolean.TRUE;
			
			return;
		}
		
		form.running = false;
		
		// With balance control on, each company's order total plus initial balance plus allowed
		// negative balance must stay at or above zero; for example -150 + 100 + 30 = -20 stops the
		// sync.
		if(AppConfig.saldoContr[0].equals("S"))
		{
			CompanyTable table = new CompanyTable();
			table.openAllAndMove();
			
			while(table.hasCurrentRow)
			{
				if (new Pedido().sumBalanceExcept(table.id.getCursorText(), "") 
						+ CompanyTable.getInitialBalance(table.id.getCursorText()) 
						+ CompanyTable.getMaxNegativeBalance(table.id.getCursorText()) < 0.0)
				{
					table.closeCursor();
					
					frm_Comunica.enabled = Boolean.TRUE;
					FormatUtils.showAlert("Desconto excedido nos pedidos. Saldo insuficiente.", "Atenção", form);
					
					return;
				}
				
				table.moveNext();
			}
			
			table.closeCursor();
		}
		
		Pedido order = new Pedido();
		
		// An order whose end timestamp is empty is still open, and the sync is refused until that
		// order is finished.
		if(order.findFirst("dthrfim = ''"))
		{
			frm_Comunica.enabled = Boolean.TRUE;
			
			FormatUtils.showAlert("Existe um pedido não finalizado:\n\nCliente: " + AppGlobals.syncManager.getDescriptionById(order.customerId.getValue())
					+ "\n\nPedido: " + order.number.getValue() + "\n\nFinalize esse pedido antes de incluir ou alterar outros pedidos.", "Atenção", form);
		}
		else
		{
			LabeledValue labeledValue = (LabeledValue) form.connectionCombo.getSelectedItem();
			// The -1 limit keeps trailing empty fields; field 2 is the service URL, and fields 3
			// and 4 are the encoded user and password.
			String[] arrayOfString = labeledValue.value.toString().split("\\^", -1);
			WebServiceClient.serviceUrl = arrayOfString[2];
			
			DbDialect.busyFlag = WebServiceClient.serviceUrl.indexOf("www3.vendor.example") >= 0;
			
			// The alternative server requires a password
			if(DbDialect.busyFlag)
			{
				new DateChecksum();
				
				// The typed password must equal this computed check digit exactly, otherwise the
				// flag is released and the sync aborts.
				String checkDigit = DateChecksum.computeCheckDigit("2", "alternativo", ""); 
				DialogHelper2 dialogo = new DialogHelper2();
			
				if(!dialogo.showInputDialog("Senha!", "Informe a Senha para sincronizar com servidor alternativo. Contate o responsável pelo sistema para recebe-la!" + "\n\n Tipo: Sincronização de dados ", form).equals(checkDigit))
				{
					frm_Comunica.enabled = Boolean.TRUE;
					FormatUtils.showAlert("Senha Inválida!", "Atenção", form);
					return;
				}
			}
            		
			try
			{
				// The decoded values are used for login, while the raw encoded text is kept
				// alongside; any decoding failure silently releases the flag and stops.
				WebServiceClient.userName = FormatUtils.decodeValue(arrayOfString[3]);
				WebServiceClient.password = FormatUtils.decodeValue(arrayOfString[4]);
				WebServiceClient.reserveTextA = arrayOfString[3];
				WebServiceClient.reserveTextB = arrayOfString[4];
			}
			catch(Exception e)
			{
				frm_Comunica.enabled = Boolean.TRUE;
				return;
			}
			
			form.busy = false;
			form.progressDialog = new ProgressDialog(form);
			form.progressDialog.setCancelable(false);
			form.progressDialog.setMessage("Aguarde");
			form.progressDialog.setOnCancelListener(form.cancelListener);
			
			// The stored step total for the chosen mode sizes a horizontal bar, and syncCount is
			// then zeroed so the handler can count finished steps; for example, SincTotSteps of 40
			// gives a bar of 40 ticks. With zero, the dialog keeps its default style.
			frm_Comunica.syncCount = 0;
			
			if(form.completaRadio.isChecked())
				frm_Comunica.syncCount = FormatUtils.parseInt(AppGlobals.sequenceStore.getValue("SincTotSteps"));
			else if(form.parcialRadio.isChecked())
				frm_Comunica.syncCount = FormatUtils.parseInt(AppGlobals.sequenceStore.getValue("SincParSteps"));
			else if(form.rapidaRadio.isChecked())
				frm_Comunica.syncCount = FormatUtils.parseInt(AppGlobals.sequenceStore.getValue("SincMinSteps"));
			
			if(frm_Comunica.syncCount != 0)
			{
				form.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				form.progressDialog.setMax(frm_Comunica.syncCount);
				form.progressDialog.setProgress(0);
				frm_Comunica.syncCount = 0;
			}
			
			form.progressDialog.show();
			
			// The message view is looked up after show(), once the dialog's layout exists.
			TextView textView = (TextView) form.progressDialog.findViewById(android.R.id.message);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f * LayoutScale.textScale);
		
			form.statusLabel.setText("Não desligue o aparelho durante a sincronização de dados!");
			form.statusLabel.setVisibility(View.VISIBLE);
			form.statusLabel.setTextColor(form.getResources().getColor(R.color.list_text_yello));
						
			// The sync runs off the UI thread, and enabled is not released here.
			Thread thread = new Thread(new SyncWorker(this));
			thread.start();
		}
	}
}
