/*
 * A file browser whose static helpers Activity_Image_File also uses. listFiles reads the Folder
 * extra and filters by extension, adapter turns the files into rows of an icon and a name, and
 * getFileType classifies a file by its name. PrnFileItemClickListener handles taps. A nested
 * list's answer with request code 10 goes back unchanged to this screen's caller, so the choice
 * travels up every open level.
 */
package com.solvovel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the folders and the files of extra FileFilter (".prn") in extra Folder; a tapped file is
 * returned in extra FilePath (result 1 for a PRN file, 2 for another), a folder opens another list.
 */
public class Activity_PRNFile extends Activity {
	List fileList;
	String fileFilter;

	/** 1 for a PRN file, 0 for another. */
	static int getFileType(File file) {
		// The name is lowercased first, so "LABEL.PRN" counts as a PRN file.
		return file.getName().toLowerCase().endsWith(".prn") ? 1 : 0;
	}

	/** The folders, then the files that end with one of the filter's extensions (comma-separated). */
	static List<File> listFiles(Intent intent, String filter) {
		List<File> list = new ArrayList<File>();
		// listFiles returns null when the path is not a readable folder, and an empty list comes
		// back then.
		File[] files = new File(intent.getStringExtra("Folder")).listFiles();
		if (files == null) return list;
		// Folders come first, in the order the platform returns them, which is not sorted.
		for (File f : files)
			if (f.isDirectory()) list.add(f);
		// Each extension is trimmed, so ".png, .jpg" also works, but it must be lowercase to
		// match; break adds a file only once.
		for (File f : files)
			for (String ext : filter.split(","))
				if (f.isFile() && f.getName().toLowerCase().endsWith(ext.trim())) {
					list.add(f);
					break;
				}
		return list;
	}

	/** The rows of file_item_bar: icon (folder or fileIcon) and name. */
	static SimpleAdapter adapter(Activity activity, List<File> files, int fileIcon) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (File f : files) {
			Map<String, Object> row = new HashMap<String, Object>();
			// The picture value is a drawable id, which SimpleAdapter sets on the row's ImageView.
			row.put("picture", f.isDirectory() ? DrawableResourceIds.icon_folder : fileIcon);
			row.put("text", f.getName());
			rows.add(row);
		}
		// The keys picture and text bind, in that order, to ViewIds.picture and ViewIds.text.
		return new SimpleAdapter(activity, rows, LayoutIds.file_item_bar, new String[] { "picture", "text" },
				new int[] { ViewIds.picture, ViewIds.text });
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_prn_file);
		fileFilter = getIntent().getStringExtra("FileFilter");
		fileList = listFiles(getIntent(), fileFilter);
		ListView list = (ListView) findViewById(ViewIds.list);
		list.setAdapter(adapter(this, fileList, DrawableResourceIds.icon_prn));
		list.setOnItemClickListener(new PrnFileItemClickListener(this, (byte) 0));
	}

	/** A file chosen in a nested list goes back to the caller. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Null data, as after Back, keeps this list open.
		if (requestCode == 10 && data != null) {
			setResult(resultCode, data);
			finish();
		}
	}
}
