package telmerel.app.forms;

import android.app.Activity;
import android.view.View;

import telmerel.app.classes.AppGlobals;
import drx.telmerel.ui.classes.FormatUtils;

/**
 * With changed set, cancelling asks for confirmation and dialogListener handles "Sim".
 * Otherwise the screen closes at once.
 */
final class ConfigPedCancelListener implements View.OnClickListener
{
	final frm_ConfigPed configPedForm;

	ConfigPedCancelListener	( frm_ConfigPed ref ) {
		configPedForm = ref;
	}

	public final void onClick ( View v )
	{
		if ( AppGlobals.userSession.changed == true ) {

			FormatUtils.showConfirmDialog(
				"Confirma o cancelamento das alterações deste pedido?",
				"Atenção!", "Sim", configPedForm.dialogListener, "Não", configPedForm.context
			);
		} else {
			( (Activity) configPedForm.context ).finish();
		}
	}
}
