/*
 * Switches frm_CliDados from mainPanel to personalPanel. When registrationType is "I", validate()
 * runs and must pass first; for other types it is skipped.
 */
package telmerel.app.forms;

import android.view.View;

final class ShowPanelClickListener
	implements android.view.View.OnClickListener
{

	ShowPanelClickListener(frm_CliDados frm1)
	{
		super();
		dados = frm1;
	}

	@Override
	public final void onClick(View view)
	{
		if(!dados.clientData.registrationType.getValue().equals("I") || dados.validate())
		{
			dados.mainPanel.setVisibility(4);
			dados.personalPanel.setVisibility(0);
		}
	}

	final frm_CliDados dados;
}
