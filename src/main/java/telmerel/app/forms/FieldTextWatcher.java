package telmerel.app.forms;

import android.text.Editable;

import telmerel.app.classes.AppGlobals;
import drx.telmerel.ui.classes.FormatUtils;

 class FieldTextWatcher implements android.text.TextWatcher {

	final private frm_FimPedido pedido;

	FieldTextWatcher(frm_FimPedido pedido) {
		this.pedido = pedido;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * Atualiza o valor do pedido de acordo com o valor do campo.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Ignored while pedido.enabled is false.
		if (pedido.enabled) {
			double finalValue = FormatUtils.toDouble(pedido.valueBox.getValue());
			// Any parsed value, with no range check, becomes the session's freight value before the
			// summary is recomputed.
			AppGlobals.userSession.freightValue.setDouble(finalValue);
			pedido.refreshSummary();
		}
	}
}
