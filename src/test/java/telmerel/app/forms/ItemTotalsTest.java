/*
 * Builds one order through the real screens after login and sync: customer search, order
 * configuration, product pick, quantity, the item totals dialog, item save and the finish panel.
 * It then checks the rows that were saved. The setup edits app_config, app_produto, app_cliente,
 * app_tpped and app_endereco so that IPI and ST apply to customer 2 in RJ. The static AppConfig
 * flags make the panels show IPI and the order type. Screens are reached through static views of
 * frm_Pedido and frm_PedForms, so each step depends on the one before it.
 */
package telmerel.app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.ProgressDialogs;
import drx.telmerel.ui.classes.Row;
import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;

/** The item's and the order's totals with IPI and ST (app_substrib), as the item panel and the finish panel show them and as they are saved. */
@RunWith(RobolectricTestRunner.class)
public class ItemTotalsTest {
	private SalesApp app;

	@Before
	public void start() throws Exception {
		app = SalesApp.start();
		app.loginAndSync(false);
	}

	@After
	public void stop() throws Exception {
		app.stop();
	}

	/**
	 * Product 1 (8.50, classification 1006.30.21) with 10% IPI; a contributor customer in RJ that adds IPI to the bases
	 * (somaipibc A); an ST rule SP -> RJ for the classification. Four units, by the code's formula:
	 * IPI = 34.00 x 10% = 3.40; ICMS = (34.00 + 3.40) x (1 - 10%) x 12% = 4.0392 -> 4.04;
	 * ST = (34.00 + 3.40) x 1.40 x 18% = 9.4248 -> 9.42, less the ICMS: 5.38; item total 34.00 + 3.40 + 5.38 = 42.78.
	 */
	@Test
	public void ipiAndStOfTheItemAndTheOrder() {
		// These static flags are read when the screens are built, so they must be set before the
		// menu is opened.
		AppConfig.exibIpi = new String[] { "S", "S", "S" };
		AppConfig.exibTpPed = "S";
		DatabaseHelper.database.execSQL("update app_config set valor = ? where nome = 'FiltroPedIte'", new Object[] { "T;T;N;N" });
		// A 10% rate with a fixed IPI value of 0 makes the IPI a pure percentage of the item's
		// value: 34.00 gives 3.40.
		DatabaseHelper.database.execSQL("update app_produto set percipi = ?, vlripi = ? where id = ?", new Object[] { 10, 0, "1" });
		DatabaseHelper.database.execSQL("update app_cliente set situacao = ?, obs = ?, calculast = ?, contr_icms = ?, mva = ?, somaipibc = ?, optsimples = ? where id = ?",
				new Object[] { "N", "", "S", "S", "S", "A", "N", "2" });
		DatabaseHelper.database.execSQL("update app_tpped set calcst = ? where id = ?", new Object[] { "S", "1" });
		// The address puts customer 2 in RJ, which is what selects the SP to RJ ST rule.
		DatabaseHelper.database.execSQL("insert into app_endereco (id, id_emp, id_cli, id_uf) values (?, ?, ?, ?)", new Object[] { "2", "1", "2", "RJ" });

		frm_Pedido pedido = Robolectric.buildActivity(frm_Pedido.class, app.openFromMenu("frm_Cliente")).setup().get();
		pedido.searchBox.setText("padaria");
		pedido.searchButton.performClick();
		// Row 0 is clicked and then checked to be the bakery, so a search that finds another
		// customer fails here.
		frm_Pedido.clientList.performItemClick(null, 0, 0);
		assertEquals("PADARIA SÃO JORGE", ((Row) frm_Pedido.clientList.items.get(0)).cells.get(0));
		pedido.avancarButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(pedido).getNextStartedActivity();
		// the order type combo reports its selection after the layout, as on a device (see frm_PedidoTest)
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		Robolectric.buildActivity(frm_PedForms.class, started).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.clearProperty("robolectric.useRealSpinnerSelection");
		frm_PedForms.configView.nextButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// the product filter loads the list on a thread that closes its progress dialog when done
		SalesApp.idleUntil(() -> !ProgressDialogs.dialog.isShowing());
		frm_ProdPed prod = frm_PedForms.prodView;

		prod.productList.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// The cache's id confirms that row 0 of the list is product 1, the one priced 8.50.
		assertEquals("1", AppGlobals.cacheManager.id.getValue());
		prod.quantityText.setText("4");
		prod.itemTotalsButton.performClick();
		// The totals come in the dialog's message text, with two spaces after each caption.
		String totals = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
		assertTrue(totals, totals.contains("Tot IPI:  " + FormatUtils.format(3.40, "C")) && totals.contains("Tot ST:  " + FormatUtils.format(5.38, "C"))
				&& totals.contains("Total:  " + FormatUtils.format(42.78, "C")));
		prod.saveButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The concatenation shows the saved numbers without trailing zeros: 4 units, 8.5, IPI 3.4
		// and ST 5.38.
		assertEquals("4 8.5 3.4 5.38", DatabaseHelper.queryString("select qtde || ' ' || preco || ' ' || ipi || ' ' || vlrst from app_pedite"));

		prod.finishButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		frm_FimPedido fim = frm_PedForms.fimPedidoView;
		// The finish panel formats with N2, while the item dialog used C.
		assertEquals(FormatUtils.format(3.40, "N2"), fim.ipiTotalValueLabel.getText().toString());
		assertEquals(FormatUtils.format(5.38, "N2"), fim.stValueAmountLabel.getText().toString());
		assertEquals(FormatUtils.format(42.78, "N2"), fim.totalValueLabel.getText().toString());
		// Unticking send saves the order without sending it.
		fim.sendCheck.setChecked(false);
		fim.saveButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Only the finished order has dthrfim filled; its total 42.78 is 34.00 + 3.40 + 5.38.
		assertEquals("42.78 3.4 5.38", DatabaseHelper.queryString("select total || ' ' || vlripi || ' ' || vlrst from app_pedido where dthrfim <> ''"));
	}
}
