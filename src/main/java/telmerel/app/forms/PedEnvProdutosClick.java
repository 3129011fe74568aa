/*
 * Opens the product ABC query screen for sent orders, passing the caller name, the search kind
 * "PedEnv" and the start and end dates as extras.
 */
package telmerel.app.forms;

import android.content.Intent;
import android.view.View;

import java.text.SimpleDateFormat;

final class PedEnvProdutosClick implements View.OnClickListener {
	
	final frm_PedEnv form;
	
	PedEnvProdutosClick(frm_PedEnv form) {
		this.form = form;
	}
	
	public final void onClick(View view) {
		Intent intent = new Intent(this.form.context, frm_ConsAbcProdutos.class);
		intent.putExtra("form_call", "frm_Menu");
		intent.putExtra("buscar", "PedEnv");
		// These dates use dd/MM/yyyy, as in PedEnvClientesClick.
		intent.putExtra("dtini", (new SimpleDateFormat("dd/MM/yyyy")).format(this.form.dtIniPicker.getDate()));
		intent.putExtra("dtfim", (new SimpleDateFormat("dd/MM/yyyy")).format(this.form.dtFimPicker.getDate()));
		this.form.context.startActivity(intent);
	}
}
