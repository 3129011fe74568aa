/*
 * Clears the server list selection and every text field, then swaps the content view to the detail
 * panel so a new server can be entered. The selected position of -1 left here is what
 * SaveServerClickListener reads as a new record.
 */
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
		comunica.serversList.setSelectedPosition(-1);
		comunica.nameBox.setText("");
		comunica.addressBox.setText("");
		comunica.userBox.setText("");
		comunica.passwordBox.setText("");
    	comunica.nfeBox.setText("");
    	// With an empty list the main box is forced on and locked, so the first server saved
    	// becomes the main one. Otherwise it starts off and can be changed.
    	comunica.mainCheck.setChecked(comunica.serversList.getAdapter().getCount() == 0);
    	comunica.mainCheck.setEnabled(comunica.serversList.getAdapter().getCount() != 0);
		
		//exibindo formulario
		comunica.setContentView(comunica.serverDetailPanel);						
		comunica.serverDetailPanel.setVisibility(View.VISIBLE);
		comunica.serversPanel.setVisibility(View.INVISIBLE);			
	}
	
}
