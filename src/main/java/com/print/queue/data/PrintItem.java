/*
 * A mutable pair of a bitmap and the delay after it.
 */
package com.print.queue.data;

import android.graphics.Bitmap;

/**
 * One queued picture and the pause, in ms, after it is printed.
 */
public class PrintItem {
	public Bitmap bitmap;
	public long delay;
}
