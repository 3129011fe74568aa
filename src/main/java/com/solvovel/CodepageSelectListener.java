/*
 * Saves the codepage choice under "Codepage" as the position and the adapter item's text,
 * separated by a comma. For example, position 3 becomes "3," followed by that item's text.
 */
package com.solvovel;

import android.view.View;
import android.widget.AdapterView;

final class CodepageSelectListener implements AdapterView.OnItemSelectedListener {

	final Activity_Setting activity;

	private CodepageSelectListener(Activity_Setting activity){
		this.activity = activity;
	}

	// Constructor used by the owning activity
	CodepageSelectListener(Activity_Setting activity, byte marker){
		this(activity);
	}

	@Override
	public final void onItemSelected(AdapterView arg0, View arg1, int arg2, long arg3) {
		// The text comes from codepageAdapter, so that adapter must hold the same items, in the
		// same order, as the spinner this listener watches.
		String s = activity.codepageAdapter.getItem(arg2).toString();
		activity.preferenceStore.putValue("Codepage",String.valueOf(arg2) + "," + s);
	}

	@Override
	public final void onNothingSelected(AdapterView arg0) {

	}

}
