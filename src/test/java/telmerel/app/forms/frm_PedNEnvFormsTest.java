/*
 * Robolectric test of the screens for unsent orders, reached from the menu after a login and full
 * sync. It seeds three orders for two customers and one item straight into the local database. It
 * then walks from the per-customer summary to one customer's orders, to an order's consultation
 * panel and its items, and on to the edit, product-ranking and new-order screens. Each run builds
 * a fresh SalesApp in start and shuts it down in stop, so the inserted rows live only for this
 * test. The form's panels are read from static fields of frm_PedNEnvForms once setup has run.
 */
package telmerel.app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.Row;

/** The unsent orders, opened from the menu after a complete sync. */
@RunWith(RobolectricTestRunner.class)
public class frm_PedNEnvFormsTest {
	/**
	 * Running app shared by the test and by stop.
	 */
	private SalesApp app;

	@Before
	public void start() throws Exception {
		// The customer names in the assertions come from the synced data, not from the inserts
		// below.
		app = SalesApp.start().loginAndSync(false);
	}

	@After
	public void stop() throws Exception {
		app.stop();
	}

	@Test
	public void browsesTheUnsentOrdersPerCustomer() {
		// Placeholders are id, numero, id_cli, ordcomp and total. P1 and P2 belong to customer 1
		// and P3 to customer 2, so the summary below has two customer rows, not three order rows.
		String order = "insert into app_pedido (id, numero, id_cli, id_condpg, ordcomp, dthrini, total) values (?, ?, ?, '1', ?, '2026-12-14 09:00:00', ?)";
		DatabaseHelper.database.execSQL(order, new Object[] { "P1", "7", "1", "OC-1", 42.5 });
		DatabaseHelper.database.execSQL(order, new Object[] { "P2", "8", "1", "OC-2", 10 });
		DatabaseHelper.database.execSQL(order, new Object[] { "P3", "9", "2", "", 5 });
		// Only P1 gets an item, so its consultation lists exactly one line.
		String item = "insert into app_pedite (id, id_ped, id_pro, descricao, qtde, preco) values (?, 'P1', ?, ?, ?, ?)";
		DatabaseHelper.database.execSQL(item, new Object[] { "I1", "1", "ARROZ TIPO 1 5KG", 5, 8.5 });

		frm_PedNEnvForms forms = Robolectric.buildActivity(frm_PedNEnvForms.class, app.openFromMenu("frm_Pedido")).setup().get();
		frm_PedNaoEnv list = frm_PedNEnvForms.naoEnvView;
		// The first row is customer 1, whose two orders show as "2P (s)".
		assertEquals(2, list.clientList.items.size());
		Row first = (Row) list.clientList.items.get(0);
		assertEquals("MERCADO BOA VISTA LTDA", first.cells.get(0));
		assertEquals("2P (s)", first.cells.get(1));

		// Tapping customer 1 fills detailList with its two orders; tapping the first opens its
		// consultation.
		list.clientList.performItemClick(null, 0, 0);
		assertEquals(2, list.detailList.items.size());
		list.detailList.performItemClick(null, 0, 0);
		frm_ConsPed cons = frm_PedNEnvForms.consView;
		SalesApp.button(cons.mainPanel, "Itens").performClick();
		assertEquals(1, cons.itemList.items.size());
		assertEquals("ARROZ TIPO 1 5KG", ((Row) cons.itemList.items.get(0)).cells.get(0));
		// Cell 5 shows 5 × 8.5 = 42.50, which also equals P1's stored total.
		assertEquals("R$ 42.50", ((Row) cons.itemList.items.get(0)).cells.get(5));
		// The order row starts with number 7 and then the start time in day/month/year form.
		assertTrue(((Row) list.detailList.items.get(0)).cells.get(0).toString().startsWith("7  -  14/12/2026"));

		// "Altera/Exc..." starts frm_Pedido with the order and customer ids as extras, and opening
		// it shows a dialog at once.
		SalesApp.button(cons.mainPanel, "Altera/Exc...").performClick();
		Intent alter = shadowOf(forms).getNextStartedActivity();
		assertEquals(frm_Pedido.class.getName(), alter.getComponent().getClassName());
		assertEquals("P1", alter.getStringExtra("id_ped_sel"));
		assertEquals("1", alter.getStringExtra("id_cli_sel"));
		Robolectric.buildActivity(frm_Pedido.class, alter).setup();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// The ranking loads after the type is chosen, so idleUntil polls until rows appear; the
		// only product sold ranks first.
		SalesApp.button(list.container, "Abc Produtos").performClick();
		Intent products = shadowOf(forms).getNextStartedActivity();
		frm_ConsAbcProdutos ranking = Robolectric.buildActivity(frm_ConsAbcProdutos.class, products).setup().get();
		ranking.typeCombo.setSelection(1);
		SalesApp.idleUntil(() -> ranking.list.rows.size() > 0);
		assertEquals("ARROZ TIPO 1 5KG", ((Row) ranking.list.rows.get(0)).cells.get(1));
		// "Pedido" starts a new order with pednovo "S" and finishes the forms activity.
		SalesApp.button(list.container, "Pedido").performClick();
		assertEquals("S", shadowOf(forms).getNextStartedActivity().getStringExtra("pednovo"));
		assertTrue(forms.isFinishing());
	}
}
