package telmerel.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import drx.telmerel.ui.classes.DatabaseHelper;
import telmerel.app.classes.AppGlobals;
import telmerel.app.forms.frm_CircAuto;
import telmerel.app.forms.frm_Comunica;
import telmerel.app.forms.frm_Mensagens;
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
		assertEquals(View.INVISIBLE, menu.prepostoField.getVisibility());
		assertEquals(View.VISIBLE, menu.passwordField.getVisibility());
		assertEquals(menu.getString(R.string.app_name) + " 1.10.93.00.42", menu.getTitle().toString());
	}

	/** With MultiEmpresa=S and UsaPreposto=S the login panel also asks for the company and the preposto. */
	@Test
	public void startAsksForTheCompanyAndPrepostoWhenInUse() {
		launch();
		DatabaseHelper.database.execSQL("update app_config set valor = 'S' where nome = 'MultiEmpresa'");
		DatabaseHelper.database.execSQL("insert into app_config (nome, valor) values ('UsaPreposto', 'S')");
		DatabaseHelper.database.execSQL("insert into app_empresa (id, codigo, descricao) values ('1', '1', 'Matriz'), ('2', '2', 'Filial')");

		frm_Menu menu = launch();
		assertEquals(View.VISIBLE, frm_Menu.empresaCombo.getVisibility());
		assertEquals(3, frm_Menu.empresaCombo.getAdapter().getCount());
		assertEquals(View.VISIBLE, menu.prepostoField.getVisibility());
	}

	/** Launches frm_Menu and waits for MenuInitTask to show the login panel. */
	static frm_Menu launch() {
		frm_Menu menu = Robolectric.buildActivity(frm_Menu.class).setup().get();
		long deadline = System.currentTimeMillis() + 60000;
		while (frm_Menu.loginPanel.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline)
			shadowOf(Looper.getMainLooper()).idle();
		return menu;
	}

	static void login(frm_Menu menu, String user, String password) {
		menu.userField.setText(user);
		menu.passwordField.setText(password);
		menu.loginButton.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The text of the newest alert. */
	static String lastAlert() {
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
	}

	/** Clicks the button of the newest dialog that shows this text, typing into its field first when typed is given. */
	static void answer(String buttonText, String typed) {
		View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		if (typed != null)
			find(root, EditText.class, null).setText(typed);
		find(root, Button.class, buttonText).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends View> T find(View v, Class<T> type, String text) {
		if (type.isInstance(v) && (text == null || ((TextView) v).getText().toString().equals(text)))
			return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type, text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The login refuses an empty user, a password with a quote; a changed user while orders exist; a changed user under SenhaAltUser=S without the release password. */
	@Test
	public void loginRefusesWhatItMust() {
		frm_Menu menu = launch();
		login(menu, "", "1234");
		assertEquals("Usuário inválido!", lastAlert());
		login(menu, "demo@1", "12'34");
		assertEquals("Senha inválida!", lastAlert());
		assertEquals(View.VISIBLE, frm_Menu.loginPanel.getVisibility());
		assertEquals("", AppGlobals.sequenceStore.getValue("usuario"));

		login(menu, "demo@1", "1234");
		menu.onBackPressed();
		DatabaseHelper.database.execSQL("insert into app_pedido (id, numero, id_cli) values ('P1', '1', 'C1')");
		login(menu, "demo@2", "1234");
		assertTrue(lastAlert().startsWith("O usuário demo@1 possui pedidos!"));

		DatabaseHelper.database.execSQL("delete from app_pedido");
		DatabaseHelper.database.execSQL("update app_config set valor = 'S' where nome = 'SenhaAltUser'");
		login(menu, "demo@2", "1234");
		assertEquals("O usuário foi alterado, todos os dados serão zerados! Deseja continuar?", lastAlert());
		answer("Sim", null);
		answer("OK", "");
		assertEquals("Senha Inválida!", lastAlert());
		login(menu, "demo@2", "1234");
		answer("Sim", null);
		answer("OK", "123456");
		assertEquals("Senha Inválida!", lastAlert());
		assertEquals("demo@1", AppGlobals.sequenceStore.getValue("usuario"));
		assertEquals(View.VISIBLE, frm_Menu.loginPanel.getVisibility());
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
		assertEquals("senha", AppGlobals.sequenceStore.getValue("senha"));
		assertEquals(3, frm_Menu.optionsMenu.size());
		// CADASTRO, CONSULTA and UTILITÁRIOS, the last with the esp_menu entries
		assertEquals(3, frm_Menu.optionsMenu.size());
		assertEquals(10, frm_Menu.optionsMenu.getItem(1).getSubMenu().size());
		assertEquals(10, frm_Menu.optionsMenu.getItem(2).getSubMenu().size());

		assertTrue(menu.onOptionsItemSelected(frm_Menu.optionsMenu.findItem(305)));
		assertEquals(frm_Sobre.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		for (int i = 0; i < menu.menuGrid.getAdapter().getCount(); i++)
			if (((String[]) menu.menuGrid.getAdapter().getItem(i))[2].equals("frm_Comunica"))
				menu.menuGrid.performItemClick(null, i, 301);
		assertEquals(frm_Comunica.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		menu.onBackPressed();
		assertEquals(View.VISIBLE, frm_Menu.loginPanel.getVisibility());
		assertEquals(View.INVISIBLE, menu.menuGrid.getVisibility());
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

	/** With ExibEntSis showing messages, an unread message after the login shows the alert, then opens the inbox. */
	@Test
	public void loginOpensTheUnreadMessages() {
		frm_Menu menu = launch();
		// the app targets SDK 19: no recycle check for the nested loop of DialogHelper2 (as ActivityThread sets it on a device)
		ReflectionHelpers.callStaticMethod(Message.class, "updateCheckRecycle", ReflectionHelpers.ClassParameter.from(int.class, menu.getApplicationInfo().targetSdkVersion));
		DatabaseHelper.database.execSQL("update app_config set valor = 'N;S' where nome = 'ExibEntSis'");
		DatabaseHelper.database.execSQL("insert into app_mensrec (id, datahora, mensagem, lida) values ('M1', '2026-12-01 10:00', 'Reunião amanhã', 'N')");

		menu.userField.setText("demo@1");
		menu.passwordField.setText("1234");
		menu.loginButton.performClick();
		// the check runs 400 ms after the login; its alert waits in a nested loop, which takes this click
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				assertEquals("Novas mensagens recebidas.", lastAlert());
				answer("OK", null);
			}
		}, 400);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		assertEquals(frm_Mensagens.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	/** When the server has a newer version, the login asks for a communication and opens frm_Comunica. */
	@Test
	public void loginUnderANewerServerVersionOpensTheCommunication() {
		frm_Menu menu = launch();
		AppGlobals.sequenceStore.setValue("VersaoApkServer", "1.10.94");
		login(menu, "demo@1", "1234");
		assertTrue(lastAlert().startsWith("Nova versao de sistema disponivel (1.10.94)."));
		answer("OK", null);
		assertEquals(frm_Comunica.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}
}
