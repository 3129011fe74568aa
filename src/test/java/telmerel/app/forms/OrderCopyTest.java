/*
 * Drives the printing of a saved order's copy through the whole app: the test server's
 * representative configuration is patched to turn order printing on, the app logs in and syncs,
 * and a saved order with one item is inserted. printFromOrdersDialog walks frm_Pedido to the
 * customer's orders dialog, answers the printer choice and returns the screen that starts the
 * printer activity. Each test pairs a printer from FakePrinter over Bluetooth, runs the printer
 * activity from the started intent, and reads the text that reached the printer. The printer id
 * chosen (1 or 2) decides which printer flow and line width is used.
 */
package telmerel.app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.br.norrimex.a7printertest.MainActivity;
import com.solvovel.Activity_Logo;
import com.solvovel.Activity_Main;
import com.solvovel.ViewIds;

import drx.telmerel.ui.classes.DComboBox;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.Row;
import stubs.printer.FakePrinter;
import telmerel.app.classes.AppGlobals;

/** The copy of a saved order, printed from the orders dialog on the printer chosen from the impressora table. */
@RunWith(RobolectricTestRunner.class)
public class OrderCopyTest {
	/**
	 * Created in start(); holds the sync server, the menu and frm_Comunica for the whole test.
	 */
	private SalesApp app;

	@Before
	public void start() throws Exception {
		// SalesApp.start() must come first: it clears old app files and points the app at the
		// server whose files are edited next.
		app = SalesApp.start();
		File rep = new File(app.server.root, "usuarios/demo/imp/rep1.txt");
		// Read and written as ISO-8859-1 so the file's bytes round-trip unchanged.
		String text = new String(Files.readAllBytes(rep.toPath()), StandardCharsets.ISO_8859_1);
		// Three configuration lines are added right after the GerarNFE line, CRLF-terminated like
		// it; if that exact line with its CRLF is absent, replace() changes nothing and printing
		// stays off. The edit must happen before the sync below, which downloads this file.
		Files.write(rep.toPath(), text.replace("199^GerarNFE^N\r\n", "199^GerarNFE^N\r\n199^ImpressaoPedido^S;S\r\n199^FiltroCli^T\r\n199^SelCliDefault^T\r\n").getBytes(StandardCharsets.ISO_8859_1));
		app.loginAndSync(false);
		// Order 7, number 345, for customer 1, not to be sent ('N'); its total 42.5 matches its
		// single item, 5 × 8.5 = 42.5.
		DatabaseHelper.database.execSQL("insert into app_pedido (id, numero, id_cli, id_emp, dthrini, total, envia) values (?, ?, ?, ?, ?, ?, ?)",
				new Object[] { "7", "345", "1", "1", "2026-12-14 09:30:00", 42.5, "N" });
		DatabaseHelper.database.execSQL("insert into app_pedite (id, id_ped, id_pro, descricao, qtde, preco) values (?, ?, ?, ?, ?, ?)",
				new Object[] { "71", "7", "1", "ARROZ TIPO 1 5KG", 5, 8.5 });
	}

	/**
	 * Runs after each test even when it fails, so the server is stopped between tests.
	 */
	@After
	public void stop() throws Exception {
		HPRTAndroidSDK.b_2.f();
		app.stop();
	}

	/** Opens the customers screen (frm_Pedido) from the menu, the customer's orders dialog, clicks "Imprimir..." and picks the printer. */
	private Activity printFromOrdersDialog(String printerId) {
		// The menu's "frm_Cliente" entry opens frm_Pedido, the customers screen.
		frm_Pedido pedido = Robolectric.buildActivity(frm_Pedido.class, app.openFromMenu("frm_Cliente")).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Clicks every row tagged "1"; with one such row this selects customer 1, the owner of
		// order 7.
		for (int i = 0; i < frm_Pedido.clientList.items.size(); i++)
			if ("1".equals(((Row) frm_Pedido.clientList.items.get(i)).tag))
				frm_Pedido.clientList.performItemClick(null, i, i);
		SalesApp.button((ViewGroup) pedido.getWindow().getDecorView(), "1 Pedidos...").performClick();
		// The printer dialog shown by "Imprimir..." must be answered while its click is still
		// running, so the answer is posted to the main looper before the click and runs when the
		// dialog turns the looper; the assertion right after the click relies on the choice being
		// stored by then.
		new Handler(Looper.getMainLooper()).post(() -> {
			View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
			find(root, DComboBox.class).setSelectedByText(printerId);
			SalesApp.button((ViewGroup) root, "Sim").performClick();
		});
		SalesApp.button((ViewGroup) pedido.orderDialog.getWindow().getDecorView(), "Imprimir...").performClick();
		// The printer chosen is saved as the default under impressoraIdDefault.
		assertEquals(printerId, AppGlobals.sequenceStore.getValue("impressoraIdDefault"));
		return pedido;
	}

