/*
 * Click handler that forwards each click to the form's concluir method.
 */
package telmerel.app.forms;

import android.view.View;

final class PessoalShowClickListener implements View.OnClickListener
{
	final frm_CliRefPessoal form;
	
	PessoalShowClickListener(frm_CliRefPessoal refPessoal)
	{
		form = refPessoal;
	}
	
	@Override
	public final void onClick(View view)
	{
		form.concluir();
	}
}
