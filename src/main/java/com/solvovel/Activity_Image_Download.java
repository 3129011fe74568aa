/*
 * Requests the indeterminate-progress window feature, then sets the image-download layout; it has
 * no other behavior.
 */
package com.solvovel;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class Activity_Image_Download
	extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(LayoutIds.activity_image_download);
	}



}
