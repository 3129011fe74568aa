/*
 * Sends the document's lines to the open port one by one, in list order, each with the same three
 * zero arguments.
 */
package com.solvovel.util.printer;

import com.app.print.data.document.PrintDocument;

/** Prints a document's lines on the open port. */
final class DocumentPrinter {

	void print(PrintDocument document) {
		for (String line : document.lines) HPRTAndroidSDK.b_2.a(line, 0, 0, 0);
	}
}
