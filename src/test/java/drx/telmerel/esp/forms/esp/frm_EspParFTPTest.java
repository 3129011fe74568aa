/*
 * Checks that the options-menu sync settings sit behind a release password and that the FTP screen
 * stores its values. A Runnable posted to the main looper before the menu call answers the
 * password dialog with a wrong password, so the menu must refuse and show an error instead of
 * starting an activity. The settings activity is then built directly, filled in, saved, and its
 * esp_parametro rows are read back in a fixed order. Each test logs in first and stops the app
 * afterwards.
 */
package drx.telmerel.esp.forms.esp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import drx.telmerel.ui.classes.DatabaseHelper;
import telmerel.app.forms.SalesApp;
import telmerel.menu.frm_Menu;

/** The sync settings, from the options menu, behind their release password. */
@RunWith(RobolectricTestRunner.class)
public class frm_EspParFTPTest {
	/**
	 * Started and logged in again for each test by login(), and stopped by stop().
	 */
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

	/**
	 * Depth-first search that returns the first EditText under the view, or null when there is
	 * none; the matching child is searched a second time to return its result.
	 */
	static EditText input(android.view.View view) {
		if (view instanceof EditText)
			return (EditText) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (input(((ViewGroup) view).getChildAt(i)) != null)
					return input(((ViewGroup) view).getChildAt(i));
		return null;
	}

	/** A wrong password is refused; behind the gate the screen saves the FTP values to esp_parametro. */
	@Test
	public void syncSettingsRefuseAWrongPasswordAndSaveBehindIt() {
		// Posted before the menu call so that it runs once the password dialog is showing and has
		// become the latest dialog.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				ViewGroup dialog = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
				input(dialog).setText("0000");
				SalesApp.button(dialog, "OK").performClick();
			}
		});
		// The handler still returns true for item 311, but no activity is started because the
		// typed password is refused.
		assertTrue(app.menu.onOptionsItemSelected(frm_Menu.optionsMenu.findItem(311)));
		assertNull(shadowOf(app.menu).getNextStartedActivity());
		assertEquals("Senha Inválida!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Built directly because the refused gate never opens the screen.
		frm_EspParFTP form = Robolectric.buildActivity(frm_EspParFTP.class).setup().get();
		form.serverBox.setText("127.0.0.1");
		form.userBox.setText("rep1");
		form.passwordBox.setText("segredo");
		form.folderBox.setText("remessas");
		form.compressSendBox.setChecked(true);
		SalesApp.button((ViewGroup) form.getWindow().getDecorView(), "Salvar").performClick();

		// group_concat joins the values in the order set by the case expression; the trailing N is
		// FTP_RetCompact, which the test never sets, saved alongside the checked FTP_RemCompact
		// (S).
		assertEquals("127.0.0.1|rep1|segredo|remessas|S|N", DatabaseHelper.queryString("select group_concat(valor, '|') from (select valor from esp_parametro where nome in "
				+ "('FTP_Server', 'FTP_User', 'FTP_Senha', 'FTP_Pasta', 'FTP_RemCompact', 'FTP_RetCompact') order by case nome when 'FTP_Server' then 1 "
				+ "when 'FTP_User' then 2 when 'FTP_Senha' then 3 when 'FTP_Pasta' then 4 when 'FTP_RemCompact' then 5 else 6 end)"));
		// Saving also finishes the screen.
		assertTrue(form.isFinishing());
	}
}
