/*
 * Applies a choice from the scale-times list dialog. It labels the format screen's scale button
 * with the chosen entry and records that position in the static
 * FormatTextActivity.scaleTimesIndex.
 */
package com.lvrenyang.myactivity;

import android.content.DialogInterface;

import com.lvrenyang.myprinter.PrintParamIds;

final class ScaleItemClickListener implements DialogInterface.OnClickListener {

  ScaleItemClickListener(FormatTextActivity formatActivity1) {
	  formatActivity = formatActivity1;
  }

  public final void onClick(DialogInterface dialoginterface, int which) {
	String[] scaletimes = formatActivity.getResources().getStringArray(PrintParamIds.scaletimes_height_max2);
    formatActivity.scaleTimesButton.setText(scaletimes[which]);
    FormatTextActivity.scaleTimesIndex = which;
  }
  
  final FormatTextActivity formatActivity;

}
