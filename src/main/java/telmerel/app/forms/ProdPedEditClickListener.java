/*
 * Switches the item to bonus editing. It shows the bonus panel, focuses the bonus field if that
 * field is visible and the exchange field otherwise, and disables the quantity, discount and price
 * inputs.
 */
package telmerel.app.forms;

import android.view.View;
import android.view.View.OnClickListener;

final class ProdPedEditClickListener implements OnClickListener {

	final frm_ProdPed a;

	ProdPedEditClickListener(frm_ProdPed frm_prodped) {
		a = frm_prodped;
	}

	public final void onClick(View view) {
		a.bonusPanel.setVisibility(0);
		if (a.bonusText.getVisibility() == 0)
			a.bonusText.requestFocus();
		else
			a.exchangeText.requestFocus();
		a.quantityText.setEnabled(false);
		a.discountText.setEnabled(false);
		a.priceText.setEnabled(false);
	}
}
