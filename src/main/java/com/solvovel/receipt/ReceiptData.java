/*
 * Groups six public String fields as a plain data holder with no methods.
 */
package com.solvovel.receipt;

public final class ReceiptData
{
	public String code;
	public String description;
	public String cardNumber;
	public String amount;
	public String date;
	public String time;
}
