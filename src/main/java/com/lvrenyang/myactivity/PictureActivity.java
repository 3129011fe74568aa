/*
 * Shows a bitmap and lets a tap on it pick a replacement through ACTION_GET_CONTENT. On the print
 * button it posts the shown bitmap with the chosen dot width as request 100108, which WorkHandler
 * scales and sends as a raster image. Every displayed picture goes through showPicture, and the
 * printer handler comes from newHandler, both called from onCreate. The handler stays registered
 * with WorkService until onDestroy.
 */
package com.lvrenyang.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.lvrenyang.myprinter.LayoutIds;
import com.lvrenyang.myprinter.PrintStatusStrings;
import com.lvrenyang.myprinter.PrinterThread;
import com.lvrenyang.myprinter.ViewIds;
import com.lvrenyang.myprinter.WorkService;

import java.io.InputStream;

/**
 * Prints the shown picture at the chosen paper width (2, 3 or 4 inch: 384, 576 or 832 dots). A tap
 * on the picture picks another one.
 */
public class PictureActivity extends Activity implements View.OnClickListener {

	private static Handler printerHandler = null;
	static String TAG = "PictureActivity";

	ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_picture);

		findViewById(ViewIds.buttonPrintPicture).setOnClickListener(this);
		imageView = (ImageView) findViewById(ViewIds.imageViewPicture);
		imageView.setOnClickListener(this);
		// The layout's starting drawable must be a BitmapDrawable, both for this cast and for
		// printing, which reads the bitmap back from the ImageView.
		showPicture(((BitmapDrawable) imageView.getDrawable()).getBitmap());

		printerHandler = newHandler();
		WorkService.addHandler(printerHandler);
	}

	Handler newHandler() {
		return new PictureActivityHandler(this);
	}

	void showPicture(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WorkService.removeHandler(printerHandler);
		printerHandler = null;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.imageViewPicture) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, 1);
		} else if (v.getId() == ViewIds.buttonPrintPicture) {
			// 2 inch is the default, and the 3 inch button is tested before the 4 inch one.
			int width = 384;
			if (((RadioButton) findViewById(ViewIds.radioButton3Inch)).isChecked())
				width = 576;
			else if (((RadioButton) findViewById(ViewIds.radioButton4Inch)).isChecked())
				width = 832;
			if (PrinterThread.isAnyConnected()) {
				Bundle data = new Bundle();
				data.putParcelable("parce1", ((BitmapDrawable) imageView.getDrawable()).getBitmap());
				// intpara1 is the target width in dots and intpara2 the mode byte that WorkHandler
				// puts in the GS v 0 header. A 400x300 picture printed at 384 dots comes out as
				// 288 rows.
				data.putInt("intpara1", width);
				data.putInt("intpara2", 0);
				PrinterThread.postMessage(100108, data);
			} else {
				Toast.makeText(this, PrintStatusStrings.connectPrompt, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked, so any successful result that carries a URI is treated as a
		// picked image.
		if (resultCode != RESULT_OK || data == null || data.getData() == null)
			return;
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			// decodeStream returns null for data it cannot decode, which leaves the current
			// picture shown. Other failures are only logged.
			if (bitmap != null)
				showPicture(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
