/*
 * Opens customer 1's invoices through option 401 and checks the list, one invoice's header panel
 * and its item list. texts gathers the TextView children of a panel, so the header can be checked
 * with containsAll no matter what order the values are in.
 */
package telmerel.app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.Row;

/** The invoices of the customer chosen in the customers screen (its option 401): the list with its total, an invoice's header and items. */
@RunWith(RobolectricTestRunner.class)
public class frm_NotFisFormsTest {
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

	@Test
	public void customersInvoicesShowHeaderAndItems() {
		// frm_NotFisForms fills its static cliPanel during setup, and the test reads it from
		// there.
		Robolectric.buildActivity(frm_NotFisForms.class, frm_TotaisVdaTest.pedidoOption(app, "MERCADO", "1", 401)).setup();
		frm_NotFisCli invoices = frm_NotFisForms.cliPanel;
		assertEquals(1, invoices.itemList.items.size());
		assertEquals("4512", ((Row) invoices.itemList.items.get(0)).cells.get(0));

		invoices.itemList.performItemClick(null, 0, 0);
		// The detail panel shows up after a delay; 100 ms of looper time is enough for it to
		// become visible.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(View.VISIBLE, invoices.detailPanel.getVisibility());
		List<String> header = texts(invoices.detailPanel);
		// The total is formatted through FormatUtils with format C, so the check follows whatever
		// currency formatting FormatUtils applies.
		assertTrue(header.toString(), header.containsAll(List.of("4512", "20/11/2026", "30 DIAS", "TRANSPORTES RAPIDO", FormatUtils.format(125.5, "C"))));

		SalesApp.button(invoices.detailPanel, "Itens...").performClick();
		assertEquals(View.VISIBLE, invoices.itemDetailPanel.getVisibility());
		assertEquals(2, invoices.itemDetailList.items.size());
		Row rice = (Row) invoices.itemDetailList.items.get(0);
		assertEquals("ARROZ TIPO 1 5KG", rice.cells.get(0));
		// Cell 5 holds "R$ " plus the line total formatted as N2.
		assertEquals("R$ " + FormatUtils.format(85.0, "N2"), rice.cells.get(5));
	}

	/**
	 * Reads direct children only; TextViews nested in inner groups are not collected.
	 */
	private static List<String> texts(ViewGroup group) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < group.getChildCount(); i++)
			if (group.getChildAt(i) instanceof TextView)
				texts.add(((TextView) group.getChildAt(i)).getText().toString());
		return texts;
	}
}
