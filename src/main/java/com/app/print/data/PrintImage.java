package com.app.print.data;

import android.graphics.Bitmap;

/** An image to print and the pause after it, in milliseconds. */
public class PrintImage {
	public Bitmap bitmap;
	public long delay;

	public PrintImage(Bitmap bitmap, long delay) {
		this.bitmap = bitmap;
		this.delay = delay;
	}
}
