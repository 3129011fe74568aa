/*
 * Exercises screens reached after logging in to frm_Menu, with no sync server started: reading a
 * message in the inbox, purging sent orders up to a date, and listing, opening and deleting synced
 * documents. Each test writes its rows or files first, then opens the screen with Robolectric and
 * checks the database, dialogs or started intents. The login in the @Before method sets the static
 * DatabaseHelper.database that every test's inserts and queries use.
 */
package telmerel.app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.LayoutScale;
import telmerel.menu.R;
import telmerel.menu.frm_Menu;

/** Screens of the sales app opened after the login: messages, purge of history, documents. */
@RunWith(RobolectricTestRunner.class)
public class MiscScreensTest {
	/**
	 * The menu activity built for the login; the tests reach the app's other state through statics
	 * such as frm_Menu.context and DatabaseHelper.database.
	 */
	private frm_Menu menu;

	/**
	 * Runs before each test, so every test starts from a freshly logged-in menu with its own
	 * database state.
	 */
	@Before
	public void login() {
		menu = Robolectric.buildActivity(frm_Menu.class).setup().get();
		// The login panel appears only after the main looper has run the menu's start-up work, so
		// the looper is turned until the panel shows or 60 seconds pass; on a timeout the loop
		// just ends and the login below runs anyway.
		long deadline = System.currentTimeMillis() + 60000;
		while (frm_Menu.loginPanel.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline)
			shadowOf(Looper.getMainLooper()).idle();
		menu.userField.setText("demo@1");
		menu.passwordField.setText("1234");
		menu.loginButton.performClick();
		// One second of looper time lets the click's posted work finish before the test body
		// touches the database.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The inbox shows the first unread message and marks it read, queueing the mark for the server. */
	@Test
	public void inboxMarksTheUnreadMessageRead() {
		// An unread message ('N' in lida) with no sender, so opening the inbox has exactly one
		// message to show.
		DatabaseHelper.database.execSQL("insert into app_mensrec (id, id_remdes, datahora, mensagem, lida) values ('M1', '', '2026-12-01 10:00:00', 'Visitar o cliente 12', 'N')");

		// The activity is built with an intent aimed at frm_Mensagens from the menu's context;
		// setup() runs it through create, start and resume, which is where the message is shown
		// and marked.
		Robolectric.buildActivity(frm_Mensagens.class, new Intent(frm_Menu.context, frm_Mensagens.class)).setup();

		// Reading the message flips lida from 'N' to 'S'.
		assertEquals("S", DatabaseHelper.queryString("select lida from app_mensrec where id = 'M1'"));
		// The mark is also queued as a statement line in app_scriptbd for the server, matched by
		// the message id inside the line.
		assertTrue(DatabaseHelper.queryString("select linha from app_scriptbd").contains("app_mensagem_id = 'M1'"));
	}

	/** The purge deletes the sent orders issued up to the date, once confirmed. */
	@Test
	public void purgeDeletesSentOrdersUpToTheDate() {
		// P1 is issued before the purge date set below and P2 after it, so only P1 should go.
		DatabaseHelper.database.execSQL("insert into app_pedenv (id, dtemis) values ('P1', '2026-01-10 09:00:00')");
		DatabaseHelper.database.execSQL("insert into app_pedenv (id, dtemis) values ('P2', '2026-03-10 09:00:00')");
		// I1 is an item of P1, to show that the purge also removes the items of a deleted order.
		DatabaseHelper.database.execSQL("insert into app_pedenvite (id, id_pedenv) values ('I1', 'P1')");

		frm_Expurgo purge = Robolectric.buildActivity(frm_Expurgo.class).setup().get();
		// The date is typed in day/month/year order into the picker's text box.
		purge.datePicker.textBox.setText("28/02/2026");
		purge.sentCheckBox.setChecked(true);
		// Calls the confirmation listener directly with the positive button, as if the user had
		// said yes; the dialog argument is null, so the listener must work without it.
		purge.dialogClickListener.onClick(null, DialogInterface.BUTTON_POSITIVE);

		// group_concat over the remaining ids leaves just P2.
		assertEquals("P2", DatabaseHelper.queryString("select group_concat(id) from app_pedenv"));
		assertEquals("0", DatabaseHelper.queryString("select count(*) from app_pedenvite"));
		// After a purge the option is cleared again.
		assertFalse(purge.sentCheckBox.isChecked());
	}

	/** The purge asks for an option before it confirms, and deletes nothing when the date is impossible. */
	@Test
	public void purgeRefusesWithoutAnOptionOrAValidDate() {
		// A sent order issued before the typed date, so it would be purged if the date were
		// accepted.
		DatabaseHelper.database.execSQL("insert into app_pedenv (id, dtemis) values (?, ?)", new Object[] { "P1", "2026-01-10 09:00:00" });
		frm_Expurgo purge = Robolectric.buildActivity(frm_Expurgo.class).setup().get();
		purge.datePicker.textBox.setText("28/02/2026");

		// Clicking Expurgar with no option checked shows a warning instead of the confirmation.
		SalesApp.button((ViewGroup) purge.getWindow().getDecorView(), "Expurgar").performClick();
		assertEquals("Selecione ao menos uma opção!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		purge.sentCheckBox.setChecked(true);
		// This day does not exist in that month, so date parsing must reject it.
		purge.datePicker.textBox.setText("31/02/2026");
		purge.dialogClickListener.onClick(null, DialogInterface.BUTTON_POSITIVE);
		assertEquals("Data Inicial inválida!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The refused purge left P1 in place.
		assertEquals("P1", DatabaseHelper.queryString("select group_concat(id) from app_pedenv"));
	}

	/** The documents screen lists the synced documents, opens a PDF in a viewer and deletes one once confirmed. */
	@Test
	public void fileListShowsAndDeletesDocuments() throws Exception {
		// The documents folder is built from the external storage root, the "drx" folder and
		// LayoutScale.appFolder; the screen lists what it finds there.
		File docs = new File(Environment.getExternalStorageDirectory(), "/drx/" + LayoutScale.appFolder + "/docs");
		docs.mkdirs();
		FileWriter writer = new FileWriter(new File(docs, "tabela.pdf"));
		// Only the PDF header is written, which is enough for the list and for the viewer intent's
		// type.
		writer.write("%PDF-1.4");
		writer.close();

		frm_FileList list = Robolectric.buildActivity(frm_FileList.class).setup().get();
		// One file on disk gives one row in the adapter.
		assertEquals(1, list.fileList.getAdapter().getCount());
		FileItem item = (FileItem) list.fileList.getAdapter().getItem(0);
		assertEquals("tabela.pdf", item.getName());

		// A click on row 0 shows a popup whose R.id.tracks children are the actions: child 0 opens
		// the file, child 1 deletes it.
		list.fileList.performItemClick(list.fileList, 0, 0);
		ViewGroup open = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tracks);
		open.getChildAt(0).performClick();
		// The viewer is started asynchronously, so the looper is turned until an activity start is
		// queued, for a minute at most.
		SalesApp.idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
		Intent view = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		// The intent's data path must be the file's own path.
		assertEquals(new File(docs, "tabela.pdf").getPath(), view.getData().getPath());

		// The popup is looked up again through getLatestPopupWindow because this click shows a new
		// one.
		list.fileList.performItemClick(list.fileList, 0, 0);
		ViewGroup tracks = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tracks);
		tracks.getChildAt(1).performClick();
		// Delete asks first; the latest dialog is the confirmation, and its positive button
		// removes the file.
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the deletion's posted work refresh the adapter before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(new File(docs, "tabela.pdf").exists());
		// The row has gone from the list as well as from disk.
		assertEquals(0, list.fileList.getAdapter().getCount());
	}
}
