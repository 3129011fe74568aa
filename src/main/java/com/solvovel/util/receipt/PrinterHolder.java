/*
 * Holds one TextPrinter reference, null until a caller assigns it.
 */
package com.solvovel.util.receipt;

public class PrinterHolder {
    public TextPrinter textPrinter = null;
}
