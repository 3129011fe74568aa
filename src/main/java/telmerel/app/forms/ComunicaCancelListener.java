/*
 * Runs when a dialog of frm_Comunica is cancelled and turns the flags the form holds into the next
 * screen. When running is set, the order panel comes back. When busy is set, the step count of the
 * chosen sync type is stored and a success dialog is shown; otherwise the status label turns red
 * and an error dialog is shown. Both dialogs carry the form's okListener, so ComunicaOkListener
 * handles the next click, and their text always comes from DbDialect.message.
 */
package telmerel.app.forms;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import telmerel.menu.R;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.DbDialect;
import drx.telmerel.ui.classes.FormatUtils;

//evento
final class ComunicaCancelListener implements DialogInterface.OnCancelListener
{
// *********************************************************************************************
// 	Context
// *********************************************************************************************
	
	final frm_Comunica comunica;

// *********************************************************************************************
// 	Constructor
// *********************************************************************************************
	
	ComunicaCancelListener(frm_Comunica container){ comunica = container; }
	
// *********************************************************************************************
// 	Implementation
// *********************************************************************************************
	
	@Override
	public final void onCancel(DialogInterface arg0) 
	{
		//caso estoque insuficiente
		if (comunica.running)
		{
			//exibindo formulario
			comunica.setContentView(comunica.pedidoPanel);						
			// The panel is made the content view first, then shown while mainPanel is hidden, so
			// the order items are what the user sees.
			comunica.pedidoPanel.setVisibility(View.VISIBLE);
			comunica.mainPanel.setVisibility(View.INVISIBLE);
		}

		//salvando registro                   
		if (comunica.busy)
		{
			//marcando reg. atual de acordo com tipo de comunicacao
			if (comunica.completaRadio.isChecked())
				AppGlobals.sequenceStore.setValue("SincTotSteps", 
				  FormatUtils.intToString(frm_Comunica.syncCount));																					  
			else if (comunica.parcialRadio.isChecked())
				AppGlobals.sequenceStore.setValue("SincParSteps", 
			      FormatUtils.intToString(frm_Comunica.syncCount));								
			else if (comunica.rapidaRadio.isChecked())
				AppGlobals.sequenceStore.setValue("SincMinSteps", 
			      FormatUtils.intToString(frm_Comunica.syncCount));
			
			// exibindo conclusao
			FormatUtils.showResultDialog(DbDialect.message, "Sucesso", R.drawable.tick, 
			   comunica.okListener, comunica.context);			
		}
		else
		{
			// exibindo mensagem de erro		
			comunica.statusLabel.setText(DbDialect.message);				
			// The failure path shows the same DbDialect.message twice, once in the red status
			// label and once in the error dialog.
			comunica.statusLabel.setTextColor(Color.RED);			
			FormatUtils.showResultDialog(DbDialect.message, "Atenção", R.drawable.cancel, 
			   comunica.okListener, comunica.context);		    
		}							  					  
		// This is set on both paths, so the form is enabled again whether the sync ended in
		// success or in failure.
		frm_Comunica.enabled = true;		
	}
	
}
