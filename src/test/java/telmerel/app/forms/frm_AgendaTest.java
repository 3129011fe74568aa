/*
 * Drives the agenda screen after a login and full sync: open() picks the day in a DatePickerDialog
 * and selects city 1, which lists its customers; the tests schedule, delete and clear the day's
 * visits and check app_agenda and both lists. Each test starts from a fresh sync, so app_agenda
 * starts empty.
 */
package telmerel.app.forms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.LabeledValue;

/** The agenda, from the menu after the sync: choose the date and city, schedule a customer at a time, delete one, delete all of the day. */
@RunWith(RobolectricTestRunner.class)
public class frm_AgendaTest {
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

	@Test
	public void agendaSchedulesAndDeletesCustomers() {
		// Tomorrow, so the time chosen below is always in the future.
		LocalDate day = LocalDate.now().plusDays(1);
		frm_Agenda agenda = open(day);
		// City 1 has one customer not yet scheduled that day.
		assertEquals(1, agenda.clientsList.getAdapter().getCount());

		agenda.clientsList.performItemClick(null, 0, 0);
		agenda.timeButton.performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The picker is set to 9:30, which the row's hora stores as "09:30".
		time.updateTime(9, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The action buttons share the parent of dateButton, so the search starts there.
		SalesApp.button((android.view.ViewGroup) agenda.dateButton.getParent(), "Incluir").performClick();
		// The new row holds the day, the time, customer 1 and tp_cad 'I'.
		assertEquals(day + " 09:30 1 I", DatabaseHelper.queryString("select data || ' ' || hora || ' ' || id_cli || ' ' || tp_cad from app_agenda"));
		assertEquals("09:30 - MERCADO BOA VISTA LTDA", agenda.scheduledList.getAdapter().getItem(0).toString());
		// The scheduled customer leaves the list of those still free that day.
		assertEquals(0, agenda.clientsList.getAdapter().getCount());

		agenda.scheduledList.performItemClick(null, 0, 0);
		SalesApp.button((android.view.ViewGroup) agenda.dateButton.getParent(), "Excluir").performClick();
		confirm();
		assertEquals("0", DatabaseHelper.queryString("select count(*) from app_agenda"));
		// Deleting the visit makes the customer free again.
		assertEquals(1, agenda.clientsList.getAdapter().getCount());

		DatabaseHelper.database.execSQL("insert into app_agenda (id, id_cli, data, hora, tp_cad) values (?, ?, ?, ?, ?)", new Object[] {"N8", "1", day.toString(), "10:00", "I"});
		DatabaseHelper.database.execSQL("insert into app_agenda (id, id_cli, data, hora, tp_cad) values (?, ?, ?, ?, ?)", new Object[] {"N9", "2", day.toString(), "11:00", "I"});
		// N8 and N9 are on the chosen day, N10 on the next, so clearing the day should leave only
		// N10.
		DatabaseHelper.database.execSQL("insert into app_agenda (id, id_cli, data, hora, tp_cad) values (?, ?, ?, ?, ?)", new Object[] {"N10", "2", day.plusDays(1).toString(), "11:00", "I"});
		SalesApp.button((android.view.ViewGroup) agenda.dateButton.getParent(), "Excluir Todos").performClick();
		confirm();
		// Only rows of the day shown were deleted.
		assertEquals("N10", DatabaseHelper.queryString("select group_concat(id) from app_agenda"));
		assertEquals(0, agenda.scheduledList.getAdapter().getCount());
	}

	@Test
	public void aTimeAlreadyPastIsRefused() {
		// Yesterday with the picker's default time is already past, so the inclusion is refused.
		frm_Agenda agenda = open(LocalDate.now().minusDays(1));
		agenda.clientsList.performItemClick(null, 0, 0);
		SalesApp.button((android.view.ViewGroup) agenda.dateButton.getParent(), "Incluir").performClick();
		assertEquals("Data ou Hora inferior a atual.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("0", DatabaseHelper.queryString("select count(*) from app_agenda"));
	}

	/** Opens the agenda from the menu on the given day and city 1. */
	private frm_Agenda open(LocalDate day) {
		frm_Agenda agenda = Robolectric.buildActivity(frm_Agenda.class, app.openFromMenu("frm_Agenda")).setup().get();
		agenda.dateButton.performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months start at 0, hence getMonthValue() - 1.
		date.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The city whose value is "1" is selected; if none is, the selection stays as it was.
		for (int i = 0; i < agenda.cityCombo.getAdapter().getCount(); i++)
			if ("1".equals(((LabeledValue) agenda.cityCombo.getAdapter().getItem(i)).value))
				agenda.cityCombo.setSelection(i);
		// Idling lets the selection load the city's customers before the test reads the lists.
		shadowOf(Looper.getMainLooper()).idle();
		return agenda;
	}

	/**
	 * Presses the positive button of the latest dialog, the delete confirmation, and idles so the
	 * lists are refreshed.
	 */
	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
