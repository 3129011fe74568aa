/*
 * Prints three kinds of documents through Activity_Main with Brazilian Portuguese resources, each
 * against a FakePrinter paired before the test. printIn starts the screen with id_layoutImpressao
 * set to the mode and requires b_2.c to return 0 for the Bluetooth address. Each test first fills
 * the static source of its document: Invoice.current, PaymentReceipt.instance or
 * DocumentLayout.layouts. It then clicks btnPrintTestPage and reads the text or events the fake
 * records. These stores are process-wide, so each test resets the ones it uses.
 */
package com.solvovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import com.app.print.data.invoice.Invoice;
import com.app.print.data.invoice.InvoiceItem;
import com.printer.layout.data.PrintItemStore;
import com.printer.layout.data.document.DocumentLayout;
import com.solvovel.receipt.PaymentReceipt;
import com.solvovel.receipt.ReceiptData;

import java.nio.charset.Charset;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.printer.FakePrinter;

/** The documents that Activity_Main prints by its mode: the DANFE ("nfe"), the NFC-e receipt and a layout ("5"). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public class DocumentsTest {
	/**
	 * A 44-digit access key; the DANFE prints it in 11 groups of four and also sends it in the
	 * barcode event.
	 */
	private static final String KEY = "35261212345678000190550010000001231000001234";
	private FakePrinter printer;

	@Before
	public void pair() throws Exception {
		printer = FakePrinter.pairedOverBluetooth("HPRT TP805", "00:11:22:33:44:55");
		// queuedItems is static, so clearing it keeps items left by other tests out of these
		// printouts.
		PrintItemStore.queuedItems.clear();
	}

	@After
	public void closePort() {
		// The port is static and shared, so f is called after every test.
		HPRTAndroidSDK.b_2.f();
	}

	private Activity_Main printIn(String mode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Main.class).putExtra("id_layoutImpressao", mode);
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class, intent).setup().get();
		// The port is opened here rather than by a button, and 0 is the expected return.
		assertEquals(0, HPRTAndroidSDK.b_2.c("Bluetooth,00:11:22:33:44:55"));
		return main;
	}

	@Test
	public void danfeSimplifiedPrintsTheInvoiceWithItsFullKey() throws Exception {
		Invoice nfe = new Invoice();
		nfe.issuerName = "DISTRIBUIDORA EXEMPLO LTDA";
		nfe.number = "000123";
		nfe.series = "1";
		nfe.accessKey = KEY;
		nfe.operationNature = "VENDA DE MERCADORIA";
		// Longer than its column: the printout keeps the first 32 characters, up to UNIDADE, and
		// the rest is not shown before the date.
		nfe.recipientName = "MERCADO DO BAIRRO LTDA - UNIDADE CENTRO  ";
		nfe.issueDate = "14/12/2026";
		nfe.recipientCity = "SALVADOR";
		nfe.recipientState = "BA";
		nfe.total = "35,00";
		InvoiceItem item = new InvoiceItem();
		// The 16-character description wraps in a 10-wide column: "ARROZ TIPO" on the item's line
		// and " 1 5KG" on the next.
		item.description = "ARROZ TIPO 1 5KG";
		item.unit = "UN";
		item.quantity = "2";
		item.unitValue = "17,50";
		item.totalValue = "35,00";
		nfe.items.add(item);
		Invoice.current = nfe;

		printIn("nfe").findViewById(ViewIds.btnPrintTestPage).performClick();

		String text = printer.awaitText("Total      |    |      |         | 35,00");
		assertTrue(text.contains(" DISTRIBUIDORA EXEMPLO LTDA\n                                NF-e: 000123\n"));
		// 44 digits split into 11 groups of four separated by spaces.
		assertTrue(text.contains(" 3526 1212 3456 7800 0190 5500 1000 0001 2310 0000 1234\n"));
		assertTrue(text.contains(" MERCADO DO BAIRRO LTDA - UNIDADE |14/12/2026    \n"));
		assertTrue(text.contains("ARROZ TIPO | UN | 2    | 17,50   | 35,00     "));
		assertTrue(text.contains("\n 1 5KG     |    |      |         |"));
		StringBuilder pairs = new StringBuilder("barcode:73:{C");
		// Each two-digit pair becomes one character of that value, so 22 characters follow "{C",
		// the first being char 35 for "35".
		for (int i = 0; i < 44; i += 2) pairs.append((char) Integer.parseInt(KEY.substring(i, i + 2)));
		assertNotNull(printer.awaitEvent(pairs.toString()));
		// Printing leaves the key as it was set.
		assertEquals(KEY, Invoice.current.accessKey);
	}

	@Test
	public void nfceReceiptPrintsPaymentReceiptWithBrazilianNumbers() throws Exception {
		// instance is shared across tests, which is why its item list is cleared below.
		PaymentReceipt r = PaymentReceipt.instance;
		r.paymentCode = "LOJA EXEMPLO";
		r.amount = "12345678000190 ";
		r.date = "123456789";
		r.paymentName = "RUA DAS FLORES, 10";
		r.cardNumber = "7133334444";
		r.ticket = "4,98";
		// The XML holds the payment type and the closing text "Volte sempre" that the test waits
		// for.
		r.total = "<nfeProc><NFe><infNFe><pag><tPag>03</tPag></pag><infAdic><obsCont><xTexto>Volte sempre</xTexto></obsCont>"
				+ "</infAdic></infNFe></NFe></nfeProc>";
		r.operator = "1";
		r.batch = "14/12/2026 10:00";
		r.time = "000456";
		r.footer = "";
		r.terminal = KEY;
		r.authCode = "Consulte pela chave de acesso";
		r.header = "https://nfe.sefaz.ba.gov.br/qrcode?p=" + KEY;
		r.body = "129260000000001";
		ReceiptData line = new ReceiptData();
		line.code = "001";
		line.description = "CAFE 250G";
		line.cardNumber = "UN";
		// Dotted numbers 2.5, 1.99 and 4.98 appear in the printout with commas: 2,5, 1,99 and
		// 4,98.
		line.amount = "2.5";
		line.date = "1.99";
		line.time = "4.98";
		r.items.clear();
		r.items.add(line);

		// The code page is stored before the screen opens, so this print uses PC860.
		new HPRTAndroidSDK.e(RuntimeEnvironment.getApplication()).putValue("Codepage", "2,PC860(Portuguese)");
		printIn("1").findViewById(ViewIds.btnPrintTestPage).performClick();

		String text = printer.awaitText("Volte sempre\n");
		assertTrue(text.contains("001 CAFE 250G\n     2,5 UN             1,99          4,98\n"));
		assertTrue(text.contains("Nfc-e:000456 Serie:1 14/12/2026 10:00\n"));
		// Decoding with Cp860 is needed for the accented payment label produced from the XML's
		// payment type.
		assertTrue(printer.text(Charset.forName("Cp860")).contains("Cartão de Crédito                     4,98\n"));
		// The QR event carries header unchanged.
		assertNotNull(printer.awaitEvent("qr:https://nfe.sefaz.ba.gov.br/qrcode?p=" + KEY));
	}

	@Test
	public void layoutModePrintsTheDocumentChosenInTheSpinner() throws Exception {
		DocumentLayout first = new DocumentLayout(), second = new DocumentLayout();
		first.name = "Recibo";
		first.lines = Arrays.asList("RECIBO");
		second.name = "Etiqueta";
		second.lines = Arrays.asList("ETIQUETA DE ENTREGA", "PEDIDO 1234");
		// layouts is static; it is refilled so that index 1 is the Etiqueta layout.
		DocumentLayout.layouts.clear();
		DocumentLayout.layouts.addAll(Arrays.asList(first, second));

		Activity_Main main = printIn("5");
		((Spinner) main.findViewById(ViewIds.cmbBoleto)).setSelection(1);
		main.findViewById(ViewIds.btnPrintTestPage).performClick();

		// Printing in this mode completes asynchronously, so the main looper is turned until the
		// last line arrives or ten seconds pass.
		long end = System.currentTimeMillis() + 10000;
		while (!printer.text().contains("PEDIDO 1234\n") && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle();
		assertTrue(printer.text().contains("ETIQUETA DE ENTREGA\nPEDIDO 1234\n"));
		// Only the layout at the selected spinner index is printed.
		assertTrue(!printer.text().contains("RECIBO"));
	}
}
