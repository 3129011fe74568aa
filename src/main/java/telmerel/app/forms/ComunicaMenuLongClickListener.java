/*
 * Long-press handler that opens the form's options menu and reports the long press as unconsumed.
 */
package telmerel.app.forms;

import android.view.View;

final class ComunicaMenuLongClickListener implements View.OnLongClickListener
{
	final frm_Comunica form;
	
	ComunicaMenuLongClickListener(frm_Comunica comunica)
	{
		form = comunica;
	}
	
	@Override
	public final boolean onLongClick(View view)
	{
		form.openOptionsMenu();
		return false;
	}
}
