/*
 * Holds one receipt line as strings; PrintClickListener parses the numbers.
 */
package com.cylelio;

public final class NfeItem {
	public String code;
	public String description;
	public String unit;
	public String quantity;
	public String unitPrice;
	public String totalPrice;
}