	/**
	 * Depth-first search from v for the first view of the given type; returns null when none is
	 * found.
	 */
	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v))
			return type.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (find(((ViewGroup) v).getChildAt(i), type) != null)
				return find(((ViewGroup) v).getChildAt(i), type);
		return null;
	}

	@Test
	public void plainPrinterPrintsThe48ColumnCopy() throws Exception {
		FakePrinter printer = FakePrinter.pairedOverBluetooth("A7", "00:11:22:33:44:55");
		// Printer id 1 leads to the plain printer activity, MainActivity, with tipoImpressao
		// "geral".
		Intent print = shadowOf(printFromOrdersDialog("1")).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), print.getComponent().getClassName());
		assertEquals("geral", print.getStringExtra("tipoImpressao"));
		Robolectric.buildActivity(MainActivity.class, print).setup();

		// Waits until the printed text reaches the total line, then checks the order number, the
		// item's description and its line.
		String text = printer.awaitText("TOTAL  R$:");
		// The item line is 48 characters: 18 spaces, the quantity 5, "  UN", the price 8.50
		// right-aligned in 13 and the total 42.50 in 12, so 18+1+4+13+12 = 48.
		assertTrue(text, text.contains("NUMERO: 345\n") && text.contains("ARROZ TIPO 1 5KG\n")
				&& text.contains("                  5  UN         8.50       42.50\n"));
	}

	@Test
	public void logoPrinterPrintsThe42ColumnCopyBold() throws Exception {
		FakePrinter printer = FakePrinter.pairedOverBluetooth("HPRT TP805", "00:11:22:33:44:55");
		// Printer id 2 goes through Activity_Logo first.
		Intent logo = shadowOf(printFromOrdersDialog("2")).getNextStartedActivity();
		assertEquals(Activity_Logo.class.getName(), logo.getComponent().getClassName());
		Activity_Logo screen = Robolectric.buildActivity(Activity_Logo.class, logo).setup().get();
		// One second of looper time lets Activity_Logo queue its next activity, Activity_Main,
		// which the test then builds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		assertEquals(0, HPRTAndroidSDK.b_2.c("Bluetooth,00:11:22:33:44:55"));
		main.findViewById(ViewIds.btnPrintTestPage).performClick();

		String text = printer.awaitText("TOTAL  R$:");
		// The same item line at 42 columns: 6 fewer leading spaces than the 48-column copy, so
		// 12+1+4+13+12 = 42.
		assertTrue(text, text.contains("NUMERO: 345\n") && text.contains("            5  UN         8.50       42.50\n"));
		// The copy on this printer is also printed bold.
		printer.awaitEvent("bold:1");
	}

	/** The copy printed as an order is saved: the finish panel asks, and the printer chosen prints it. */
	@Test
	public void savedOrderCopyReachesThePrinter() throws Exception {
		FakePrinter printer = FakePrinter.pairedOverBluetooth("A7", "00:11:22:33:44:55");
		// Builds a new order with 4 of the first product and stops on its finish panel.
		frm_FimPedido fim = app.finishPanel("PADARIA SÃO JORGE");
		// With sending off, saving keeps the order local and goes on to printing.
		fim.sendCheck.setChecked(false);
		// As in printFromOrdersDialog, the printer choice that the save shows is answered by a
		// runnable posted before the click.
		new Handler(Looper.getMainLooper()).post(() -> {
			View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
			find(root, DComboBox.class).setSelectedByText("1");
			SalesApp.button((ViewGroup) root, "Sim").performClick();
		});
		fim.saveButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		String id = AppGlobals.userSession.pedidoId.getValue();
		// A non-empty dthrfim shows the order was finished by the save.
		assertTrue(DatabaseHelper.queryString("select dthrfim from app_pedido where id = '" + id + "'").length() > 0);
		assertEquals("1", AppGlobals.sequenceStore.getValue("impressoraIdDefault"));
		// After the save the print intent is started from the static frm_Pedido.instance, not from
		// the finish panel.
		Intent print = shadowOf(frm_Pedido.instance).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), print.getComponent().getClassName());
		Robolectric.buildActivity(MainActivity.class, print).setup();

		String text = printer.awaitText("TOTAL  R$:");
		// The printed copy carries the number just given to the saved order.
		assertTrue(text, text.contains("NUMERO: " + DatabaseHelper.queryString("select numero from app_pedido where id = '" + id + "'") + "\n"));

		// the next order of the run saves its header with its first item, as the first did
		app.finishPanel("PADARIA SÃO JORGE");
		// The second order of the run, for the same customer, is checked to be stored with
		// customer id 2.
		assertEquals("2", DatabaseHelper.queryString("select id_cli from app_pedido where id = '" + AppGlobals.userSession.pedidoId.getValue() + "'"));
	}
}
