/*
 * Records a choice from a dialog list: item i's label from the fontsize string array goes on the
 * font size button, and i goes into the static fontSizeIndex.
 */
package com.lvrenyang.myactivity;

import android.content.DialogInterface;

import com.lvrenyang.myprinter.PrintParamIds;

final class FormatTextFontSizeListener
	implements android.content.DialogInterface.OnClickListener
{

	FormatTextFontSizeListener(FormatTextActivity activity)
	{
		super();
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		// i indexes the fontsize array, so it must lie within its bounds.
		String as[] = activity.getResources().getStringArray(PrintParamIds.fontsize);
		activity.fontSizeButton.setText(as[i]);
		FormatTextActivity.fontSizeIndex = i;
	}

	final FormatTextActivity activity;
}
