package com.br.norrimex.a7printertest;

/** One text queued for MainActivity to print, already laid out in 48 columns. */
public class PrintData {
	public String text;

	public PrintData(String text) {
		this.text = text;
	}
}
