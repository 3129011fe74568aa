/*
 * Wraps a local File for one list row, reading name, size, date and type from the file on each
 * call.
 */
package telmerel.app.forms;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One row of frm_FileList: a file or folder with its size, date and icon name.
 */
final class FileItem {
	private final File file;

	FileItem(File file) {
		this.file = file;
	}

	final String getName() {
		return file.getName();
	}

	final String getSize() {
		// Rounds up to whole KB: 1 byte gives "1 KB", 1024 gives "1 KB", 1025 gives "2 KB" and an
		// empty file "0 KB".
		return file.isDirectory() ? "" : (file.length() + 1023) / 1024 + " KB";
	}

	final String getDate() {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(file.lastModified()));
	}

	final String getIconName() {
		return file.isDirectory() ? "icon_folder" : "icon_file";
	}

	final boolean isDirectory() {
		return file.isDirectory();
	}
}
