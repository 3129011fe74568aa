/*
 * Maps a check change in Activity_PDF417's two radio buttons to radioIndex 0 or 1. Any other
 * checked id, including -1 when the group is cleared, leaves radioIndex unchanged.
 */
package com.solvovel;

import android.widget.RadioGroup;

final class Pdf417RadioListener implements RadioGroup.OnCheckedChangeListener{
	
	final Activity_PDF417 activity;
	
	Pdf417RadioListener(Activity_PDF417 activity){
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if(checkedId == activity.firstRadio.getId()){
			activity.radioIndex = 0;
    	} else if(checkedId == activity.secondRadio.getId()) {
    		activity.radioIndex = 1;
    	}
	}

}
