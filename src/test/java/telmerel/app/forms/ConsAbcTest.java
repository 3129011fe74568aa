/*
 * Tests the ABC sales-ranking screens on the synced sample data plus one extra invoice added to
 * the import before login. open() reaches a ranking through the sales-history dialog of the menu.
 * pick() sets a date through the button's own calendar, and list(), labels() and cell() read
 * results from the screen's top panel. The first test ranks imported invoices by period. The
 * second inserts orders straight into the tables and opens rankings from the sent-order and
 * unsent-order screens.
 */
package telmerel.app.forms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import drx.telmerel.ui.classes.DDateBtn;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DListViewIconColor;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.Row;

/** The sales rankings of the sales-history dialog, on the imported invoices of a period: by city, customer, supplier and product, with totals and sorting. */
@RunWith(RobolectricTestRunner.class)
public class ConsAbcTest {
	private SalesApp app;

	@Before
	public void start() throws Exception {
		app = SalesApp.start();
		// a second invoice: 10 x 4.00 of coffee to the bakery, which gets an address in São Paulo
		frm_TotaisVdaTest.addToImport(app, "7^2^1^2^RUA AUGUSTA^10^^CENTRO^01000000^SP^1^1132000000^2^\n"
				+ "11^2^1^2^4513^2026-11-25^2^^0^0^0^40.00^0^40.00^^1^1\n"
				+ "12^3^^2^3^4.00^10^2^2026-11-25^CAFE TORRADO 500G");
		// Logging in after the import is extended makes the sync load the extra invoice.
		app.loginAndSync(false);
	}

	@After
	public void stop() throws Exception {
		app.stop();
	}

