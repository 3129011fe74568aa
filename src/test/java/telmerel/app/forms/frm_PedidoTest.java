/*
 * Robolectric tests of taking an order, from the customer list of frm_Pedido through
 * configuration, items and the finish panel, on the local database that the login and sync fill.
 * Tests change that database through DatabaseHelper.database and set static AppConfig fields, and
 * several put those fields back at their end. The screens share their state through static fields
 * (frm_Pedido.clientList, frm_PedForms.configView and prodView, frm_Pedido.instance) and through
 * AppGlobals.userSession, which the checks read. answer() has to be called before the click that
 * opens a modal dialog, because the dialog's own loop is what runs the posted answer.
 */
package telmerel.app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import drx.telmerel.ui.classes.DComboBox;
import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.HelpLauncher;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.Row;
import telmerel.menu.R;

/** Taking an order: frm_Pedido as the menu's frm_Cliente entry starts it, on the data imported from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class frm_PedidoTest {
	/**
	 * Started in start() and stopped in stop(). productScreen and finishPanel on it open the
	 * screens partway through an order.
	 */
	private SalesApp app;
	/**
	 * Set by openPedido(), and read by filter(), pick()'s callers and newOrder().
	 */
	private frm_Pedido pedido;

	@Before
	public void start() throws Exception {
		app = SalesApp.start();
		app.loginAndSync(false);
	}

	/** Answers DialogHelper2's modal dialogs, one button each as they show (their loop runs the posted clicks). */
	private static void answer(final String... buttons) {
		// The task runs 10 ms later on the main looper. If there is no dialog yet, or the newest
		// one has no button with that label, it posts itself again, so it keeps waiting until the
		// right dialog shows.
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			Button button = ShadowDialog.getLatestDialog() == null ? null : SalesApp.button((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), buttons[0]);
			if (button == null) {
				answer(buttons);
				return;
			}
			button.performClick();
			// After a click the rest of the labels are queued the same way. For example,
			// answer("Sim", "OK") clicks Sim, then waits for a dialog with OK.
			if (buttons.length > 1)
				answer(java.util.Arrays.copyOfRange(buttons, 1, buttons.length));
		}, 10);
	}

	@After
	public void stop() throws Exception {
		app.stop();
	}

	private frm_Pedido openPedido() {
		pedido = Robolectric.buildActivity(frm_Pedido.class, app.openFromMenu("frm_Cliente")).setup().get();
		return pedido;
	}

	/**
	 * Returns the customer count after the reload that the selection triggers. The idle lets the
	 * selection listener run first.
	 */
	private int filter(String code) {
		pedido.filterSpinner.setSelectedByText(code);
		shadowOf(Looper.getMainLooper()).idle();
		return frm_Pedido.clientList.items.size();
	}

	/** Picks the item of this value, as a tap on the spinner's list does. */
	private static void choose(DComboBox combo, String value) {
		// Every matching entry gets selected, so with duplicate values the last one wins. The
		// value is compared as a string, so numeric values match their text.
		for (int i = 0; i < combo.getAdapter().getCount(); i++)
			if (value.equals(String.valueOf(((LabeledValue) combo.getAdapter().getItem(i)).value)))
				combo.setSelection(i);
		// Idling lets the combo's listener run. For example, choosing the city refills the
		// neighbourhood combo before it is chosen from.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void pick(String customerName) {
		// Clicks every row whose first cell equals the name. Rows are not de-duplicated, so with
		// two equal names the last click decides the selection.
		for (int i = 0; i < frm_Pedido.clientList.items.size(); i++)
			if (((Row) frm_Pedido.clientList.items.get(i)).cells.get(0).equals(customerName))
				frm_Pedido.clientList.performItemClick(null, i, i);
	}

	/** Each filter of the customer list loads its customers, with the status icons; the orders dialog and the map of the customer's point. */
	@Test
	public void customerListFilters() {
		// The agenda entry is dated today so that the filter for today's visits finds customer 2.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		DatabaseHelper.database.execSQL("update app_config set valor = ? where nome = 'FiltroCli'", new Object[] { "ACLRTNI" });
		DatabaseHelper.database.execSQL("insert into app_agenda (id, id_cli, data, hora) values ('1', '2', ?, '09:00')", new Object[] { today });
		DatabaseHelper.database.execSQL("insert into app_cliente (id, descricao, nomfant, tp_cad) values ('9', 'CLIENTE NOVO', 'NOVO', 'I')");
		// Customer 1 gets coordinates for the map intent and situation B, which shows as the lock
		// icon checked below.
		DatabaseHelper.database.execSQL("update app_cliente set latitude = -22.9, longitude = -47.06, situacao = 'B' where id = '1'");
		// The screen is opened after the setup, so its first load and its filter list read the
		// changed rows.
		openPedido();

		assertEquals(1, filter("A"));
		assertEquals(3, filter("T"));
		assertEquals(1, filter("N"));
		assertEquals(2, filter("I"));
		assertEquals(2, filter("R"));
		filter("C");
		choose(pedido.cityCombo, "1");
		choose(pedido.bairroCombo, "JARDIM");
		assertEquals(1, frm_Pedido.clientList.items.size());
		filter("L");
		pedido.searchBox.setText("boa vista");
		pedido.searchButton.performClick();
		assertEquals(1, frm_Pedido.clientList.items.size());
		Row row = (Row) frm_Pedido.clientList.items.get(0);
		// The blocked customer's lock icon is the last image in its row.
		assertEquals(Integer.valueOf(R.drawable.lock_red), row.images.get(row.images.size() - 1));

		pick("MERCADO BOA VISTA LTDA");
		pedido.mapsButton.performClick();
		// The geo URI repeats the latitude and longitude as its query. For customer 1 that gives
		// -22.9,-47.06 on both sides.
		assertEquals("geo:-22.9,-47.06?q=-22.9,-47.06", shadowOf(pedido).getNextStartedActivity().getDataString());
		assertEquals("0 Pedidos...", pedido.pedidosButton.getText().toString());
	}

	/** The search finds a customer without trade name, document or person type. */
	@Test
	public void searchFindsACustomerWithoutTradeNameOrDocument() {
		DatabaseHelper.database.execSQL("insert into app_cliente (id, codigo, descricao, tp_cad) values ('9', 'C009', 'CLIENTE SEM FANTASIA', 'I')");
		openPedido();
		pedido.searchBox.setText("sem fantasia");
		pedido.searchButton.performClick();
		assertEquals(1, frm_Pedido.clientList.items.size());
	}

	/** Starts the order form of the customer (the intent frm_Pedido's button started). */
	private frm_PedForms newOrder(String customerName) {
		pick(customerName);
		pedido.avancarButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The check expects the configuration screen's activity, which is then built from that
		// same intent.
		Intent started = shadowOf(pedido).getNextStartedActivity();
		assertEquals(frm_PedForms.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(frm_PedForms.class, started).setup().get();
	}

	/** The message of the newest dialog, once the order button was pressed for this customer. */
	private String refusal(String customerName) {
		pick(customerName);
		pedido.avancarButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// This assumes the button press showed a dialog with a standard message view.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
	}

	/** The checks before an order each refuse with their message; then the configuration (branch, order type, price list, term, CPF of a customer without registration) opens the product screen. */
	@Test
	public void newOrderChecksThenConfiguration() {
		openPedido();
		pedido.searchBox.setText("a");
		pedido.searchButton.performClick();

		// An empty dthrfim marks the order as unfinished, which is the first refusal.
		DatabaseHelper.database.execSQL("insert into app_pedido (id, id_cli, dthrfim) values ('90', '1', '')");
		assertTrue(refusal("PADARIA SÃO JORGE").startsWith("Existe um pedido não finalizado"));
		DatabaseHelper.database.execSQL("delete from app_pedido");
		DatabaseHelper.database.execSQL("update app_cliente set situacao = case id when '1' then 'B' else 'N' end");
		assertEquals("Cliente Bloqueado.", refusal("MERCADO BOA VISTA LTDA"));
		DatabaseHelper.database.execSQL("insert into app_titulo (id, id_cli, numero, dtvcto, valor) values ('9', '2', '77', '2026-01-10', 40.0)");
		// With titulosContr "B;0", the overdue title inserted just before blocks the order.
		AppConfig.titulosContr = "B;0";
		assertTrue(refusal("PADARIA SÃO JORGE").startsWith("O cliente possui títulos vencidos:"));
		AppConfig.titulosContr = "N;0";
		DatabaseHelper.database.execSQL("update app_parametro set valor = '2099-01-01 00:00:00' where nome = 'DtUltComu'");
		// With the last-sync date in the future, some refusal is shown and no screen is started.
		assertTrue(refusal("PADARIA SÃO JORGE").length() > 0);
		assertEquals(null, shadowOf(pedido).getNextStartedActivity());
		DatabaseHelper.database.execSQL("update app_parametro set valor = ? where nome = 'DtUltComu'", new Object[] { new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) });
		// With maxDiSeCoRe holding "3" in its second entry and DtUltRemeTot set well in the past,
		// the OK answered leads to frm_Comunica instead of the order.
		AppConfig.maxDiSeCoRe = new String[] { "", "3" };
		AppGlobals.sequenceStore.setValue("DtUltRemeTot", "2026-01-01");
		answer("OK");
		pick("PADARIA SÃO JORGE");
		pedido.avancarButton.performClick();
		assertEquals(frm_Comunica.class.getName(), shadowOf(pedido).getNextStartedActivity().getComponent().getClassName());
		AppConfig.maxDiSeCoRe = new String[] { "" };

		// The chained assignment sets all four settings to "S", which puts branch, price list,
		// starting term and order type on the configuration screen.
		AppConfig.exibFilial[0] = AppConfig.exibLisPre[0] = AppConfig.exibCoPgIni[0] = AppConfig.exibTpPed = "S";
		// semcadastro S on customer 2 is what makes the configuration ask for a CPF.
		DatabaseHelper.database.execSQL("update app_cliente set semcadastro = 'S' where id = '2'");
		answer("OK");
		// the configuration's combos report their selection after the layout, as on a device (Robolectric's
		// shadow reports every setSelection at once, even the -1 that DComboBox.setSelectedByText sets first)
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		frm_PedForms forms = newOrder("PADARIA SÃO JORGE");
		shadowOf(Looper.getMainLooper()).idle();
		// The property is cleared right after the idle, so only this screen's build sees the
		// device-like behaviour.
		System.clearProperty("robolectric.useRealSpinnerSelection");
		assertEquals("2", AppGlobals.userSession.customerId.getValue());
		assertEquals("frm_Pedido.Novo", forms.getIntent().getStringExtra("form_call"));
		frm_ConfigPed config = frm_PedForms.configView;
		assertEquals("VENDA", config.tipoPedCombo.getSelectedItem().toString());
		assertEquals("TABELA PADRAO", config.priceTableCombo.getSelectedItem().toString());
		assertEquals("30 DIAS", config.paymentTermCombo.getSelectedItem().toString());
		// two branches: none is chosen for the representative
		assertEquals("", config.unitCombo.getSelectedItem().toString());
		config.unitCombo.setSelectedByText("1");
		assertEquals("MATRIZ", config.unitCombo.getSelectedItem().toString());
		config.documentText.setText("12345678900");
		config.nextButton.performClick();
		assertEquals("CPF inválido.", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
		// By the CPF check-digit rule, 123456789 takes check digits 0 and 9, so this number is
		// accepted while the one ending in 00 is rejected.
		config.documentText.setText("12345678909");
		config.nextButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The five session values are joined by spaces, so a single comparison checks branch,
		// order type, price list, term and person type together.
		assertEquals("1 1 1 1 F", AppGlobals.userSession.branchId.getValue() + " " + AppGlobals.userSession.orderTypeId.getValue() + " " + AppGlobals.userSession.priceListId.getValue() + " " + AppGlobals.userSession.paymentTermId.getValue() + " " + AppGlobals.userSession.personType.getValue());
		assertEquals(View.VISIBLE, frm_PedForms.prodView.getVisibility());
		assertEquals(View.INVISIBLE, frm_PedForms.configView.getVisibility());
	}

	/** With items in the order, another payment term asks first: refused, the order keeps its term and installment dates. A one-entry ExibCoPgIni setting saves without asking. */
	@Test
	public void paymentTermChangeRefusedKeepsTheInstallmentDates() {
		// Three entries of "S" turn on the question when the term changes. The one-entry array
		// below saves without asking.
		AppConfig.exibCoPgIni = new String[] { "S", "S", "S" };
		frm_ProdPed prod = app.productScreen("PADARIA SÃO JORGE");
		prod.productList.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// An item has to be saved first, because the question is only asked when the order already
		// has items.
		prod.quantityText.setText("4");
		prod.saveButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The term and installment dates are captured so the refusal below can be checked against
		// them.
		String term = AppGlobals.userSession.paymentTermId.getValue();
		AppGlobals.userSession.installmentDates.setValue("2027-01-10|2027-02-10");
		frm_ConfigPed config = frm_PedForms.configView;
		// Each position whose code differs from the term is selected in turn, so the last such
		// position stays selected.
		for (int i = 0; i < config.paymentTermCombo.getCount(); i++)
			if (!term.equals(String.valueOf(((LabeledValue) config.paymentTermCombo.getItemAtPosition(i)).value)))
				config.paymentTermCombo.setSelection(i);
		assertNotEquals(term, config.paymentTermCombo.getSelectedCode());
		// Queued before the click because the click opens the modal question.
		answer("Não");
		config.nextButton.performClick();
		assertEquals(term, config.paymentTermCombo.getSelectedCode());
		assertEquals(term + " 2027-01-10|2027-02-10", AppGlobals.userSession.paymentTermId.getValue() + " " + AppGlobals.userSession.installmentDates.getValue());

		AppConfig.exibCoPgIni = new String[] { "S" };
		config.nextButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, frm_PedForms.prodView.getVisibility());
		// Reset to four "N" entries, so later tests run without the start-of-order terms.
		AppConfig.exibCoPgIni = new String[] { "N", "N", "N", "N" };
	}

	/** An item with its quantity is saved to app_pedite with its ext_pedite mark, and the order header with the first item; no quantity, one off the multiple, or a price past the limits, is refused; the item is then edited and deleted. */
	@Test
	public void itemSavedWithTheHeader() {
		frm_ProdPed prod = app.productScreen("PADARIA SÃO JORGE");
		assertEquals(3, prod.productList.items.size());
		assertEquals(View.VISIBLE, prod.productList.getVisibility());
		// A multiple of 3 on product 1 sets up the refusals for 4 and the acceptance of 6.
		DatabaseHelper.database.execSQL("update app_produto set multiplo = 3 where id = '1'");
		prod.productList.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// With no quantity typed, the save refuses and nothing is written.
		prod.saveButton.performClick();
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().endsWith("A quantidade solicitada não é valida. Informe-a corretamente"));
		assertEquals("0", DatabaseHelper.queryString("select count(*) from app_pedite"));

		prod.quantityText.setText("4");
		prod.saveButton.performClick();
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().startsWith("A quantidade para este produto deve ser multipla de 3"));
		prod.quantityText.setText("6");
		String price = prod.priceText.getText().toString();
		// Outside the allowed limits, 1.00 is refused as too large a discount and 20.00 as too
		// large an increase.
		prod.priceText.setText("1.00");
		prod.saveButton.performClick();
		assertEquals("Desconto excedido.", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
		prod.priceText.setText("20.00");
		prod.saveButton.performClick();
		assertEquals("Acrescimo excedido.", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
		assertEquals("0", DatabaseHelper.queryString("select count(*) from app_pedite"));
		// Back at the list price, the save passes every check, and the first item also creates the
		// order header.
		prod.priceText.setText(price);
		prod.saveButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();

		String id = AppGlobals.userSession.pedidoId.getValue();
		assertEquals(id + " 6", DatabaseHelper.queryString("select id_ped || ' ' || qtde from app_pedite"));
		assertEquals(id + " 2", DatabaseHelper.queryString("select id || ' ' || id_cli from app_pedido"));
		assertEquals("1", DatabaseHelper.queryString("select count(*) from ext_pedite"));

		prod.productList.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// The quantity may come back with a separator and zeros, for example "6.000". The regex
		// strips them, and it leaves plain integers such as "60" untouched.
		assertEquals("6", prod.quantityText.getText().toString().replaceAll("[.,]0*$", ""));
		prod.quantityText.setText("9");
		prod.saveButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(id + " 9", DatabaseHelper.queryString("select id_ped || ' ' || qtde from app_pedite"));
		prod.productList.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		prod.deleteButton.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0", DatabaseHelper.queryString("select count(*) from app_pedite"));
		assertEquals(0, AppGlobals.userSession.items.size());
	}

	/** Finishing refuses an order under the company's minimum, then saves the order (header, visit); its e-mail copy goes by SMTP to the mail server. */
	@Test
	public void finishSavesAndMailsTheCopy() throws Exception {
		// Port 0 gives GreenMail a free port, which is read back below to build the SMTP_Servidor
		// host:port value.
		GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		smtp.setUser("vendas@mailer.example", "vendas@mailer.example", "segredo");
		AppGlobals.sequenceStore.setValue("SMTP_Servidor", "127.0.0.1:" + smtp.getSmtp().getPort());
		// Both pedEnvEmail entries set to S turn on the e-mail copy after the save.
		AppConfig.pedEnvEmail = new String[] { "S", "S" };
		frm_FimPedido fim = app.finishPanel("PADARIA SÃO JORGE");
		fim.sendCheck.setChecked(true);
		// The minimum-value check is switched on only after the panel opens, and the first save is
		// refused while the order has no end time.
		AppConfig.contrVlMiPe = "S";
		fim.saveButton.performClick();
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().startsWith("Total do Pedido inferior ao mínimo: "));
		assertEquals("", DatabaseHelper.queryString("select ifnull(dthrfim, '') from app_pedido"));
		AppConfig.contrVlMiPe = "N";
		// The answer is queued before the save because the save asks its question in a modal
		// dialog.
		answer("Sim");
		fim.saveButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		String id = AppGlobals.userSession.pedidoId.getValue();
		assertTrue(DatabaseHelper.queryString("select dthrfim from app_pedido where id = '" + id + "'").length() > 0);
		assertEquals("P", DatabaseHelper.queryString("select resultado from app_visita where id_cli = '2'"));
		// The copy's intent comes from frm_Pedido.instance and names the saved order by id_ped.
		Intent copy = shadowOf(frm_Pedido.instance).getNextStartedActivity();
		assertEquals(id, copy.getStringExtra("id_ped"));

		frm_Email email = Robolectric.buildActivity(frm_Email.class, copy).setup().get();
		answer("OK");
		SalesApp.button(email.mainPanel, "Enviar").performClick();
		// The send runs off the main thread, and the activity finishes once it is done, so this
		// waits for that before counting messages.
		SalesApp.idleUntil(() -> email.isFinishing());
		assertEquals(1, smtp.getReceivedMessages().length);
		assertEquals("padaria@saojorge.example", smtp.getReceivedMessages()[0].getAllRecipients()[0].toString());
		smtp.stop();
	}

	/** Taps the order of this id in the customer's orders dialog. */
	private void selectOrder(String id) {
		// Compares by equals against the item value. A value that is not a String with the same
		// text never matches.
		for (int i = 0; i < frm_Pedido.orderList.getAdapter().getCount(); i++)
			if (id.equals(((LabeledValue) frm_Pedido.orderList.getAdapter().getItem(i)).value))
				frm_Pedido.orderList.performItemClick(null, i, i);
	}

	/** From the orders dialog an unsent order is deleted (refused while another order links to it) and another opened for editing. */
	@Test
	public void editAndDeleteUnsentOrders() {
		DatabaseHelper.database.execSQL("update app_cliente set situacao = 'N', obs = ''");
		DatabaseHelper.database.execSQL("insert into app_pedido (id, numero, id_cli, dthrini, dthrfim, id_lispre, total) values ('50', '501', '2', '2026-12-10 09:00:00', '2026-12-10 09:30:00', '1', 34)");
		DatabaseHelper.database.execSQL("insert into app_pedite (id, id_ped, id_pro, qtde, preco, promocao) values ('1', '50', '1', 4, 8.5, 'N')");
		// Order 51 links to order 50 through id_pedvinc, so 50 cannot be deleted while 51 exists.
		DatabaseHelper.database.execSQL("insert into app_pedido (id, numero, id_cli, dthrini, dthrfim, id_lispre, total, id_pedvinc) values ('51', '502', '2', '2026-12-11 09:00:00', '2026-12-11 09:30:00', '1', 16.2, '50')");
		DatabaseHelper.database.execSQL("insert into app_pedite (id, id_ped, id_pro, qtde, preco, promocao) values ('2', '51', '2', 2, 8.1, 'N')");
		openPedido();
		pedido.searchBox.setText("padaria");
		pedido.searchButton.performClick();
		pick("PADARIA SÃO JORGE");
		assertEquals("2 Pedidos...", pedido.pedidosButton.getText().toString());
		pedido.pedidosButton.performClick();

		selectOrder("50");
		pedido.excluirButton.performClick();
		// The message names 502, which is order 51's number.
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().startsWith("Não é possível excluir o pedido pois foi vinculado ao pedido 502"));
		selectOrder("51");
		pedido.excluirButton.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The delete removed order 51 and also its item 2.
		assertEquals("50", DatabaseHelper.queryString("select group_concat(id) from app_pedido"));
		assertEquals("1", DatabaseHelper.queryString("select group_concat(id) from app_pedite"));
		assertEquals("1 Pedidos...", pedido.pedidosButton.getText().toString());

		pedido.pedidosButton.performClick();
		pedido.alterarButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent edit = shadowOf(pedido).getNextStartedActivity();
		assertEquals("frm_Pedido.Alterar", edit.getStringExtra("form_call"));
		// Opening the remaining order for editing loads its number and its one item into the
		// session.
		assertEquals("501", AppGlobals.userSession.number.getValue());
		assertEquals(1, AppGlobals.userSession.items.size());
	}

	/** The item panel's photo button opens frm_Foto on the product's photos of the images folder. */
	@Test
	public void productPhotos() throws Exception {
		File images = new File(Environment.getExternalStorageDirectory(), "/drx/" + LayoutScale.appFolder + "/imagens/produto");
		images.mkdirs();
		// Files 1.png and 1(2).jpg belong to product 1, and 2.png to product 2. Their content is
		// irrelevant and only their names are read.
		for (String name : new String[] { "1.png", "1(2).jpg", "2.png" })
			Files.write(new File(images, name).toPath(), new byte[] { 1 });
		frm_ProdPed prod = app.productScreen("PADARIA SÃO JORGE");
		prod.productList.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", AppGlobals.cacheManager.id.getValue());
		assertEquals(View.VISIBLE, prod.imageButton.getVisibility());

		prod.imageButton.performClick();
		Intent photos = shadowOf(frm_Pedido.instance).getNextStartedActivity();
		frm_Foto foto = Robolectric.buildActivity(frm_Foto.class, photos).setup().get();
		// Only product 1's two files are listed for the product tapped.
		assertEquals(2, foto.photoFiles.length);
	}

	/** The barcode scanner's result opens the item panel of the product with that code. */
	@Test
	public void barcodeResultOpensTheProduct() {
		frm_ProdPed prod = app.productScreen("PADARIA SÃO JORGE");
		// The scan result is fed straight to onActivityResult under the scanner's request code.
		// That code matches product 2, whose item panel then opens.
		frm_PedForms.instance.onActivityResult(HelpLauncher.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "7891000000028"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2", AppGlobals.cacheManager.id.getValue());
		assertEquals(View.VISIBLE, prod.itemPanel.getVisibility());
	}

	/** Types the value into the installment dialog (choosing the payment form first, if one is given) and presses its Salvar. */
	private static void installment(android.app.Dialog dialog, String form, String value) {
		// With a null form the dialog keeps its current payment form, as in an edit.
		if (form != null)
			choose((DComboBox) dialog.findViewById(R.id.cmbFormPg), form);
		((TextView) dialog.findViewById(R.id.txtValor)).setText(value);
		dialog.findViewById(R.id.btnSalvar).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** With multiple payments, installments are added, deleted and edited on the finish panel, and saved with the order to app_pedidopgto. */
	@Test
	public void installmentSavedWithTheOrder() {
		AppConfig.pedPgtoMultiplo = true;
		frm_FimPedido fim = app.finishPanel("PADARIA SÃO JORGE");
		double total = AppGlobals.userSession.total.getNumber();

		fim.newPaymentButton.performClick();
		installment(ShadowDialog.getLatestDialog(), "1", "10");
		fim.newPaymentButton.performClick();
		// The second installment takes the rest of the total, so the two rows add up to it.
		installment(ShadowDialog.getLatestDialog(), "3", String.valueOf(total - 10));
		assertEquals(2, fim.itemList.items.size());
		fim.itemList.performItemClick(null, 0, 0);
		// Row 0 is the form 1 installment of 10, and deleting it leaves the form 3 row.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnExcluir).performClick();
		assertEquals(1, fim.itemList.items.size());
		fim.itemList.performItemClick(null, 0, 0);
		android.app.Dialog edit = ShadowDialog.getLatestDialog();
		// total + 1 is more than the balance, so it is refused. The edit dialog stays open for the
		// next try.
		installment(edit, null, String.valueOf(total + 1));
		assertEquals("Valor maior que o saldo.", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
		installment(edit, null, String.valueOf(total));
		assertEquals(1, AppGlobals.userSession.linkedOrders.size());

		fim.sendCheck.setChecked(false);
		fim.saveButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		String id = AppGlobals.userSession.pedidoId.getValue();
		// Adding 0.0 makes SQLite print a real, for example "34.0", so the text matches Java's
		// double string of total.
		assertEquals("1 3 " + total, DatabaseHelper.queryString("select sequencia || ' ' || id_formpg || ' ' || (valor + 0.0) from app_pedidopgto where id_ped = '" + id + "'"));
		assertTrue(DatabaseHelper.queryString("select dthrfim from app_pedido where id = '" + id + "'").length() > 0);
		AppConfig.pedPgtoMultiplo = false;
	}

	/** The finish panel's terms of the order's price list leave out the synced term of another list; the synced term with typed installment dates (30/60/90 DIAS) picked shows "Pa", and Gravar first opens its installments dialog (due dates from the term's days, the total split); the first value changed, the others follow; applied, the dates and installments are saved with the order (parcdatas, app_pedidopgto with the term's payment forms). */
	@Test
	public void paymentTermInstallmentsSavedWithTheOrder() {
		// The finish panel shows a term combo, and a term with typed dates gets the "Pa" payment
		// button.
		AppConfig.exibCoPgFim = new String[] { "S", "S", "N", "N" };
		frm_FimPedido fim = app.finishPanel("PADARIA SÃO JORGE");
		fim.sendCheck.setChecked(false);
		// The blank first entry means no term; the other list's synced term is not offered.
		assertEquals("[, 30/60/90 DIAS, A VISTA]", java.util.stream.IntStream.range(0, fim.termCombo.getCount()).mapToObj(i -> fim.termCombo.getItemAtPosition(i).toString()).collect(java.util.stream.Collectors.toList()).toString());
		fim.termCombo.setSelectedByText("3");
		assertEquals(View.VISIBLE, fim.paymentButton.getVisibility());
		// With a term of typed dates chosen, Gravar first opens the installments dialog instead of
		// saving.
		fim.saveButton.performClick();
		PaymentDialog payment = fim.controller;
		assertTrue(payment.isShowing());
		assertEquals(3, payment.valueButtons.length);
		java.util.Calendar due = java.util.Calendar.getInstance();
		// The second due date is 60 days from today, taken from the term's days, and the dialog
		// shows it as dd/MM/yyyy.
		due.add(java.util.Calendar.DAY_OF_YEAR, 60);
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(due.getTime()), payment.dateButtons[1].getText().toString());

		payment.valueButtons[0].performClick();
		payment.valueInput.setText("10");
		// Setting the first value to 10 spreads the rest over the other two. For example, a total
		// of 34 leaves 24 split between installments 2 and 3.
		payment.applyValueButton.performClick();
		double rest = AppGlobals.userSession.total.getNumber() - 10;
		// Commas become dots so that locale-formatted values parse, and the 0.001 tolerance covers
		// rounding in the split.
		assertEquals(rest, Double.parseDouble(payment.valueButtons[1].getText().toString().replace(',', '.')) + Double.parseDouble(payment.valueButtons[2].getText().toString().replace(',', '.')), 0.001);
		payment.confirmButton.performClick();
		assertTrue(!payment.isShowing());
		// The second Gravar saves, now that the dialog has been confirmed.
		fim.saveButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();

		String id = AppGlobals.userSession.pedidoId.getValue();
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(due.getTime()), DatabaseHelper.queryString("select parcdatas from app_pedido where id = '" + id + "'").split("\\|")[1]);
		// Only the first installment's value is compared. The later ones depend on the total, so
		// the query leaves them out and checks only their sequence and the term's payment form 3.
		assertEquals("1 1 10.0;2 3;3 3", DatabaseHelper.queryString("select group_concat(sequencia || ' ' || id_formpg || case sequencia when 1 then ' ' || (valor + 0.0) else '' end, ';') from (select * from app_pedidopgto where id_ped = '" + id + "' order by sequencia)"));
		AppConfig.exibCoPgFim = new String[] { "N", "N", "N", "N" };
	}

	/** After the save, "Deseja enviar o pedido?" answered Sim opens frm_Comunica to sync at once (auto=S, with the order's number and start): after a recent sync it is the quick one, and it sends the order to the server. */
	@Test
	public void savedOrderSentByTheSyncScreen() throws Exception {
		AppConfig.fimPedComu = "S";
		// maxDiSeCoRe's first entry set to "1" after the recent sync makes the sync screen pick
		// the quick sync.
		AppConfig.maxDiSeCoRe = new String[] { "1", "" };
		frm_FimPedido fim = app.finishPanel("PADARIA SÃO JORGE");
		fim.sendCheck.setChecked(true);
		// Queued before the save because the save asks "Deseja enviar o pedido?" in a modal
		// dialog.
		answer("Sim");
		fim.saveButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent sync = shadowOf(frm_Pedido.instance).getNextStartedActivity();
		assertEquals(frm_Comunica.class.getName(), sync.getComponent().getClassName());
		String number = AppGlobals.userSession.number.getValue();
		assertEquals("S " + number + " " + AppGlobals.userSession.startDateTime.getValue(), sync.getStringExtra("auto") + " " + sync.getStringExtra("nropedrep") + " " + sync.getStringExtra("dthrini_ped"));

		frm_Comunica comunica = Robolectric.buildActivity(frm_Comunica.class, sync).setup().get();
		assertTrue(comunica.rapidaRadio.isChecked());
		// The auto sync starts on setup, and this waits until the screen is enabled again.
		SalesApp.idleUntil(() -> frm_Comunica.enabled);
		// DbDialect.message is used as the failure text, so a failed check shows it.
		assertEquals(telmerel.app.classes.DbDialect.message, true, comunica.busy);
		File[] sent = new File(app.server.root, "usuarios/demo/exp").listFiles();
		// Exactly one export file was written to the server, and it holds a CRLF-started line
		// beginning with 2 and the order's number.
		assertEquals(1, sent.length);
		assertTrue(new String(Files.readAllBytes(sent[0].toPath()), java.nio.charset.StandardCharsets.ISO_8859_1).contains("\r\n2^" + number + "^1^2^"));
		AppConfig.fimPedComu = "N";
		AppConfig.maxDiSeCoRe = new String[] { "" };
	}
}
