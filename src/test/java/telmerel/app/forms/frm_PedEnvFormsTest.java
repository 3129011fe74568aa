/*
 * Seeds three sent orders and one item, opens the sent-orders forms from the menu and walks from
 * the customer summary for the period to one order's items and observation. It then checks the
 * intent of the button that opens the customer ranking. The panels are static fields of
 * frm_PedEnvForms, filled during setup.
 */
package telmerel.app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.Row;

/** The sent orders, opened from the menu after a complete sync. */
@RunWith(RobolectricTestRunner.class)
public class frm_PedEnvFormsTest {
	private SalesApp app;

	@Before
	public void start() throws Exception {
		// loginAndSync returns the app, so starting and syncing chain into one assignment.
		app = SalesApp.start().loginAndSync(false);
	}

	@After
	public void stop() throws Exception {
		app.stop();
	}

	@Test
	public void browsesTheSentOrdersOfThePeriod() {
		// Today in the yyyy-MM-dd form the rows store, so E1 and E3 fall into the period and E2's
		// old date keeps it out.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String order = "insert into app_pedenv (id, numero, id_cli, id_condpg, dtemis, total, obs) values (?, ?, ?, '1', ?, ?, ?)";
		DatabaseHelper.database.execSQL(order, new Object[] { "E1", "21", "1", today + " 10:00:00", 42.5, "Entregar cedo" });
		DatabaseHelper.database.execSQL(order, new Object[] { "E2", "22", "1", "2001-01-01 10:00:00", 99, "" });
		// E3 belongs to customer 2, so the summary has two customers with one order each, as
		// asserted below.
		DatabaseHelper.database.execSQL(order, new Object[] { "E3", "23", "2", today + " 11:00:00", 5, "" });
		String item = "insert into app_pedenvite (id, id_pedenv, id_pro, descricao, qtde, qtdeboni, preco) values (?, 'E1', ?, ?, ?, ?, ?)";
		DatabaseHelper.database.execSQL(item, new Object[] { "I1", "1", "ARROZ TIPO 1 5KG", 5, 1, 8.5 });

		frm_PedEnvForms forms = Robolectric.buildActivity(frm_PedEnvForms.class, app.openFromMenu("frm_PedEnv")).setup().get();
		frm_PedEnv list = frm_PedEnvForms.pedEnvView;
		// startButton runs the search for the period on screen.
		list.startButton.performClick();
		assertEquals(2, list.listView.items.size());
		Row first = (Row) list.listView.items.get(0);
		assertEquals("MERCADO BOA VISTA LTDA", first.cells.get(0));
		assertEquals("1 pedido(s)", first.cells.get(1));

		list.listView.performItemClick(null, 0, 0);
		frm_PedEnvCli cli = frm_PedEnvForms.pedEnvCliView;
		assertEquals(1, cli.orderList.items.size());
		cli.orderList.performItemClick(null, 0, 0);
		// The order panel appears after a short delay; 10 ms of looper time is enough.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		assertEquals(View.VISIBLE, cli.orderPanel.getVisibility());
		SalesApp.button(cli.orderPanel, "Itens...").performClick();
		assertEquals(View.VISIBLE, cli.itemsPanel.getVisibility());
		// "R$ 42.50" matches quantity 5 times price 8.5; the bonus quantity of 1 adds nothing to
		// it.
		assertEquals("R$ 42.50", ((Row) cli.itemList.items.get(0)).cells.get(5));
		SalesApp.button(cli.orderPanel, "Obs...").performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Entregar cedo"));

		// The ranking is started with buscar set to PedEnv.
		SalesApp.button(list, "Abc Clientes").performClick();
		Intent ranking = shadowOf(forms).getNextStartedActivity();
		assertEquals(frm_ConsAbcClientes.class.getName(), ranking.getComponent().getClassName());
		assertEquals("PedEnv", ranking.getStringExtra("buscar"));
	}
}
