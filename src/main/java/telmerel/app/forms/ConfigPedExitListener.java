/*
 * Closes the order setup screen by finishing the form's context as an Activity, whichever dialog
 * button fires it, since which is ignored.
 */
package telmerel.app.forms;

import android.app.Activity;
import android.content.DialogInterface;

final class ConfigPedExitListener implements DialogInterface.OnClickListener
{
	final frm_ConfigPed configPedForm;

	ConfigPedExitListener	( frm_ConfigPed ref ) {
		configPedForm = ref;
	}

	public final void onClick ( DialogInterface dialog, int which ) {
		( (Activity) this.configPedForm.context ).finish();
	}
}
