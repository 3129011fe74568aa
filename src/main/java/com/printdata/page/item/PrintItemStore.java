/*
 * Two static, raw-typed lists shared by the whole process; readers cast each entry to its item
 * type.
 */
package com.printdata.page.item;

import java.util.ArrayList;
import java.util.List;

/**
 * The queued page-mode text items and picture items.
 */
public final class PrintItemStore {
	public static List printItems = new ArrayList();
	public static List pictureItems = new ArrayList();
}
