/*
 * Records a choice from a dialog list: item i's label from the textalign string array goes on the
 * align button, and i goes into the static alignIndex.
 */
package com.lvrenyang.myactivity;

import android.content.DialogInterface;

import com.lvrenyang.myprinter.PrintParamIds;

final class FormatTextAlignListener
	implements android.content.DialogInterface.OnClickListener
{

	FormatTextAlignListener(FormatTextActivity activity)
	{
		super();
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		// i indexes the same array the dialog presumably lists, so it must lie within its bounds.
		String as[] = activity.getResources().getStringArray(PrintParamIds.textalign);
		activity.alignButton.setText(as[i]);
		FormatTextActivity.alignIndex = i;
	}

	final FormatTextActivity activity;
}
