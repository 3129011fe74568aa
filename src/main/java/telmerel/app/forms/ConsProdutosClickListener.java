/*
 * Click handler that opens frm_ConsAbcProdutos from the frm_PedNaoEnv screen's context, passing
 * the extras form_call "frm_Menu" and buscar "PedNEnv" to the started activity.
 */
package telmerel.app.forms;

import android.content.Intent;
import android.view.View;

final class ConsProdutosClickListener implements View.OnClickListener {

	final frm_PedNaoEnv screen;

	ConsProdutosClickListener(frm_PedNaoEnv env) {
		screen = env;
	}

	@Override
	public final void onClick(View view) {
		Intent i = new Intent(this.screen.context, frm_ConsAbcProdutos.class);
		i.putExtra("form_call", "frm_Menu");
		i.putExtra("buscar", "PedNEnv");
		this.screen.context.startActivity(i);
	}
}
