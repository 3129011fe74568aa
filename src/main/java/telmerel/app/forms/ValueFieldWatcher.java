/*
 * While the form is enabled, copies the surcharge box into the session surcharge on every text
 * change and recomputes the form summary.
 */
package telmerel.app.forms;

import android.text.Editable;

import telmerel.app.classes.AppGlobals;
import drx.telmerel.ui.classes.FormatUtils;

 class ValueFieldWatcher implements android.text.TextWatcher {

	final private frm_FimPedido pedido;

	ValueFieldWatcher(frm_FimPedido pedido) {
		this.pedido = pedido;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * Atualiza o valor do campo de acréscimo.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (pedido.enabled) {
			// Unlike the discount watcher, this applies no range check, so any parsed value is
			// stored, negatives included.
			double increasePercent = FormatUtils.toDouble(pedido.acreBox.getValue());
			AppGlobals.userSession.surcharge.setDouble(increasePercent);
			pedido.refreshSummary();
		}
	}
}
