/*
 * Holds five integer status flag fields and a MenuItem2 owner; the byte argument of the
 * package-private constructor is not stored.
 */
package com.mirivo.protocol2;

final class PrinterStatus {

	public int statusFlags1;
	public int statusFlags2;
	public int statusFlags3;
	public int statusFlags4;
	public int statusFlags5;

	final MenuItem2 owner;

	private PrinterStatus(MenuItem2 owner){
		this.owner = owner;
	}

	PrinterStatus(MenuItem2 owner, byte marker){
		this(owner);
	}
}
