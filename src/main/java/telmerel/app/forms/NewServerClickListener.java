package telmerel.app.forms;

import android.view.View;

//evento
final class NewServerClickListener implements View.OnClickListener
{
// *********************************************************************************************
// 	Context
// *********************************************************************************************
	
	final frm_Comunica comunica;

// *********************************************************************************************
// 	Constructor
// *********************************************************************************************
	
	NewServerClickListener(frm_Comunica container){ comunica = container; }
	
// *********************************************************************************************
// 	Implementation
// *********************************************************************************************
	
	@Override
	public final void onClick(View arg0)
	{
		//limpando campos
		comunica.serverList.setSelectedPosition(-1);
		comunica.nameEdit.setText("");
		comunica.addressEdit.setText("");
		comunica.userEdit.setText("");
		comunica.passwordEdit.setText("");
    	comunica.parameterEdit.setText("");
    	comunica.defaultServerCheck.setChecked(comunica.serverList.getAdapter().getCount() == 0);
    	comunica.defaultServerCheck.setEnabled(comunica.serverList.getAdapter().getCount() != 0);
		
		//exibindo formulario
		comunica.setContentView(comunica.serverEditLayout);						
		comunica.serverEditLayout.setVisibility(View.VISIBLE);
		comunica.serverListLayout.setVisibility(View.INVISIBLE);			
	}
	
}
