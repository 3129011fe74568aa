package telmerel.app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import drx.telmerel.esp.sincronizacao.Sincronizador;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.LayoutScale;
import stubs.server.SyncServer;
import telmerel.app.classes.DbDialect;
import telmerel.menu.frm_Menu;

/** The communication screen, opened from the main menu after the login, syncs with the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class frm_ComunicaTest {
	private SyncServer server;

	@Before
	public void start() throws Exception {
		server = SyncServer.start();
		Sincronizador.licencaUrl = server.baseUrl() + "/uollic101/default.aspx";
	}

	@After
	public void stop() throws Exception {
		server.stop();
	}

	private static void idleUntil(boolean[] done, long seconds) {
		long deadline = System.currentTimeMillis() + seconds * 1000;
		while (!done[0] && System.currentTimeMillis() < deadline)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static Button button(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof Button && text.equals(((Button) child).getText().toString()))
				return (Button) child;
			if (child instanceof ViewGroup && button((ViewGroup) child, text) != null)
				return button((ViewGroup) child, text);
		}
		return null;
	}

	@Test
	public void completeSyncImportsTheRepresentativesFile() throws Exception {
		frm_Menu menu = Robolectric.buildActivity(frm_Menu.class).setup().get();
		long deadline = System.currentTimeMillis() + 60000;
		while (frm_Menu.loginPanel.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline)
			shadowOf(Looper.getMainLooper()).idle();
		menu.userField.setText("demo@1");
		menu.passwordField.setText("1234");
		menu.loginButton.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		File config = new File(Environment.getDataDirectory() + "/data/" + LayoutScale.packageName, "parcomws.inf");
		config.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(config);
		writer.write("versao=1\n1^Servidor Local^" + server.serviceUrl() + "^^^\n0^0");
		writer.close();

		Intent open = null;
		for (int i = 0; open == null && i < menu.menuGrid.getAdapter().getCount(); i++)
			if (((String[]) menu.menuGrid.getAdapter().getItem(i))[2].equals("frm_Comunica")) {
				menu.menuGrid.performItemClick(null, i, 301);
				open = shadowOf(menu).getNextStartedActivity();
			}
		frm_Comunica comunica = Robolectric.buildActivity(frm_Comunica.class, open).setup().get();
		comunica.completaRadio.setChecked(true);
		button(comunica.mainPanel, "Sincronizar").performClick();
		boolean[] done = { false };
		while (!done[0] && System.currentTimeMillis() < deadline + 120000) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			done[0] = frm_Comunica.enabled;
		}

		assertEquals(DbDialect.message, true, comunica.busy);
		assertTrue(Integer.parseInt(DatabaseHelper.queryString("select count(*) from app_cliente")) > 0);
		assertEquals("N", DatabaseHelper.queryString("select valor from app_parametro where nome = 'ObriComuni'"));
	}
}
