/*
 * Copies the discount box into the session discount as the user types, then recomputes the form
 * summary. The other two TextWatcher callbacks do nothing.
 */
package telmerel.app.forms;

import android.text.Editable;

import telmerel.app.classes.AppGlobals;
import drx.telmerel.ui.classes.FormatUtils;

 class DiscountPercentWatcher implements android.text.TextWatcher {

	final private frm_FimPedido pedido;

	DiscountPercentWatcher(frm_FimPedido pedido) {
		this.pedido = pedido;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * Atualiza o valor do campo de desconto usando o percentual informado.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Edits are ignored while the form's enabled flag is false.
		if (pedido.enabled) {
			double discountPercent = FormatUtils.toDouble(pedido.discountBox.getValue());

			// A value outside 0 to 100 leaves the stored discount unchanged and skips the refresh.
			// For example, typing 150 keeps the previous discount.
			if ((discountPercent >= 0) && (discountPercent <= 100)) {
				AppGlobals.userSession.discount.setDouble(discountPercent);
				pedido.refreshSummary();
			}
		}
	}
}
