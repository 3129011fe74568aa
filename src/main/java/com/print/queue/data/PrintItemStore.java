/*
 * One static, raw-typed list shared by the whole process; readers must cast.
 */
package com.print.queue.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The queued pictures.
 */
public final class PrintItemStore {
	public static List items = new ArrayList();
}
