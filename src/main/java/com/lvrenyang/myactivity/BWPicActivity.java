package com.lvrenyang.myactivity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;

/**
 * The picture screen with the picture turned black and white first, so what is shown is what
 * prints.
 */
public class BWPicActivity extends PictureActivity {

	@Override
	Handler newHandler() {
		return new BWPicActivityHandler(this);
	}

	@Override
	void showPicture(Bitmap bitmap) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			int grey = (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11) / 100;
			pixels[i] = Color.alpha(c) > 127 && grey < 128 ? Color.BLACK : Color.WHITE;
		}
		super.showPicture(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888));
	}
}
