/*
 * Tests the receivables screens, which frm_TitForms hosts and exposes through its static
 * titulosForm and titulosCliForm fields. The setup rewrites the imported bill line so due dates
 * are relative to today. This keeps the split between overdue and due soon, and the count of
 * interest days, the same on any run. The tests then open the screen from the menu or from the
 * customers' option and compare labels against FormatUtils output.
 */
package telmerel.app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import drx.telmerel.ui.classes.FormatUtils;

/** Receivables, from the menu after the sync: totals per customer, the customer's bills, a bill's detail, the fine and interest. */
@RunWith(RobolectricTestRunner.class)
public class frm_TitFormsTest {
	private SalesApp app;

	@Before
	public void start() throws Exception {
		app = SalesApp.start();
		// the imported bill falls due in ten days; a second one of 200.00 is ten days overdue
		File rep = new File(app.server.root, "usuarios/demo/imp/rep1.txt");
		String text = new String(Files.readAllBytes(rep.toPath()), StandardCharsets.ISO_8859_1);
		LocalDate today = LocalDate.now();
		// LocalDate's toString gives yyyy-MM-dd, the same form as the file's dates. If the
		// original line is not found, the replace does nothing and the imported due dates stay.
		text = text.replace("16^1^1^1^4512^1^2026-11-20^2026-12-20^125.50^1", "16^1^1^1^4512^1^2026-11-20^" + today.plusDays(10) + "^125.50^1\n"
				+ "16^2^1^1^4513^1^2026-11-01^" + today.minusDays(10) + "^200.00^1");
		Files.write(rep.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
		app.loginAndSync(false);
	}

	@After
	public void stop() throws Exception {
		app.stop();
	}

	@Test
	public void receivablesShowTotalsBillsDetailAndSurcharges() {
		Robolectric.buildActivity(frm_TitForms.class, app.openFromMenu("frm_Titulos")).setup();
		frm_Titulos titulos = frm_TitForms.titulosForm;
		// Both bills fall under a single customer row.
		assertEquals(1, titulos.titulosList.sortedItems.size());
		// The 200.00 bill is overdue, and the 125.50 bill is due soon.
		assertEquals(FormatUtils.format(200.0, "C"), titulos.overdueValueLabel.getText().toString());
		assertEquals(FormatUtils.format(125.5, "C"), titulos.dueSoonValueLabel.getText().toString());

		titulos.titulosList.performItemClick(null, 0, 0);
		frm_TitulosCli bills = frm_TitForms.titulosCliForm;
		assertEquals(2, bills.itemList.colors.size());
		// company: fine 2% once, interest 1% a day
		assertEquals(FormatUtils.format(4.0, "C"), bills.totalFine.getText().toString());
		// Only the overdue 200.00 bill is charged: 2% gives 4.00, and ten days at 2.00 a day give
		// 20.00.
		assertEquals(FormatUtils.format(20.0, "C"), bills.totalInterest.getText().toString());

		bills.itemList.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("4513", bills.numberValue.getText().toString());
		assertEquals(FormatUtils.format(4.0, "C"), bills.fineValue.getText().toString());
		assertEquals(FormatUtils.format(20.0, "C"), bills.interestValue.getText().toString());
		// The first row is bill 4513, the overdue one: 200.00 + 4.00 + 20.00 = 224.00.
		assertEquals(FormatUtils.format(224.0, "C"), bills.surchargedValue.getText().toString());

		// the simulation five days on: 15 days of interest
		bills.datePicker.textBox.setText(LocalDate.now().plusDays(5).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
		// The recalculate button is in the dialog's window, not the form's.
		SalesApp.button((ViewGroup) bills.dialog.getWindow().getDecorView(), "Recalcular").performClick();
		// 15 days at 2.00 give 30.00. The total is 125.50 + 200.00 + 4.00 + 30.00 = 359.50,
		// because the other bill is still five days short of its due date and takes no charge.
		assertEquals(FormatUtils.format(30.0, "C"), bills.totalInterest.getText().toString());
		assertEquals(FormatUtils.format(359.5, "C"), bills.totalWithSurcharge.getText().toString());
	}

	/** Opened from the menu, back steps from a customer's bills to the list, then closes the screen. */
	@Test
	public void backStepsToTheListThenCloses() {
		frm_TitForms tit = Robolectric.buildActivity(frm_TitForms.class, app.openFromMenu("frm_Titulos")).setup().get();
		frm_TitForms.titulosForm.titulosList.performItemClick(null, 0, 0);
		// The first back only returns from the bills to the list; the second one finishes the
		// activity.
		tit.onBackPressed();
		assertEquals(View.VISIBLE, frm_TitForms.titulosForm.getVisibility());
		tit.onBackPressed();
		assertTrue(tit.isFinishing());
	}

	/** The customers screen's option 403 opens the chosen customer's bills. */
	@Test
	public void customersScreenOpensTheCustomersBills() {
		// The intent comes from frm_TotaisVdaTest.pedidoOption with the customer search "MERCADO",
		// the value "1" and option 403.
		Robolectric.buildActivity(frm_TitForms.class, frm_TotaisVdaTest.pedidoOption(app, "MERCADO", "1", 403)).setup();
		assertEquals("MERCADO BOA VISTA LTDA", frm_TitForms.titulosCliForm.clientNameLabel.getText().toString());
		assertEquals(2, frm_TitForms.titulosCliForm.itemList.colors.size());
	}
}
