/*
 * Pairs a text with a style code; both fields stay public and writable.
 */
package com.printer.layout.data;

/** One text of a print job; style 0 prints bold on the logo printers. */
public class PrintItem {
	public String text;
	public int style;

	public PrintItem(String text, int style) {
		this.text = text;
		this.style = style;
	}
}
