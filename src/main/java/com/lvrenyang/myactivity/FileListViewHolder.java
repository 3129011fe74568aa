/*
 * Holds the four text views of one file row, kept as the row view's tag so FileListAdapter can
 * reuse them.
 */
package com.lvrenyang.myactivity;

import android.widget.TextView;

final class FileListViewHolder
{
	FileListViewHolder(FileListAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}

	TextView dateView;
	TextView nameView;
	TextView sizeView;
	TextView typeView;
	final FileListAdapter adapter;
}
