/*
 * When a dialog is cancelled, refreshes the product list, makes it visible again and toasts how
 * many products the adapter holds.
 */
package telmerel.app.forms;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.widget.Toast;

import drx.telmerel.ui.classes.FormatUtils;

final class ProdPedCancelListener implements OnCancelListener {

	final frm_ProdPed a;

	ProdPedCancelListener(frm_ProdPed frm_prodped) {
		a = frm_prodped;
	}

	public final void onCancel(DialogInterface dialogInterface) {
		a.productList.adapter.notifyDataSetChanged();
		// 0 is View.VISIBLE.
		a.productList.setVisibility(0);
		// Duration 0 is Toast.LENGTH_SHORT, and the count is read after the refresh.
		Toast.makeText(
				a.context,
				(new StringBuilder(String.valueOf(FormatUtils.toText(a.productList
						.getAdapter().getCount())))).append(" Produto (s)")
						.toString(), 0).show();
	}
}
