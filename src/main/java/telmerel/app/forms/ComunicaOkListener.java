/*
 * Handles the OK button of the result dialog, and acts only when frm_Comunica.busy marks a
 * finished sync. For a complete or partial sync it prepares frm_Menu for the next order. For the
 * quick sync it may open frm_NFE instead. In every busy case the form is then finished.
 */
package telmerel.app.forms;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import telmerel.menu.frm_Menu;
import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.CompanyTable;

//evento
final class ComunicaOkListener implements DialogInterface.OnClickListener
{
// *********************************************************************************************
// 	Context
// *********************************************************************************************
	
	final frm_Comunica comunica;

// *********************************************************************************************
// 	Constructor
// *********************************************************************************************
	
	ComunicaOkListener(frm_Comunica container){ comunica = container; }

// *********************************************************************************************
// 	Implementation
// *********************************************************************************************
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int i)
	{
		//selecionando empresa   
		if (comunica.busy)
		{
			// Only complete and partial syncs reach the menu setup; the quick sync goes to the
			// NF-e branch.
			if (!comunica.rapidaRadio.isChecked()) 
			{
				//obtendo form principal e selecionando empresa
				if (AppConfig.multiEmpresa) // selecionando empresa para novos pedidos
				{
					frm_Menu.empresaLabel.setVisibility(View.VISIBLE);
					frm_Menu.empresaCombo.setVisibility(View.VISIBLE);
					// In multi-company mode the company spinner is rebuilt from CompanyTable and
					// preselects the id stored under id_emp. The login button is shown and the
					// menu list is cleared, instead of starting a new order directly.
					frm_Menu.empresaCombo.setAdapter(new CompanyTable().buildCompanySpinner(comunica.context));
					frm_Menu.empresaCombo.selectValue(AppGlobals.sequenceStore.getValue("id_emp"));
					frm_Menu.instance.loginButton.setVisibility(View.VISIBLE);
					frm_Menu.instance.list.clear();					
				}	
				else if (!comunica.rapidaRadio.isChecked()) 
					frm_Menu.newOrder(); // incluindo novo pedido
			}
			else
			{
			   // salvando pedido
			   if (AppConfig.gerarNfe && !comunica.repeatOrderNumber.equals(""))
			   {
				   // frm_NFE is opened only when NF-e generation is on and repeatOrderNumber is
				   // not empty. It gets that number, the chosen connection position and the order
				   // start time as extras.
				   Intent cmd = new Intent(comunica.context, frm_NFE.class);		   
				   cmd.putExtra("nropedrep", comunica.repeatOrderNumber);
				   cmd.putExtra("cmbservidor_selection", comunica.connectionCombo.getSelectedItemPosition());
		    	   cmd.putExtra("dthrini_ped", comunica.orderStartDateTime);
				   comunica.context.startActivity(cmd);
			   }
			}		

			// closing form
			comunica.finish();
		}		
	}
}
