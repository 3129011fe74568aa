/*
 * Helpers that drive the sales app through its screens for the Robolectric tests: start() clears
 * old files and starts SyncServer, pointing the app's licence URL and Dropbox client at it;
 * login() opens frm_Menu and logs in; openComunica() and sync() run a sync; productScreen() and
 * finishPanel() build a new order step by step. Calls must come in order: start, then login (which
 * sets menu, needed by openFromMenu), then the screens that openFromMenu opens. The static helpers
 * idleUntil and button are also used by other tests. stop() ends the server and must be called
 * after each test.
 */
package telmerel.app.forms;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import drx.telmerel.esp.sincronizacao.Sincronizador;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.DropBoxClient;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.ProgressDialogs;
import drx.telmerel.ui.classes.Row;
import stubs.server.SyncServer;
import telmerel.menu.frm_Menu;

/**
 * The sales app as its tests drive it: frm_Menu started beside the sync server stand-in, the login,
 * a complete sync from frm_Comunica, and the menu's entries.
 */
public final class SalesApp {
	/**
	 * Started by start(); its root folder holds the files served to the app and its URLs are
	 * written into the app's settings.
	 */
	public final SyncServer server;
	/**
	 * Set by login(); openFromMenu() reads it, so login must run before any menu entry is opened.
	 */
	public frm_Menu menu;
	/**
	 * Set by openComunica(); kept so later syncs in the same test can reuse the screen.
	 */
	public frm_Comunica comunica;

	private SalesApp(SyncServer server) {
		this.server = server;
	}

	/** Clears the files an earlier test left in the app's data folder, starts the stand-in and points the app's licence URL and Dropbox calls at it. */
	public static SalesApp start() throws Exception {
		// Only the direct entries of the app's data folder are deleted; listFiles() is null when
		// the folder does not exist, which the loop guard covers.
		File[] left = new File(Environment.getDataDirectory(), "data/telmerel.menu").listFiles();
		for (int i = 0; left != null && i < left.length; i++)
			left[i].delete();
		// as on a device for the manifest's target SDK 19: no recycle check in DialogHelper2's nested loop
		ReflectionHelpers.callStaticMethod(Message.class, "updateCheckRecycle",
				ReflectionHelpers.ClassParameter.from(int.class, RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion));
		SalesApp app = new SalesApp(SyncServer.start());
		// Both URLs must be set before login, since the app reads them when it connects.
		Sincronizador.licencaUrl = app.server.baseUrl() + "/uollic101/default.aspx";
		DropBoxClient.apiUrl = DropBoxClient.contentUrl = app.server.baseUrl();
		// as in a new process: a sync that ended in the update's install (which leaves the process) never re-enabled it
		frm_Comunica.enabled = true;
		return app;
	}

	public void stop() throws Exception {
		server.stop();
	}

