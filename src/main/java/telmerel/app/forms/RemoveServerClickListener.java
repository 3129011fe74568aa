/*
 * Removes the selected server after a confirm dialog and keeps selectedServerIndex pointing at the
 * same main server. Without a selection only a warning is shown and the list is left unchanged.
 */
package telmerel.app.forms;

import android.view.View;

import drx.telmerel.ui.classes.DialogHelper2;
import drx.telmerel.ui.classes.DialogHelper;

//evento
final class RemoveServerClickListener implements View.OnClickListener
{
// *********************************************************************************************
// 	Context
// *********************************************************************************************
	
	final frm_Comunica comunica;

// *********************************************************************************************
// 	Constructor
// *********************************************************************************************
	
	RemoveServerClickListener(frm_Comunica container){ comunica = container; }
	
// *********************************************************************************************
// 	Implementation
// *********************************************************************************************
	
	@Override
	public final void onClick(View arg0)
	{		
		//validando
		if (!comunica.serversList.hasSelection())
			DialogHelper.showMessageDialog("Selecione o servidor que deseja remover!", "Aten\u00e7\u00e3o", comunica);
		else
		{
			DialogHelper2 ds = new DialogHelper2();      			
			if (ds.showConfirm("Confirma a exclus\u00e3o?", "Aten\u00e7\u00e3o", "Sim", "N\u00e3o", comunica))
			{
				//removendo combo
				if (comunica.selectedServerIndex == comunica.serversList.getSelectedPosition()) // caso tenha apagado o item padrao selecione o primeiro
				{
					// When the main server itself is removed, the first remaining item becomes
					// main and its label is shown. If no items remain, the label is cleared and
					// the index becomes -1.
					comunica.serversList.removeItem(comunica.serversList.getSelectedPosition());					
					if (comunica.serversList.getAdapter().getCount() > 0) 
					{
						comunica.selectedServerIndex = 0;
						comunica.selectedServerLabel.setText(comunica.serversList.getItemAt(0).label);
					}
					else
					{
						comunica.selectedServerLabel.setText("");
						comunica.selectedServerIndex = -1;
					}	
				}
				else
				{
					int removedPosition = comunica.serversList.getSelectedPosition();
					comunica.serversList.removeItem(removedPosition);
					// Removing an item above the main one shifts the main index up by one: with
					// main at 3 and item 1 removed, the main server is now at 2. Removing an item
					// below the main one leaves the index as it is.
					if (removedPosition < comunica.selectedServerIndex)
						comunica.selectedServerIndex--;
				}
			}					
		}
	}
	
}
