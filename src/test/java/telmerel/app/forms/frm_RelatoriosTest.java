/*
 * Opens the reports screen from the menu after a sync and checks that the one report listed
 * renders its lines as RowLayout rows of RowCell views built by the list adapter. The first line
 * is built directly through getView with no recycled view, so its cells can be read without a
 * layout pass.
 */
package telmerel.app.forms;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import drx.telmerel.ui.classes.FormatUtils;

/** The server-defined reports, from the menu: the list, and a report's lines with their column titles, formats and colours. */
@RunWith(RobolectricTestRunner.class)
public class frm_RelatoriosTest {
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
	public void reportShowsItsLinesByTheColumnSpecs() {

		frm_Relatorios reports = Robolectric.buildActivity(frm_Relatorios.class, app.openFromMenu("frm_Relatorios")).setup().get();
		assertEquals(1, reports.listView.items.size());

		reports.listView.performItemClick(null, 0, 0);
		assertEquals("VENDAS POR PRODUTO", reports.getTitle().toString());
		assertEquals(2, reports.linhasList.adapter.getCount());
		RowLayout line = (RowLayout) reports.linhasList.adapter.getView(0, null, reports.linhasList);
		// Cells are read by position: product, value and code, and the code cell must be hidden.
		RowCell product = (RowCell) line.getChildAt(0), value = (RowCell) line.getChildAt(1), code = (RowCell) line.getChildAt(2);
		assertEquals("Produto", product.titleLabel.getText().toString());
		assertEquals("ARROZ", product.valueLabel.getText().toString());
		// 0xFF0000FF is opaque blue as an Android ARGB colour int.
		assertEquals(0xFF0000FF, product.valueLabel.getCurrentTextColor());
		// The expected text comes from FormatUtils with format "C", so it follows the same number
		// formatting as the screen.
		assertEquals(FormatUtils.formatNumber(10.5, "C"), value.valueLabel.getText().toString());
		assertEquals(View.GONE, code.getVisibility());
	}
}
