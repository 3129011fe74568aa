package com.app.print.data.document;

import java.util.ArrayList;
import java.util.List;

/** A document to print: its name and its lines of text. */
public class PrintDocument {
	public String name = "";
	public List<String> lines = new ArrayList<String>();

	@Override
	public String toString() {
		return name;
	}
}
