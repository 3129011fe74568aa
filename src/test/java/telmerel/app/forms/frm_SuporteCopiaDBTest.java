/*
 * Tests the support database copy and the utilities screen after a login and sync. The password
 * input dialog runs a modal loop, so answerInput posts its typing and OK click to the main looper
 * before the button is pressed. The posted runnable then runs once the dialog is up. Results are
 * read from the files that land in the server root's upddroid folder and from the latest alert
 * dialog's message.
 */
package telmerel.app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import drx.telmerel.ui.classes.DatabaseHelper;
import telmerel.app.classes.AppGlobals;
import telmerel.menu.frm_Menu;

/**
 * The copy of the database for the support (menu "Suporte") and the utilities screen (menu
 * "Utilitários"), with its purge of history: after a sync, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class frm_SuporteCopiaDBTest {
	private SalesApp app;

	@Before
	public void syncFirst() throws Exception {
		app = SalesApp.start();
		app.loginAndSync(false);
	}

	@After
	public void stop() throws Exception {
		app.stop();
	}

	/** Types this text in the input dialog that the next modal loop shows, and presses OK. */
	static void answerInput(final String typed) {
		// Posted rather than run at once, because no dialog exists yet at this point.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				ViewGroup dialog = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
				input(dialog).setText(typed);
				SalesApp.button(dialog, "OK").performClick();
			}
		});
	}

	/**
	 * Depth-first search that returns the first EditText, or null if there is none; a matching
	 * subtree is searched a second time to return its result.
	 */
	static EditText input(View view) {
		if (view instanceof EditText)
			return (EditText) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (input(((ViewGroup) view).getChildAt(i)) != null)
					return input(((ViewGroup) view).getChildAt(i));
		return null;
	}

	private String[] backups() {
		// File.list returns null when the folder does not exist. That is mapped to an empty array,
		// so an absent folder counts as no backups.
		String[] names = new File(app.server.root, "upddroid").list((dir, name) -> name.endsWith(".telmerel_bkp.db"));
		return names == null ? new String[0] : names;
	}

	/**
	 * A wrong release password sends nothing; behind the gate the worker backs the database up and
	 * uploads it to upddroid\ on the server, and the screen reports it.
	 */
	@Test
	public void supportCopyIsRefusedWithAWrongPasswordAndUploadedBehindIt() {
		frm_SuporteCopiaDB form = Robolectric.buildActivity(frm_SuporteCopiaDB.class, app.openFromMenu("frm_Suporte")).setup().get();
		// "0000" is queued before the click so it is waiting in the looper when the password
		// dialog opens.
		answerInput("0000");
		SalesApp.button((ViewGroup) form.getWindow().getDecorView(), "Enviar").performClick();
		assertEquals("Senha Inválida!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(0, backups().length);

		// behind the gate: what the button starts once the password matches
		form.progressDialog = new ProgressDialog(form);
		form.progressDialog.setOnCancelListener(form.cancelListener);
		form.progressDialog.show();
		// Runs the copy on the test thread; the idle then lets the results posted to the main
		// looper show their alert.
		new CopyDbTask(new CopyDbClickListener(form)).run();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.toString(backups()), 1, backups().length);
		// The uploaded name begins with the channel and a dot, and ends with .telmerel_bkp.db as
		// the backups filter requires.
		assertTrue(backups()[0].startsWith(AppGlobals.channel + "."));
		assertEquals("Envio concluido com sucesso!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** The utilities screen, opened from the menu, refuses its copy without the password and opens the purge, which deletes the sales history up to the date. */
	@Test
	public void utilitiesOpenThePurgeOfTheSalesHistory() {
		String nfs = "insert into app_nfs (id, id_cli, numero, dtemis) values (?, ?, ?, ?)";
		// Clears the imported invoices so only the two inserted ones count: F1 dated 2026-01-10
		// with item I1, and F2 dated 2026-03-10.
		DatabaseHelper.database.execSQL("delete from app_nfsi");
		DatabaseHelper.database.execSQL("delete from app_nfs");
		DatabaseHelper.database.execSQL(nfs, new Object[] { "F1", "1", "1001", "2026-01-10 09:00:00" });
		DatabaseHelper.database.execSQL(nfs, new Object[] { "F2", "1", "1002", "2026-03-10 09:00:00" });
		DatabaseHelper.database.execSQL("insert into app_nfsi (id, id_nfs) values (?, ?)", new Object[] { "I1", "F1" });
		frm_Utilitarios utilities = Robolectric.buildActivity(frm_Utilitarios.class, app.openFromMenu("frm_Utilitarios")).setup().get();
		ViewGroup screen = (ViewGroup) utilities.getWindow().getDecorView();

		// An empty password is refused just like a wrong one.
		answerInput("");
		SalesApp.button(screen, "Enviar").performClick();
		assertEquals("Senha Inválida!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(0, backups().length);

		SalesApp.button(screen, "Expurgo de Dados").performClick();
		// The purge screen is started from the menu's activity, so its intent is read from that
		// activity's shadow and then built.
		Intent opened = shadowOf((Activity) frm_Menu.context).getNextStartedActivity();
		frm_Expurgo purge = Robolectric.buildActivity(frm_Expurgo.class, opened).setup().get();
		purge.datePicker.textBox.setText("28/02/2026");
		purge.salesHistoryCheckBox.setChecked(true);
		SalesApp.button((ViewGroup) purge.getWindow().getDecorView(), "Expurgar").performClick();
		// Confirms the purge; the idle lets the deletion and its result alert run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// With 28/02/2026 as the cutoff, F1 from January goes along with its item I1, while F2
		// from March stays.
		assertEquals("F2", DatabaseHelper.queryString("select group_concat(id) from app_nfs"));
		assertEquals("0", DatabaseHelper.queryString("select count(*) from app_nfsi"));
		assertEquals("Expurgo efetuado com Sucesso", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
