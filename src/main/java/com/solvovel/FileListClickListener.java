package com.solvovel;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.io.File;

final class FileListClickListener implements OnItemClickListener {

	
	final Activity_Image_File activity;
	private FileListClickListener(Activity_Image_File a){
		activity = a;
	}

	FileListClickListener(Activity_Image_File a, byte ignored){
		this(a);
	}
	
	@Override
	public final void onItemClick(AdapterView<?> arg0, View v, int position,
			long id) {
		// An empty list closes the activity, whatever row was tapped.
		if (activity.files.size() == 0) {
			activity.finish();
			return;
		}

		File file = (File) activity.files.get(position);
		// A file goes back to the caller in "FilePath"; a folder opens a nested browser on it, with
		// the same filter and request code 10.
		if (file.isFile()) {
			activity.setResult(1, new Intent().putExtra("FilePath", file.getAbsolutePath()));
			activity.finish();
		} else {

			Intent intent = new Intent();

			intent.setClass(activity, Activity_Image_File.class);

			intent.putExtra("Folder", file.getAbsolutePath());

			intent.putExtra("FileFilter", activity.fileFilter);

			activity.startActivityFromChild(activity, intent, 10);

		}
	}
};
