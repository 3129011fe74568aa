/*
 * Lists the names in the product image folder that PhotoFilenameFilter accepts and shows them in a
 * three-column grid through PhotoGridAdapter. It also builds photoPanel with photoView for
 * PhotoClickListener; the panel is not the content view when onCreate ends.
 */
package telmerel.app.forms;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

import drx.telmerel.ui.classes.DPanel;
import drx.telmerel.ui.classes.LayoutScale;

/**
 * The photos of the current product (AppGlobals.cacheManager) in a grid; a click shows one photo
 * full size.
 */
public class frm_Foto extends Activity {
	String photoDir;
	String[] photoFiles;
	ImageView photoView;
	DPanel photoPanel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		photoDir = Environment.getExternalStorageDirectory().getPath() + "/drx/" + LayoutScale.appFolder + "/imagens/produto";
		photoFiles = new File(photoDir).list(new PhotoFilenameFilter(this));
		// File.list returns null when the folder is missing or unreadable; the empty array gives
		// the grid zero items.
		if (photoFiles == null) {
			photoFiles = new String[0];
		}
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setAdapter(new PhotoGridAdapter(this, this));
		grid.setOnItemClickListener(new PhotoClickListener(this));
		setContentView(grid);

		photoPanel = new DPanel(this);
		photoView = new ImageView(this);
		photoPanel.addView(photoView, LayoutScale.newLayoutParams(320, 460, 0, 0));
	}
}
