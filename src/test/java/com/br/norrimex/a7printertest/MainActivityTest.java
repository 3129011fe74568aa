/*
 * Drives MainActivity for each tipoImpressao value. The test fills the static input (printList,
 * boletos or nfeData), starts the activity, and waits on the status label through awaitStatus. It
 * then reads what FakePrinter received as events and decoded text. The static inputs outlive a
 * test, so each test clears or overwrites them before start.
 */
package com.br.norrimex.a7printertest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import boleto.core.CheckDigitCalculator;

import com.app.print.data.invoice.Invoice;
import com.app.print.data.invoice.InvoiceItem;

import java.nio.charset.Charset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.printer.FakePrinter;

/** The print screen as the sales app starts it: the static lists filled, then the intent. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The geral and boletos output is decoded as IBM850; the nfe test uses printer.text() with no
	 * charset.
	 */
	static final Charset CP850 = Charset.forName("IBM850");

	static MainActivity start(String type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tipoImpressao", type);
		// setup() takes the activity through create, start and resume, so the static lists must be
		// filled before this call.
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** Turns the main looper until the screen's status leaves "Imprimindo...". */
	static String awaitStatus(MainActivity screen) throws InterruptedException {
		TextView status = screen.findViewById(R.id.textView1);
		// Polls up to 500 times every 10 ms; if the status still starts with Imprimindo after
		// that, the caller's assertEquals fails showing it.
		for (int i = 0; i < 500 && status.getText().toString().startsWith("Imprimindo"); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return status.getText().toString();
	}

	@Test
	public void geralPrintsEachQueuedText() throws Exception {
		FakePrinter printer = FakePrinter.pairedOverBluetooth("A7", "00:11:22:33:44:55");
		MainActivity.printList.clear();
		MainActivity.printList.add(new PrintData("PEDIDO 12                      CLIENTE 7\n"));
		MainActivity.printList.add(new PrintData("ITEM 1  2 x 10,50 = 21,00\n"));
		MainActivity screen = start("geral");
		assertEquals("Impress\u00e3o conclu\u00edda", awaitStatus(screen));
		// Waits for the cut event before the text is read, so the whole print is in the fake's
		// output.
		assertNotNull(printer.awaitEvent("cut:66:80"));
		String text = printer.text(CP850);
		// The second queued text must come after the first, so queue order is kept.
		assertTrue(text, text.contains("PEDIDO 12") && text.indexOf("ITEM 1") > text.indexOf("PEDIDO 12"));
	}

	@Test
	public void boletosPrintEachSlipWithItsBarcode() throws Exception {
		FakePrinter printer = FakePrinter.pairedOverBluetooth("A7", "00:11:22:33:44:55");
		MainActivity.boletos.clear();
		CheckDigitCalculator slip = new CheckDigitCalculator();
		// The same digitable line as CheckDigitCalculatorTest, so the bar code checked at the end
		// is already known.
		slip.setLinhaDigitavel("23792.38401 61130.370598 68001.271805 1 56220000320000");
		slip.setBancoNome("Bradesco");
		slip.setCodigoBanco("237-2");
		slip.setDataVencimento("27/02/2013");
		slip.setValorDoc("3.200,00");
		slip.setPagadorNome("EMPRESA EXEMPLO LTDA");
		// Seven instruction lines, of which only the first has text.
		slip.setInstrucaoCedente(new String[] { "Nao receber apos o vencimento", "", "", "", "", "", "" });
		MainActivity.boletos.add(slip);
		MainActivity screen = start("boletos");
		assertEquals("Impress\u00e3o conclu\u00edda", awaitStatus(screen));
		assertNotNull(printer.awaitEvent("cut"));
		String text = printer.text(CP850);
		assertTrue(text, text.contains("Bradesco | 237-2") && text.contains("Vencimento: 27/02/2013")
				&& text.contains("(=) Valor documento: 3.200,00") && text.contains("Nao receber apos o vencimento")
				&& text.contains("Sacado: EMPRESA EXEMPLO LTDA"));
		// The bar code event is already in events once the cut event has arrived.
		assertTrue(printer.events.contains("barcode:70:23791562200003200002384061130370596800127180"));
	}

	@Test
	public void nfePrintsTheDanfeSimplified() throws Exception {
		FakePrinter printer = FakePrinter.pairedOverBluetooth("A7", "00:11:22:33:44:55");
		// nfeData is a shared static Invoice, so its fields are overwritten and its items cleared
		// before the one item is added.
		Invoice nfe = MainActivity.nfeData;
		nfe.issuerName = "DISTRIBUIDORA EXEMPLO LTDA";
		nfe.issuerStreet = "DAS FLORES, 10";
		nfe.number = "000123";
		nfe.series = "1";
		nfe.accessKey = "35261212345678000190550010000001231000001234";
		nfe.operationNature = "VENDA";
		nfe.recipientName = "MERCADO DO BAIRRO";
		nfe.total = "35,00";
		nfe.items.clear();
		InvoiceItem item = new InvoiceItem();
		item.description = "ARROZ 5KG";
		item.unit = "UN";
		item.quantity = "2";
		item.unitValue = "17,50";
		item.totalValue = "35,00";
		nfe.items.add(item);
		MainActivity screen = start("nfe");
		assertEquals("Impress\u00e3o conclu\u00edda", awaitStatus(screen));
		printer.awaitText("Total      |    |      |         | 35,00");
		String text = printer.text();
		// The 44-digit access key is printed in eleven groups of four, and the street gets a "Rua
		// " prefix.
		assertTrue(text, text.contains(" EMITENTE:\n DISTRIBUIDORA EXEMPLO LTDA\n Rua DAS FLORES, 10")
				&& text.contains(" 3526 1212 3456 7800 0190 5500 1000 0001 2310 0000 1234") && text.contains("MERCADO DO BAIRRO")
				&& text.contains("ARROZ 5KG  | UN | 2    | 17,50   | 35,00") && text.contains("Total      |    |      |         | 35,00"));
		// awaitEvent matches by prefix, as CyleLioTest shows with "qr:", so any event starting
		// barcode:73: passes.
		assertNotNull(printer.awaitEvent("barcode:73:"));
	}

	@Test
	public void withoutAPairedPrinterTheScreenSaysSo() throws Exception {
		String refused = "N\u00e3o foi poss\u00edvel realizar a conex\u00e3o com a impressora!";
		// No printer is paired here; both geral and nfe must end with the refusal text.
		assertEquals(refused, awaitStatus(start("geral")));
		assertEquals(refused, awaitStatus(start("nfe")));
	}
}
