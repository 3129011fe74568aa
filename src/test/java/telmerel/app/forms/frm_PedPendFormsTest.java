/*
 * A Robolectric test of the pending-order screens, run after a complete login and sync.
 * frm_PedPendForms holds the list panel and the detail panel in static fields, and the test reads
 * those fields after setup. The test runs in one pass: list, sort, search, open an order, open an
 * item, then open the items panel.
 */
package telmerel.app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import drx.telmerel.ui.classes.Row;

/** The pending (ERP) orders, opened from the menu after a complete sync. */
@RunWith(RobolectricTestRunner.class)
public class frm_PedPendFormsTest {
	/**
	 * Started before the test and stopped after it, so the synced data is fresh each run.
	 */
	private SalesApp app;

	@Before
	public void start() throws Exception {
		app = SalesApp.start().loginAndSync(false);
	}

	@After
	public void stop() throws Exception {
		app.stop();
	}

	@Test
	public void listsSearchesAndSortsThePendingOrders() {

		// Building the activity is what fills the static pendingView and clientForm read below.
		frm_PedPendForms forms = Robolectric.buildActivity(frm_PedPendForms.class, app.openFromMenu("frm_PedPend")).setup().get();
		frm_PedPend list = frm_PedPendForms.pendingView;
		assertEquals(2, list.pendingList.items.size());
		assertEquals("MERCADO BOA VISTA LTDA", ((Row) list.pendingList.items.get(0)).cells.get(0));

		// The long click shows the sort options, and idling the looper lets them appear before the
		// menu item is triggered.
		list.performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Item 11 of the options menu re-sorts the list, after which the other customer comes
		// first.
		shadowOf(forms).getOptionsMenu().performIdentifierAction(11, 0);
		assertEquals("PADARIA SÃO JORGE", ((Row) list.pendingList.items.get(0)).cells.get(0));

		list.searchBox.setText("BOA VISTA");
		list.startButton.performClick();
		// The search text narrows the two pending orders to one.
		assertEquals(1, list.pendingList.items.size());

		list.pendingList.performItemClick(null, 0, 0);
		PedPendDetailPanel detail = frm_PedPendForms.clientForm;
		assertEquals(1, detail.itemList.items.size());
		detail.itemList.performItemClick(null, 0, 0);
		assertEquals("PARCIAL ATENDIDO", detail.situacaoValue.getText().toString());
		// the observation has room under the extension panel
		assertTrue(detail.obsValue.getLayoutParams().height > 0);
		SalesApp.button(detail.bottomLayout, "Itens...").performClick();
		assertEquals(View.VISIBLE, detail.itemsLayout.getVisibility());
		// The cells used are name (0), quantity (1), unit price (3) and line total (5). For
		// example, 10 × R$ 8.50 gives R$ 85.00.
		Row item = (Row) detail.itemsList.items.get(0);
		assertEquals("ARROZ TIPO 1 5KG", item.cells.get(0));
		assertEquals("10", item.cells.get(1));
		assertEquals("R$ 8.50", item.cells.get(3));
		assertEquals("R$ 85.00", item.cells.get(5));
	}
}
