/*
 * Checks the balance screen's labels after a sync that carries one extra SaldoContr setting line.
 * The line is added to the import before loginAndSync, which is why the login happens inside the
 * test and not in the setup. An unsent order with a balance of -30 is then inserted. The screen is
 * expected to show 10000.00 as the initial balance and 9970.00 as both current and forecast, since
 * 10000 + (-30) = 9970.
 */
package telmerel.app.forms;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FormatUtils;

/** The flex balance, from the menu after the sync: the company's initial balance, the current one after the unsent orders and the forecast. */
@RunWith(RobolectricTestRunner.class)
public class frm_SaldoTest {
	private SalesApp app;

	@Before
	public void start() throws Exception {
		app = SalesApp.start();
	}

	@After
	public void stop() throws Exception {
		app.stop();
	}

	@Test
	public void balanceShowsInitialCurrentAndForecast() throws Exception {
		frm_TotaisVdaTest.addToImport(app, "199^SaldoContr^N;N;N;S");
		app.loginAndSync(false);
		DatabaseHelper.database.execSQL("insert into app_pedido (id, id_emp, vlrsaldo) values (?, ?, ?)", new Object[] {"900", "1", "-30"});

		frm_Saldo saldo = Robolectric.buildActivity(frm_Saldo.class, app.openFromMenu("frm_Saldo")).setup().get();

		List<String> texts = new ArrayList<>();
		ViewGroup panel = (ViewGroup) saldo.findViewById(android.R.id.content);
		// The labels are the direct children of the content view's first child, read in order; a
		// child that is not a TextView would break the cast.
		panel = (ViewGroup) panel.getChildAt(0);
		for (int i = 0; i < panel.getChildCount(); i++)
			texts.add(((TextView) panel.getChildAt(i)).getText().toString());
		assertEquals(List.of("Saldo", "Saldo Inicial", FormatUtils.format(10000.0, "C"), "Saldo Atual", FormatUtils.format(9970.0, "C"),
				"Saldo Previsto", FormatUtils.format(9970.0, "C")), texts);
	}
}
