/*
 * Turns a check change in Activity_1DBarcodes' three-button radio group into activity.radioIndex
 * 0, 1 or 2. It matches the checked id against each button's id. An id that matches none of them
 * leaves radioIndex unchanged.
 */
package com.solvovel;

import android.widget.RadioGroup;

final class BarcodeTypeRadioListener implements RadioGroup.OnCheckedChangeListener{
	
	final Activity_1DBarcodes activity;
	
	BarcodeTypeRadioListener(Activity_1DBarcodes activity){
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
    	if(checkedId == activity.firstRadio.getId()){
    		activity.radioIndex = 0;
    	}else if(checkedId == activity.secondRadio.getId()){
    		activity.radioIndex = 1;
    	}else if(checkedId == activity.thirdRadio.getId()){
    		activity.radioIndex = 2;
    	}	
	}

}
