package com.lvrenyang.myactivity;

/*
holds a reference to the JSAndroidActivity instance
*/
final class JsActivityHolder {

    /**
     * Only stores the activity reference given at construction.
     */
    JsActivityHolder(JSAndroidActivity activity) {
		jsActivity = activity;
	}
    
    final JSAndroidActivity jsActivity;
}
