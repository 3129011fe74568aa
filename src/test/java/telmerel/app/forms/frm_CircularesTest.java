package telmerel.app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import drx.telmerel.ui.classes.DatabaseHelper;
import telmerel.menu.frm_Menu;

/** The circulars: the pop-up after the login (its start is frm_MenuTest's) and the list the host starts. */
@RunWith(RobolectricTestRunner.class)
public class frm_CircularesTest {

	@Before
	public void circulars() {
		Robolectric.buildActivity(frm_Menu.class).setup();
		SalesApp.idleUntil(() -> frm_Menu.loginPanel.getVisibility() == View.VISIBLE);
		String sql = "insert into app_circular (id, assunto, conteudo, dtval, dtcad) values (?, ?, ?, ?, ?)";
		DatabaseHelper.database.execSQL(sql, new Object[] { "C1", "Campanha", "Desconto de 5%", "2099-12-31", "2026-12-01" });
		DatabaseHelper.database.execSQL(sql, new Object[] { "C2", "Tabela antiga", "Vencida", "2020-01-31", "2020-01-01" });
		DatabaseHelper.database.execSQL(sql, new Object[] { "C3", "Visita do gerente", "Na segunda-feira", "", "2026-12-02" });
	}

	/** The pop-up shows the valid circulars one after another (Back moves on) and closes after the last. */
	@Test
	public void popupShowsTheValidCircularsOneAfterAnother() {
		frm_CircAuto popup = Robolectric.buildActivity(frm_CircAuto.class, new Intent(frm_Menu.context, frm_CircAuto.class)).setup().get();

		assertEquals(2, popup.items.size());
		assertEquals("Campanha", popup.items.get(popup.position - 1).title);
		popup.onBackPressed();
		assertEquals("Visita do gerente", popup.items.get(popup.position - 1).title);
		popup.onBackPressed();
		assertTrue(popup.isFinishing());
	}

	/** The list shows every circular; a tap opens its detail, Back returns to the list. */
	@Test
	public void listOpensTheTappedCircular() {
		frm_Circulares list = Robolectric.buildActivity(frm_Circulares.class,
				new Intent(RuntimeEnvironment.getApplication(), frm_Circulares.class)).setup().get();
		assertEquals(3, list.listView.getAdapter().getCount());

		list.listView.performItemClick(null, 2, 2);

		assertEquals(View.VISIBLE, list.detailPanel.getVisibility());
		assertEquals("Visita do gerente", list.titleValue.getText().toString());
		assertEquals("Na segunda-feira", list.detailBox.getText().toString());
		list.onBackPressed();
		assertEquals(View.VISIBLE, list.contentPanel.getVisibility());
	}
}
