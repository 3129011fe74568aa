package telmerel.app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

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

import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.DropBoxClient;
import drx.telmerel.ui.classes.ProgressDialogs;
import drx.telmerel.ui.classes.Row;
import stubs.server.SyncServer;
import telmerel.app.classes.DbDialect;
import telmerel.menu.frm_Menu;

/** The communication screen, opened from the main menu after the login, syncs with the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class frm_ComunicaTest {
	private SalesApp app;
	private frm_Menu menu;
	private frm_Comunica comunica;
	private SyncServer server;

	@Before
	public void start() throws Exception {
		app = SalesApp.start();
		server = app.server;
	}

	@After
	public void stop() throws Exception {
		app.stop();
	}

	private void loginAndSync() throws Exception {
		loginAndSync(false);
	}

	private void loginAndSync(boolean docs) throws Exception {
		app.loginAndSync(docs);
		menu = app.menu;
		comunica = app.comunica;
	}

	private Intent openFromMenu(String formId) {
		return app.openFromMenu(formId);
	}

	private static Button button(ViewGroup group, String text) {
		return SalesApp.button(group, text);
	}

	@Test
	public void completeSyncImportsTheRepresentativesFile() throws Exception {
		loginAndSync();

		assertEquals(DbDialect.message, true, comunica.busy);
		assertTrue(Integer.parseInt(DatabaseHelper.queryString("select count(*) from app_cliente")) > 0);
		assertEquals("N", DatabaseHelper.queryString("select valor from app_parametro where nome = 'ObriComuni'"));
	}

	/** After the sync, the NF-e screen lists the representative's pending (not invoiced) orders of the day from the server. */
	@Test
	public void nfeSearchListsTheServerOrders() throws Exception {
		loginAndSync();

		frm_NFE nfe = Robolectric.buildActivity(frm_NFE.class, openFromMenu("frm_NFE")).setup().get();
		imageButton(nfe.getWindow().getDecorView()).performClick();
		long deadline = System.currentTimeMillis() + 60000;
		do
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		while (ProgressDialogs.dialog.isShowing() && System.currentTimeMillis() < deadline);

		assertEquals(1, nfe.pedidoList.items.size());
		PedidoInfo first = (PedidoInfo) ((Row) nfe.pedidoList.items.get(0)).tag;
		assertEquals("91", first.idPedido);
		assertEquals("PADARIA SAO JORGE", first.descricaoCliente);
	}

	private static ImageButton imageButton(View view) {
		if (view instanceof ImageButton)
			return (ImageButton) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (imageButton(((ViewGroup) view).getChildAt(i)) != null)
					return imageButton(((ViewGroup) view).getChildAt(i));
		return null;
	}

	/** With Docs ticked and a Dropbox token in the import header, the sync brings the documents the documents screen lists. */
	@Test
	public void docsSyncFetchesTheDropboxDocuments() throws Exception {
		File rep = new File(server.root, "usuarios/demo/imp/rep1.txt");
		String text = new String(Files.readAllBytes(rep.toPath()), StandardCharsets.ISO_8859_1);
		Files.write(rep.toPath(), text.replaceFirst("\\^1234\\^\\^N", "^1234^" + server.dropboxToken + "^N").getBytes(StandardCharsets.ISO_8859_1));
		new File(server.dropboxRoot, "docs").mkdirs();
		Files.write(new File(server.dropboxRoot, "docs/tabela.pdf").toPath(), "%PDF-1.4".getBytes(StandardCharsets.ISO_8859_1));
		DropBoxClient.apiUrl = DropBoxClient.contentUrl = server.baseUrl();

		loginAndSync(true);

		assertEquals(DbDialect.message, true, comunica.busy);
		frm_FileList list = Robolectric.buildActivity(frm_FileList.class, openFromMenu("frm_FileList")).setup().get();
		assertEquals(1, list.fileList.getAdapter().getCount());
		assertEquals("tabela.pdf", ((FileItem) list.fileList.getAdapter().getItem(0)).getName());
	}

	/** After the sync, the sales history's invoices screen totals the imported invoices of the period per customer. */
	@Test
	public void invoiceHistoryListsTheImportedInvoices() throws Exception {
		loginAndSync();

		openFromMenu("frm_NotFis");
		button((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Notas Fiscais").performClick();
		frm_NotFisForms forms = Robolectric.buildActivity(frm_NotFisForms.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		frm_NotFisForms.notFisPanel.startDatePicker.textBox.setText("01/11/2026");
		button(frm_NotFisForms.notFisPanel, "").performClick();

		assertEquals(1, frm_NotFisForms.notFisPanel.listView.items.size());
	}
}
