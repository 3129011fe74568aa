package com.app.print.data.invoice;

/** One item line of an NF-e. */
public class InvoiceItem {
	public String description = "";
	public String unit = "";
	public String quantity = "";
	public String unitValue = "";
	public String totalValue = "";
}
