/*
 * Opens the frm_CliRefComercial subform from frm_CliDados: it is created once into the shared
 * frm_CliForms slot and added to the layout, then the data form is hidden and the client's
 * references are loaded.
 */
package telmerel.app.forms;

import android.view.View;

final class RefComercialClickListener
implements android.view.View.OnClickListener
{

	RefComercialClickListener(frm_CliDados frm1)
	{
		super();
		dados = frm1;
	}

	@Override
	public final void onClick(View view)
	{
		if(frm_CliForms.refComercial == null)
		{
			frm_CliForms.refComercial = new frm_CliRefComercial(dados.context);
			frm_CliForms.layout.addView(frm_CliForms.refComercial);
		}
		frm_CliForms.dados.setVisibility(4);
		frm_CliForms.refComercial.loadReferences(dados.clientData, false);
	}

	final frm_CliDados dados;
}
