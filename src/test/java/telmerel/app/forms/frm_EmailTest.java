/*
 * Drives an order from the customers screen to its e-mail copy and checks what the share chooser
 * receives. The test seeds one order and one item in the local database. It walks the client
 * search, the orders dialog and its "Enviar cópia..." button to get the intent that starts
 * frm_Email, then builds frm_Email from that intent. Clicking "Outro app" must finish the form and
 * start an ACTION_CHOOSER wrapping an ACTION_SEND whose addresses, subject and attached HTML file
 * all come from the seeded order.
 */
package telmerel.app.forms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.Row;
import telmerel.app.classes.AppConfig;

/** The e-mail copy of an order (frm_Email) handed to another app through the share chooser. */
@RunWith(RobolectricTestRunner.class)
public class frm_EmailTest {
	/**
	 * Each test gets its own SalesApp from start, released again in stop.
	 */
	private SalesApp app;

	@Before
	public void start() throws Exception {
		app = SalesApp.start();
		// The customer id 2 that the order below points to is not inserted here, so it has to be
		// in the database after this sync.
		app.loginAndSync(false);
	}

	@After
	public void stop() throws Exception {
		app.stop();
	}

	/** From the customer's orders dialog, "Enviar cópia..." opens frm_Email; "Outro app" starts the chooser with the order's HTML file and the addresses. */
	@Test
	public void shareChooserCarriesTheFileAndAddresses() throws Exception {
		// Set before any form is built, so the forms started below see both entries as "S".
		AppConfig.pedEnvEmail = new String[] { "S", "S" };
		// Order id 7 with number 345 for customer id 2: the id reaches frm_Email as id_ped, and
		// the number shows up in the subject and the file name asserted below.
		DatabaseHelper.database.execSQL("insert into app_pedido (id, numero, id_cli, id_emp, dthrini, dthrfim, total, envia) values (?, ?, ?, ?, ?, ?, ?, ?)",
				new Object[] { "7", "345", "2", "1", "2026-12-14 09:30:00", "2026-12-14 09:45:00", 42.5, "N" });
		// One item of order 7; its description is looked for in the HTML file to prove the file
		// lists the order's items.
		DatabaseHelper.database.execSQL("insert into app_pedite (id, id_ped, id_pro, descricao, qtde, preco) values (?, ?, ?, ?, ?, ?)",
				new Object[] { "71", "7", "1", "ARROZ TIPO 1 5KG", 5, 8.5 });
		// clientList and orderList are read through the class, not the instance, because they are
		// static fields of frm_Pedido.
		frm_Pedido pedido = Robolectric.buildActivity(frm_Pedido.class, app.openFromMenu("frm_Cliente")).setup().get();
		pedido.searchBox.setText("padaria");
		pedido.searchButton.performClick();
		// Picks the first row of the search result; the next assert checks it is the expected
		// customer.
		frm_Pedido.clientList.performItemClick(null, 0, 0);
		assertEquals("PADARIA SÃO JORGE", ((Row) frm_Pedido.clientList.items.get(0)).cells.get(0));
		pedido.pedidosButton.performClick();
		frm_Pedido.orderList.performItemClick(null, 0, 0);
		// The button is found by its caption inside the dialog's decor view, since the dialog is
		// not part of the activity's own layout.
		SalesApp.button((ViewGroup) pedido.orderDialog.getWindow().getDecorView(), "Enviar cópia...").performClick();
		// getNextStartedActivity returns the intent the click asked to start without running it,
		// so frm_Email is built by hand from it on the next line.
		Intent copy = shadowOf(pedido).getNextStartedActivity();
		assertEquals("7", copy.getStringExtra("id_ped"));

		frm_Email email = Robolectric.buildActivity(frm_Email.class, copy).setup().get();
		// Two addresses separated by a semicolon; the EXTRA_EMAIL assert shows they come out as a
		// two-element array in the same order.
		email.toField.setText("padaria@saojorge.example;compras@saojorge.example");
		SalesApp.button(email.mainPanel, "Outro app").performClick();
		// Runs the main looper until the form finishes; only after that is the chooser intent
		// there to read.
		SalesApp.idleUntil(() -> email.isFinishing());
		Intent chooser = shadowOf(email).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertArrayEquals(new String[] { "padaria@saojorge.example", "compras@saojorge.example" }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Pedido 345 - PADARIA SÃO JORGE", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The EXTRA_STREAM Uri's path is opened as a local file, so the attachment has to be a
		// file on disk that the test can read back.
		File file = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// Only the ending is checked: an underscore, the order number 345 and the .html extension.
		assertTrue(file.getPath(), file.getName().endsWith("_345.html"));
		String html = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		assertTrue(html, html.contains("ARROZ TIPO 1 5KG"));
	}
}
