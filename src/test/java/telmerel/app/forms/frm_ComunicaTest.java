/*
 * Exercises the communication screen against SyncServer through SalesApp. Each test logs in, opens
 * frm_Comunica, picks a mode and calls app.sync. It then checks the parameters and tables, the
 * files written under the server root, or the status label. Several tests first rewrite the
 * representative's import file rep1.txt to change its header or add server files. The dialog
 * helpers post their clicks before the click that opens a modal dialog, and find() searches a
 * dialog's view tree by type and text.
 */
package telmerel.app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.DropBoxClient;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.ProgressDialogs;
import drx.telmerel.ui.classes.Row;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;
import stubs.server.SyncServer;
import telmerel.app.classes.DbDialect;
import telmerel.menu.frm_Menu;

/** The communication screen, opened from the main menu after the login, syncs with the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class frm_ComunicaTest {
	private SalesApp app;
	private frm_Menu menu;
	/**
	 * Set by loginAndSync; tests that only log in assign it from app.openComunica themselves.
	 */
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
		// These are copied from app after the sync, so they point to the screens that the sync
		// used.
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

		// busy is true after a sync that succeeded and false after a refused one, as the later
		// tests show. DbDialect.message is printed on failure.
		assertEquals(DbDialect.message, true, comunica.busy);
		assertTrue(Integer.parseInt(DatabaseHelper.queryString("select count(*) from app_cliente")) > 0);
		assertEquals("N", DatabaseHelper.queryString("select valor from app_parametro where nome = 'ObriComuni'"));
		assertEquals("T;PA;PE", DatabaseHelper.queryString("select valor from app_config where nome = 'TiposComuni'"));
		assertEquals("smtp.mailer.example:587", parametro("SMTP_Servidor"));
		// A complete sync stamps DtUltComu and DtUltRemeTot with the same value.
		assertTrue(!parametro("DtUltComu").isEmpty() && parametro("DtUltComu").equals(parametro("DtUltRemeTot")));
		assertEquals("Sincronização efetuada com sucesso!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// the imported SincImagens (S) ticks Imagens on the screen's next opening: that sync brings the product images
		app.openComunica().completaRadio.setChecked(true);
		assertTrue(app.comunica.imagesCheck.isChecked());
		app.sync(app.comunica);
		// The images are saved under external storage in drx/ followed by LayoutScale.appFolder.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "drx/" + LayoutScale.appFolder + "/imagens/produto/1.png").isFile());
	}

	/** The complete sync fills each table of the import's record types 27-38 and 42-57 with the rows that the file sent, and a payment term (record 4) with its price list, default payment form and installment fields. */
	@Test
	public void completeSyncFillsTheTablesOfEveryRecordType() throws Exception {
		// Index i stands for record type 27 + i, so the 31 entries cover types 27 to 57. The three
		// nulls skip types 39 to 41.
		String[] tables = { "app_uf", "app_estadocivil", "app_profissao", "app_canvda", "app_segmerc", "app_ramativ", "app_motivo",
				"app_filial", "app_estoque", "app_marca", "app_matmerch", "app_prodconc", null, null, null, "app_marcprocon", "app_substrib",
				"app_pauta", "app_regrapg", "app_condpgparc", "app_produtovariacao", "app_produtocodigo", "app_pedpen", "app_pedpenite",
				"app_totalvda", "app_relatorio", "app_relatlinha", "app_naocomprahis", "app_remedest", "app_mensrec", "app_circular" };
		int[] sent = new int[tables.length];
		for (String line : Files.readAllLines(new File(server.root, "usuarios/demo/imp/rep1.txt").toPath(), StandardCharsets.ISO_8859_1)) {
			// The record type is the number before the first ^. The file is counted before the
			// sync, which imports the same file.
			int type = Integer.parseInt(line.substring(0, line.indexOf('^')));
			if (type >= 27 && type < 27 + tables.length)
				sent[type - 27]++;
		}
		loginAndSync();

		for (int i = 0; i < tables.length; i++)
			if (tables[i] != null) {
				assertTrue(tables[i], sent[i] > 0);
				// The row count must equal the number of lines of that type; it is compared as
				// text because queryString returns a string.
				assertEquals(tables[i], String.valueOf(sent[i]), DatabaseHelper.queryString("select count(*) from " + tables[i]));
			}
		assertEquals("FILIAL SUL 4.5", DatabaseHelper.queryString("select f.descricao || ' ' || e.estoque from app_estoque e, app_filial f where f.id = e.id_filial and e.id = '2'"));
		assertEquals("1 3 S 30|60|90 45", DatabaseHelper.queryString("select id_lispre || ' ' || id_formpgdef || ' ' || parcdtdig || ' ' || parcdias || ' ' || parcdiasmax from app_condpg where id = '3'"));
	}

	private static String parametro(String nome) {
		return DatabaseHelper.queryString("select valor from app_parametro where nome = '" + nome + "'");
	}

	/** A quick sync (orders only) stamps the communication but not the data's dates; a partial one stamps DtUltReme only. */
	@Test
	public void quickAndPartialModesStampTheirDates() throws Exception {
		app.login("demo@1", "1234");
		comunica = app.openComunica();
		// Quick mode must stamp DtUltComu while leaving DtUltReme empty.
		comunica.rapidaRadio.setChecked(true);
		app.sync(comunica);
		assertEquals(DbDialect.message, true, comunica.busy);
		assertTrue(!parametro("DtUltComu").isEmpty());
		assertEquals("", parametro("DtUltReme"));

		comunica.parcialRadio.setChecked(true);
		app.sync(comunica);
		// Partial mode stamps DtUltReme with the DtUltComu value and leaves DtUltRemeTot, the
		// complete mode's date, empty.
		assertEquals(parametro("DtUltComu"), parametro("DtUltReme"));
		assertEquals("", parametro("DtUltRemeTot"));
	}

	/** The return sends the finished orders marked to send to usuarios\\<licence>\\exp; the next sync moves them to the sent orders. */
	@Test
	public void returnUploadsTheWaitingOrders() throws Exception {
		loginAndSync();
		// envia 'S' makes the finished order one to send. The ext_pedido row goes with it, as the
		// screens write one for every new row.
		DatabaseHelper.database.execSQL("insert into app_pedido (id, numero, id_cli, id_emp, dthrini, dthrfim, dtentre, envia, total) values (?, ?, ?, ?, ?, ?, ?, ?, ?)",
				new Object[] { "P1", "1", "1", "1", "2026-12-14 09:00:00", "2026-12-14 09:10:00", "2026-12-15", "S", 10 });
		DatabaseHelper.database.execSQL("insert into ext_pedido (id_ped) values (?)", new Object[] { "P1" });

		app.sync(comunica);
		assertEquals(DbDialect.message, true, comunica.busy);
		File[] sent = new File(server.root, "usuarios/demo/exp").listFiles();
		// Exactly one return file must reach the exp folder, and its name must start with
		// "ret.1.".
		assertEquals(1, sent.length);
		assertTrue(sent[0].getName().startsWith("ret.1."));
		assertTrue(new String(Files.readAllBytes(sent[0].toPath()), StandardCharsets.ISO_8859_1).contains("\r\n2^1^1^1^"));

		// The second sync is the one that moves P1 into app_pedenv and empties app_pedido.
		app.sync(comunica);
		assertEquals("1", DatabaseHelper.queryString("select count(*) from app_pedenv where id = 'P1'"));
		assertEquals("0", DatabaseHelper.queryString("select count(*) from app_pedido"));
	}

	/** Logs in and opens the connection manager behind its password. */
	private void openServerList() throws Exception {
		app.login("demo@1", "1234");
		comunica = app.openComunica();
		// Posted before clickMenuItem opens the password prompt; the typed text goes into the
		// prompt's EditText.
		answer("OK", "telmerel");
		shadowOf(comunica).clickMenuItem(1);
	}

	/** Adds the reserve connection, as the default one or not. */
	private void addReserveServer(boolean main) {
		// Novo opens the detail panel, and its Salvar adds the connection to the list; the list's
		// own Salvar writes the file.
		button(comunica.serversPanel, "Novo").performClick();
		comunica.nameBox.setText("Servidor Reserva");
		comunica.addressBox.setText("http://127.0.0.1:1/service.asmx");
		comunica.userBox.setText("rep");
		comunica.passwordBox.setText("abc");
		comunica.mainCheck.setChecked(main);
		button(comunica.serverDetailPanel, "Salvar").performClick();
	}

	/** Behind the connection manager's password, a connection is added, edited and removed, and Salvar rewrites parcomws.inf. */
	@Test
	public void serverListAddsEditsAndRemovesConnections() throws Exception {
		openServerList();
		assertEquals(1, comunica.serversList.getAdapter().getCount());

		addReserveServer(false);
		// The edit renames the reserve at row 1. Row 0, the server that was there from the start,
		// is then removed after a Sim answer.
		comunica.serversList.setSelectedPosition(1);
		button(comunica.serversPanel, "Propriedades").performClick();
		comunica.nameBox.setText("Servidor Dois");
		button(comunica.serverDetailPanel, "Salvar").performClick();
		comunica.serversList.setSelectedPosition(0);
		answer("Sim", null);
		button(comunica.serversPanel, "Excluir").performClick();
		button(comunica.serversPanel, "Salvar").performClick();

		File config = new File(Environment.getDataDirectory() + "/data/" + LayoutScale.packageName, "parcomws.inf");
		assertEquals("versao=1\n1^Servidor Dois^http://127.0.0.1:1/service.asmx^rep^abc^\n0^0",
				new String(Files.readAllBytes(config.toPath()), StandardCharsets.ISO_8859_1));
		// The connection combo is refilled from the saved list, so it shows only the remaining
		// connection.
		assertEquals(1, comunica.connectionCombo.getAdapter().getCount());
	}

	/** Removing a server listed above the default one keeps the default on the same server. */
	@Test
	public void removingAServerAboveTheDefaultKeepsTheDefault() throws Exception {
		openServerList();
		// The reserve, added as the default at row 1, moves to row 0 when the row above it is
		// removed.
		addReserveServer(true);
		comunica.serversList.setSelectedPosition(0);
		answer("Sim", null);
		button(comunica.serversPanel, "Excluir").performClick();
		button(comunica.serversPanel, "Salvar").performClick();

		File config = new File(Environment.getDataDirectory() + "/data/" + LayoutScale.packageName, "parcomws.inf");
		assertTrue(new String(Files.readAllBytes(config.toPath()), StandardCharsets.ISO_8859_1).endsWith("\n0^0"));
	}

	/** Syncing with the alternative server asks for its release password and refuses a wrong one. */
	@Test
	public void alternativeServerRefusesAWrongPassword() throws Exception {
		app.login("demo@1", "1234");
		comunica = app.openComunica();
		((ScaledSpinnerAdapter) comunica.connectionCombo.getAdapter()).add(new LabeledValue("1^Alternativo^http://www3.vendor.example/service.asmx^^^", "Alternativo"));
		comunica.connectionCombo.setSelection(1);
		// The prompt is answered with a password that the alternative server must reject.
		answer("OK", "1234");
		button(comunica.mainPanel, "Sincronizar").performClick();

		assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "Senha Inválida!") != null);
		// After the refusal the screen is enabled again and holds no progress dialog.
		assertEquals(true, frm_Comunica.enabled);
		assertEquals(null, comunica.progressDialog);
	}

	/** Posts a click on the newest dialog's button (typing the text first), to answer a modal dialog of DialogHelper2. */
	private static void answer(final String buttonText, final String typed) {
		// This runs when the dialog's loop turns the main looper. With typed null it only clicks;
		// otherwise the first EditText found gets the text first.
		new Handler(Looper.getMainLooper()).post(() -> {
			View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
			if (typed != null)
				find(root, EditText.class, null).setText(typed);
			find(root, Button.class, buttonText).performClick();
		});
	}

	private static <T extends View> T find(View v, Class<T> type, String text) {
		// The search is depth-first in child order and returns the first match, or null. A null
		// text matches any view of the given type.
		if (type.isInstance(v) && (text == null || ((TextView) v).getText().toString().equals(text)))
			return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (find(((ViewGroup) v).getChildAt(i), type, text) != null)
					return find(((ViewGroup) v).getChildAt(i), type, text);
		return null;
	}

	/** A newer version.inf on the server sets VersaoApkServer and ObriComuni, downloads the APK and offers its install. */
	@Test
	public void newerVersionOffersTheUpdate() throws Exception {
		Files.write(new File(server.root, "upddroid/app.apk").toPath(), "APK".getBytes(StandardCharsets.ISO_8859_1));
		// The second line of version.inf is the download URL of app.apk on the server.
		Files.write(new File(server.root, "upddroid/version.inf").toPath(), ("9.0.0|9.0.0|COUNT|0|0||0\r\n" + server.serviceUrl()
				+ "?op=download&path=upddroid%5Capp.apk").getBytes(StandardCharsets.ISO_8859_1));
		// The download folder must exist so the downloaded APK can be saved.
		new File(Environment.getExternalStorageDirectory(), "download").mkdirs();

		loginAndSync();

		assertEquals("9.0.0", parametro("VersaoApkServer"));
		assertEquals("S", parametro("ObriComuni"));
		Intent install = shadowOf(comunica).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// After starting the install intent the screen finishes.
		assertTrue(comunica.isFinishing());
	}

	/** A user without "@" names no representative: the repository has no rep.txt for it and the sync is refused. */
	@Test
	public void userWithoutRepresentativeIsRefused() throws Exception {
		app.login("demo", "1234");
		comunica = app.openComunica();
		comunica.completaRadio.setChecked(true);
		app.sync(comunica);

		assertEquals(false, comunica.busy);
		// The status text is passed as the message, so a failure shows what the screen actually
		// reported.
		assertTrue(comunica.statusLabel.getText().toString(), comunica.statusLabel.getText().toString().startsWith("Arquivo rep.txt não encontrado"));
		assertEquals("0", DatabaseHelper.queryString("select count(*) from app_cliente"));
	}

	/** A wrong password in the import header refuses the import and the screen shows why; "zeradados" wipes the data. */
	@Test
	public void importHeaderPasswordGuardsTheImport() throws Exception {
		loginAndSync();
		File rep = new File(server.root, "usuarios/demo/imp/rep1.txt");
		String text = new String(Files.readAllBytes(rep.toPath()), StandardCharsets.ISO_8859_1);
		// Only the first ^1234^, the header's password field, changes, and this sync must not
		// touch the data from the first sync.
		Files.write(rep.toPath(), text.replaceFirst("\\^1234\\^", "^4321^").getBytes(StandardCharsets.ISO_8859_1));

		app.sync(comunica);
		assertEquals(false, comunica.busy);
		assertEquals("Senha inválida. Corrija a senha de entrada do aplicativo", comunica.statusLabel.getText().toString());
		assertTrue(Integer.parseInt(DatabaseHelper.queryString("select count(*) from app_cliente")) > 0);

		// The "zeradados" value makes the sync report the user disabled and empty app_cliente.
		Files.write(rep.toPath(), text.replaceFirst("\\^1234\\^", "^zeradados^").getBytes(StandardCharsets.ISO_8859_1));
		app.sync(comunica);
		assertEquals("Usuário Desativado", comunica.statusLabel.getText().toString());
		assertEquals("0", DatabaseHelper.queryString("select count(*) from app_cliente"));
	}

	/** After the sync, the NF-e screen lists the representative's pending (not invoiced) orders of the day from the server. */
	@Test
	public void nfeSearchListsTheServerOrders() throws Exception {
		loginAndSync();

		frm_NFE nfe = Robolectric.buildActivity(frm_NFE.class, openFromMenu("frm_NFE")).setup().get();
		imageButton(nfe.getWindow().getDecorView()).performClick();
		// The search runs while a progress dialog shows. The looper is advanced in 100 ms steps
		// until the dialog closes or 60 seconds of wall time pass.
		long deadline = System.currentTimeMillis() + 60000;
		do
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		while (ProgressDialogs.dialog.isShowing() && System.currentTimeMillis() < deadline);

		assertEquals(1, nfe.pedidoList.items.size());
		// Each Row's tag holds the PedidoInfo that the list was built from.
		PedidoInfo first = (PedidoInfo) ((Row) nfe.pedidoList.items.get(0)).tag;
		assertEquals("91", first.idPedido);
		assertEquals("PADARIA SAO JORGE", first.descricaoCliente);
	}

	/**
	 * This returns the first ImageButton found depth-first; on the NF-e screen that is the search
	 * button.
	 */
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
		// The token goes between the password field and the N that follows it in the header.
		Files.write(rep.toPath(), text.replaceFirst("\\^1234\\^\\^N", "^1234^" + server.dropboxToken + "^N").getBytes(StandardCharsets.ISO_8859_1));
		new File(server.dropboxRoot, "docs").mkdirs();
		Files.write(new File(server.dropboxRoot, "docs/tabela.pdf").toPath(), "%PDF-1.4".getBytes(StandardCharsets.ISO_8859_1));
		// Both Dropbox URLs point at the server's base URL, so the documents come from
		// dropboxRoot.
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
		// The menu shows a chooser dialog, and its "Notas Fiscais" button starts frm_NotFisForms
		// from the menu.
		button((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Notas Fiscais").performClick();
		frm_NotFisForms forms = Robolectric.buildActivity(frm_NotFisForms.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		frm_NotFisForms.notFisPanel.startDatePicker.textBox.setText("01/11/2026");
		// The search button has an empty label, so it is found by the text "".
		button(frm_NotFisForms.notFisPanel, "").performClick();

		assertEquals(1, frm_NotFisForms.notFisPanel.listView.items.size());
	}
}
