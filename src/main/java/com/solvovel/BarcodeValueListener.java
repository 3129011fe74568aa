/*
 * Stores the numeric value of the item chosen in the activity's value spinner into the activity's
 * selectedValue field.
 */
package com.solvovel;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

final class BarcodeValueListener implements OnItemSelectedListener {
	final Activity_1DBarcodes activity;
	private BarcodeValueListener(Activity_1DBarcodes a){
		activity = a;
	}

	BarcodeValueListener(Activity_1DBarcodes a, byte ignored){
		this(a);
	}

	@Override
	public final void onItemSelected(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Integer.valueOf throws NumberFormatException if the adapter item's text is not a decimal
		// integer.
		activity.selectedValue = Integer.valueOf(activity.valueAdapter.getItem(position).toString());
	}

	@Override
	public final void onNothingSelected(AdapterView<?> arg0) {
		
	}

}
