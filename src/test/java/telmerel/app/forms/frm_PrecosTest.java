/*
 * Drives the price list screen from end to end under Robolectric. The setup rewrites the imported
 * settings file, logs in and syncs twice so the images arrive. The test then opens the screen
 * through the menu intent, narrows the product list with filters, opens one product's detail and
 * stock, and shares the list as a PDF. Each UI step is followed by an idle of the main looper or a
 * wait on a condition, because the lists load asynchronously and the assertions would otherwise
 * see stale views.
 */
package telmerel.app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.LabeledCode;
import drx.telmerel.ui.classes.LayoutScale;

/** The price list, opened from the menu after a complete sync that turns on its stock, IPI, unit price and share settings. */
@RunWith(RobolectricTestRunner.class)
public class frm_PrecosTest {
	private SalesApp app;

	@Before
	public void start() throws Exception {
		app = SalesApp.start();
		File rep = new File(app.server.root, "usuarios/demo/imp/rep1.txt");
		String text = new String(Files.readAllBytes(rep.toPath()), StandardCharsets.ISO_8859_1);
		// The replace only takes effect if rep1.txt holds exactly this ValidaEstoque line;
		// otherwise the file is written back unchanged. The same charset is used for reading and
		// writing, so the file's other bytes come back as they were.
		text = text.replace("199^ValidaEstoque^N;N;N;N", "199^ValidaEstoque^E;N;N;N\n199^FilEstoque^N;C\n199^PermCompartLisPre^S\n199^ExibIPI^S;N;N\n"
				+ "199^CamposProdPed^N;N;N;N;N;S;N;N;N\n199^FiltroPedIte^LGS;L;N;N");
		Files.write(rep.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
		app.loginAndSync(false);
		// The second sync, with images checked, runs after the first login and sync; the wait ends
		// once frm_Comunica reports itself enabled again.
		app.comunica.imagesCheck.setChecked(true);
		SalesApp.button(app.comunica.mainPanel, "Sincronizar").performClick();
		SalesApp.idleUntil(() -> frm_Comunica.enabled);
	}

	@After
	public void stop() throws Exception {
		app.stop();
	}

	/**
	 * Walks every filter entry and selects each one whose value matches, so with duplicates the
	 * last match wins and with no match the selection stays as it was. The idle lets the selection
	 * listener run before the caller goes on.
	 */
	private static void select(frm_Precos precos, String filter) {
		for (int i = 0; i < precos.filterIconCombo.getAdapter().getCount(); i++)
			if (filter.equals(((LabeledCode) precos.filterIconCombo.getAdapter().getItem(i)).value))
				precos.filterIconCombo.setSelection(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the visible labels under the group. */
	private static List<String> texts(ViewGroup group, List<String> texts) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof TextView && child.getVisibility() == View.VISIBLE)
				texts.add(((TextView) child).getText().toString());
			if (child instanceof ViewGroup)
				texts((ViewGroup) child, texts);
		}
		return texts;
	}

	@Test
	public void listsPricesShowsAProductItsStockAndSharesThePdf() throws Exception {
		DatabaseHelper.database.execSQL("insert into app_pedite (id, id_ped, id_pro, estoquedeb) values ('I1', 'P1', '1', 4)");

		frm_Precos precos = Robolectric.buildActivity(frm_Precos.class, app.openFromMenu("frm_Precos")).setup().get();
		precos.priceListCombo.setSelectedByText("1");
		SalesApp.button(precos.mainPanel, "Avançar").performClick();
		select(precos, "G");
		precos.familyCombo.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		SalesApp.idleUntil(() -> precos.productList.getVisibility() == View.VISIBLE);
		// Family 1 and then subgroup 1 both leave three products. The wait after the subgroup
		// change is needed because the list is hidden while it reloads.
		assertEquals(3, precos.productList.items.size());
		precos.subGroupCombo.setSelection(1);
		SalesApp.idleUntil(() -> precos.productList.getVisibility() == View.VISIBLE);
		assertEquals(3, precos.productList.items.size());

		select(precos, "L");
		precos.searchTextBox.setText("ARROZ");
		precos.startButton.performClick();
		SalesApp.idleUntil(() -> precos.productList.getVisibility() == View.VISIBLE);
		// The text filter "L" with "ARROZ" leaves one product, which the item click at index 0
		// then opens.
		assertEquals(1, precos.productList.items.size());

		precos.productList.performItemClick(null, 0, 0);
		List<String> detail = texts(precos.detailPanel, new ArrayList<>());
		assertTrue(detail.toString(), detail.containsAll(Arrays.asList("ARROZ TIPO 1 5KG", "8.50", "% IPI", "36", "8.500")));
		// Only the panel's direct children are searched for a visible ImageButton.
		boolean image = false;
		for (int i = 0; i < precos.detailPanel.getChildCount(); i++)
			image |= precos.detailPanel.getChildAt(i) instanceof ImageButton && precos.detailPanel.getChildAt(i).getVisibility() == View.VISIBLE;
		assertTrue(image);
		precos.stockButton.performClick();
		assertEquals(2, precos.stockListBox.getAdapter().getCount());

		precos.sharedButton.performClick();
		// The test expects a file named 1.pdf, the same text as the price list picked earlier, and
		// checks only its "%PDF" header.
		File pdf = new File(Environment.getExternalStorageDirectory(), "/drx/" + LayoutScale.appFolder + "/listapreco/1.pdf");
		assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
		// The share button starts a chooser whose EXTRA_INTENT carries the share intent itself, so
		// the type and the file URI are read from that inner intent.
		Intent chooser = shadowOf(precos).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("application/pdf", share.getType());
		assertEquals(Uri.fromFile(pdf), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
