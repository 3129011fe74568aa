/*
 * Tests two menu screens after a login against the test sync server: the e-mail settings, which
 * store their SMTP fields in app_parametro, and the about screens, which show the version and
 * start phone and WhatsApp intents. The static text() and root() helpers find views by their
 * leading text within an activity's decor view. Each test runs between start(), which needs a
 * login before the menu can open anything, and stop().
 */
package telmerel.app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.style.URLSpan;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import drx.telmerel.esp.forms.esp.frm_EspSobre;
import drx.telmerel.ui.classes.DatabaseHelper;
import telmerel.app.classes.AppGlobals;
import telmerel.menu.frm_Menu;

/** The e-mail settings and the about screens, opened from the menu after the login. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
	private SalesApp app;

	@Before
	public void login() throws Exception {
		app = SalesApp.start();
		app.login("demo@1", "1234");
	}

	@After
	public void stop() throws Exception {
		app.stop();
	}

	/** The first text view under the view whose text starts so. */
	public static TextView text(View view, String start) {
		if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().toString().startsWith(start))
			return (TextView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (text(((ViewGroup) view).getChildAt(i), start) != null)
					return text(((ViewGroup) view).getChildAt(i), start);
		return null;
	}

	public static ViewGroup root(Activity activity) {
		// The decor view is the top of the activity's view tree, where text() and
		// SalesApp.button() start their search.
		return (ViewGroup) activity.getWindow().getDecorView();
	}

	/** The e-mail settings screen saves the SMTP values to app_parametro and closes. */
	@Test
	public void emailSettingsAreSaved() {
		// The menu's "frm_ParMail" entry opens frm_ParEmail.
		frm_ParEmail form = Robolectric.buildActivity(frm_ParEmail.class, app.openFromMenu("frm_ParMail")).setup().get();
		form.serverBox.setText("127.0.0.1:2525");
		form.userBox.setText("vendas@empresa.example");
		form.passwordBox.setText("segredo");
		form.fromBox.setText("rep1@empresa.example");
		form.ccBox.setText("gerente@empresa.example");
		// The two check boxes are stored as 'S' when checked and 'N' when not.
		form.authCheck.setChecked(true);
		form.sslCheck.setChecked(false);

		SalesApp.button(root(form), "Salvar").performClick();

		// The CASE in the query puts the seven values in a fixed order so group_concat gives one
		// comparable string.
		assertEquals("127.0.0.1:2525|vendas@empresa.example|segredo|rep1@empresa.example|gerente@empresa.example|S|N",
				DatabaseHelper.queryString("select group_concat(valor, '|') from (select valor from app_parametro where nome in "
						+ "('SMTP_Servidor', 'SMTP_Usuario', 'SMTP_Senha', 'SMTP_De', 'SMTP_CC', 'SMTP_ReqAut', 'SMTP_SSL') order by case nome "
						+ "when 'SMTP_Servidor' then 1 when 'SMTP_Usuario' then 2 when 'SMTP_Senha' then 3 when 'SMTP_De' then 4 "
						+ "when 'SMTP_CC' then 5 when 'SMTP_ReqAut' then 6 else 7 end)"));
		// Saving also closes the screen.
		assertTrue(form.isFinishing());
	}

	/**
	 * About shows the version and the site; the company's about screen (options menu) also dials its
	 * phone and opens WhatsApp, or says that WhatsApp is not installed.
	 */
	@Test
	public void aboutScreensShowTheVersionAndOpenTheContacts() {
		frm_Sobre about = Robolectric.buildActivity(frm_Sobre.class, app.openFromMenu("frm_About")).setup().get();
		// The version shown joins the app's version and AppConfig.version with a dot.
		String version = AppGlobals.version + "." + drx.telmerel.esp.sincronizacao.AppConfig.version;
		assertTrue(text(root(about), "  TelmeRel").getText().toString().endsWith("Versão: " + version));
		URLSpan[] link = ((Spanned) text(root(about), " (c)").getText()).getSpans(0, 200, URLSpan.class);
		assertEquals("http://www.vendor.example", link[0].getURL());

		// Options item 312 opens the company's about screen; onOptionsItemSelected returns true
		// when it handles it.
		assertTrue(app.menu.onOptionsItemSelected(frm_Menu.optionsMenu.findItem(312)));
		Intent started = shadowOf(app.menu).getNextStartedActivity();
		assertEquals(frm_EspSobre.class.getName(), started.getComponent().getClassName());
		frm_EspSobre esp = Robolectric.buildActivity(frm_EspSobre.class, started).setup().get();
		assertTrue(text(root(esp), "  Empresa").getText().toString().endsWith("Versão: " + version));

		// Clicking the phone number starts a dial intent whose number keeps only the digits.
		text(root(esp), "(11) 3000").performClick();
		Intent dial = shadowOf(esp).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:1130000000", dial.getDataString());

		// Without the WhatsApp package installed the click shows a toast and starts nothing.
		text(root(esp), "(11) 9").performClick();
		assertEquals("Whatsapp não  instalado", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(esp).getNextStartedActivity());
		PackageInfo whatsapp = new PackageInfo();
		whatsapp.packageName = "com.whatsapp";
		// Registering a package with that name in the shadow package manager is enough for the
		// next click to open the chat intent.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
		text(root(esp), "(11) 9").performClick();
		Intent chat = shadowOf(esp).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, chat.getAction());
		// Only the start of the link is checked: the number with its prefix, followed by an open
		// text parameter.
		assertTrue(chat.getDataString().startsWith("https://api.whatsapp.com/send?phone=+55 11900000000&text="));
	}
}
