/*
 * Robolectric tests that drive frm_NFE end to end against the server that SalesApp runs, ending on
 * the printer paired by FakePrinter. start() turns on the GerarNFE line of the representative's
 * import file before the login and sync, so the synced data carries it. search() writes the
 * connection file, opens the screen from the menu and runs a search for one status. select() taps
 * a row and returns its PedidoInfo. print() clicks a print button, checks the print intent and
 * runs MainActivity on it, then returns the printed text. The nfe field is shared by these helpers
 * and the tests, and each test builds it again.
 */
package telmerel.app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.br.norrimex.a7printertest.MainActivity;

import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.ProgressDialogs;
import drx.telmerel.ui.classes.Row;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;
import stubs.printer.FakePrinter;

/** The NF-e screen, opened from the menu after the sync: search, invoicing and the three prints, on the fake printer. */
@RunWith(RobolectricTestRunner.class)
public class frm_NFETest {
	/**
	 * Built in start() and stopped in stop(), so each test gets its own server, database and menu.
	 */
	private SalesApp app;
	/**
	 * Set by search(), or by the quick-sync test from the intent frm_Comunica started; select()
	 * and print() read it, so they need one of those to run first.
	 */
	private frm_NFE nfe;

	@Before
	public void start() throws Exception {
		app = SalesApp.start();
		File rep = new File(app.server.root, "usuarios/demo/imp/rep1.txt");
		// The file is read and written back as ISO-8859-1, so any accented bytes in it keep their
		// exact values.
		String text = new String(Files.readAllBytes(rep.toPath()), StandardCharsets.ISO_8859_1);
		// This runs before loginAndSync because the sync is what imports the file. If the N text
		// is not there, replace changes nothing and the tests run with the line as it stands.
		Files.write(rep.toPath(), text.replace("199^GerarNFE^N", "199^GerarNFE^S").getBytes(StandardCharsets.ISO_8859_1));
		// The sync has to end before any test opens a screen, because the screens read the
		// imported tables.
		app.loginAndSync(false);
	}

	@After
	public void stop() throws Exception {
		app.stop();
	}

	/** Opens frm_NFE from the menu, on a connection whose NF-e URL is the stand-in's, and searches the day's orders of that status. */
	private void search(String status) throws Exception {
		// The file goes under the package's data directory, and it must exist before the activity
		// is built so that setup reads it.
		File config = new File(Environment.getDataDirectory() + "/data/" + LayoutScale.packageName, "parcomws.inf");
		try (FileWriter writer = new FileWriter(config)) {
			// On the first server line the third field carries the service URL and the sixth
			// carries the NF-e URL, which is the base URL plus "/nfe".
			writer.write("versao=1\n1^Servidor Local^" + app.server.serviceUrl() + "^^^" + app.server.baseUrl() + "/nfe\n0^0");
		}
		nfe = Robolectric.buildActivity(frm_NFE.class, app.openFromMenu("frm_NFE")).setup().get();
		// The status is chosen by its text before the search runs, so the query sees it.
		nfe.statusCombo.setSelectedByText(status);
		// The search button is taken to be the first ImageButton in the window's view tree. An
		// ImageButton placed earlier in tree order would get this click instead.
		imageButton(nfe.getWindow().getDecorView()).performClick();
		// The click shows a progress dialog while the search runs, and the wait keeps the list
		// reads below from racing it.
		awaitProgress();
	}

	/**
	 * A depth-first search that visits children in index order and returns the first ImageButton
	 * it finds, or null. A leaf that is not a ViewGroup fails the loop test at once, so it gives
	 * null.
	 */
	private static ImageButton imageButton(View view) {
		if (view instanceof ImageButton)
			return (ImageButton) view;
		// On a match the child is searched a second time to return the result. That costs one more
		// walk of its subtree but gives the same button.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			if (imageButton(((ViewGroup) view).getChildAt(i)) != null)
				return imageButton(((ViewGroup) view).getChildAt(i));
		return null;
	}

