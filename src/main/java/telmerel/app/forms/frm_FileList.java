/*
 * Shows one folder at a time in a ListView; loadDirectory is the only place that changes folder,
 * setting currentDir and replacing the adapter. A tap on a folder reloads with currentDir plus its
 * name. A tap on a file opens an ActionPopup with ids 1 (Abrir) and 2 (Excluir), handled by
 * FileActionListener, and openFile passes currentDir and the name to PdfOpenTask.
 */
package telmerel.app.forms;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import telmerel.menu.R;
import drx.telmerel.ui.classes.ActionPopup;
import drx.telmerel.ui.classes.ListEntry;
import drx.telmerel.ui.classes.LayoutScale;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The documents folder (<ext>/drx/<appFolder>/docs, filled by the sync): lists its files; a tap on
 * a folder opens it, a tap on a file offers to open or delete it.
 */
public class frm_FileList extends Activity {

	Context context;
	String currentDir;
	ListView fileList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setTitle("Arquivos");
		fileList = new ListView(this);
		setContentView(fileList);
		fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FileItem file = (FileItem) parent.getAdapter().getItem(position);
				if (file.isDirectory()) {
					loadDirectory(currentDir + "/" + file.getName());
					return;
				}
				ActionPopup popup = new ActionPopup(context);
				popup.addItem(new ListEntry(1, "Abrir", getResources().getDrawable(R.drawable.icon_file)));
				popup.addItem(new ListEntry(2, "Excluir", getResources().getDrawable(R.drawable.trash)));
				popup.setListener(new FileActionListener(frm_FileList.this, popup, file));
				popup.show(view);
			}
		});

		File docs = new File(Environment.getExternalStorageDirectory(), "/drx/" + LayoutScale.appFolder + "/docs");
		// mkdirs creates the folder on first run; its result is not checked, and a folder that
		// still cannot be listed shows an empty list.
		docs.mkdirs();
		loadDirectory(docs.getPath());
	}

	final void loadDirectory(String path) {
		currentDir = path;
		File[] files = new File(path).listFiles();
		ArrayList<FileItem> items = new ArrayList<FileItem>();
		if (files != null) {
			// File sorts by pathname, so folders and files are mixed in name order, with uppercase
			// before lowercase where names are case-sensitive.
			Arrays.sort(files);
			for (File f : files)
				items.add(new FileItem(f));
		}
		fileList.setAdapter(new FileListAdapter(this, items));
	}

	final void openFile(FileItem file) {
		new PdfOpenTask(this, currentDir, file.getName()).execute();
	}
}
