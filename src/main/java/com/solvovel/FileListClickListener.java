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
		// Only an entry that is not a plain file opens a nested browser on that folder, with the
		// same filter and request code 10. Tapping a file does nothing here.
		if (!file.isFile()) {

			Intent intent = new Intent();

			intent.setClass(activity, Activity_Image_File.class);

			intent.putExtra("Folder", file.getAbsolutePath());

			intent.putExtra("FileFilter", activity.fileFilter);

			activity.startActivityFromChild(activity, intent, 10);

		}
	}
};
