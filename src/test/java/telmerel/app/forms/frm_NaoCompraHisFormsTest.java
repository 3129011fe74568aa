/*
 * Opens the non-purchase history from the menu and drives its two panels, reached as static fields
 * of frm_NaoCompraHisForms. The first test searches a period and checks a customer row with its
 * reason count. It filters by text, then opens one customer's reasons. The second test inserts two
 * representatives, marks the user as supervisor and finishes the login again, so the
 * representative combo can narrow the search.
 */
package telmerel.app.forms;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.Row;
import telmerel.app.classes.AppGlobals;

/** The history of non-purchase reasons, from the menu after the sync: customers with their reason counts by period and text, and a customer's reasons. */
@RunWith(RobolectricTestRunner.class)
public class frm_NaoCompraHisFormsTest {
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
	public void historyCountsReasonsPerCustomerAndListsACustomersReasons() {

		// Setup of the activity fills the static historyForm and clientHistoryForm read below.
		Robolectric.buildActivity(frm_NaoCompraHisForms.class, app.openFromMenu("frm_NaoCompraHis")).setup();
		frm_NaoCompraHis search = frm_NaoCompraHisForms.historyForm;
		// The period is entered as text on the date buttons in dd/MM/yyyy form.
		search.startDateBtn.setText("01/11/2026");
		search.endDateBtn.setText("30/11/2026");
		search.searchButton.performClick();
		assertEquals(2, search.listView.items.size());
		Row first = (Row) search.listView.items.get(0);
		assertEquals("MERCADO BOA VISTA LTDA", first.cells.get(0));
		// The count cell reads "2 motivo(s)" for the first customer.
		assertEquals("2 motivo(s)", first.cells.get(1));

		search.searchBox.setText("PADARIA");
		search.searchButton.performClick();
		// With the text filter, the first row is the customer whose tag is id 2.
		assertEquals("2", ((Row) search.listView.items.get(0)).tag);
		// Clearing the text brings back the full list before row 0 is clicked.
		search.searchBox.setText("");
		search.searchButton.performClick();

		// Clicking a customer fills clientHistoryForm with that customer's reasons, in the order
		// the asserts below check.
		search.listView.performItemClick(null, 0, 0);
		frm_NaoCompraHisCli reasons = frm_NaoCompraHisForms.clientHistoryForm;
		assertEquals(2, reasons.listView.items.size());
		Row reason = (Row) reasons.listView.items.get(0);
		assertEquals("LOJA FECHADA", reason.cells.get(1));
		assertEquals("Obs: Voltar na sexta", reason.cells.get(2));
		assertEquals("SEM ESTOQUE", ((Row) reasons.listView.items.get(1)).cells.get(1));
	}

	/** A supervisor (UsuIsSup=S, read at login) narrows the history to one representative's reasons. */
	@Test
	public void supervisorFiltersByRepresentative() {
		// Two representatives with codes 1 and 2 in company 1; the combo is later selected by the
		// code "2".
		DatabaseHelper.database.execSQL("insert into app_rep (id, id_emp, codigo, descricao) values (?, ?, ?, ?), (?, ?, ?, ?)", new Object[] {"1", "1", "1", "ANA", "2", "1", "2", "BRUNO"});
		// UsuIsSup is read at login, so finishLogin has to run again after setting it.
		AppGlobals.sequenceStore.setValue("UsuIsSup", "S");
		app.menu.finishLogin();

		Robolectric.buildActivity(frm_NaoCompraHisForms.class, app.openFromMenu("frm_NaoCompraHis")).setup();
		frm_NaoCompraHis search = frm_NaoCompraHisForms.historyForm;
		search.startDateBtn.setText("01/11/2026");
		search.endDateBtn.setText("30/11/2026");
		search.repCombo.setSelectedByText("TODOS");
		search.searchButton.performClick();
		assertEquals(2, search.listView.items.size());
		search.repCombo.setSelectedByText("2");
		search.searchButton.performClick();
		assertEquals(1, search.listView.items.size());
		assertEquals("2", ((Row) search.listView.items.get(0)).tag);
	}
}
