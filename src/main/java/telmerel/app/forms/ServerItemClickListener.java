package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

import drx.telmerel.ui.classes.ComboAdapter;

//evento
final class ServerItemClickListener implements AdapterView.OnItemClickListener
{
// *********************************************************************************************
// 	Context
// *********************************************************************************************
	
	final frm_Comunica comunica;

// *********************************************************************************************
// 	Constructor
// *********************************************************************************************
	
	ServerItemClickListener(frm_Comunica container){ comunica = container; }
	
// *********************************************************************************************
// 	Implementation
// *********************************************************************************************
	
	@Override
	public final void onItemClick(AdapterView adapView, View view, int i, long l)
	{
		((ComboAdapter)comunica.serversList.getAdapter()).setSelectedPosition(i);
	}
	
}
