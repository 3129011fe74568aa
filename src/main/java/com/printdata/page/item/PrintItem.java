/*
 * A plain mutable record of one text item's page settings and font.
 */
package com.printdata.page.item;

/**
 * One text item of a page-mode print job.
 */
public class PrintItem {
	public int pageSize;
	public int direction;
	public String content;
	public int fontType;
	public int fontStyle;
}
