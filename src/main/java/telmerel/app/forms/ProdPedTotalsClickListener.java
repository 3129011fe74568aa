/*
 * Builds and shows an item totals message from the quantity and price inputs, first storing both
 * in dbHelper.dados. IPI is computed only when the first exibIpi entry is "S", and the ST lines
 * apply only when userSession.printed is set. The message ends with a total of products plus ipi
 * plus vlrSubstituicao.
 */
package telmerel.app.forms;

import static telmerel.app.classes.AppGlobals.cacheManager;
import static telmerel.app.classes.AppGlobals.dbHelper;
import static telmerel.app.classes.AppGlobals.syncManager;
import static telmerel.app.classes.AppGlobals.userSession;

import android.view.View;
import android.view.View.OnClickListener;

import telmerel.app.classes.AppConfig;
import telmerel.app.classes.PedidoItem;
import drx.dsale.app.classes.Pedido;
import drx.telmerel.ui.classes.FormatUtils;

final class ProdPedTotalsClickListener implements OnClickListener {

	final frm_ProdPed a;

	ProdPedTotalsClickListener(frm_ProdPed frm_prodped) {
		a = frm_prodped;
	}

	public final void onClick(View view) {
		String s = "";
		dbHelper.dados.qtde = FormatUtils.toDouble(a.quantityText.getTextValue());
		dbHelper.dados.preco = FormatUtils.toDouble(a.priceText.getTextValue());
		// A fixed per-unit IPI value takes priority over the percentage. Value 0.5 with quantity 4
		// gives 2.0. With value 0, price 10, 5% and quantity 4, it gives 10 * 0.05 * 4 = 2.0,
		// formatted with "N2" and parsed back. When the exibIpi check fails, dados.ipi is not
		// recomputed here.
		if (AppConfig.exibIpi[0].equals("S"))
			if (cacheManager.ipiValue.asDouble() != 0.0D)
				dbHelper.dados.ipi = dbHelper.dados.qtde * cacheManager.ipiValue.asDouble();
			else
				dbHelper.dados.ipi = FormatUtils.toDouble(FormatUtils.format(dbHelper.dados.preco
						* (cacheManager.ipiPercent.asDouble() / 100D)
						* dbHelper.dados.qtde, "N2"));
		// vlrSubstituicao is refreshed by calcularSubstituicao only when printed is set. Otherwise
		// it keeps whatever dados already holds.
		if (userSession.printed) {
			boolean[] blocked = { false };
			PedidoItem helper = dbHelper;
			Pedido session = userSession;
			Pedido session1 = userSession;
			cacheManager.classification.asString();
			syncManager.icmsContributor.asString();
			syncManager.mva.asString();
			syncManager.sumIpiBc.asString();
			syncManager.simpleNationalOption.asString();
			if (!blocked[0])
				dbHelper.dados.calcularSubstituicao(
						userSession.suffix,
						userSession.prefix,
						cacheManager.classification.asString(),
						syncManager.icmsContributor.asString(),
						syncManager.mva.asString(),
						syncManager.sumIpiBc.asString(),
						syncManager.simpleNationalOption.asString());
		}
		// The product total line appears only when an IPI or ST line can follow. With both off,
		// the message holds only the final total.
		if (AppConfig.exibIpi[0].equals("S") || userSession.printed)
			s = (new StringBuilder(String.valueOf("")))
					.append("\nTot Prod:  ")
					.append(FormatUtils.format(dbHelper.dados.qtde * dbHelper.dados.preco, "C"))
					.toString();
		if (AppConfig.exibIpi[0].equals("S"))
			s = s
					+ "\nTot IPI:  "
					+ FormatUtils.format(dbHelper.dados.ipi, "C");
		if (userSession.printed)
			s = s
					+ "\nTot ST:  "
					+ FormatUtils.format(dbHelper.dados.vlrSubstituicao, "C");
		// The grand total always adds ipi and vlrSubstituicao, even when their lines are not shown.
		String s1 = s
				+ "\nTotal:  "
				+ FormatUtils.format(dbHelper.dados.qtde * dbHelper.dados.preco
						+ dbHelper.dados.ipi + dbHelper.dados.vlrSubstituicao, "C");
		FormatUtils.showMessage(s1, "Totais", a.context);
	}
}
