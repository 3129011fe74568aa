/*
 * When a dialog on the main screen is cancelled, shows exactly one of the first page's picture and
 * format-text buttons and hides the other, depending on whether any picture items are stored.
 */
package com.lvrenyang.myactivity;

import android.content.DialogInterface;
import android.view.View;

import com.printdata.page.item.PrintItemStore;
import com.lvrenyang.myprinter.ViewIds;

final class PictureButtonVisibilityListener implements DialogInterface.OnCancelListener {

	PictureButtonVisibilityListener(MainActivity mainActivity1) {
		mainActivity = mainActivity1;
	}

	public final void onCancel(DialogInterface dialoginterface) {
		// One or more stored pictures shows the picture button; an empty list falls back to the
		// format-text button.
		if(PrintItemStore.pictureItems.size() > 0)
		{
			mainActivity.page1View.findViewById(ViewIds.btPicture).setVisibility(View.VISIBLE);
			mainActivity.page1View.findViewById(ViewIds.btFormatText).setVisibility(View.GONE);
		}
		else
		{
			mainActivity.page1View.findViewById(ViewIds.btPicture).setVisibility(View.GONE);
			mainActivity.page1View.findViewById(ViewIds.btFormatText).setVisibility(View.VISIBLE);
		}
    }
	
	final MainActivity mainActivity;

}
