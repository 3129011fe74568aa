/*
 * Opens the frm_CliRefPessoal subform from frm_CliDados: it is created once into
 * frm_CliForms.refPessoal and added to the layout, then the data form is hidden and clientData is
 * loaded into it.
 */
package telmerel.app.forms;

import android.view.View;

final class RefPessoalClickListener
	implements android.view.View.OnClickListener
{

	RefPessoalClickListener(frm_CliDados frm1)
	{
		super();
		dados = frm1;
	}

	@Override
	public final void onClick(View view)
	{
		if(frm_CliForms.refPessoal == null)
		{
			frm_CliForms.refPessoal = new frm_CliRefPessoal(dados.context);
			frm_CliForms.layout.addView(frm_CliForms.refPessoal);
		}
		frm_CliForms.dados.setVisibility(4);
		frm_CliForms.refPessoal.loadClient(dados.clientData, false);
	}

	final frm_CliDados dados;
}
