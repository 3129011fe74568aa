/*
 * Hides the unsent-orders view and loads the tapped order, by its row tag, into the shared query
 * view.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

import drx.telmerel.ui.classes.Row;

final class PedNaoEnvItemSelectClick implements AdapterView.OnItemClickListener {
	final frm_PedNaoEnv form;
	
	PedNaoEnvItemSelectClick(frm_PedNaoEnv form) {
		this.form = form;
	}
	
	public final void onItemClick(AdapterView parent, View view, int position, long rowId) {
		String key = ((Row)this.form.detailList.rows.get(position)).tag.toString();
		frm_PedNEnvForms.naoEnvView.setVisibility(4);
		frm_PedNEnvForms.consView.loadPedido(key, true);
	}
}
