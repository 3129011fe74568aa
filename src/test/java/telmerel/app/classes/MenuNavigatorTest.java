/*
 * Logs into SalesApp and runs a full sync before each test, then opens each main-menu entry
 * through openFromMenu. For each entry it checks which activity the returned intent names, builds
 * that activity and checks it is not finishing. answer() queues a click on the newest dialog on
 * the main looper; the tests call it before the menu call that shows the dialog, so the click runs
 * with that dialog already on screen. Each test gets its own app, which @After stops.
 */
package telmerel.app.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import drx.telmerel.esp.forms.esp.frm_EspSobre;
import drx.telmerel.ui.classes.DatabaseHelper;
import telmerel.app.forms.*;

/** After the login and a complete sync, every entry of the main menu opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuNavigatorTest {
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

	/** Posts a click on the button of the newest dialog, typing into its field first when typed is given. */
	static void answer(final String buttonText, final String typed) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				// The dialog is looked up when the runnable runs, not when it is posted, which is
				// what lets answer() come before the dialog exists.
				ViewGroup root = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
				if (typed != null)
					find(root).setText(typed);
				SalesApp.button(root, buttonText).performClick();
			}
		});
	}

	/**
	 * Searches depth-first in child order and returns the first EditText found, or null when the
	 * tree has none.
	 */
	static EditText find(View v) {
		if (v instanceof EditText)
			return (EditText) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (find(((ViewGroup) v).getChildAt(i)) != null)
					return find(((ViewGroup) v).getChildAt(i));
		return null;
	}

	@Test
	public void everyEntryOpensItsScreen() {
		// A LinkedHashMap keeps the listed order, and the key is the menu entry, not the screen:
		// frm_Cliente, for one, opens frm_Pedido.
		Map<String, Class<? extends Activity>> screens = new LinkedHashMap<>();
		screens.put("frm_Cliente", frm_Pedido.class);
		screens.put("frm_Agenda", frm_Agenda.class);
		screens.put("frm_Pedido", frm_PedNEnvForms.class);
		screens.put("frm_PedEnv", frm_PedEnvForms.class);
		screens.put("frm_PedPend", frm_PedPendForms.class);
		screens.put("frm_Titulos", frm_TitForms.class);
		screens.put("frm_Precos", frm_Precos.class);
		screens.put("frm_Saldo", frm_Saldo.class);
		screens.put("frm_Relatorios", frm_Relatorios.class);
		screens.put("frm_NaoCompraHis", frm_NaoCompraHisForms.class);
		screens.put("frm_NFE", frm_NFE.class);
		screens.put("frm_Comunica", frm_Comunica.class);
		screens.put("frm_ParMail", frm_ParEmail.class);
		screens.put("frm_FileList", frm_FileList.class);
		screens.put("frm_Suporte", frm_SuporteCopiaDB.class);
		screens.put("frm_About", frm_Sobre.class);
		screens.put("frm_EspAbout", frm_EspSobre.class);
		for (Map.Entry<String, Class<? extends Activity>> screen : screens.entrySet()) {
			Intent intent = app.openFromMenu(screen.getKey());
			// The entry key is the assertion message, so a failure names the menu entry that
			// opened the wrong screen.
			assertEquals(screen.getKey(), screen.getValue().getName(), intent.getComponent().getClassName());
			Activity opened = Robolectric.buildActivity(screen.getValue(), intent).setup().get();
			// Idling runs what onCreate posted, so a screen that finishes itself from posted work
			// is caught by the next check.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(screen.getKey(), !opened.isFinishing());
		}

		// the sales history: a dialog whose five buttons open its screens
		app.openFromMenu("frm_NotFis");
		ViewGroup history = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
		String[] buttons = { "Notas Fiscais", "Abc Produtos", "Abc Clientes", "Abc Fornecedores", "Abc Cidades" };
		Class<?>[] opens = { frm_NotFisForms.class, frm_ConsAbcProdutos.class, frm_ConsAbcClientes.class, frm_ConsAbcFornecedores.class, frm_ConsAbcCidades.class };
		for (int i = 0; i < buttons.length; i++) {
			SalesApp.button(history, buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each check sees only the
			// activity its own button just started.
			assertEquals(buttons[i], opens[i].getName(), shadowOf(app.menu).getNextStartedActivity().getComponent().getClassName());
		}

		// the sync settings ask for the release password, and a wrong one keeps them closed
		answer("OK", "123456");
		// A null intent means the entry started no activity.
		assertNull(app.openFromMenu("frm_EspParFTP"));
		assertEquals("Senha Inválida!", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
	}

	/** Under the forced communication (ObriComuni=S) the customers entry warns and opens frm_Comunica instead. */
	@Test
	public void customersOpenTheCommunicationWhenItIsForced() {
		// The parameter is changed straight in the database, and the warning that follows is
		// acknowledged with OK before the entry is opened.
		DatabaseHelper.database.execSQL("update app_parametro set valor = 'S' where nome = 'ObriComuni'");
		answer("OK", null);
		assertEquals(frm_Comunica.class.getName(), app.openFromMenu("frm_Cliente").getComponent().getClassName());
	}
}
