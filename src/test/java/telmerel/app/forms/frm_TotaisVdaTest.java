package telmerel.app.forms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.Row;

/** Sales totals per month of the customer chosen in the customers screen (its option 406). */
@RunWith(RobolectricTestRunner.class)
public class frm_TotaisVdaTest {
	private SalesApp app;

	@Before
	public void start() throws Exception {
		app = SalesApp.start();
	}

	@After
	public void stop() throws Exception {
		app.stop();
	}

	/** Appends lines to the representative's import file before the sync. */
	static void addToImport(SalesApp app, String lines) throws Exception {
		File rep = new File(app.server.root, "usuarios/demo/imp/rep1.txt");
		String text = new String(Files.readAllBytes(rep.toPath()), StandardCharsets.ISO_8859_1);
		Files.write(rep.toPath(), (text.replaceAll("\\s+$", "") + "\n" + lines + "\n").getBytes(StandardCharsets.ISO_8859_1));
	}

	/** Opens the customers screen from the menu, searches and selects the customer and picks the option of its menu; returns the intent it started. */
	static Intent pedidoOption(SalesApp app, String search, String clientId, int option) {
		frm_Pedido pedido = Robolectric.buildActivity(frm_Pedido.class, app.openFromMenu("frm_Cliente")).setup().get();
		pedido.searchBox.setText(search);
		pedido.searchButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < frm_Pedido.clientList.items.size(); i++)
			if (clientId.equals(((Row) frm_Pedido.clientList.items.get(i)).tag))
				frm_Pedido.clientList.performItemClick(null, i, i);
		RoboMenu menu = new RoboMenu(pedido);
		pedido.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++)
			if (menu.getItem(i).hasSubMenu() && menu.getItem(i).getSubMenu().findItem(option) != null)
				pedido.onOptionsItemSelected(menu.getItem(i).getSubMenu().findItem(option));
		return shadowOf(pedido).getNextStartedActivity();
	}

	@Test
	public void totalsListTheCustomersMonths() throws Exception {
		addToImport(app, "199^TotaisVdaCampos^S;S");
		app.loginAndSync(false);

		frm_TotaisVda totals = Robolectric.buildActivity(frm_TotaisVda.class, pedidoOption(app, "MERCADO", "1", 406)).setup().get();

		assertEquals("MERCADO BOA VISTA LTDA", totals.headerLabel.getText().toString());
		assertEquals(2, totals.itemList.sortedItems.size());
		assertEquals(FormatUtils.formatNumber(15), totals.qtyResultLabel.getText().toString());
		assertEquals(FormatUtils.format(350.5, "C"), totals.amountResultLabel.getText().toString());
	}
}
