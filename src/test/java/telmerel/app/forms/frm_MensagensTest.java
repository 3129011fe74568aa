/*
 * Covers the messages screen reached two ways: opened by the login when an unread message waits,
 * and opened from the menu. The first test turns on ExibEntSis and logs in through frm_Menu while
 * answerStartupDialog clicks the startup dialog. It then follows the started intent into
 * frm_Mensagens, checks the read mark locally and on the server, saves a reply and confirms the
 * next sync exports it. The second test seeds outbox and history rows and exercises edit, delete,
 * a rejected message without recipient and a history delete, all on the messages delivered by
 * loginAndSync.
 */
package telmerel.app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.ResultSet;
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
import telmerel.menu.frm_Menu;

/** The messages screen that the login opens when an unread message waits (ExibEntSis). */
@RunWith(RobolectricTestRunner.class)
public class frm_MensagensTest {
	/**
	 * start only starts the app; each test runs loginAndSync itself as its first step.
	 */
	private SalesApp app;

	@Before
	public void start() throws Exception {
		app = SalesApp.start();
	}

	@After
	public void stop() throws Exception {
		app.stop();
	}

	/**
	 * Clicks the button of the modal dialog that the startup check shows 400 ms after the login: it looks
	 * for the dialog each millisecond, so it comes due while the dialog's own loop turns.
	 */
	static void answerStartupDialog(final String text) {
		// Posting to the main looper runs the check on the UI thread, where the dialog and its
		// views live.
		final Handler main = new Handler(Looper.getMainLooper());
		// The first check is 400 ms ahead; every later check is reposted 1 ms after the one
		// before.
		main.postDelayed(new Runnable() {
			// Caps the polling at 5000 checks, so the wait lasts about five seconds of looper time
			// past the first 400 ms.
			int tries = 5000;

			public void run() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				// A missing dialog, a hidden one, or one without a button of that caption all
				// count as not found and lead to another try.
				Button button = dialog == null || !dialog.isShowing() ? null : SalesApp.button((ViewGroup) dialog.getWindow().getDecorView(), text);
				// Once tries reaches zero the runnable stops reposting and clicks nothing.
				if (button == null && --tries > 0)
					main.postDelayed(this, 1);
				else if (button != null)
					button.performClick();
			}
		}, 400);
	}

	/**
	 * After the login the inbox shows the unread message and marks it read on the server; a reply to its
	 * sender is kept in the outbox and goes out with the next sync as record 8.
	 */
	@Test
	public void loginOpensTheInboxAndTheReplyGoesWithTheNextSync() throws Exception {
		app.loginAndSync(false);
		// Changed after loginAndSync, so the login below runs with "N;S" for ExibEntSis.
		DatabaseHelper.database.execSQL("update app_config set valor = ? where nome = ?", new Object[] { "N;S", "ExibEntSis" });
		frm_Menu menu = Robolectric.buildActivity(frm_Menu.class).setup().get();
		// The fields can only be filled once the login panel is shown; idleUntil turns the main
		// looper until it is.
		SalesApp.idleUntil(() -> frm_Menu.loginPanel.getVisibility() == View.VISIBLE);
		menu.userField.setText("demo@1");
		menu.passwordField.setText("1234");
		// The poller is queued before the click, so it is already pending when the login's modal
		// dialog starts its own loop, and it can answer from inside that loop.
		answerStartupDialog("OK");
		menu.loginButton.performClick();
		// One second of looper time covers the 400 ms delay and the polls that end with the click
		// on OK.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		Intent inbox = shadowOf(menu).getNextStartedActivity();
		assertEquals(frm_Mensagens.class.getName(), inbox.getComponent().getClassName());
		// The screen is built from the intent the login started, so it gets whatever extras the
		// login put in it.
		frm_Mensagens screen = Robolectric.buildActivity(frm_Mensagens.class, inbox).setup().get();
		// Building the screen marked message 1 read both locally, in app_mensrec.lida, and on the
		// server, in app_repmsg.
		assertEquals("S", DatabaseHelper.queryString("select lida from app_mensrec where id = '1'"));
		ResultSet mark = app.server.db.createStatement().executeQuery("select lida from app_repmsg where app_mensagem_id = '1'");
		mark.next();
		assertEquals("S", mark.getString(1));

		// Responder takes the recipient from the message being answered, which is why the saved
		// row below carries id_remdes 7 without a recipient being chosen.
		SalesApp.button(screen.receivedLayout, "Responder").performClick();
		screen.textMessage.setText("Pedido do cliente 12 enviado");
		SalesApp.button(screen.composeLayout, "Gravar").performClick();
		assertEquals(View.VISIBLE, screen.sentLayout.getVisibility());
		// The query has no filter, so this also proves the reply is the only outbox row: id N1,
		// recipient 7 and the typed text.
		assertEquals("N1|7|Pedido do cliente 12 enviado", DatabaseHelper.queryString("select id || '|' || id_remdes || '|' || mensagem from app_mensenv"));

		// A second sync sends the outbox; the last file listFiles returns from the user's exp
		// folder is read as that export.
		app.loginAndSync(false);
		File[] returns = new File(app.server.root, "usuarios/demo/exp").listFiles();
		// Decoded as ISO-8859-1; the caret-separated record must start with type 8 followed by the
		// reply's id N1.
		String sent = new String(Files.readAllBytes(returns[returns.length - 1].toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(sent, sent.contains("8^N1^"));
	}

	/** Opened from the menu, the screen shows the synced message; the outbox edits and deletes the messages not sent yet and refuses one without recipient; the history deletes its own. */
	@Test
	public void outboxEditsAndDeletesAndHistoryDeletes() throws Exception {
		app.loginAndSync(false);
		// Two unsent outbox messages N1 and N2 to recipient 7. N1 is edited and then deleted
		// below, leaving N2.
		for (String id : new String[] { "N1", "N2" })
			DatabaseHelper.database.execSQL("insert into app_mensenv (id, id_remdes, datahora, mensagem, hist, id_emp) values (?, ?, ?, ?, ?, ?)",
					new Object[] { id, "7", "2026-12-01 10:00:00", "Mensagem " + id, "S", "1" });
		// A single history row H1, deleted at the end to bring app_menshis down to zero.
		DatabaseHelper.database.execSQL("insert into app_menshis (id, id_remdes, datahora, mensagem, id_emp) values (?, ?, ?, ?, ?)",
				new Object[] { "H1", "7", "2026-11-01 10:00:00", "Enviada antes", "1" });
		frm_Mensagens screen = Robolectric.buildActivity(frm_Mensagens.class, app.openFromMenu("frm_Mensagens")).setup().get();
		java.util.ArrayList<View> shown = new java.util.ArrayList<>();
		// The message that came with the sync must appear exactly once in the received layout,
		// found by its text.
		screen.receivedLayout.findViewsWithText(shown, "Campanha de cafe ate o fim do mes.", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, shown.size());

		screen.radioOutbox.performClick();
		assertEquals(View.VISIBLE, screen.sentLayout.getVisibility());
		// Editar works on N1, the first outbox row, so N1's text is loaded into the compose field.
		SalesApp.button(screen.sentLayout, "Editar").performClick();
		assertEquals("Mensagem N1", screen.textMessage.getText().toString());
		screen.textMessage.setText("Mensagem N1 corrigida");
		SalesApp.button(screen.composeLayout, "Gravar").performClick();
		assertEquals("Mensagem N1 corrigida", DatabaseHelper.queryString("select mensagem from app_mensenv where id = 'N1'"));
		// Apagar also removes N1, so group_concat returns only N2.
		SalesApp.button(screen.sentLayout, "Apagar").performClick();
		assertEquals("N2", DatabaseHelper.queryString("select group_concat(id) from app_mensenv"));

		// a new message needs its recipient
		SalesApp.button(screen.sentLayout, "Nova").performClick();
		screen.textMessage.setText("Sem destino");
		SalesApp.button(screen.composeLayout, "Gravar").performClick();
		// Saving with no recipient shows this alert and inserts nothing, so the count stays at 1,
		// the N2 row.
		assertEquals("Selecione o Destinatário.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("1", DatabaseHelper.queryString("select count(*) from app_mensenv"));
		screen.onBackPressed();

		// radioSent brings up draftLayout, which holds the history list; its Apagar deletes H1.
		screen.radioSent.performClick();
		assertEquals(View.VISIBLE, screen.draftLayout.getVisibility());
		SalesApp.button(screen.draftLayout, "Apagar").performClick();
		assertEquals("0", DatabaseHelper.queryString("select count(*) from app_menshis"));
	}
}