	private static void awaitProgress() {
		// Polls until the static ProgressDialogs.dialog is no longer showing. This assumes the
		// action before it has already put a dialog there.
		SalesApp.idleUntil(() -> !ProgressDialogs.dialog.isShowing());
	}

	private PedidoInfo select(int position) {
		// The null view and the id equal to the position are enough for the list's item listener,
		// which selects the order.
		nfe.pedidoList.performItemClick(null, position, position);
		// The row's tag is the PedidoInfo the list stored for it, so the tests can read fields
		// such as idPedido.
		return (PedidoInfo) ((Row) nfe.pedidoList.items.get(position)).tag;
	}

	/** Starts the print screen that the last click handed the job to and returns what the printer received. */
	private String print(View button, String type, String until) throws Exception {
		// The printer is paired before MainActivity is set up, so the print screen finds a paired
		// device of that name.
		FakePrinter printer = FakePrinter.pairedOverBluetooth("A7", "00:11:22:33:44:55");
		button.performClick();
		awaitProgress();
		// getNextStartedActivity pops the intent, so a second call in the same test would not
		// return it again.
		Intent intent = shadowOf(nfe).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// tipoImpressao picks the print: "geral" for the order copy, "nfe" for the DANFE and
		// "boletos" for the slips.
		assertEquals(type, intent.getStringExtra("tipoImpressao"));
		// Setup runs the print. awaitText then blocks until the printer has received text
		// containing the until marker, so the returned text holds everything up to that marker.
		Robolectric.buildActivity(MainActivity.class, intent).setup();
		return printer.awaitText(until);
	}

	@Test
	public void invoicedOrderPrintsTheOrderCopy() throws Exception {
		search("F");
		// With status F the synced data gives exactly one order, id 90, and the next two tests
		// rely on it being at row 0.
		assertEquals(1, nfe.pedidoList.items.size());
		assertEquals("90", select(0).idPedido);

		// The marker has two spaces before R$, matching the printout as the test expects it.
		String text = print(nfe.printOrderButton, "geral", "TOTAL  R$:");
		assertTrue(text, text.contains("NUMERO: 12\n") && text.contains("ARROZ TIPO 1 5KG\n"));
	}

	@Test
	public void invoicedOrderPrintsTheDanfe() throws Exception {
		search("F");
		select(0);
		// The button state is checked after the selection, before the print is asked for.
		assertTrue(nfe.printNfeButton.isEnabled());

		String text = print(nfe.printNfeButton, "nfe", "FEIJAO CARIOCA 1KG");
		assertTrue(text, text.contains("DISTRIBUIDORA EXEMPLO LTDA") && text.contains("MERCADO BOA VISTA LTDA"));
	}

	@Test
	public void invoicedOrderPrintsItsBoletos() throws Exception {
		search("F");
		select(0);
		assertTrue(nfe.printBoletoButton.isEnabled());

		String text = print(nfe.printBoletoButton, "boletos", "MERCADO BOA VISTA LTDA");
		assertTrue(text, text.contains("BANCO DO BRASIL"));
	}

	/** A server line without its URL and login gives up the order print and leaves the screen free for the next request. */
	@Test
	public void serverLineWithoutUrlGivesUpTheOrderPrint() throws Exception {
		search("F");
		select(0);
		((ScaledSpinnerAdapter) nfe.serverCombo.getAdapter()).add(new LabeledValue("1^Servidor Antigo", "Servidor Antigo"));
		nfe.serverCombo.setSelection(1);
		nfe.printOrderButton.performClick();
		// The flag stays set and no activity is started: the print is given up once the line lacks
		// its URL.
		assertTrue(frm_NFE.busyFlag);
		assertEquals(null, shadowOf(nfe).getNextStartedActivity());
	}

