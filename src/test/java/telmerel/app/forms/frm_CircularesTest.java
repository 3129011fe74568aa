/*
 * Checks the circulars brought by the sync: frm_CircAuto shows only the valid ones one at a time,
 * moving on with Back and closing after the last, and frm_Circulares lists all of them with a
 * detail panel per tap. Each test starts from a login and full sync, which fill the circulars.
 */
package telmerel.app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import telmerel.menu.frm_Menu;

/** The circulars that the sync brings: the pop-up after the login (its start is frm_MenuTest's) and the list that the menu opens. */
@RunWith(RobolectricTestRunner.class)
public class frm_CircularesTest {

	private SalesApp app;

	@Before
	public void circulars() throws Exception {
		app = SalesApp.start();
		app.loginAndSync(false);
	}

	@After
	public void stop() throws Exception {
		app.stop();
	}

	/** The pop-up shows the valid circulars one after another (Back moves on) and closes after the last. */
	@Test
	public void popupShowsTheValidCircularsOneAfterAnother() {
		frm_CircAuto popup = Robolectric.buildActivity(frm_CircAuto.class, new Intent(frm_Menu.context, frm_CircAuto.class)).setup().get();

		// Two of the three synced circulars are valid for the pop-up.
		assertEquals(2, popup.items.size());
		// position counts from 1, so the item shown is items.get(position - 1).
		assertEquals("Campanha", popup.items.get(popup.position - 1).title);
		popup.onBackPressed();
		assertEquals("Visita do gerente", popup.items.get(popup.position - 1).title);
		popup.onBackPressed();
		assertTrue(popup.isFinishing());
	}

	/** Opened from the menu, the list shows every circular; a tap opens its detail, Back returns to the list. */
	@Test
	public void listOpensTheTappedCircular() {
		frm_Circulares list = Robolectric.buildActivity(frm_Circulares.class, app.openFromMenu("frm_Circulares")).setup().get();
		// The list shows all three, including the one the pop-up skips.
		assertEquals(3, list.listView.getAdapter().getCount());

		// Row 2 is the third circular, the one whose detail is checked below.
		list.listView.performItemClick(null, 2, 2);

		assertEquals(View.VISIBLE, list.detailPanel.getVisibility());
		assertEquals("Visita do gerente", list.titleValue.getText().toString());
		assertEquals("Na segunda-feira", list.detailBox.getText().toString());
		// Back from the detail hides it and shows the list panel again.
		list.onBackPressed();
		assertEquals(View.VISIBLE, list.contentPanel.getVisibility());
	}
}