	/**
	 * Every call reopens the history dialog, because a click on one of its buttons leaves it
	 * behind.
	 */
	private <T extends Activity> T open(String button, Class<T> screen) {
		app.openFromMenu("frm_NotFis");
		SalesApp.button((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
		// The screen is built from the intent the menu actually started, then given a second of
		// idle time for its posted and delayed work.
		T activity = Robolectric.buildActivity(screen, shadowOf(app.menu).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return activity;
	}

	/** Picks the date in the button's calendar, as the user does. */
	private static void pick(DDateBtn button, int year, int month, int day) {
		button.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so pick(button, 2026, 11, 30) sets month 10.
		picker.updateDate(year, month - 1, day);
		// The positive button runs the date listener the way a user's tap does.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static DListViewIconColor list(Activity screen) {
		// Only direct children of the screen's top panel are searched; null comes back when the
		// list is nested or missing.
		ViewGroup panel = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < panel.getChildCount(); i++)
			if (panel.getChildAt(i) instanceof DListViewIconColor)
				return (DListViewIconColor) panel.getChildAt(i);
		return null;
	}

	private static List<DLabel> labels(Activity screen) {
		ViewGroup panel = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		List<DLabel> labels = new ArrayList<>();
		for (int i = 0; i < panel.getChildCount(); i++)
			if (panel.getChildAt(i) instanceof DLabel)
				labels.add((DLabel) panel.getChildAt(i));
		// Labels keep layout order, so the last one is the bottom line, which the tests read as
		// the total.
		return labels;
	}

	private static String cell(Object row, int i) {
		// Column 1 holds the ranked name and column 2 its formatted value.
		return (String) ((Row) row).cells.get(i);
	}

	@Test
	public void rankingsOfThePeriodByCityCustomerSupplierAndProduct() {
		frm_ConsAbcCidades cities = open("Abc Cidades", frm_ConsAbcCidades.class);
		pick(cities.endDateBtn, 2026, 11, 30);
		pick(cities.startDateBtn, 2026, 11, 1);
		// Two cities: CAMPINAS leads with 125.50, and the 165.50 total is that plus the added
		// 40.00 invoice (10 x 4.00).
		assertEquals(2, list(cities).items.size());
		assertEquals("CAMPINAS", cell(list(cities).items.get(0), 1));
		assertEquals(FormatUtils.format(125.5, "C"), cell(list(cities).items.get(0), 2));
		assertEquals(FormatUtils.format(165.5, "C"), labels(cities).get(labels(cities).size() - 1).getText().toString());

		frm_ConsAbcClientes customers = open("Abc Clientes", frm_ConsAbcClientes.class);
		pick(customers.dateEnd, 2026, 11, 30);
		// Starting on the 21st leaves only the added invoice of the 25th, so the bakery is the
		// single customer.
		pick(customers.dateStart, 2026, 11, 21);
		assertEquals(1, list(customers).items.size());
		assertEquals("PADARIA SÃO JORGE", cell(list(customers).items.get(0), 1));

		frm_ConsAbcFornecedores suppliers = open("Abc Fornecedores", frm_ConsAbcFornecedores.class);
		pick(suppliers.dateEnd, 2026, 11, 30);
		pick(suppliers.dateStart, 2026, 11, 1);
		// This screen loads on a thread behind a progress dialog, so the list is read only after
		// the dialog closes.
		SalesApp.idleUntil(() -> !suppliers.progDialog.isShowing());
		assertEquals(1, suppliers.list.items.size());
		assertEquals("CEREALISTA EXEMPLO", cell(suppliers.list.items.get(0), 1));
		// 25 units across the period, 10 of them the added coffee.
		assertEquals(FormatUtils.formatDouble(25, ""), suppliers.qtdeLabel.getText().toString());
		assertEquals(FormatUtils.format(165.5, "C"), suppliers.totalLabel.getText().toString());

		frm_ConsAbcProdutos products = open("Abc Produtos", frm_ConsAbcProdutos.class);
		pick(products.dateEnd, 2026, 11, 30);
		pick(products.dateStart, 2026, 11, 1);
		SalesApp.idleUntil(() -> !products.progDialog.isShowing());
		assertEquals(3, products.list.items.size());
		assertEquals("FEIJÃO CARIOCA 1KG", cell(products.list.items.get(1), 1));
		assertEquals(FormatUtils.format(165.5, "C"), products.totalLabel.getText().toString());
		// Menu item 1 re-sorts the ranking, which moves coffee into the second row where the beans
		// were.
		products.onOptionsItemSelected(new RoboMenuItem(1));
		SalesApp.idleUntil(() -> !products.progDialog.isShowing());
		assertEquals("CAFÉ TORRADO 500G", cell(products.list.items.get(1), 1));
	}

	/** The sent-orders screen ranks the sent orders of its period by customer and product; the unsent-orders screen ranks the unsent ones. */
	@Test
	public void rankingsOfSentAndUnsentOrders() {
		// The sent order is dated today so that it falls in the period the screen opens with; 4 x
		// 8,10 gives 32.40.
		DatabaseHelper.database.execSQL("insert into app_pedenv (id, id_cli, dtemis, clie_descr) values (?, ?, ?, ?)", new Object[] {"P1", "2", LocalDate.now().toString(), "PADARIA"});
		DatabaseHelper.database.execSQL("insert into app_pedenvite (id, id_pedenv, id_pro, preco, qtde, descricao) values (?, ?, ?, ?, ?, ?)", new Object[] {"1", "P1", "2", "8,10", "4", "FEIJÃO CARIOCA 1KG"});
		DatabaseHelper.database.execSQL("insert into app_pedido (id, id_cli, id_emp) values (?, ?, ?)", new Object[] {"900", "1", "1"});
		// The unsent order holds 3 x 4,00, the 12.00 total the unsent ranking shows.
		DatabaseHelper.database.execSQL("insert into app_pedite (id, id_ped, id_pro, preco, qtde) values (?, ?, ?, ?, ?)", new Object[] {"1", "900", "3", "4,00", "3"});

		frm_PedEnvForms sent = Robolectric.buildActivity(frm_PedEnvForms.class, app.openFromMenu("frm_PedEnv")).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The sent-order view is a static field, and its buttons are found by label.
		SalesApp.button(frm_PedEnvForms.pedEnvView, "Abc Clientes").performClick();
		frm_ConsAbcClientes customers = Robolectric.buildActivity(frm_ConsAbcClientes.class, shadowOf(sent).getNextStartedActivity()).setup().get();
		assertEquals(1, list(customers).items.size());
		assertEquals("PADARIA SÃO JORGE", cell(list(customers).items.get(0), 1));
		assertEquals(FormatUtils.format(32.4, "C"), cell(list(customers).items.get(0), 2));

		SalesApp.button(frm_PedEnvForms.pedEnvView, "Abc Produtos").performClick();
		frm_ConsAbcProdutos products = Robolectric.buildActivity(frm_ConsAbcProdutos.class, shadowOf(sent).getNextStartedActivity()).setup().get();
		// Right after setup the progress dialog may not exist yet, so a null is treated as still
		// loading.
		SalesApp.idleUntil(() -> products.progDialog != null && !products.progDialog.isShowing());
		assertEquals(1, products.list.items.size());
		assertEquals("FEIJÃO CARIOCA 1KG", cell(products.list.items.get(0), 1));

		frm_PedNEnvForms pending = Robolectric.buildActivity(frm_PedNEnvForms.class, app.openFromMenu("frm_Pedido")).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		SalesApp.button(frm_PedNEnvForms.naoEnvView, "Abc Produtos").performClick();
		frm_ConsAbcProdutos unsent = Robolectric.buildActivity(frm_ConsAbcProdutos.class, shadowOf(pending).getNextStartedActivity()).setup().get();
		SalesApp.idleUntil(() -> unsent.progDialog != null && !unsent.progDialog.isShowing());
		assertEquals(1, unsent.list.items.size());
		assertEquals("CAFÉ TORRADO 500G", cell(unsent.list.items.get(0), 1));
		assertEquals(FormatUtils.format(12.0, "C"), unsent.totalLabel.getText().toString());
	}
}
