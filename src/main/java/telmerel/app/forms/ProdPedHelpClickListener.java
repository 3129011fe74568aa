/*
 * Launches help through HelpLauncher using the static frm_PedForms.instance. The frm_ProdPed
 * reference kept in the field is not used.
 */
package telmerel.app.forms;

import android.view.View;
import android.view.View.OnClickListener;

import telmerel.app.classes.HelpLauncher;

final class ProdPedHelpClickListener implements OnClickListener {

	final frm_ProdPed a;

	ProdPedHelpClickListener(frm_ProdPed frm_prodped) {
		a = frm_prodped;
	}

	public final void onClick(View view) {
		HelpLauncher.launch(frm_PedForms.instance);
	}
}
