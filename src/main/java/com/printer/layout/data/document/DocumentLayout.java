/*
 * Holds one static list of layouts, which Activity_Main passes directly to its cmbBoleto spinner's
 * adapter.
 */
package com.printer.layout.data.document;

import com.app.print.data.document.PrintDocument;

import java.util.ArrayList;
import java.util.List;

/** A layout document; layouts lists those that the print screen offers, in its spinner's order. */
public class DocumentLayout extends PrintDocument {
	public static List layouts = new ArrayList();
}
