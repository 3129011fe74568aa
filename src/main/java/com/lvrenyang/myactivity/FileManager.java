/*
 * Lists one folder of external storage at a time, sorted, starting at the storage root. A tap on a
 * folder opens it. A tap on a file finishes with RESULT_OK and its path under EXTRA_PATH, which
 * UpdateProgramActivity reads. show() keeps current, isRoot and files in step for onItemClick.
 */
package com.lvrenyang.myactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lvrenyang.myprinter.LayoutIds;
import com.lvrenyang.myprinter.PrintStatusStrings;
import com.lvrenyang.myprinter.ViewIds;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Browses the external storage from its root; a tapped file is returned as EXTRA_PATH.
 */
public class FileManager extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Key of the result extra; callers read the path back through this constant.
	 */
	static final String EXTRA_PATH = "path";

	private File root;
	private File current;
	private boolean isRoot;
	private ArrayList files;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.file_manager);
		((ListView) findViewById(ViewIds.file_list)).setOnItemClickListener(this);
		root = Environment.getExternalStorageDirectory();
		show(root);
	}

	private void show(File folder) {
		File[] list = folder.listFiles();
		// listFiles gives null when the folder cannot be listed. The dialog then shows its path,
		// and the previous listing and state stay as they were.
		if (list == null) {
			new AlertDialog.Builder(this).setMessage(folder.getPath())
					.setTitle(PrintStatusStrings.failText)
					.setPositiveButton(android.R.string.ok, new FileManagerNoOpListener(this)).show();
			return;
		}
		// File sorts by path name, so entries appear in path order.
		Arrays.sort(list);
		current = folder;
		isRoot = folder.equals(root);
		files = new ArrayList();
		// Below the root, the parent folder is put at position 0, which onItemClick treats as
		// going up. The count shown uses list.length, so it leaves that entry out.
		if (!isRoot)
			files.add(folder.getParentFile());
		files.addAll(Arrays.asList(list));
		((TextView) findViewById(ViewIds.path)).setText(folder.getPath());
		((TextView) findViewById(ViewIds.item_count)).setText(String.valueOf(list.length));
		((ListView) findViewById(ViewIds.file_list)).setAdapter(new FileListAdapter(this, this, files, isRoot));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File file = (File) files.get(position);
		if (position == 0 && !isRoot) {
			show(current.getParentFile());
		} else if (file.isDirectory()) {
			show(file);
		} else {
			setResult(RESULT_OK, new Intent().putExtra(EXTRA_PATH, file.getPath()));
			finish();
		}
	}
}
