/*
 * Maps the checked alignment radio button of Activity_QRCode to alignment: 0 for left, 1 for
 * center and 2 for right. Unmatched ids leave alignment unchanged.
 */
package com.solvovel;

import android.widget.RadioGroup;

final class QrCodeRadioListener implements RadioGroup.OnCheckedChangeListener {

	final Activity_QRCode activity;

	QrCodeRadioListener(Activity_QRCode activity){
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
    	if(checkedId == activity.leftRadio.getId()) {
    		activity.alignment = 0;
    	} else if(checkedId == activity.centerRadio.getId()) {
    		activity.alignment = 1;
    	} else if(checkedId == activity.rightRadio.getId()) {
    		activity.alignment = 2;
    	}
	}

}
