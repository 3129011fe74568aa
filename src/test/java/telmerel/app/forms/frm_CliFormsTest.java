package telmerel.app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import drx.telmerel.ui.classes.DatabaseHelper;

/**
 * The customer record (frm_CliForms) opened from frm_Pedido's options 504 (new customer) and 405 (the
 * selected customer's data), on the data of a complete sync from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class frm_CliFormsTest {
	/**
	 * Created by SalesApp.start in setUp and stopped in tearDown, so each test gets its own app
	 * and server files.
	 */
	private SalesApp app;
	/**
	 * Holds the search results; option() builds its menu and reads the activity it started, and
	 * openCustomer clicks its list.
	 */
	private frm_Pedido pedido;

	@Before
	public void setUp() throws Exception {
		// Robolectric's own spinner calls the listener inside setSelection, even for -1; the platform's
		// reports the selection after the layout, as the screens expect.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		app = SalesApp.start();
		// The representative's settings: the company name required, edits allowed, both reference screens.
		File rep = new File(app.server.root, "usuarios/demo/imp/rep1.txt");
		// APPEND keeps the file's existing records. This must run before loginAndSync, because the
		// settings only reach the app through that sync's import.
		Files.write(rep.toPath(), ("199^Clie_RazSoc^IAO;\r\n199^PermAltClie^S\r\n"
				+ "199^RefCom_Cadastro^9;0;IAE\r\n199^RefPes_Cadastro^9;0;IAE\r\n").getBytes(StandardCharsets.ISO_8859_1),
				StandardOpenOption.APPEND);
		// false leaves out the documents part of the sync, which frm_ComunicaTest turns on with
		// true.
		app.loginAndSync(false);
		// The intent the main menu would start for "frm_Cliente" is reused, so frm_Pedido gets the
		// same extras it gets in use.
		pedido = Robolectric.buildActivity(frm_Pedido.class, app.openFromMenu("frm_Cliente")).setup().get();
		pedido.searchBox.setText("BOA VISTA");
		pedido.searchButton.performClick();
		// The search results are posted, so the looper must idle before clientList has the rows
		// that the tests click.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() throws Exception {
		app.stop();
		// Cleared after the app stops, so later test classes in the same JVM get Robolectric's own
		// spinner again.
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	/** Picks an option of frm_Pedido's menu and returns the customer screen it starts. */
	private frm_CliForms option(int id) {
		// A fresh menu is built for every call. The options sit in submenus, so the loop asks each
		// submenu for the id and stops at the first hit. A missing id then fails at assertNotNull
		// instead of at a null item.
		RoboMenu menu = new RoboMenu(pedido);
		pedido.onCreateOptionsMenu(menu);
		MenuItem item = null;
		for (int i = 0; i < menu.size() && item == null; i++)
			if (menu.getItem(i).hasSubMenu())
				item = menu.getItem(i).getSubMenu().findItem(id);
		assertNotNull(item);
		pedido.onOptionsItemSelected(item);
		// The shadow records the started intent instead of launching it, so the form is built here
		// from that intent.
		Intent intent = shadowOf(pedido).getNextStartedActivity();
		frm_CliForms forms = Robolectric.buildActivity(frm_CliForms.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return forms;
	}

	/** The customer's data screen, from option 405 with the imported customer selected. */
	private frm_CliDados openCustomer() {
		frm_Pedido.clientList.performItemClick(null, 0, 0);
		option(405);
		// dados is a static field of frm_CliForms that is filled when the form is built, so it is
		// read from the class rather than from an instance.
		return frm_CliForms.dados;
	}

	private static void click(View button) {
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String latestMessage() {
		// Reads the newest AlertDialog, so it must be called right after the click that showed the
		// expected message.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Answers the next modal dialog of DialogHelper2 (its nested loop turns the posted click). */
	private static void answer(final String text) {
		// This must be posted before the click that opens the dialog. The click does not return
		// until the dialog is answered, so a call made after it would never run in time.
		new Handler(Looper.getMainLooper()).post(() -> SalesApp.button(
				(android.view.ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick());
	}

	private static String query(String sql, String... args) {
		// The args are bound to the ? marks. The result is the first column of the first row, or
		// null when there are no rows, and the cursor is closed before returning.
		android.database.Cursor c = DatabaseHelper.database.rawQuery(sql, args);
		String s = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return s;
	}

	@Test
	public void newCustomerIsSavedWithTheNextIdAndGoesToAddresses() {
		// Option 504 opens an empty record whose default person type labels the document box CNPJ.
		frm_CliDados dados = option(504).dados;
		assertEquals("CNPJ:", dados.cnpjLabel.getText().toString());
		dados.personTypeCombo.setSelectedByText("F");
		// The label only changes after the looper idles, because the real spinner reports the
		// selection after layout.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("CPF:", dados.cnpjLabel.getText().toString());
		dados.cnpjBox.setText("52998224725");
		// The box formats the 11 digits as it takes them, for example 52998224725 becomes
		// 529.982.247-25.
		assertEquals("529.982.247-25", dados.cnpjBox.getTextString());

		click(dados.goButton);
		// The first attempt stops at the company-name rule set in setUp, because the name is still
		// empty.
		assertEquals("Informe a Razão Social.", latestMessage());
		dados.companyNameBox.setText("JOSE DA SILVA");
		dados.fantasyNameBox.setText("MERCEARIA DO ZE");
		click(dados.goButton);
		dados.emailBox.setText("ze@mercearia.example");
		click(dados.saveButton);

		// The new customer's id is "N" plus the current app_cliente_Seq, so the sequence holds the
		// last number given out.
		String id = "N" + query("select valor from app_parametro where nome = 'app_cliente_Seq'");
		assertEquals("JOSE DA SILVA|F|I|ze@mercearia.example", query(
				"select descricao || '|' || tipo || '|' || tp_cad || '|' || email from app_cliente where id = ?", id));
		// Saving also writes a matching ext_cliente row.
		assertEquals(id, query("select id_cli from ext_cliente where id_cli = ?", id));
		assertEquals(View.VISIBLE, frm_CliForms.enderecos.getVisibility());
	}

	@Test
	public void serverCustomerEditIsMarkedForReturn() {
		frm_CliDados dados = openCustomer();
		assertEquals("MERCADO BOA VISTA LTDA", dados.companyNameBox.getTextString());
		dados.fantasyNameBox.setText("BOA VISTA CENTRO");
		click(dados.goButton);
		click(dados.saveButton);

		// Customer '1' came from the import, so editing it turns tp_cad to A.
		assertEquals("BOA VISTA CENTRO|A", query("select nomfant || '|' || tp_cad from app_cliente where id = '1'"));
	}

	@Test
	public void addressesAreAddedEditedMappedAndDeleted() {
		click(openCustomer().addressesButton);
		frm_CliEnderecos enderecos = frm_CliForms.enderecos;
		// The imported customer starts with one address, and new addresses are listed after it.
		assertEquals(1, enderecos.addressList.itemList.size());

		click(enderecos.newButton);
		enderecos.addressBox.setText("RUA NOVA");
		enderecos.numberBox.setText("15");
		enderecos.ufCombo.setSelectedByText("SP");
		shadowOf(Looper.getMainLooper()).idle();
		// Picking SP refills the city combo only once the looper idles, and its 3 entries come
		// from the imported data.
		assertEquals(3, enderecos.cityCombo.getAdapter().getCount());
		enderecos.cityCombo.setSelectedByText("1");
		click(enderecos.saveButton);
		String id = "N" + query("select valor from app_parametro where nome = 'app_endereco_Seq'");
		assertEquals("RUA NOVA|15|SP|1|I", query("select endereco || '|' || numero || '|' || id_uf || '|' || id_cidade || '|' || tp_cad"
				+ " from app_endereco where id = ? and id_cli = '1'", id));
		assertEquals(id, query("select id_ender from ext_endereco where id_ender = ?", id));

		// Row 0 is the imported address '1', which the later steps at row 0 rely on; the new
		// address is at row 1.
		enderecos.addressList.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		enderecos.numberBox.setText("2100");
		click(enderecos.saveButton);
		// Editing only the number keeps city 1 and marks the imported address A.
		assertEquals("2100|1|A", query("select numero || '|' || id_cidade || '|' || tp_cad from app_endereco where id = '1'"));

		enderecos.addressList.performItemClick(null, 0, 0);
		click(enderecos.mapButton);
		assertEquals("geo:0,0?q=AV. BRASIL, 2100 - CAMPINAS - SP",
				shadowOf(frm_CliForms.instance).getNextStartedActivity().getData().toString());

		enderecos.addressList.performItemClick(null, 1, 1);
		click(enderecos.deleteButton);
		// The delete only happens after the confirmation's positive button is clicked.
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals("0", query("select count(*) from app_endereco where id = ?", id));
		assertEquals(1, enderecos.addressList.itemList.size());
	}

	@Test
	public void contactsAreAddedEditedAndDeleted() {
		click(openCustomer().contactsButton);
		frm_CliContatos contatos = frm_CliForms.contatos;
		// The imported customer has one contact; the saved one makes two at 207.
		assertEquals(1, contatos.contactList.sortedItems.size());

		click(contatos.newButton);
		contatos.nameBox.setText("JOAO COMPRADOR");
		contatos.cpfBox.setText("52998224725");
		contatos.birthDateBox.setText("10/05/1980");
		contatos.phoneBox.setText("1932000002");
		contatos.maritalCombo.setSelectedByText("2");
		contatos.ufCombo.setSelectedByText("SP");
		shadowOf(Looper.getMainLooper()).idle();
		contatos.cityCombo.setSelectedByText("1");
		contatos.professionCombo.setSelectedByText("7");
		contatos.spouseNameBox.setText("ANA COMPRADORA");
		click(contatos.saveButton);
		String id = "N" + query("select valor from app_parametro where nome = 'app_contato_Seq'");
		// The date typed as dd/MM/yyyy is stored in year-month-day order, and substr keeps only
		// its first 10 characters. The CPF is stored as digits only.
		assertEquals("JOAO COMPRADOR|52998224725|1980-05-10|2|SP|1|7|ANA COMPRADORA|I", query("select descricao || '|' || cpf || '|'"
				+ " || substr(dtnasc, 1, 10) || '|' || id_estadocivil || '|' || id_ufnatural || '|' || id_cidnatural || '|' || id_profissao"
				+ " || '|' || nome_conjuge || '|' || tp_cad from app_contato where id = ? and id_cli = '1'", id));
		assertEquals(id, query("select id_cont from ext_contato where id_cont = ?", id));
		assertEquals(2, contatos.contactList.sortedItems.size());

		// Row 0 is the imported contact '1', so the edit below must end as A.
		contatos.contactList.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("MARIA COMPRADORA", contatos.nameBox.getTextString());
		contatos.phoneBox.setText("1932000009");
		click(contatos.saveButton);
		assertEquals("1932000009|A", query("select fone || '|' || tp_cad from app_contato where id = '1'"));

		contatos.contactList.performItemClick(null, 1, 1);
		click(contatos.deleteButton);
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals("0", query("select count(*) from app_contato where id = ?", id));
		assertEquals(1, contatos.contactList.sortedItems.size());
	}

	@Test
	public void commercialReferencesAreAddedEditedAndDeleted() {
		click(openCustomer().commercialButton);
		frm_CliRefComercial refs = frm_CliForms.refComercial;
		click(refs.newButton);
		refs.companyBox.setText("ATACADO CENTRAL");
		refs.contactBox.setText("PEDRO");
		refs.phoneBox.setText("1933330000");
		refs.ufCombo.setSelectedByText("SP");
		shadowOf(Looper.getMainLooper()).idle();
		refs.cityCombo.setSelectedByText("1");
		click(refs.saveButton);
		String id = "N" + query("select valor from app_parametro where nome = 'app_clienterefcomercial_Seq'");
		assertEquals("ATACADO CENTRAL|PEDRO|SP|1|I", query("select descricao || '|' || contato || '|' || id_uf || '|' || id_cidade"
				+ " || '|' || tp_cad from app_clienterefcomercial where id = ? and id_cli = '1'", id));
		// The list holds ItemGroups, and the first item of a group is the reference's company
		// name.
		assertEquals("ATACADO CENTRAL", ((drx.telmerel.ui.classes.ItemGroup) refs.list.sortedItems.get(0)).items.get(0));

		refs.list.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		refs.contactBox.setText("PAULO");
		click(refs.saveButton);
		assertEquals("PAULO|1|I", query("select contato || '|' || id_cidade || '|' || tp_cad from app_clienterefcomercial where id = ?", id));

		refs.list.performItemClick(null, 0, 0);
		click(refs.deleteButton);
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		// The whole table counts 0, so the customer had no imported commercial references.
		assertEquals("0", query("select count(*) from app_clienterefcomercial"));
		assertEquals(0, refs.list.sortedItems.size());
	}

	@Test
	public void personalReferencesAreAddedEditedAndDeleted() {
		click(openCustomer().personalButton);
		frm_CliRefPessoal refs = frm_CliForms.refPessoal;
		click(refs.btnNovo);
		refs.nomeBox.setText("CARLOS VIZINHO");
		refs.foneBox.setText("1934440000");
		refs.obsBox.setText("Conhece ha 10 anos");
		click(refs.btnSalvar);
		String id = "N" + query("select valor from app_parametro where nome = 'app_clienterefpessoal_Seq'");
		// The id must be N followed by digits, which proves the sequence parameter was set by the
		// save.
		assertTrue(id.matches("N[0-9]+"));
		assertEquals("CARLOS VIZINHO|1934440000|Conhece ha 10 anos|I", query("select descricao || '|' || fone || '|' || obs"
				+ " || '|' || tp_cad from app_clienterefpessoal where id = ? and id_cli = '1'", id));

		refs.list.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		refs.foneBox.setText("1934449999");
		click(refs.btnSalvar);
		assertEquals("1934449999", query("select fone from app_clienterefpessoal where id = ?", id));

		refs.list.performItemClick(null, 0, 0);
		click(refs.btnExcluir);
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals("0", query("select count(*) from app_clienterefpessoal"));
	}

	@Test
	public void unsentCustomerIsDeletedWithItsRowsUnlessItHasOrders() {
		// Passed as the bind arguments of execSQL, which takes an Object[].
		String[] id = { "N9" };
		// Customer '1' is copied so every column is filled. The update then finds the copy through
		// last_insert_rowid and turns it into the unsent customer N9.
		DatabaseHelper.database.execSQL("insert into app_cliente select * from app_cliente where id = '1'");
		DatabaseHelper.database.execSQL("update app_cliente set id = ?, descricao = 'CLIENTE NOVO', tp_cad = 'I' where rowid = last_insert_rowid()", id);
		DatabaseHelper.database.execSQL("insert into app_endereco (id, id_cli, tp_cad) values ('N5', ?, 'I')", id);
		DatabaseHelper.database.execSQL("insert into app_contato (id, id_cli, tp_cad) values ('N6', ?, 'I')", id);
		// This order for N9 is what makes the first delete attempt fail.
		DatabaseHelper.database.execSQL("insert into app_pedido (id, id_cli) values ('P9', ?)", id);
		pedido.searchBox.setText("CLIENTE NOVO");
		click(pedido.searchButton);
		frm_CliDados dados = openCustomer();
		// The cancel button shows for this customer, which is still unsent.
		assertEquals(View.VISIBLE, dados.cancelButton.getVisibility());

		// Posted before the click, because the confirmation is a modal dialog.
		answer("Sim");
		click(dados.cancelButton);
		assertEquals("Não é possivel excluir, pois o cliente possui pedidos cadastrados.", latestMessage());
		// The refused delete leaves the customer row in place.
		assertEquals("1", query("select count(*) from app_cliente where id = 'N9'"));

		// With the order gone, the second attempt removes the customer, its addresses and its
		// contacts, and finishes the form.
		DatabaseHelper.database.execSQL("delete from app_pedido where id = 'P9'");
		answer("Sim");
		click(dados.cancelButton);
		assertEquals("0|0|0", query("select (select count(*) from app_cliente where id = 'N9') || '|' ||"
				+ " (select count(*) from app_endereco where id_cli = 'N9') || '|' || (select count(*) from app_contato where id_cli = 'N9')"));
		assertTrue(frm_CliForms.instance.isFinishing());
	}
}
