/*
 * Validates the server detail fields, writes them into the server list, then returns to the list
 * panel. Name, address, user and password must be non-empty and are checked in that order; the
 * NF-e field is optional. The selected position chooses between appending a new item (-1) and
 * editing the selected item in place. The main check box decides whether selectedServerIndex and
 * its label move to this entry. On a validation failure only a message is shown and the detail
 * panel stays open.
 */
package telmerel.app.forms;

import android.view.View;

import drx.telmerel.ui.classes.ComboAdapter;
import drx.telmerel.ui.classes.DialogHelper;
import drx.telmerel.ui.classes.LabeledValue;

//evento
final class SaveServerClickListener implements View.OnClickListener
{
// *********************************************************************************************
// 	Context
// *********************************************************************************************
	
	final frm_Comunica comunica;

// *********************************************************************************************
// 	Constructor
// *********************************************************************************************
	
	SaveServerClickListener(frm_Comunica container){ comunica = container; }
	
// *********************************************************************************************
// 	Implementation
// *********************************************************************************************
	
	@Override
	public final void onClick(View arg0)
	{
		//validando dados
		if (comunica.nameBox.getValue().equals(""))
			DialogHelper.showMessageDialog("Nome n\u00e3o informado!", "Aten\u00e7\u00e3o", comunica);
		else if (comunica.addressBox.getValue().equals(""))
			DialogHelper.showMessageDialog("Endere\u00e7o n\u00e3o informado!", "Aten\u00e7\u00e3o", comunica);
		else if (comunica.userBox.getValue().equals(""))
			DialogHelper.showMessageDialog("Usu\u00e1rio n\u00e3o informado!", "Aten\u00e7\u00e3o", comunica);
		else if (comunica.passwordBox.getValue().equals(""))
			DialogHelper.showMessageDialog("Senha n\u00e3o informado!", "Aten\u00e7\u00e3o", comunica);
		else
		{
			//obtendo lista de registro
			if (comunica.serversList.getSelectedPosition() == -1) //novo registro
			{
				((ComboAdapter)comunica.serversList.getAdapter()).add(new LabeledValue(
				   comunica.addressBox.getValue() + "^" + 
				      comunica.userBox.getValue() + "^" + 
				      comunica.passwordBox.getValue() + "^" +
				      comunica.nfeBox.getValue(),
				      comunica.nameBox.getValue()));
				// The item value packs address, user, password and NF-e text joined by '^', for
				// example A^U^P^N, and the label holds the name. An empty NF-e field still leaves
				// the trailing '^'.
				if (comunica.mainCheck.isChecked())
				{
					// The appended item is last, so count-1 is its index; with two items already
					// in the list, it lands at 2.
					comunica.selectedServerIndex = comunica.serversList.getAdapter().getCount()-1;
					comunica.selectedServerLabel.setText(comunica.nameBox.getText());
				}			
			}
			else
			{
				((LabeledValue)((ComboAdapter)
				   comunica.serversList.getAdapter()).getItem(comunica.serversList.getSelectedPosition())).value = 
				     comunica.addressBox.getValue() + "^" + 
				      comunica.userBox.getValue() + "^" + 
				      comunica.passwordBox.getValue() + "^" +
				      comunica.nfeBox.getValue();
				((LabeledValue)((ComboAdapter)comunica.serversList.getAdapter()).getItem(comunica.serversList.getSelectedPosition())).label = comunica.nameBox.getValue();
				((ComboAdapter)comunica.serversList.getAdapter()).notifyDataSetChanged();
				// The edited value and label are set on the existing LabeledValue, and
				// notifyDataSetChanged makes the list redraw them. Leaving the main box unchecked
				// never moves selectedServerIndex away from an entry that already holds it.
				if (comunica.mainCheck.isChecked())
				{
					comunica.selectedServerIndex = comunica.serversList.getSelectedPosition();
					comunica.selectedServerLabel.setText(comunica.nameBox.getText());
				}							
			}
			
			//exibindo formulario
			comunica.setContentView(comunica.serversPanel);						
			comunica.serverDetailPanel.setVisibility(View.INVISIBLE);
			comunica.serversPanel.setVisibility(View.VISIBLE);			
		}		
	}
	
}
