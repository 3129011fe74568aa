/*
 * Click handler that closes the communication form by finishing its activity when clicked.
 */
package telmerel.app.forms;

import android.view.View;

final class ComunicaCloseClickListener implements View.OnClickListener
{
	final frm_Comunica form;
	
	ComunicaCloseClickListener(frm_Comunica comunica)
	{
		form = comunica;
	}
	
	@Override
	public final void onClick(View view)
	{
		form.finish();
	}
}
