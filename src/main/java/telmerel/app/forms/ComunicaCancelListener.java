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
		if (comunica.stockAlert)
		{
			//exibindo formulario
			comunica.setContentView(comunica.stockLayout);						
			comunica.stockLayout.setVisibility(View.VISIBLE);
			comunica.syncLayout.setVisibility(View.INVISIBLE);
		}

		//salvando registro                   
		if (comunica.syncSucceeded)
		{
			//marcando reg. atual de acordo com tipo de comunicacao
			if (comunica.totalOption.isChecked())
				AppGlobals.sequenceStore.setValue("SincTotSteps", 
				  FormatUtils.intToString(frm_Comunica.syncCount));																					  
			else if (comunica.partialOption.isChecked())
				AppGlobals.sequenceStore.setValue("SincParSteps", 
			      FormatUtils.intToString(frm_Comunica.syncCount));								
			else if (comunica.ordersOption.isChecked())
				AppGlobals.sequenceStore.setValue("SincMinSteps", 
			      FormatUtils.intToString(frm_Comunica.syncCount));
			
			// exibindo conclusao
			FormatUtils.showResultDialog(DbDialect.message, "Sucesso", R.drawable.tick, 
			   comunica.okListener, comunica.context);			
		}
		else
		{
			// exibindo mensagem de erro		
			comunica.statusText.setText(DbDialect.message);				
			comunica.statusText.setTextColor(Color.RED);			
			FormatUtils.showResultDialog(DbDialect.message, "Atenção", R.drawable.cancel, 
			   comunica.okListener, comunica.context);		    
		}							  					  
		frm_Comunica.sendEnabled = true;		
	}
	
}
