/*
 * Checks the sync's stock validation: after a first full sync, validaEstoque is switched on and a
 * finished unsent order flagged for validation is inserted, and a second sync over the same
 * frm_Comunica must show the shortage panel and keep the order on the device. The test server's
 * stock for product 2 is below the quantity ordered.
 */
package telmerel.app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import drx.telmerel.ui.classes.DatabaseHelper;
import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.DbDialect;

/** The stock-validation mode (ValidaEstoque N;S): the sync posts the pending orders and shows the shortage. */
@RunWith(RobolectricTestRunner.class)
public class StockValidationSyncTest {
	private SalesApp app;

	@Before
	public void start() throws Exception {
		app = SalesApp.start();
	}

	@After
	public void stop() throws Exception {
		app.stop();
	}

	/** A pending order (valest S) of 5 of product 2, stock 3 on the server: the order stays and the shortage panel shows. */
	@Test
	public void orderPastTheServerStockShowsTheShortage() throws Exception {
		// The first sync creates the frm_Comunica screen and the data the second sync reuses.
		app.loginAndSync(false);
		AppConfig.validaEstoque = "N;S;N;N";
		// Order P1 is finished (dthrfim set), not sent ('N') and flagged for validation ('S'); its
		// total 40.5 is the item's 5 × 8.1.
		DatabaseHelper.database.execSQL("insert into app_pedido (id, numero, id_cli, id_emp, dthrini, dthrfim, dtentre, envia, valest, total) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				new Object[] { "P1", "1", "1", "1", "2026-12-14 09:00:00", "2026-12-14 09:10:00", "2026-12-15", "N", "S", 40.5 });
		DatabaseHelper.database.execSQL("insert into app_pedite (id, id_ped, id_pro, qtde, preco) values (?, ?, ?, ?, ?)", new Object[] { "1", "P1", "2", 5, 8.1 });
		AppGlobals.sequenceStore.setValue("NroPedAtu", "1"); // as taking order number 1 left it
		// The second sync goes through the same screen, so its pedidoPanel can be checked.
		app.sync(app.comunica);
		// On failure the message shows DbDialect.message.
		assertTrue(DbDialect.message, app.comunica.pedidoPanel != null && app.comunica.pedidoPanel.getVisibility() == View.VISIBLE);
		// The order stays because the server refused it for stock.
		assertEquals("1", DatabaseHelper.queryString("select count(*) from app_pedido where id = 'P1'"));
	}
}
