/*
 * Handles taps in Activity_PRNFile's list, using activity.fileList as the entries. An empty list
 * closes the activity. A tapped file is returned to the caller. A tapped folder opens another
 * Activity_PRNFile for that folder with the same filter.
 */
package com.solvovel;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

final class PrnFileItemClickListener implements AdapterView.OnItemClickListener {

	final Activity_PRNFile activity;

	private PrnFileItemClickListener(Activity_PRNFile activity){
		this.activity = activity;
	}

	// Constructor used by the owning activity
	PrnFileItemClickListener(Activity_PRNFile activity, byte marker){
		this(activity);
	}

	@Override
	public final void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		// Checked before indexing, because fileList.get would throw on an empty list. The tap
		// position must line up with fileList's order.
		if(activity.fileList.size() == 0){
			activity.finish();
		}else{
			File f = (File) activity.fileList.get(arg2);
			if(f.isFile()){
				// The result code is 1 when Activity_PRNFile.getFileType returns non-zero, and 2
				// when it returns 0. The caller receives the absolute path in the "FilePath"
				// extra.
				int result = 2;
				if(Activity_PRNFile.getFileType(f) != 0){
					result = 1;
				}

				Intent intent = new Intent();
				intent.setClass(activity, Activity_PRNFile.class);
				intent.putExtra("FilePath", f.getAbsolutePath());
				activity.setResult(result, intent);
				activity.finish();
			}else{
				Intent intent = new Intent();
				intent.setClass(activity, Activity_PRNFile.class);
				intent.putExtra("Folder", f.getAbsolutePath());
				intent.putExtra("FileFilter", activity.fileFilter);
				// Passes the folder path and the current fileFilter, so the next list shows that
				// folder's contents with the same filter. Its result returns under request code
				// 10.
				activity.startActivityFromChild(activity, intent, 10);
			}
		}
	}

}