	/** Turns the main looper until the condition holds, for a minute at most. */
	public static void idleUntil(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Launches frm_Menu, waits for its login panel and logs in. */
	public frm_Menu login(String user, String password) {
		// Stores the activity in menu, which openFromMenu() relies on.
		menu = Robolectric.buildActivity(frm_Menu.class).setup().get();
		idleUntil(() -> frm_Menu.loginPanel.getVisibility() == View.VISIBLE);
		menu.userField.setText(user);
		menu.passwordField.setText(password);
		menu.loginButton.performClick();
		// One second of looper time lets the login's posted work finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return menu;
	}

	/** Logs in as the stand-in's representative and runs a complete sync (with the documents when docs). */
	public SalesApp loginAndSync(boolean docs) throws Exception {
		// The user and password expected by the test server.
		login("demo@1", "1234");
		comunica = openComunica();
		comunica.completaRadio.setChecked(true);
		// docs decides whether the documents are downloaded too.
		comunica.docsCheck.setChecked(docs);
		sync(comunica);
		// After sync() either frm_Comunica.enabled is true or the screen is closing; a finished
		// sync with busy cleared is treated here as a failure and reported with the
		// DbDialect.message text.
		if (frm_Comunica.enabled && !comunica.busy)
			throw new IllegalStateException("the sync failed: " + telmerel.app.classes.DbDialect.message);
		return this;
	}

	/** Writes the server list with the stand-in as its one connection and opens frm_Comunica from the menu. */
	public frm_Comunica openComunica() throws Exception {
		// The server list lives in parcomws.inf under the app's data folder, created if missing.
		File config = new File(Environment.getDataDirectory() + "/data/" + LayoutScale.packageName, "parcomws.inf");
		config.getParentFile().mkdirs();
		try (FileWriter writer = new FileWriter(config)) {
			// Overwrites any earlier list with one caret-separated connection whose URL is the
			// server's service URL.
			writer.write("versao=1\n1^Servidor Local^" + server.serviceUrl() + "^^^\n0^0");
		}
		return comunica = Robolectric.buildActivity(frm_Comunica.class, openFromMenu("frm_Comunica")).setup().get();
	}

	/** Clicks Sincronizar and waits until the sync has ended (or closed the screen for the update's install). */
	public void sync(frm_Comunica comunica) {
		button(comunica.mainPanel, "Sincronizar").performClick();
		// enabled turns true again when the sync ends; a sync that installs an update closes the
		// screen instead, so isFinishing() also ends the wait.
		idleUntil(() -> frm_Comunica.enabled || comunica.isFinishing());
	}

	/** A new order of the customer, started from the customers screen (frm_Pedido) as the menu opens it, with the product screen open on every product. */
	public frm_ProdPed productScreen(String customerName) {
		// Sets the FiltroPedIte configuration to the value the product screen is expected to open
		// with.
		DatabaseHelper.database.execSQL("update app_config set valor = ? where nome = 'FiltroPedIte'", new Object[] { "T;T;N;N" });
		// Every customer gets situacao 'N' and an empty obs before the order starts.
		DatabaseHelper.database.execSQL("update app_cliente set situacao = 'N', obs = ''");
		frm_Pedido pedido = Robolectric.buildActivity(frm_Pedido.class, openFromMenu("frm_Cliente")).setup().get();
		// The search for "a" fills the customer list that the loop below walks.
		pedido.searchBox.setText("a");
		pedido.searchButton.performClick();
		// Clicks each row whose first cell is exactly the name; if none matches, nothing is
		// selected.
		for (int i = 0; i < frm_Pedido.clientList.items.size(); i++)
			if (((Row) frm_Pedido.clientList.items.get(i)).cells.get(0).equals(customerName))
				frm_Pedido.clientList.performItemClick(null, i, i);
		pedido.avancarButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Avancar queues frm_PedForms; its intent is taken from frm_Pedido and built here.
		Robolectric.buildActivity(frm_PedForms.class, shadowOf(pedido).getNextStartedActivity()).setup();
		frm_PedForms.configView.nextButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// the product list loads on its own thread, which cancels the progress dialog (its cancel shows the list)
		idleUntil(() -> ProgressDialogs.dialog == null || !ProgressDialogs.dialog.isShowing());
		// frm_PedForms.prodView is static, set when the forms were built.
		return frm_PedForms.prodView;
	}

	/** The finish panel of a new order of the customer with one item: 4 of the first product. */
	public frm_FimPedido finishPanel(String customerName) {
		frm_ProdPed prod = productScreen(customerName);
		// Row 0 is the first product in the loaded list.
		prod.productList.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// The quantity is set after the product is picked, since picking it opens the quantity
		// entry.
		prod.quantityText.setText("4");
		prod.saveButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		prod.finishButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Static view set by frm_PedForms when the finish step is shown.
		return frm_PedForms.fimPedidoView;
	}

	/** Clicks the menu grid's entry for this form id and returns the intent it started. */
	public Intent openFromMenu(String formId) {
		// Each adapter item is a String array whose element 2 is the form id; the first entry with
		// the id is clicked.
		for (int i = 0; i < menu.menuGrid.getAdapter().getCount(); i++)
			if (((String[]) menu.menuGrid.getAdapter().getItem(i))[2].equals(formId)) {
				menu.menuGrid.performItemClick(null, i, i);
				// Returns the intent the click queued, which the caller builds into the activity;
				// null when no entry has that form id.
				return shadowOf(menu).getNextStartedActivity();
			}
		return null;
	}

	/** The first button under the group that shows this text. */
	public static Button button(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof Button && text.equals(((Button) child).getText().toString()))
				return (Button) child;
			if (child instanceof ViewGroup && button((ViewGroup) child, text) != null)
				return button((ViewGroup) child, text);
		}
		return null;
	}
}
