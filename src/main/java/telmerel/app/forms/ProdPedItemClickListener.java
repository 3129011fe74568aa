/*
 * Applies the price table clicked in the price table dialog to the current item in dbHelper.dados.
 * If no price is found for that table, the dialog closes with a warning, and the id and sequence
 * stored just before remain set. Otherwise it computes the list price, shows the table price and
 * clears discount and surcharge so that applyDiscounts recomputes from blank fields.
 */
package telmerel.app.forms;

import static telmerel.app.classes.AppGlobals.cacheManager;
import static telmerel.app.classes.AppGlobals.dbHelper;
import static telmerel.app.classes.AppGlobals.userSession;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import telmerel.app.classes.AppConfig;
import telmerel.app.classes.PedidoItem;
import drx.dsale.app.classes.Pedido;
import drx.telmerel.ui.classes.ComboAdapter;
import drx.telmerel.ui.classes.FormatUtils;

final class ProdPedItemClickListener implements OnItemClickListener {

	final frm_ProdPed a;

	ProdPedItemClickListener(frm_ProdPed frm_prodped) {
		a = frm_prodped;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		((ComboAdapter) a.priceTableList.getAdapter()).setSelectedPosition(i);
		// The limit -1 keeps trailing empty fields. For example, "12^3" gives id "12" and sequence
		// "3", while text without '^' makes as[1] throw.
		String as[] = a.priceTableList.getSelectedText().split("\\^", -1);
		dbHelper.dados.idListaPreco = as[0];
		dbHelper.dados.precoSeq = as[1];
		boolean[] blocked = { false };
		PedidoItem helper = dbHelper;
		PedidoItem helper1 = dbHelper;
		if (!blocked[0]
				&& !dbHelper.dados.carregarPrecos()) {
			a.priceTableDialog.cancel();
			FormatUtils.showMessage(
					"Pre\u00e7o n\u00e3o encontrado na tabela selecionada!",
					"Aten\u00e7\u00e3o", a.context);
			return;
		}
		boolean[] blocked1 = { false };
		PedidoItem helper2 = dbHelper;
		Pedido session = userSession;
		Pedido session1 = userSession;
		cacheManager.packQuantity.asDouble();
		if (!blocked1[0])
			dbHelper.dados.calcularPrecoLista(
					userSession.extraTotal,
					userSession.synced,
					cacheManager.packQuantity.asDouble());
		// The table price is formatted using the first camposDecimais entry.
		a.tablePriceValue.setText(FormatUtils
				.format(dbHelper.dados.precoTabela,
						AppConfig.camposDecimais[0]));
		// Discount and surcharge are emptied before applyDiscounts runs, so it sees them blank.
		a.discountText.setText("");
		a.surchargeText.setText("");
		a.applyDiscounts();
		a.priceTableDialog.cancel();
	}
}
