/*
 * Opens the addresses subform from frm_CliDados: it is created once into frm_CliForms.enderecos
 * and added to the shared layout, then the data form is made invisible and the client's addresses
 * are shown.
 */
package telmerel.app.forms;

import android.view.View;

final class EnderecosClickListener
	implements android.view.View.OnClickListener
{

	EnderecosClickListener(frm_CliDados frm1)
	{
		super();
		dados = frm1;
	}

	@Override
	public final void onClick(View view)
	{
		if(frm_CliForms.enderecos == null)
		{
			frm_CliForms.enderecos = new frm_CliEnderecos(dados.context);
			frm_CliForms.layout.addView(frm_CliForms.enderecos);
		}
		frm_CliForms.dados.setVisibility(4);
		frm_CliForms.enderecos.showAddresses(dados.clientData, false);
	}

	final frm_CliDados dados;
}
