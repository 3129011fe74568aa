package telmerel.app.forms;

import android.os.Environment;
import android.view.View;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import drx.telmerel.ui.classes.LayoutScale;

final class ComunicaExportClickListener implements View.OnClickListener
{
	final frm_Comunica form;
	
	ComunicaExportClickListener(frm_Comunica comunica)
	{
		form = comunica;
	}
	
	@Override
	public final void onClick(View view)
	{
		File file = Environment.getDataDirectory();
			
		try
		{
			// The file sits in the app's folder under the data directory. It holds an optional
			// version line, then one "1^label^value" line per list item, then
			// "0^selectedServerIndex" with no trailing newline.
			BufferedWriter writer = new BufferedWriter(new FileWriter(new File(file, "/data/" + LayoutScale.packageName + "/parcomws.inf")));
    			
			if(form.configVersion != null)
				writer.write("versao=" + form.configVersion + "\n");
	    			 
			for(int item = 0; item < form.serversList.getAdapter().getCount(); item++)    
			{
				String tempString = "1^" + form.serversList.getItemAt(item).label + "^" + form.serversList.getItemAt(item).value.toString();
				writer.write(tempString + "\n");
			}
			
			writer.write("0^" + form.selectedServerIndex);
			
			writer.close();
			
			form.serversPanel.setVisibility(View.INVISIBLE);
			form.mainPanel.setVisibility(View.VISIBLE);
			form.setContentView(form.mainPanel);
			
			form.reloadConnections();			
		}
		catch (IOException exception) {}
	}
}
