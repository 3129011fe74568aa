/*
 * Prints a receipt for Invoice.current on a new ReceiptDevice in one pass. printReceipt first
 * assigns the device's text templates, whose #-prefixed tokens line up by position with the
 * matching placeholder arrays. It then feeds each section's values through the device's add
 * methods, while the title block and the trailing blank lines go straight to
 * TextPrinter.printText. Templates must be assigned before the add calls that read them, and
 * sections print in call order.
 */
package com.solvovel.util.receipt;

import com.app.print.data.invoice.Invoice;
import com.app.print.data.invoice.InvoiceItem;
import java.lang.reflect.Array;

public final class ReceiptPrinter implements Runnable {
	/**
	 * Each printReceipt call sets this true; nothing in this class sets it back to false.
	 */
	private static boolean running = false;
	public static ReceiptDevice printer;
	String text = "";

	public final void printReceipt() {
		// A fresh device is created on each call and shared through the static printer field.
		printer = new ReceiptDevice();

		running = true;

		// Each #token here has a counterpart in headerPlaceholders, and the values passed with
		// them follow the same order.
		printer.headerLines = new String[] {" Recebemos da",
				" #empresa",
                "                                NF-e: #nfe",
                "                                Serie: #serie",
				"                   Identificacao/Assinatura",
                "                                           ",
				" ___/___/_____     _________________________"};


		printer.headerLinesWithBranch = new String[] { " Recebemos da",
				" #empresa",
				" #2empresa",
				"                                NF-e: #nfe",
				"                                Serie: #serie",
				"                   Identificacao/Assinatura",
				"                                           ",
				" ___/___/_____     _________________________"};


		printer.danfeTitleLines = new String[] {
				"         Danfe Simplificado          #tipo      ",
				"         Documento Auxiliar da       NF-e #nfe  ",
				"         Nota Fiscal Eletronica      Serie #ser ",
				"        \t\t\t\t\t\t\t\t\t\t   " };

		printer.natOpLines = new String[] {
				" Nat. Op: #natop" };

		// The second line holds #2natop, filled from any text after a | in operationNature.
		printer.natOpBranchLines = new String[] {
				" Nat. Op: #natop",
				" #2natop" };


		printer.accessKeyLines = new String[] {
				" CHAVE DE ACESSO",
				" #key" };

		printer.issuerLines = new String[] {
				" EMITENTE:",
				" #empresa",
				" Rua #rua",
				" #cides",
				" CEP #cep TEL #tel",
				" CNPJ #cnpj",
				" IE #ie" };


		// Six lines carry a $...| segment, and recipientColumnWidths has six entries; both go to
		// addAlignedLines together.
		printer.recipientLines = new String[] {
				" DESTINATARIO:                    | EMISSAO  ",
				" $#dest|#dtemi    ",
				" $#end|  SAIDA   ",
				" $#cides|#dtsaida  ",
				" CEP #cep00000 TEL $#tel|HORA SAIDA",
				" CNPJ $#cnpj|#horsaida",
				" IE $#ie|         " };

		// Holds the column header rows, a rule, the item row template, a blank row and the total
		// row with #tot.
		printer.itemLines = new String[] {
				" Descricao | un | qtde | Valor   |  valor     ",
				" Produto   |    |      | unit    |  total     ",
				"___________|____|______|_________|____________",
				"#product00 | #u | #qtd | #valor0 | #vltot     ",
				"           |    |      |         |            ",
				"Total      |    |      |         | #tot       "};


		printer.headerPlaceholders = new String[] {
				"#empresa", "#nfe", "#serie" };
		printer.headerBranchPlaceholders = new String[] {
				"#empresa", "#2empresa", "#nfe", "#serie" };
		printer.danfePlaceholders = new String[] {
				"#tipo", "#nfe", "#ser" };
		printer.natOpPlaceholders = new String[] {
				"#natop" };
		printer.natOpBranchPlaceholders = new String[] {
				"#natop", "#2natop" };
		printer.accessKeyPlaceholders = new String[] {
				"#key" };
		printer.issuerPlaceholders = new String[] {
				"#empresa", "#rua", "#cides", "#cep", "#tel", "#cnpj", "#ie" };
		printer.recipientPlaceholders = new String[] {
				"#dest", "#dtemi", "#end", "#cides", "#dtsaida","#cep00000", "#tel", "#cnpj", "#horsaida",
				"#ie" };
		printer.itemPlaceholders = new String[] {
				"#product00", "#u", "#qtd", "#valor0", "#vltot" };
		// There is one width per item column; the first four equal their token lengths, for
		// example "#product00" is 10 characters and "#u" is 2.
		printer.itemColumnWidths = new int[] { 10, 2, 4, 7, 10 };

		printer.itemTemplate = "#product00 | #u | #qtd | #valor0 | #vltot     ";

		printer.itemBlankLine =  "           |    |      |         |            ";

		// Index n holds n spaces, for n from 0 to 10.
		printer.padding = new String[] { "", " ", "  ", "   ", "    ",
				"     ", "      ", "       ", "        ", "         ",
				"          " };

        printer.recipientColumnWidths = new int[] { 33, 33, 33, 15, 28, 30 };

        printer.addLines(printer.headerLines, printer.headerPlaceholders, new
                        String[]{Invoice.current.issuerName, Invoice.current.number, Invoice.current.series});

        // The title block is built inline from the invoice number and series rather than from
        // danfeTitleLines.
        StringBuilder danfeBuilder = new StringBuilder();

        danfeBuilder.append("         Danfe Simplificado          1-Saida    \n")
                .append("         Documento Auxiliar da       NFe " + Invoice.current.number + "    \n")
                .append("         Nota Fiscal Eletronica      Serie " + Invoice.current.series +
						"    ");

		// A failure here is only logged, so the remaining sections still print.
		try {
			printer.begin();
			TextPrinter.printText(danfeBuilder.toString());
		} catch (Exception x) {
			x.printStackTrace();
		}


		// The displayed key goes through formatKey, while setKey below receives the raw accessKey.
		printer.addFields(printer.accessKeyLines, printer.accessKeyPlaceholders, new
                String[]{ReceiptDevice.formatKey(Invoice.current.accessKey)});

		// These calls sit outside any try, so an exception from them ends printReceipt before the
		// remaining sections.
		printer.begin();
		HPRTAndroidSDK.b_2.b();
		printer.setKey(Invoice.current.accessKey);
		// Appending | and splitting with limit -1 always yields at least two values for #natop and
		// #2natop: "Venda" becomes ["Venda", ""], and "A|B" becomes ["A", "B", ""].
		printer.addFields(printer.natOpBranchLines, printer.natOpBranchPlaceholders, (Invoice.current
				.operationNature + "|").split("\\|", -1));
		// City and state are joined with " - ", so city X and state Y give "X - Y".
		printer.addFields(printer.issuerLines, printer.issuerPlaceholders, new String[]{
        Invoice.current
				.issuerName, Invoice.current.issuerStreet,
				Invoice.current.issuerCity + " - " + Invoice.current.issuerState,
				Invoice.current.issuerZip, Invoice.current.issuerPhone, Invoice.current.issuerCnpj,
				Invoice.current.issuerIe});

		// Values follow the recipientPlaceholders order, so recipientZip fills #cep00000 and
		// exitTime fills #horsaida.
		printer.addAlignedLines(printer.recipientLines, printer.recipientPlaceholders, new
                String[]{Invoice.current.recipientName, Invoice.current.issueDate,
                Invoice.current.recipientAddress,
                Invoice.current.recipientCity + " - " + Invoice.current.recipientState,
                Invoice.current.exitDate, Invoice.current.recipientZip, Invoice.current.recipientPhone,
                Invoice.current.recipientCnpj, Invoice.current.exitTime, Invoice.current.recipientIe},
                printer.recipientColumnWidths);

        // Array.newInstance with {n, 5} gives a String[n][5]; with no items, the table has zero
        // rows.
        int[] dimensions = {Invoice.current.items.size(), 5};
        String[][] rows = (String[][]) Array.newInstance(String.class, dimensions);

        // Columns are copied in itemPlaceholders order: description, unit, quantity, unit value,
        // total value.
        for (int i = 0; i < Invoice.current.items.size(); ++i) {
            rows[i][0] = ((InvoiceItem) Invoice.current.items.get(i)).description;
            rows[i][1] = ((InvoiceItem) Invoice.current.items.get(i)).unit;
            rows[i][2] = ((InvoiceItem) Invoice.current.items.get(i)).quantity;
            rows[i][3] = ((InvoiceItem) Invoice.current.items.get(i)).unitValue;
            rows[i][4] = ((InvoiceItem) Invoice.current.items.get(i)).totalValue;
        }

        // Invoice.current.total is passed separately for the total row.
        printer.addTable(printer.itemLines, printer.itemPlaceholders,
                printer.itemColumnWidths, rows, Invoice.current.total);

		// Five newlines are printed after the table through the same begin and printText steps.
		StringBuilder lb;
        (lb = new StringBuilder())
				.append("\n\n\n\n\n");

		try {
			printer.begin();
			TextPrinter.printText(lb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// run has no body, so the started thread ends at once.
		pageIndex = 0;

		new Thread(this).start();
	}

	private static int pageIndex = 0;

	@Override
	public void run() {
	}

}
