/*
 * An image picker that reuses Activity_PRNFile's listFiles and adapter with an image icon;
 * FileListClickListener, built with this activity, handles taps on items. When a nested list
 * opened with request code 10 returns data, this screen passes the same result code and intent to
 * its own caller and closes, so a choice made several folders deep reaches the first caller.
 */
package com.solvovel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import java.util.List;

/**
 * Lists the folders and the image files of extra FileFilter in extra Folder; a tapped image is
 * returned in extra FilePath, a folder opens another list.
 */
public class Activity_Image_File extends Activity {
	List files;
	String fileFilter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_prn_file);
		fileFilter = getIntent().getStringExtra("FileFilter");
		files = Activity_PRNFile.listFiles(getIntent(), fileFilter);
		ListView list = (ListView) findViewById(ViewIds.list);
		list.setAdapter(Activity_PRNFile.adapter(this, files, DrawableResourceIds.icon_file_image));
		list.setOnItemClickListener(new FileListClickListener(this, (byte) 0));
	}

	/** An image chosen in a nested list goes back to the caller. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent, such as after Back, keeps this list open.
		if (requestCode == 10 && data != null) {
			setResult(resultCode, data);
			finish();
		}
	}
}
