/*
 * Opens the contacts subform from frm_CliDados: it is created once into the shared frm_CliForms
 * slot, then the data form is hidden and the client's contacts are loaded.
 */
package telmerel.app.forms;

import android.view.View;

final class ContatosClickListener
	implements android.view.View.OnClickListener
{

	ContatosClickListener(frm_CliDados frm1)
	{
		super();
		dados = frm1;
	}

	@Override
	public final void onClick(View view)
	{
		if(frm_CliForms.contatos == null)
		{
			frm_CliForms.contatos = new frm_CliContatos(dados.context);
			frm_CliForms.layout.addView(frm_CliForms.contatos);
		}
		frm_CliForms.dados.setVisibility(4);
		frm_CliForms.contatos.loadContacts(dados.clientData, false);
	}

	final frm_CliDados dados;
}