	/** Faturar: the e-mail confirmed is stored on the order, the connection's NF-e URL invoices it on the server, the list reloads. */
	@Test
	public void faturarCallsTheNfeUrlAndReloads() throws Exception {
		search("P");
		assertEquals("91", select(0).idPedido);
		assertTrue(nfe.invoiceButton.isEnabled());

		// The click opens the e-mail prompt, and the text is typed into that prompt's textBox
		// before Avançar.
		nfe.invoiceButton.performClick();
		nfe.textBox.setText("padaria@saojorge.example");
		SalesApp.button(nfe.panel, "Avan\u00e7ar").performClick();
		// The progress dialog now showing is kept, because the reload afterwards shows a new one.
		// Waiting only for this one to close could end before the reload is done.
		ProgressDialog generating = ProgressDialogs.dialog;
		SalesApp.idleUntil(() -> ProgressDialogs.dialog != generating && !ProgressDialogs.dialog.isShowing());

		// The check reads the server database directly, so it sees what the NF-e URL call wrote.
		ResultSet order = app.server.db.createStatement().executeQuery("select faturado, nfe_codigo_status, nfe_email from t_telmerel_app_pedido where id_app_pedido = '91'");
		order.next();
		assertEquals("S", order.getString(1));
		assertEquals("100", order.getString(2));
		assertEquals("padaria@saojorge.example", order.getString(3));
		// Reloaded with status P, the list no longer holds order 91.
		assertEquals(0, nfe.pedidoList.items.size());
	}

	/** With GerarNFE=S, the OK of a quick sync started for a saved order (as ConfirmarPedidoListener starts it) opens frm_NFE on that order of the server. */
	@Test
	public void quickSyncOpensTheNfeScreenOnTheOrderSent() throws Exception {
		// Order 101's nropedrep and dthrini must match the extras of the intent below, because the
		// sync looks the order up on the server by them.
		PreparedStatement sent = app.server.db.prepareStatement("insert into t_telmerel_app_pedido (id_app_pedido, id_app_emp, id_app_cliente, dthrini, total,"
				+ " nropedrep, id_app_rep, dtinclusao, descricaocliente, cpt, faturado) values ('101', '1', '1', ?, 42.50, '345', '1', getdate(), 'MERCADO BOA VISTA LTDA', 'T', 'N')");
		sent.setTimestamp(1, Timestamp.valueOf("2026-12-14 09:30:00"));
		sent.executeUpdate();
		// The nropedrep and dthrini_ped extras are the ones the order confirmation passes to the
		// sync screen.
		Intent send = new Intent(app.menu, frm_Comunica.class).putExtra("nropedrep", "345").putExtra("dthrini_ped", "2026-12-14 09:30:00");
		frm_Comunica comunica = Robolectric.buildActivity(frm_Comunica.class, send).setup().get();
		// The quick sync is the one whose OK goes on to open frm_NFE.
		comunica.rapidaRadio.setChecked(true);
		// The newest dialog is recorded first, so the wait below can tell the sync's result dialog
		// from one that was already there.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		SalesApp.button(comunica.mainPanel, "Sincronizar").performClick();
		// Waits for a dialog that is new and is not a ProgressDialog, which means the sync has
		// finished and shown its result.
		SalesApp.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// Idling the main looper runs whatever the OK click posted, including the start of
		// frm_NFE.
		shadowOf(Looper.getMainLooper()).idle();

		Intent open = shadowOf(comunica).getNextStartedActivity();
		assertEquals(frm_NFE.class.getName(), open.getComponent().getClassName());
		nfe = Robolectric.buildActivity(frm_NFE.class, open).setup().get();
		// The order is selected after setup, asynchronously, so this polls until the list has a
		// selection before reading it.
		SalesApp.idleUntil(() -> nfe.pedidoList.hasSelection());
		assertEquals(1, nfe.pedidoList.items.size());
		assertEquals("101", ((PedidoInfo) nfe.pedidoList.getSelectedRow().tag).idPedido);
	}
}
