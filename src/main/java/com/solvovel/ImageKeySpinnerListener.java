/*
 * Keeps the activity's selectedKey in step with the key spinner; DeleteOneClickListener deletes
 * that key.
 */
package com.solvovel;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

final class ImageKeySpinnerListener implements OnItemSelectedListener {
	final Activity_Image_Manage activity;
	private ImageKeySpinnerListener(Activity_Image_Manage a){
		activity = a;
	}

	ImageKeySpinnerListener(Activity_Image_Manage a, byte ignored){
		this(a);
	}

	@Override
	public final void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Reads the spinner's selected item rather than using the position passed in.
		activity.selectedKey = activity.keySpinner.getSelectedItem().toString();
	}

	@Override
	public final void onNothingSelected(AdapterView<?> arg0) {
	}
};
