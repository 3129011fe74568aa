/*
 * Records a choice from a dialog list: item i's label from the scaletimes_width_max2 array goes on
 * the scale button, and i goes into the static scaleIndex.
 */
package com.lvrenyang.myactivity;

import android.content.DialogInterface;

import com.lvrenyang.myprinter.PrintParamIds;

final class FormatTextScaleListener
	implements android.content.DialogInterface.OnClickListener
{

	FormatTextScaleListener(FormatTextActivity activity)
	{
		super();
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		// i indexes the scale array, so it must lie within its bounds.
		String as[] = activity.getResources().getStringArray(PrintParamIds.scaletimes_width_max2);
		activity.scaleButton.setText(as[i]);
		FormatTextActivity.scaleIndex = i;
	}

	final FormatTextActivity activity;
}
