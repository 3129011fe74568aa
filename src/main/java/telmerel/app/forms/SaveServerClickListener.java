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
		if (comunica.nameEdit.getValue().equals(""))
			DialogHelper.showMessageDialog("Nome n\u00e3o informado!", "Aten\u00e7\u00e3o", comunica);
		else if (comunica.addressEdit.getValue().equals(""))
			DialogHelper.showMessageDialog("Endere\u00e7o n\u00e3o informado!", "Aten\u00e7\u00e3o", comunica);
		else if (comunica.userEdit.getValue().equals(""))
			DialogHelper.showMessageDialog("Usu\u00e1rio n\u00e3o informado!", "Aten\u00e7\u00e3o", comunica);
		else if (comunica.passwordEdit.getValue().equals(""))
			DialogHelper.showMessageDialog("Senha n\u00e3o informado!", "Aten\u00e7\u00e3o", comunica);
		else
		{
			//obtendo lista de registro
			if (comunica.serverList.getSelectedPosition() == -1) //novo registro
			{
				((ComboAdapter)comunica.serverList.getAdapter()).add(new LabeledValue(
				   comunica.addressEdit.getValue() + "^" + 
				      comunica.userEdit.getValue() + "^" + 
				      comunica.passwordEdit.getValue() + "^" +
				      comunica.parameterEdit.getValue(),
				      comunica.nameEdit.getValue()));
				if (comunica.defaultServerCheck.isChecked())
				{
					comunica.defaultServerIndex = comunica.serverList.getAdapter().getCount()-1;
					comunica.defaultServerText.setText(comunica.nameEdit.getText());
				}			
			}
			else
			{
				((LabeledValue)((ComboAdapter)
				   comunica.serverList.getAdapter()).getItem(comunica.serverList.getSelectedPosition())).value = 
				     comunica.addressEdit.getValue() + "^" + 
				      comunica.userEdit.getValue() + "^" + 
				      comunica.passwordEdit.getValue() + "^" +
				      comunica.parameterEdit.getValue();
				((LabeledValue)((ComboAdapter)comunica.serverList.getAdapter()).getItem(comunica.serverList.getSelectedPosition())).label = comunica.nameEdit.getValue();
				((ComboAdapter)comunica.serverList.getAdapter()).notifyDataSetChanged();
				if (comunica.defaultServerCheck.isChecked())
				{
					comunica.defaultServerIndex = comunica.serverList.getSelectedPosition();
					comunica.defaultServerText.setText(comunica.nameEdit.getText());
				}							
			}
			
			//exibindo formulario
			comunica.setContentView(comunica.serverListLayout);						
			comunica.serverEditLayout.setVisibility(View.INVISIBLE);
			comunica.serverListLayout.setVisibility(View.VISIBLE);			
		}		
	}
	
}
