/*
 * Prints when the main screen's print button is clicked. Queued items come first; otherwise
 * printMode picks the output. Mode "0" prints PrintItemStore.items line by line, and mode "5"
 * renders the document layout chosen in layoutSpinner through PrintManager. Modes "nfe" and "3" go
 * to ReceiptPrinter, and any other mode prints an electronic consumer invoice layout from
 * PaymentReceipt.instance. Every branch calls prepare and then open on a fresh PrinterSession
 * before printing, and close afterwards.
 */
package com.solvovel;

import android.view.View;
import android.view.View.OnClickListener;

import com.solvovel.util.Defaults;
import com.solvovel.util.FormatUtils;
import com.solvovel.util.printer.PrintManager;
import com.solvovel.util.receipt.ReceiptPrinter;
import com.solvovel.receipt.PaymentReceipt;
import com.solvovel.receipt.ReceiptData;
import com.printer.layout.data.PrintItem;
import com.printer.layout.data.PrintItemStore;
import com.printer.layout.data.document.DocumentLayout;

final class PrintClickListener implements OnClickListener {

	final Activity_Main activity;
	PrintClickListener(Activity_Main a){
		activity = a;
	}
	
	@Override
	public final void onClick(View v) {
		

		// Any queued item sends everything to printQueuedItems, and printMode is then ignored.
		if (PrintItemStore.queuedItems.size() > 0) {
			activity.printQueuedItems();
		} else {
			if (activity.printMode.equals("0")) {
				Defaults defaults = new Defaults();
				
				PrinterSession session = new PrinterSession(activity);
				session.prepare();
				session.open();
				PrintItem item;
				int isBold = 0;
				for (int i=0; i<PrintItemStore.items.size(); i++)
				{
					item = (PrintItem) PrintItemStore.items.get(i);
					// Style 0 sets isBold to 1 and any other style sets it to 0; for example,
					// styles [0, 2] print bold and then plain.
					isBold = (item.style==0) ? 1 : 0;
					HPRTAndroidSDK.b_2.a(item.text, 0, isBold, 0);
				}
				
				// The two blank trailing lines reuse the last item's isBold, or 0 when the list is
				// empty.
				HPRTAndroidSDK.b_2.a("", 0, isBold, 0);
				HPRTAndroidSDK.b_2.a("", 0, isBold, 0);
				session.close();
			} 
			else if (!activity.printMode.equals("nfe") && !activity.printMode.equals("3")) {

				if (!activity.printMode.equals("5")) {
					PaymentReceipt receipt = PaymentReceipt.instance;
					PrinterSession session = new PrinterSession(activity);
					session.prepare();
					session.open();
					HPRTAndroidSDK.b_2.a(PaymentReceipt.instance.paymentCode, 0, 1, 0);
					HPRTAndroidSDK.b_2.a("CNPJ " + PaymentReceipt.instance.amount + "IE " + PaymentReceipt.instance.date, 0, 1, 0);
					HPRTAndroidSDK.b_2.a(PaymentReceipt.instance.paymentName, 0, 1,  0);
					HPRTAndroidSDK.b_2.a("FONE " + PaymentReceipt.instance.cardNumber, 0, 1, 0);
					HPRTAndroidSDK.b_2.a("------------------------------------------", 0, 1, 0);
					HPRTAndroidSDK.b_2.a("   Documento Auxiliar da Nota Fiscal de", 0, 1,  0);
					HPRTAndroidSDK.b_2.a("           Consumidor Eletronica", 0, 1,  0);
					HPRTAndroidSDK.b_2.a("Codigo   Descricao", 0, 1,  0);
					HPRTAndroidSDK.b_2.a("Quant    Un    Val Unit     Val Total", 0, 1,  0);
					HPRTAndroidSDK.b_2.a("------------------------------------------", 0, 1,  0);

					for (int i = 0; i < PaymentReceipt.instance.items.size(); i++) {
						ReceiptData data = (ReceiptData) PaymentReceipt.instance.items.get(i);
						String head = data.code + " " + data.description;
						HPRTAndroidSDK.b_2.a(head, 0, 1,  0);

						// Decimal points are swapped for commas before parsing, so parseNumber
						// always sees comma-decimal text; the quantity is then right-aligned to 8
						// characters.
						double qt = FormatUtils.parseNumber(data.amount.replace('.', ','));

						String qtstr = FormatUtils.formatNumber(qt);
						qtstr = FormatUtils.padLeft(qtstr, 8);

						// Unit and total values are read from the item's date and time fields,
						// formatted with two decimals and right-aligned in 14 characters each.
						String vunit = FormatUtils.formatWithPattern(
								FormatUtils.parseNumber(data.date
										.replace('.', ',')), "0.00");
						vunit = FormatUtils.padLeft(vunit, 14);

						String vtotal = FormatUtils.formatWithPattern(
								FormatUtils.parseNumber(data.time
										.replace('.', ',')), "0.00");
						vtotal = FormatUtils.padLeft(vtotal, 14);

						// With the pad helpers filling to width, a row is 8 + 1 + 5 + 14 + 14 = 42
						// characters wide.
						HPRTAndroidSDK.b_2.a(qtstr + " "
								+ FormatUtils.padRight(data.cardNumber, 5)
								+ vunit + vtotal, 0, 1,
								 0);
					}

					String qtdhead = "Qtd Total de Itens"
							+ FormatUtils.padLeft(
									FormatUtils.formatNumber(receipt.items
											.size()), 25);
					HPRTAndroidSDK.b_2.a(qtdhead, 0, 1,
							 0);

					// The 14-character label plus a 28-wide value gives a 42-character line.
					String valortot = "Valor Total R$"
							+ FormatUtils
									.padLeft(receipt.ticket, 28);
					HPRTAndroidSDK.b_2.a(valortot, 0, 1, 0);

					String forma = "FORMA DE PAGAMENTO             Valor Pago";
					HPRTAndroidSDK.b_2.a(forma, 0, 1, 0);

					// The payment name comes from the tPag element of the XML in receipt.total and
					// is padded to 33 characters, with the paid value right-aligned in 9
					// characters, for 42 in all.
					String payName = PaymentReceipt.getPaymentName(PaymentReceipt
							.getXmlValue(receipt.total,
									"NFe/infNFe/pag/tPag"));
					payName += FormatUtils.padRight("",
							33 - payName.length());
					payName += FormatUtils.padLeft(
							PaymentReceipt.instance.ticket, 9);
					HPRTAndroidSDK.b_2.a(payName, 0, 1, 0);
					HPRTAndroidSDK.b_2.a("------------------------------------------", 0, 1, 0);

					try {
						// A 200 ms pause before the footer block; an interrupt is only logged.
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					HPRTAndroidSDK.b_2.a("EMITIDA EM AMBIENTE DE PRODUCAO", 0, 1,  0);
					HPRTAndroidSDK.b_2.a("Nfc-e:" + PaymentReceipt.instance.time + " Serie:" + PaymentReceipt.instance.operator + " " + PaymentReceipt.instance.batch, 0, 1, 0);
					
					// An empty footer falls back to the fixed consultation URL.
					if (receipt.footer.equals(""))
					{
						HPRTAndroidSDK.b_2.a("https://nfe.sefaz.ba.gov.br/servicos/nfce/default.aspx", 0, 1, 0);
					}
					else 
					{
						HPRTAndroidSDK.b_2.a(receipt.footer, 0, 1, 0);
					}

					HPRTAndroidSDK.b_2.a(PaymentReceipt.instance.terminal, 0, 1, 0);

					HPRTAndroidSDK.b_2.a(PaymentReceipt.instance.authCode, 0, 1, 0);

					// The header field is the only one sent through b rather than the text call a.
					HPRTAndroidSDK.b_2.b(PaymentReceipt.instance.header, 5, 48, 1);

					HPRTAndroidSDK.b_2.a("Protocolo de Autorizacao: " + PaymentReceipt.instance.body, 0, 1, 0);

					// The observation text from infAdic/obsCont/xTexto is printed only when
					// non-empty.
					String note = PaymentReceipt.getXmlValue(PaymentReceipt.instance.total, "NFe/infNFe/infAdic/obsCont/xTexto");
					if (!note.equals("")) {
						HPRTAndroidSDK.b_2.a(note, 0, 1, 0);
					}

					HPRTAndroidSDK.b_2.a("", 0, 1, 0);
					HPRTAndroidSDK.b_2.a("", 0, 1, 0);
					session.close();
				} else {
					// The spinner position indexes DocumentLayout.layouts, so spinner order must
					// match that list; the layout reaches PrintManager through its static document
					// field, which must be set before start2.
					int defaultPrinter = activity.layoutSpinner.getSelectedItemPosition();
					PrintManager.document = (DocumentLayout) DocumentLayout.layouts.get(defaultPrinter);
					PrintManager pM = new PrintManager();
					PrinterSession session = new PrinterSession(activity);
					session.prepare();
					session.open();
					pM.start2();
					session.close();
				}
			} else {

				// The nfe and 3 modes leave the whole layout to ReceiptPrinter.
				ReceiptPrinter rP = new ReceiptPrinter();
				PrinterSession session = new PrinterSession(activity);
				session.prepare();
				session.open();
				rP.printReceipt();
				session.close();
			}
		}

	}
};
