/*
 * Checks that the shared static CyleLio.printer exists and isReady, and shows a toast otherwise.
 * When both hold, it queues one job that streams the receipt from CyleLio.nfeDocument to the
 * printer. The job picks a code table and charset from the code-page spinner, then prints the
 * header, a two-row block per item, totals, payment and footer fields, and finally feeds, finishes
 * and cuts. State is shared through CyleLio statics and the app fields codePageSpinner,
 * connectionType and context. Any exception inside the job ends as one toast carrying its message.
 */
package com.cylelio;

import android.view.View;
import android.widget.Toast;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Prints the NFC-e receipt from CyleLio.nfeDocument in a fixed order. The rows are laid out for
 * 48 columns.
 */
final class PrintClickListener implements View.OnClickListener {
	final CyleLio app;
	// One print at a time, in the order of the clicks, off the UI thread.
	private static final ExecutorService printQueue = Executors.newSingleThreadExecutor();

	PrintClickListener(CyleLio app) {
		this.app = app;
	}

	@Override
	public final void onClick(View v) {
		// With no printer, or one not ready, nothing is queued, and the toast is shown directly
		// because onClick runs on the UI thread.
		if (CyleLio.printer == null) {
			Toast.makeText(app.context, StringIds.no_printer_object,
					Toast.LENGTH_LONG).show();
		} else {
			if (!CyleLio.printer.isReady()) {
				Toast.makeText(app.context, StringIds.warmingconnect,
						Toast.LENGTH_LONG).show();
			} else {
				// The receipt pauses after each item and between its parts, so it is sent off the UI
				// thread, and its toasts are posted back to the UI thread.
				printQueue.execute(new Runnable() {
					@Override
					public void run() {
						try {

							CyleLio.printer.flush();
							// USB and WiFi print without a status check; any other type, such as
							// the "Bluetooth" set by OpenDeviceListListener, prints only when
							// getStatus() is not 3, else the job toasts and returns. A null
							// connectionType throws here and ends in the catch toast.
							if (app.connectionType.equals("USB")
									|| app.connectionType.equals("WiFi")
									|| CyleLio.printer.getStatus() != 3) {
								byte[] tmpbuf = new byte[1];
								try {
									Thread.sleep(200L);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

								// The trimmed spinner label keys both maps: a label missing from
								// charsetMap falls back to "utf-8", and one missing from
								// codePageMap falls back to table 23, so an unknown label sends
								// ESC t 23 and encodes in UTF-8.
								String fontname = app.codePageSpinner.getSelectedItem()
										.toString().trim();
								HashMap<String, Integer> fontSizeMap = CyleLio.codePageMap;
								HashMap<String, String> charsetNameMap = CyleLio.charsetMap;
								String code = "utf-8";
								if (charsetNameMap.containsKey(fontname)) {
									code = charsetNameMap.get(fontname);
								}
								int chinaMaptoSetHeight = 23;
								if (fontSizeMap.containsKey(fontname)) {
									chinaMaptoSetHeight = fontSizeMap.get(fontname);
								}
								// The company name below is encoded with the same charset name; an
								// unsupported name makes getBytes throw
								// UnsupportedEncodingException, which the catch turns into a
								// toast.
								CyleLio.printer.charset = code;

								// ESC t n: select the character code table
								byte[] cmdbuf = new byte[] { 27, 't',
										(byte) chinaMaptoSetHeight };
								String titleMethod = CyleLio.nfeDocument.companyName;

								CyleLio.printer.setTextStyle(false, false, true, false, false);
								// The table command goes out before the name bytes so the name is
								// read in that table.
								CyleLio.printer.write(cmdbuf, cmdbuf.length);
								byte[] input = titleMethod.getBytes(code);
								CyleLio.printer.write(input, input.length);
								CyleLio.printer.feed(4);
								CyleLio.printer.flush();
								CyleLio.printer.printText("CNPJ " + CyleLio.nfeDocument.cnpj + "IE "
										+ CyleLio.nfeDocument.stateRegistration);
								CyleLio.printer.feed(4);
								CyleLio.printer.flush();
								CyleLio.printer.printText(CyleLio.nfeDocument.address);

								CyleLio.printer.feed(4);
								CyleLio.printer.flush();
								CyleLio.printer.printText("FONE " + CyleLio.nfeDocument.phone);
								CyleLio.printer.flush();
								CyleLio.printer.printText("------------------------------------------------");
								CyleLio.printer.flush();
								CyleLio.printer.printText("      Documento Auxiliar da Nota Fiscal de");
								CyleLio.printer.feed(4);
								CyleLio.printer.flush();
								CyleLio.printer.printText("              Consumidor Eletronica");
								CyleLio.printer.feed(4);
								CyleLio.printer.flush();
								CyleLio.printer.printText("Codigo    Descricao");
								CyleLio.printer.feed(1);
								CyleLio.printer.flush();
								CyleLio.printer.printText("Quant      Un      Val Unit       Val Total");

								CyleLio.printer.feed(1);
								CyleLio.printer.flush();
								CyleLio.printer.printText("------------------------------------------------");
								CyleLio.printer.feed(1);
								CyleLio.printer.flush();
								String tmpcopies;
								int i;
								// Each item prints two rows: code with description, then quantity,
								// unit, unit price and total. Each number has its dot swapped for
								// a comma before NumberUtils.parseNumber, e.g. "2.5000" becomes
								// "2,5000", and is reformatted with formatNumber. The widths 10,
								// 1, 5, 16 and 16 sum to 48.
								for (i = 0; i < CyleLio.nfeDocument.items.size(); i++) {
									// items is a raw ArrayList, so a non-NfeItem entry throws
									// ClassCastException and ends the rest of the receipt in the
									// catch toast.
									NfeItem tDFeItem = (NfeItem) CyleLio.nfeDocument.items.get(i);
									String s = tDFeItem.code;
									tmpcopies = s + " " + tDFeItem.description;
									CyleLio.printer.printText(tmpcopies);

									CyleLio.printer.feed(4);
									CyleLio.printer.flush();

									String str;
									str = NumberUtils.formatNumber(NumberUtils
											.parseNumber(tDFeItem.quantity.replace('.',
													',')));
									tmpcopies = NumberUtils.padLeft(str, 10) + " "
											+ NumberUtils.padRight(tDFeItem.unit, 5);
									str = NumberUtils.formatNumber(NumberUtils
											.parseNumber(tDFeItem.unitPrice.replace('.',
													',')));
									tmpcopies += NumberUtils.padLeft(str, 16);
									str = NumberUtils.formatNumber(NumberUtils
											.parseNumber(tDFeItem.totalPrice.replace(
													'.', ',')));
									tmpcopies += NumberUtils.padLeft(str, 16);
									CyleLio.printer.printText(tmpcopies);

									CyleLio.printer.feed(4);
									CyleLio.printer.flush();
									// One 200 ms pause per item, so ten items spend 2 s here on
									// top of the fixed pauses.
									try {
										Thread.sleep(200L);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								tmpcopies = NumberUtils.formatNumber(CyleLio.nfeDocument.items
										.size());
								tmpcopies = "Qtd Total de Itens"
										+ NumberUtils.padLeft(tmpcopies, 31);
								CyleLio.printer.printText(tmpcopies);

								CyleLio.printer.feed(4);
								CyleLio.printer.flush();
								try {
									Thread.sleep(200L);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								// totalValue is printed as stored, not reparsed; the 14-character
								// label plus 34 of padding fill 48 columns.
								tmpcopies = NumberUtils
										.padLeft(CyleLio.nfeDocument.totalValue, 34);
								tmpcopies = "Valor Total R$" + tmpcopies;
								CyleLio.printer.printText(tmpcopies);

								CyleLio.printer.feed(1);
								CyleLio.printer.flush();
								CyleLio.printer.printText("FORMA DE PAGAMENTO                   Valor Pago");

								CyleLio.printer.feed(1);
								CyleLio.printer.flush();
								// extractXmlValue takes the first match at each step, so only one
								// payment code is read. paymentMethodName turns it into a name,
								// e.g. "03" into "Cartão de Crédito" (17 characters), followed by
								// 21 spaces to column 38 and the total padded to 10. An unknown or
								// missing code gives "", so 38 spaces come before the total.
								String pTag = NfeDocument.extractXmlValue(
										CyleLio.nfeDocument.xmlContent, "NFe/infNFe/pag/tPag");
								pTag = NfeDocument.paymentMethodName(pTag);
								pTag = pTag + NumberUtils.padRight("", 38 - pTag.length())
										+ NumberUtils.padLeft(CyleLio.nfeDocument.totalValue, 10);
								CyleLio.printer.printText(pTag);
								CyleLio.printer.feed(2);

								CyleLio.printer.flush();
								try {
									Thread.sleep(200L);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								CyleLio.printer.printText("------------------------------------------------");
								CyleLio.printer.feed(1);
								CyleLio.printer.flush();
								try {
									Thread.sleep(200L);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								CyleLio.printer.printText("EMITIDA EM AMBIENTE DE PRODUCAO");
								CyleLio.printer.feed(4);
								CyleLio.printer.flush();
								try {
									Thread.sleep(200L);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								String FLGZ = "Nfc-e:" + CyleLio.nfeDocument.nfceNumber + " Serie:"
										+ CyleLio.nfeDocument.series + " " + CyleLio.nfeDocument.issueDateTime;
								CyleLio.printer.printText(FLGZ);
								CyleLio.printer.feed(4);
								CyleLio.printer.flush();
								try {
									Thread.sleep(200L);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								FLGZ = "https://www.sefaz.rs.gov.br/NFCE/NFCE-COM.aspx";
								CyleLio.printer.printText(FLGZ);
								CyleLio.printer.feed(4);
								CyleLio.printer.flush();
								try {
									Thread.sleep(200L);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

								FLGZ = CyleLio.nfeDocument.accessKey;
								CyleLio.printer.printText(FLGZ);
								CyleLio.printer.feed(4);
								CyleLio.printer.flush();
								try {
									Thread.sleep(200L);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								FLGZ = "CONSUMIDOR NAO IDENTIFICADO";
								CyleLio.printer.printText(FLGZ);
								CyleLio.printer.flush();
								try {
									Thread.sleep(200L);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

								tmpbuf[0] = 12;
								CyleLio.printer.write(tmpbuf);
								tmpbuf[0] = 24;
								CyleLio.printer.write(tmpbuf);
								CyleLio.printer.checkDevice(CyleLio.qrCode);
								try {
									Thread.sleep(200L);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								FLGZ = "Protocolo de Autorizacao: "
										+ CyleLio.nfeDocument.authProtocol;
								CyleLio.printer.printText(FLGZ);

								CyleLio.printer.feed(5);
								CyleLio.printer.flush();
								// The observation text is optional: a missing element or a parse
								// error gives "", and then neither its pause nor its text is
								// printed.
								FLGZ = CyleLio.nfeDocument.xmlContent;
								FLGZ = NfeDocument.extractXmlValue(FLGZ,
										"NFe/infNFe/infAdic/obsCont/xTexto");
								if (!FLGZ.equals("")) {
									try {
										Thread.sleep(200L);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									CyleLio.printer.printText(FLGZ);
									CyleLio.printer.feed(4);
									CyleLio.printer.flush();

								}
								CyleLio.printer.feed(80);
								CyleLio.printer.finishPrint();

								// The cut happens only when checkPaper() reports true, after the
								// long feed and finishPrint.
								if (CyleLio.printer.checkPaper()) {
									CyleLio.printer.cutPaper();
								}
							} else {
								app.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(app.context, StringIds.PrintIsNotReady,
												Toast.LENGTH_SHORT).show();
									}
								});
								return;
							}
						} catch (Exception ex) {
							// Copied into a final local so the anonymous Runnable posted to the UI
							// thread can capture it.
							final String message = ex.getMessage();
							app.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(app.context, message,
											Toast.LENGTH_LONG).show();
								}
							});
						}
					}
				});
			}
		}
	}


}
