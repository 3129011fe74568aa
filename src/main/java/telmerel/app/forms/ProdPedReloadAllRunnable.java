/*
 * Reloads the unfiltered product list, with empty category, subgroup and group arguments and the
 * last loadProducts flag set to true, then cancels the shared progress dialog. The price list id
 * is used only when the third exibLisPre entry is "S".
 */
package telmerel.app.forms;

import static telmerel.app.classes.AppGlobals.cacheManager;
import static telmerel.app.classes.AppGlobals.userSession;

import telmerel.app.classes.AppConfig;
import telmerel.app.classes.Product;
import drx.telmerel.ui.classes.ProgressDialogs;

final class ProdPedReloadAllRunnable implements Runnable {

	final frm_ProdPed a;

	ProdPedReloadAllRunnable(frm_ProdPed frm_prodped) {
		a = frm_prodped;
	}

	public final void run() {
		if (AppConfig.exibLisPre[2].equals("S")) {
			Product product = cacheManager;
			Product.loadProducts(a.productList.adapter,
					userSession.priceListId.asString(), "", "",
					"", true);
		} else {
			Product product1 = cacheManager;
			Product.loadProducts(a.productList.adapter, "", "", "", "", true);
		}
		// The dialog is cancelled only after loadProducts returns, so it stays up for the whole
		// load.
		ProgressDialogs.dialog.cancel();
	}
}
