/*
 * Manages images stored in the printer. The select button opens Activity_Image_File, and its
 * FilePath result fills fileName. Download shows progressDialog and starts DefineNvImageThread
 * with the next key, and the two delete buttons ask for confirmation through confirm first. Keys
 * are the strings "1" up to the current size of HPRTAndroidSDK.b_2.nvImages, and refreshKeys
 * rebuilds them, so a new image always gets the key one past the last one listed. The spinner
 * listener and the dialog listeners are built with this activity, so they can reach its fields.
 */
package com.solvovel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * The printer's NV images: define the chosen image file under the next key (then print it), delete
 * the key chosen in the spinner, or delete all.
 */
public class Activity_Image_Manage extends Activity {
	ProgressDialog progressDialog;
	final ImageProgressHandler handler = new ImageProgressHandler(this);
	Context context;
	String selectedKey;
	Spinner keySpinner;
	ArrayAdapter keyAdapter;
	private TextView fileName;

	/** Defines the chosen image as NV image key; true when the printer took it. */
	boolean defineNvImage(String key) {
		// decodeFile returns null for a missing or undecodable file, which makes the result false
		// without calling the printer.
		Bitmap bitmap = BitmapFactory.decodeFile(fileName.getText().toString());
		// Only a positive return counts as success.
		return bitmap != null && HPRTAndroidSDK.b_2.defineNvImage(key, bitmap) > 0;
	}

	/** Lists the keys of the NV images, 1 to their count. */
	void refreshKeys() {
		// Clearing first keeps the keys from doubling when this runs again; with 3 stored images
		// the spinner shows 1, 2, 3.
		keyAdapter.clear();
		for (int i = 1; i <= HPRTAndroidSDK.b_2.nvImages.size(); i++) keyAdapter.add(String.valueOf(i));
	}

	private void confirm(int message, android.content.DialogInterface.OnClickListener yes,
			android.content.DialogInterface.OnClickListener no) {
		// message is a string resource id; yes and no run on the dialog's positive and negative
		// buttons.
		new AlertDialog.Builder(this).setTitle(StringIds.activity_global_warning).setMessage(message)
				.setPositiveButton(StringIds.activity_global_yes, yes).setNegativeButton(StringIds.activity_global_no, no).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_image_manage);
		context = getApplicationContext();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(StringIds.activity_image_manage_downloading_NV_image));
		fileName = (TextView) findViewById(ViewIds.txtImageFileName);
		keySpinner = (Spinner) findViewById(ViewIds.spnImageIndex);
		// Starts with a modifiable empty list, because refreshKeys clears and adds through the
		// adapter, which an adapter over a fixed-size list would reject.
		keyAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, new ArrayList());
		keySpinner.setAdapter(keyAdapter);
		keySpinner.setOnItemSelectedListener(new ImageKeySpinnerListener(this, (byte) 0));
		// Fills the spinner only once its adapter is attached.
		refreshKeys();
		findViewById(ViewIds.btnSelectImage).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// onActivityResult does not check request code 1; any returned FilePath is taken.
				startActivityForResult(new Intent(context, Activity_Image_File.class)
						.putExtra("Folder", Environment.getExternalStorageDirectory().getAbsolutePath())
						.putExtra("FileFilter", ".png,.jpg,.bmp"), 1);
			}
		});
		findViewById(ViewIds.btnDownload).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The name stays empty until onActivityResult fills it, so Download needs a chosen
				// file first.
				if (fileName.getText().length() == 0) {
					Toast.makeText(context, StringIds.activity_image_manage_download_first, Toast.LENGTH_SHORT).show();
					return;
				}
				progressDialog.show();
				// The new key is the count plus one; with 2 stored images the thread gets key "3".
				new DefineNvImageThread(Activity_Image_Manage.this, String.valueOf(HPRTAndroidSDK.b_2.nvImages.size() + 1)).start();
			}
		});
		findViewById(ViewIds.btnDeleteOne).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				confirm(StringIds.activity_image_manage_delete_one, new DeleteOneClickListener(Activity_Image_Manage.this),
						new CancelClickListener(Activity_Image_Manage.this));
			}
		});
		findViewById(ViewIds.btnDeleteAll).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				confirm(StringIds.activity_image_manage_delete_all, new DeleteAllClickListener(Activity_Image_Manage.this),
						new DismissClickListener(Activity_Image_Manage.this));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result that carries FilePath replaces the name, whatever its request or result code;
		// a result without it keeps the previous choice.
		if (data != null && data.getStringExtra("FilePath") != null) fileName.setText(data.getStringExtra("FilePath"));
	}
}
