package telmerel.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import drx.telmerel.ui.classes.DatabaseHelper;
import telmerel.app.classes.AppGlobals;
import telmerel.app.forms.frm_CircAuto;
import telmerel.app.forms.frm_Comunica;
import telmerel.app.forms.frm_Sobre;

/** The sales app's start: frm_Menu, launched from the manifest, shows its login panel once MenuInitTask ran the schema. */
@RunWith(RobolectricTestRunner.class)
public class frm_MenuTest {

	@Test
	public void startShowsTheLoginPanelAfterTheSchemaRan() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
		boolean declared = false;
		for (ResolveInfo info : launchers)
			declared |= info.activityInfo.name.equals(frm_Menu.class.getName());
		assertTrue("frm_Menu is a launcher of the manifest", declared);

		frm_Menu menu = Robolectric.buildActivity(frm_Menu.class, launch.setClassName(RuntimeEnvironment.getApplication(), frm_Menu.class.getName())).setup().get();

		// MenuInitTask runs the scripts on its own thread, then posts the panel to the main looper
		long deadline = System.currentTimeMillis() + 60000;
		while (frm_Menu.loginPanel.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline)
			shadowOf(Looper.getMainLooper()).idle();

		assertEquals(View.VISIBLE, frm_Menu.loginPanel.getVisibility());
		assertFalse(menu.progressDialog.isShowing());
		assertEquals("1.10.93", DatabaseHelper.queryString("select valor from ger_versao where nome = 'app'"));
		assertTrue(menu.menuGrid.getAdapter().getCount() > 0);
		assertEquals(View.INVISIBLE, frm_Menu.empresaCombo.getVisibility());
	}

	/** After the login the grid and the options menu open the screens their app_menu rows name. */
	@Test
	public void loginShowsTheMenuWhoseItemsOpenTheirScreens() {
		frm_Menu menu = Robolectric.buildActivity(frm_Menu.class).setup().get();
		long deadline = System.currentTimeMillis() + 60000;
		while (frm_Menu.loginPanel.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline)
			shadowOf(Looper.getMainLooper()).idle();

		menu.userField.setText("lic1@100");
		menu.passwordField.setText("senha");
		menu.loginButton.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, menu.menuGrid.getVisibility());
		assertEquals("lic1@100", AppGlobals.sequenceStore.getValue("usuario"));

		assertTrue(menu.onOptionsItemSelected(frm_Menu.optionsMenu.findItem(305)));
		assertEquals(frm_Sobre.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		for (int i = 0; i < menu.menuGrid.getAdapter().getCount(); i++)
			if (((String[]) menu.menuGrid.getAdapter().getItem(i))[2].equals("frm_Comunica"))
				menu.menuGrid.performItemClick(null, i, 301);
		assertEquals(frm_Comunica.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	/** With ExibEntSis showing circulars, the login opens the pop-up of the valid circulars. */
	@Test
	public void loginShowsTheValidCirculars() {
		frm_Menu menu = Robolectric.buildActivity(frm_Menu.class).setup().get();
		long deadline = System.currentTimeMillis() + 60000;
		while (frm_Menu.loginPanel.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline)
			shadowOf(Looper.getMainLooper()).idle();
		DatabaseHelper.database.execSQL("update app_config set valor = 'S;N' where nome = 'ExibEntSis'");
		DatabaseHelper.database.execSQL("insert into app_circular (id, assunto, conteudo, dtval, dtcad) values ('C1', 'Campanha', 'Desconto de 5%', '2099-12-31', '2026-12-01')");

		menu.userField.setText("lic1@100");
		menu.passwordField.setText("senha");
		menu.loginButton.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		Intent popup = shadowOf(menu).getNextStartedActivity();
		assertEquals(frm_CircAuto.class.getName(), popup.getComponent().getClassName());
		assertFalse(Robolectric.buildActivity(frm_CircAuto.class, popup).setup().get().isFinishing());
	}
}
