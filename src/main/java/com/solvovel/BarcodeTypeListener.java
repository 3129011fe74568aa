/*
 * Reacts to spinner selection on the 1D barcode screen. It stores the chosen position on the
 * activity as its barcode type and shows the matching description string in the activity's
 * description text view.
 */
package com.solvovel;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

final class BarcodeTypeListener implements OnItemSelectedListener {
	final Activity_1DBarcodes activity;
	private BarcodeTypeListener(Activity_1DBarcodes a){
		activity = a;
	}

	/**
	 * The byte argument is unused; this constructor only forwards to the private one.
	 */
	BarcodeTypeListener(Activity_1DBarcodes a, byte ignored){
		this(a);
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

		// The raw spinner position becomes the type code, so the spinner's item order must match
		// cases 0 to 8 below; for example, position 4 selects the CODE39 description.
		activity.barcodeType = position;
		// A position outside 0 to 8 is still stored but leaves the description text unchanged.
		switch (activity.barcodeType) {
			case 0:
				activity.descriptionText.setText(activity.context.getString(StringIds.activity_1dbarcodes_UPC_A));
				break;
			case 1:
				activity.descriptionText.setText(activity.context.getString(StringIds.activity_1dbarcodes_UPC_E));
				break;
			case 2:
				activity.descriptionText.setText(activity.context.getString(StringIds.activity_1dbarcodes_JAN13));
				break;
			case 3:
				activity.descriptionText.setText(activity.context.getString(StringIds.activity_1dbarcodes_JAN8));
				break;
			case 4:
				activity.descriptionText.setText(activity.context.getString(StringIds.activity_1dbarcodes_CODE39));
				break;
			case 5:
				activity.descriptionText.setText(activity.context.getString(StringIds.activity_1dbarcodes_ITF));
				break;
			case 6:
				activity.descriptionText.setText(activity.context.getString(StringIds.activity_1dbarcodes_CODABAR));
				break;
			case 7:
				activity.descriptionText.setText(activity.context.getString(StringIds.activity_1dbarcodes_CODE93));
				break;
			case 8:
				activity.descriptionText.setText(activity.context.getString(StringIds.activity_1dbarcodes_CODE128));
				break;
		}
	
	}

	@Override
	public final void onNothingSelected(AdapterView<?> arg0) {

	}
};
