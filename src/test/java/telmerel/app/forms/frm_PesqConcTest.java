/*
 * Robolectric test of a customer's competitor survey. Before login and sync, it rewrites the
 * server's rep1.txt import so the synced configuration turns the survey options on. It then opens
 * frm_PesqConc from the customer list's options menu and saves the brand's display counts, a
 * merchandising material, and a product's shelf quantity and price. Finally it checks the app_
 * rows and the ext_ rows that point at them.
 */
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

import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.LabeledFlag;

/** The competitor survey of a customer, opened from the customer list's menu after a complete sync that turns it on. */
@RunWith(RobolectricTestRunner.class)
public class frm_PesqConcTest {
	private SalesApp app;

	@Before
	public void start() throws Exception {
		app = SalesApp.start();
		File rep = new File(app.server.root, "usuarios/demo/imp/rep1.txt");
		// The file is read and written as ISO-8859-1, so its non-ASCII bytes stay as they were.
		String text = new String(Files.readAllBytes(rep.toPath()), StandardCharsets.ISO_8859_1);
		// The new parameters go right after the existing GerarNFE line, in the same 199^name^value
		// form. If that line is absent, nothing is added.
		text = text.replace("199^GerarNFE^N", "199^GerarNFE^N\n199^Cad_ShopPreco^S\n199^Cad_PesqMercado^S\n199^Cad_MatMerchPsq^S\n"
				+ "199^FiltroCli^T\n199^ShP_Qtde^S\n199^ShP_Preco^S\n199^PsM_Cesto^S\n199^PsM_Ilha^S\n199^PsM_Ponto^S");
		Files.write(rep.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
		// The sync runs only after the edit, so the import reads the new parameters.
		app.loginAndSync(false);
	}

	@After
	public void stop() throws Exception {
		app.stop();
	}

	@Test
	public void savesPricesSurveyAndMaterialsOfACompetitorBrand() {

		frm_Pedido.pendingFilter = false;
		frm_Pedido pedido = Robolectric.buildActivity(frm_Pedido.class, app.openFromMenu("frm_Cliente")).setup().get();
		// With filter T selected and the first customer tapped, options menu item 503 starts the
		// survey for that customer, with id_cli as an extra.
		pedido.filterSpinner.setSelectedByText("T");
		shadowOf(Looper.getMainLooper()).idle();
		frm_Pedido.clientList.performItemClick(null, 0, 0);
		pedido.openOptionsMenu();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(pedido).getOptionsMenu().performIdentifierAction(503, 0);
		Intent survey = shadowOf(pedido).getNextStartedActivity();
		String customer = survey.getStringExtra("id_cli");

		frm_PesqConc pesq = Robolectric.buildActivity(frm_PesqConc.class, survey).setup().get();
		// The looper is idled after the second brand, M1 in the saved rows, is chosen, so the
		// screen reacts to the choice.
		pesq.brandComboBox.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		// The counts are saved as cesto 3, ilha 2 and pontoextra 1, as the app_pesqmerc check
		// below reads them.
		pesq.islandsTextBox.setText("2");
		pesq.extraPointTextBox.setText("1");
		pesq.basketsTextBox.setText("3");
		pesq.saveDetailButton.performClick();
		((LabeledFlag) pesq.merchCheckList.adapter.getItem(1)).selected = true;
		pesq.saveMerchButton.performClick();

		// The first product, C1, is saved with 4 fronts and the price 21.90, which is stored as
		// 21.9.
		pesq.itemsListView.performItemClick(null, 0, 0);
		pesq.quantityTextBox.setText("4");
		pesq.priceTextBox.setText("21.90");
		pesq.saveButton.performClick();

		assertEquals(customer + " M1 C1 4 21.9", DatabaseHelper.queryString("select id_cli || ' ' || id_marca || ' ' || id_procon || ' ' || qtdfrentes || ' ' || preco from app_shoppreco"));
		// Each ext_ table must point at the id of the app_ row just saved.
		assertEquals(DatabaseHelper.queryString("select id from app_shoppreco"), DatabaseHelper.queryString("select id_shoppre from ext_shoppreco"));
		assertEquals(customer + " M1 3 2 1", DatabaseHelper.queryString("select id_cli || ' ' || id_marca || ' ' || cesto || ' ' || ilha || ' ' || pontoextra from app_pesqmerc"));
		assertEquals(DatabaseHelper.queryString("select id from app_pesqmerc"), DatabaseHelper.queryString("select id_pesqmer from ext_pesqmercado"));
		assertEquals(customer + " M1 T2", DatabaseHelper.queryString("select group_concat(id_cli || ' ' || id_marca || ' ' || matmerc_id) from app_matmerchpsq"));
	}
}
