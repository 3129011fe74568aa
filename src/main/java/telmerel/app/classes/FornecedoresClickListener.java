/*
 * Handles the Abc Fornecedores button of the owner's sales-history dialog. It opens the supplier
 * ABC query screen and then cancels that dialog. Unlike the client and product listeners, it sends
 * no extras and keeps no menu description.
 */
package telmerel.app.classes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import telmerel.app.forms.frm_ConsAbcFornecedores;

final class FornecedoresClickListener implements View.OnClickListener {
	final MenuNavigator owner;
	private final Context context;
	private final Activity activity;

	FornecedoresClickListener(MenuNavigator owner, Context context,
							  Activity activity) {
		this.owner = owner;
		this.context = context;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent in = new Intent(context, frm_ConsAbcFornecedores.class);
		activity.startActivity(in);
		owner.historyDialog.cancel();
	}
}
