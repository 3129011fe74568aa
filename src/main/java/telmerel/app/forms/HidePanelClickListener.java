/*
 * Returns frm_CliDados to its main panel by making mainPanel visible (0) and personalPanel
 * invisible (4).
 */
package telmerel.app.forms;

import android.view.View;

final class HidePanelClickListener
	implements android.view.View.OnClickListener
{

	HidePanelClickListener(frm_CliDados frm1)
	{
		super();
		dados = frm1;
	}

	@Override
	public final void onClick(View view)
	{
		dados.mainPanel.setVisibility(0);
		dados.personalPanel.setVisibility(4);
	}

	final frm_CliDados dados;
}
