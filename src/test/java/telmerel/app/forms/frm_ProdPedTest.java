/*
 * Exercises the order product screen and the order finish panel after a login and sync, driving
 * the static AppConfig settings directly instead of through imported settings. SalesApp helpers
 * open the screens for a named customer. The tests then click through the UI, idle the main looper
 * so posted work runs, and check either the views or the rows written to app_pedido, app_pedite
 * and app_peditevariacao. Static settings outlive a test, so a test that changes one either sets
 * it before the screen is built or resets it when done.
 */
package telmerel.app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.LabeledValue;
import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.NfsItem;

/** The product screen's item panel and the finish panel of an order, from frm_Pedido as the menu starts it. */
@RunWith(RobolectricTestRunner.class)
public class frm_ProdPedTest {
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

	/**
	 * Reads the text of the most recent dialog's standard message view; this throws if no dialog
	 * has been shown or the dialog has no such view.
	 */
	private static String message() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
	}

	/** Save on the finish panel refuses a past delivery date, installments short of the total, a passed credit limit, a short balance, no freight type and no carrier; then saves the date, freight, carrier and the notes with the order. */
	@Test
	public void finishRefusalsThenDeliveryFreightCarrier() {
		// Carrier 7 is the one picked later. It is inserted before the panel opens so the carrier
		// combo lists it.
		DatabaseHelper.database.execSQL("insert into app_transp (id, id_emp, codigo, descricao) values ('7', '1', '07', 'TRANSPORTES RAPIDO')");
		AppConfig.exibDtEntre = AppConfig.exibTpFrete = AppConfig.exibVlrFrete = "S";
		AppConfig.exibTransp = new String[] { "S", "S", "S" };
		AppConfig.exibObsNf = "S";
		frm_FimPedido fim = app.finishPanel("PADARIA SÃO JORGE");
		// Clearing the send box and both freight radios leaves no freight type chosen, so the
		// freight check further on has something to refuse.
		fim.sendCheck.setChecked(false);
		fim.cifRadio.setChecked(false);
		fim.fobRadio.setChecked(false);

		// The checks fire in a fixed order, and each cause of refusal is cleared before the next
		// save so that save reaches the following rule. The date is set far ahead for the same
		// reason.
		fim.deliveryDatePicker.textBox.setText("01/01/2020");
		fim.saveButton.performClick();
		assertEquals("Data inferior a atual.", message());
		fim.deliveryDatePicker.textBox.setText("31/12/2099");

		// With multiple payment on and no installments entered, the amount given is below the
		// order total.
		AppConfig.pedPgtoMultiplo = true;
		fim.saveButton.performClick();
		assertEquals("Valor informado inferior ao total do pedido", message());
		AppConfig.pedPgtoMultiplo = false;

		// A limit of 1.0 sits below the order total, so the save must report the limit as passed.
		AppGlobals.userSession.creditLimit.setText("S");
		AppGlobals.syncManager.creditLimit.setNumber(1.0d);
		AppConfig.limCredContr = new String[] { "B", "PD" };
		fim.saveButton.performClick();
		assertTrue(message().startsWith("Excedeu o Limite de Credito: "));
		AppConfig.limCredContr = new String[] { "N", "" };

		AppConfig.saldoContr = new String[] { "S", "N", "N", "N" };
		// An initial balance of -50, with no negative margin allowed, leaves no room for the
		// order.
		DatabaseHelper.database.execSQL("update app_empresa set saldoini = '-50', salmaxneg = '0'");
		fim.saveButton.performClick();
		assertEquals("Saldo insuficiente.", message());
		AppConfig.saldoContr = new String[] { "N", "N", "N", "N" };

		fim.saveButton.performClick();
		assertEquals("Selecione o tipo de frete.", message());
		fim.fobRadio.setChecked(true);
		fim.valueBox.setText("12.5");
		fim.saveButton.performClick();
		assertEquals("Selecione uma Transportadora.", message());
		// No refusal finishes the order: its finish time is still empty.
		assertEquals("", DatabaseHelper.queryString("select ifnull(dthrfim, '') from app_pedido"));

		// Selects the combo row whose value prints as "7"; if none matched, the carrier check
		// would fire again.
		for (int i = 0; i < fim.carrierCombo.getAdapter().getCount(); i++)
			if ("7".equals(String.valueOf(((LabeledValue) fim.carrierCombo.getAdapter().getItem(i)).value)))
				fim.carrierCombo.setSelection(i);
		fim.noteButton.performClick();
		assertEquals(android.view.View.VISIBLE, fim.notesPanel.getVisibility());
		fim.notesBox.setText("ENTREGAR PELA MANHA");
		fim.invoiceNotesBox.setText("OC 70");
		fim.notesOkButton.performClick();
		// the confirmation runs DialogHelper2's nested loop: its "Sim" is posted before the click
		new Handler(Looper.getMainLooper()).postDelayed(() -> SalesApp.button((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Sim").performClick(), 50);
		fim.saveButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Expected row: delivery date 2099-12-31, freight F from the FOB radio, value 12.5,
		// carrier 7, and the general notes joined to the invoice notes by the semicolon in the
		// query.
		assertEquals("2099-12-31 F 12.5 7 ENTREGAR PELA MANHA;OC 70", DatabaseHelper.queryString("select substr(dtentre, 1, 10) || ' ' || tpfrete || ' ' || vlrfrete || ' ' || id_transp || ' ' || obs || ';' || obsnota from app_pedido"));
	}

	/** A product filter setting of one field, with a saved filter, still opens the products again. */
	@Test
	public void singleFieldFilterSettingWithASavedFilter() {
		frm_ProdPed prod = app.productScreen("PADARIA SÃO JORGE");
		// The setting is changed after the screen has opened, so it only takes effect when the
		// configuration view's next button runs.
		DatabaseHelper.database.execSQL("update app_config set valor = 'T' where nome = 'FiltroPedIte'");
		AppGlobals.sequenceStore.setValue("FiltroPedIteSave", "T");
		frm_PedForms.configView.nextButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A one-field setting gives one filter parameter, even with a filter saved.
		assertEquals(1, prod.filterParams.length);
	}

	/** With several companies, the last purchases' date list still lists the customer's invoice dates. */
	@Test
	public void invoiceDatesListedWithSeveralCompanies() {
		app.productScreen("MERCADO BOA VISTA LTDA");
		// The static flag is restored in finally so a failed assertion cannot leave it on for
		// later tests.
		AppConfig.multiEmpresa = true;
		try {
			assertEquals(2, NfsItem.buildDateSpinner(AppGlobals.userSession, RuntimeEnvironment.getApplication()).getCount());
		} finally {
			AppConfig.multiEmpresa = false;
		}
	}

	/** With stock per branch, the item panel's stock button lists the product's stock in each branch. */
	@Test
	public void stockPerBranch() {
		// Set before the screen is built, since the item panel reads them when it opens the
		// product.
		AppConfig.validaEstoque = "E;N;N;N";
		AppConfig.filEstoque = new String[] { "S", "C" };
		frm_ProdPed prod = app.productScreen("PADARIA SÃO JORGE");
		prod.productList.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(android.view.View.VISIBLE, prod.stockButton.getVisibility());
		prod.stockButton.performClick();
		assertTrue(prod.stockDialog.isShowing());
		assertEquals(2, prod.stockList.getAdapter().getCount());
		// The regex accepts either decimal separator, so the check holds whichever way the locale
		// formats 4.50.
		assertTrue(prod.stockList.getAdapter().getItem(1).toString().matches(" FILIAL SUL +Est: 4[.,]50"));
	}

	/** A product with variations takes its quantity from the variations dialog: the quantities typed per variation are applied and saved with the item to app_peditevariacao. */
	@Test
	public void variationsSavedWithTheItem() {
		frm_ProdPed prod = app.productScreen("PADARIA SÃO JORGE");
		int coffee = 0; // the imported variations are the coffee's (product 3)
		// The loop has no bound: it throws if product 3 is not listed.
		while (!prod.productList.getProduct(coffee).id.equals("3"))
			coffee++;
		prod.productList.performItemClick(null, coffee, coffee);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(android.view.View.VISIBLE, prod.variationsButton.getVisibility());
		// The quantity box is disabled for a product with variations, so the dialog is the only
		// way to set it.
		assertEquals(false, prod.quantityText.isEnabled());
		prod.variationsButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(prod.variationHelper.isShowing());
		android.widget.ListView rows = prod.variationHelper.lista;
		((drx.telmerel.app.forms.produtovariacao.LSWProdutoVariacaoView) rows.getChildAt(0)).quantidade.setText("2");
		((drx.telmerel.app.forms.produtovariacao.LSWProdutoVariacaoView) rows.getChildAt(1)).quantidade.setText("3");
		prod.variationHelper.botaoAplicar.performClick();
		// 2 + 3 = 5. The regex strips a trailing separator and zeros, so "5.00" or "5,000" both
		// compare as "5".
		assertEquals("5", prod.quantityText.getText().toString().replaceAll("[.,]0*$", ""));
		prod.saveButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("5", DatabaseHelper.queryString("select qtde from app_pedite").replaceAll("[.,]0*$", ""));
		// Ordered by variation id so the joined text has a fixed order. The regex strips trailing
		// zeros from each quantity before a semicolon or the end.
		assertEquals("EXTRA FORTE 2;TRADICIONAL 3", DatabaseHelper.queryString("select group_concat(descricaovariacao || ' ' || qtde, ';') from (select * from app_peditevariacao order by id_variacao)").replaceAll("[.,]0+(;|$)", "$1"));

		// the item opened again shows its variations' quantities; a change replaces them
		prod.productList.performItemClick(null, coffee, coffee);
		shadowOf(Looper.getMainLooper()).idle();
		prod.variationsButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The rows are the same ListView as before, refilled with the saved quantities.
		assertEquals("2", ((drx.telmerel.app.forms.produtovariacao.LSWProdutoVariacaoView) rows.getChildAt(0)).quantidade.getText().toString().replaceAll("[.,]0*$", ""));
		((drx.telmerel.app.forms.produtovariacao.LSWProdutoVariacaoView) rows.getChildAt(1)).quantidade.setText("");
		prod.variationHelper.botaoAplicar.performClick();
		prod.saveButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("EXTRA FORTE 2", DatabaseHelper.queryString("select group_concat(descricaovariacao || ' ' || qtde, ';') from app_peditevariacao").replaceAll("[.,]0+(;|$)", "$1"));
		assertEquals("2", DatabaseHelper.queryString("select qtde from app_pedite").replaceAll("[.,]0*$", ""));
	}

	/** For a customer without a price list of his own, the item panel's price-table button lists the product's prices in every price list; the one picked sets the item's table price and is saved with the item. */
	@Test
	public void priceTablePickedForTheItem() {
		// Nine fields with only the eighth set to S. The limit of -1 would keep trailing empty
		// fields if there were any.
		AppConfig.camposProdPed = "N;N;N;N;N;N;N;S;N".split(";", -1);
		AppConfig.exibLisPre[1] = "S";
		DatabaseHelper.database.execSQL("update app_cliente set id_lispre = '' where id = '2'");
		frm_ProdPed prod = app.productScreen("PADARIA SÃO JORGE");
		prod.productList.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(android.view.View.VISIBLE, prod.localizeButton.getVisibility());
		prod.localizeButton.performClick();
		assertTrue(prod.priceTableDialog.isShowing());
		assertEquals(2, prod.priceTableList.getAdapter().getCount());
		// The second row must read the promotional table with 8.20 and "QM: 1"; picking it closes
		// the dialog and fills the table price.
		assertTrue(prod.priceTableList.getAdapter().getItem(1).toString().matches("TABELA PROMOCIONAL - .*8[.,]20 / QM: 1"));
		prod.priceTableList.performItemClick(null, 1, 1);
		assertTrue(!prod.priceTableDialog.isShowing());
		assertEquals("8.20", prod.tablePriceValue.getText().toString());
		prod.quantityText.setText("2");
		prod.saveButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The item stores the picked list's id 2 and its price as the number 8.2, while the label
		// shows 8.20.
		assertEquals("2 8.2", DatabaseHelper.queryString("select id_lispre || ' ' || prelista from app_pedite"));
	}

	/** With the invoices as last purchases, the item panel lists the customer's earlier purchases of the product: date, quantity and price. */
	@Test
	public void lastPurchasesOfTheProduct() {
		// Set before the screen is built so the history panel is visible on opening.
		AppConfig.ultimasCompras[0] = "1";
		frm_ProdPed prod = app.productScreen("MERCADO BOA VISTA LTDA");
		assertEquals(android.view.View.VISIBLE, prod.historyPanel.getVisibility());
		prod.historyList.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(android.view.View.VISIBLE, prod.lastPurchasesList.getVisibility());
		assertEquals(1, prod.lastPurchasesList.rows.size());
		// One earlier purchase: date 20/11/2026, quantity 10, price 8.50.
		assertEquals("[20/11/2026, 10, 8.50]", ((drx.telmerel.ui.classes.ItemGroup) prod.lastPurchasesList.rows.get(0)).items.toString());
	}
}
