/*
 * Prints every bitmap in PrintImageQueue on a worker thread. Each bitmap is cut into vertical
 * strips, and each strip is rotated 90 degrees and passed to b_2.a. The outcome reaches the
 * activity's resultHandler as 1 or 0, with an optional per-image pause between images.
 */
package com.solvovel;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import com.app.print.data.PrintImage;
import com.app.print.data.PrintImageQueue;

final class ImagePrintThread extends Thread {
	final Activity_Main activity;

	ImagePrintThread(Activity_Main activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Starts at 1, so an empty queue reports success.
		int print_result = 1;
		activity.printStatus.reset();
		try {
			Matrix m = new Matrix();
			m.postRotate(90);

			for (int i = 0; i < PrintImageQueue.images.size(); i++) {
				int print_width = 100;
				Bitmap bmp_print = ((PrintImage) PrintImageQueue.images.get(i)).bitmap;
				int x = 0, width = bmp_print.getWidth(), height = bmp_print.getHeight();

				// send the image as rotated strips at most 100 pixels wide
				for (x = 0; x < width; x += print_width) {

					// The last strip takes whatever width is left: a width of 250 gives strips at
					// x 0, 100 and 200 with widths 100, 100 and 50.
					if ((width - x) < 100) {
						print_width = width - x;
					}

					Bitmap bmp_input = Bitmap.createBitmap(bmp_print, x, 0, print_width, height, m, true);
					print_result = HPRTAndroidSDK.b_2.a(bmp_input);

					// A non-positive result from b_2.a stops this image, and the check below then
					// stops the whole queue.
					if (print_result > 0) {

					} else {
						break;
					}
				}

				if (print_result > 0) {

				} else {
					break;
				}

				if (i < PrintImageQueue.images.size()) {
					long delay = ((PrintImage) PrintImageQueue.images.get(i)).delay;

					if (delay != 0) {
						// The delay is in milliseconds; an interrupt raises InterruptedException,
						// which is reported as failure.
						Thread.sleep(delay);
					}
				}
			}

			if (print_result > 0) {
				activity.resultHandler.sendEmptyMessage(1);
			} else {
				activity.resultHandler.sendEmptyMessage(0);
			}
		} catch (Exception e) {
			activity.resultHandler.sendEmptyMessage(0);
		}

		activity.printStatus.update();
		activity.printStatus.reset();
	}
}
