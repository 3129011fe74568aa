/*
 * Supplies list rows for a list of File objects. getView reuses row views through a
 * FileListViewHolder kept as the view's tag and fills each row with name, size, type and modified
 * date. When the list is not the root, position 0 shows a fixed label instead of its file's data.
 * Directories show a red fixed label in place of a size. Files show a size scaled to MB, KB or B.
 */
package com.lvrenyang.myactivity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lvrenyang.myprinter.LayoutIds;
import com.lvrenyang.myprinter.ViewIds;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

final class FileListAdapter extends BaseAdapter
{
	/**
	 * The list is kept as given, not copied, so getCount and getItem follow later changes to it.
	 */
	public FileListAdapter(FileManager manager, Context context, ArrayList files, boolean isRoot)
	{
		this.manager = manager;
		this.context = context;
		this.files = files;
		this.isRoot = isRoot;
		inflater = LayoutInflater.from(context);
	}

	public final int getCount()
	{
		return files.size();
	}

	public final Object getItem(int i)
	{
		return files.get(i);
	}

	public final long getItemId(int i)
	{
		// Row ids are just positions, so they are not stable if the list is reordered.
		return (long)i;
	}

	public final View getView(int i, View view, ViewGroup viewgroup)
	{
		FileListViewHolder viewHolder;
		// A new row inflates the layout once and stores its four text views in the holder, so a
		// recycled row skips the lookups.
		if(view == null)
		{
			viewHolder = new FileListViewHolder(this);
			view = inflater.inflate(LayoutIds.file_list_item, null);
			view.setTag(viewHolder);
			viewHolder.nameView = (TextView)view.findViewById(ViewIds.file_title);
			viewHolder.typeView = (TextView)view.findViewById(ViewIds.file_type);
			viewHolder.dateView = (TextView)view.findViewById(ViewIds.file_date);
			viewHolder.sizeView = (TextView)view.findViewById(ViewIds.file_size);
		} else
		{
			viewHolder = (FileListViewHolder)view.getTag();
		}
		File file = (File)getItem(i);
		// Outside the root, the first row leads back to the parent folder
		if(i == 0 && !isRoot)
		{
			viewHolder.nameView.setText("\u00e8\u00bf\u201d\u00e5\u203a\u017e\u00e4\u00b8\u0160\u00e4\u00b8\u20ac\u00e7\u00ba\u00a7");
			// Every branch sets the visibility of each field it uses, because a recycled view
			// keeps the previous row's settings.
			viewHolder.dateView.setVisibility(View.GONE);
			viewHolder.sizeView.setVisibility(View.GONE);
			viewHolder.typeView.setVisibility(View.GONE);
		} else
		{
			String s = file.getName();
			viewHolder.nameView.setText(s);
			if(file.isDirectory())
			{
				// A directory reuses the size field for a fixed label in red and hides the type
				// and date.
				viewHolder.sizeView.setVisibility(View.VISIBLE);
				viewHolder.sizeView.setText("\u00e6\u2013\u2021\u00e4\u00bb\u00b6\u00e5\u00a4\u00b9");
				viewHolder.sizeView.setTextColor(Color.RED);
				viewHolder.typeView.setVisibility(View.GONE);
				viewHolder.dateView.setVisibility(View.GONE);
			} else
			{
				viewHolder.sizeView.setVisibility(View.VISIBLE);
				viewHolder.typeView.setVisibility(View.VISIBLE);
				viewHolder.dateView.setVisibility(View.VISIBLE);
				// Taking the type view's colors undoes the red a recycled directory row may have
				// left on the size field.
				viewHolder.sizeView.setTextColor(viewHolder.typeView.getTextColors());
				long l = file.length();
				// Strictly above 1048576 bytes shows MB with two decimals: 3145728 bytes gives
				// "3.00MB", while exactly 1048576 falls through to "1024.00KB".
				if(l > 1048576L)
				{
					float f = (float)l / 1048576F;
					viewHolder.sizeView.setText((new StringBuilder(String.valueOf((new DecimalFormat("#.00")).format(f)))).append("MB").toString());
				} else
				if(l >= 1024L)
				{
					float f1 = (float)l / 1024F;
					viewHolder.sizeView.setText((new StringBuilder(String.valueOf((new DecimalFormat("#.00")).format(f1)))).append("KB").toString());
				} else
				{
					// Under 1024 bytes the raw count is shown: 512 gives "512B".
					viewHolder.sizeView.setText((new StringBuilder(String.valueOf(l))).append("B").toString());
				}
				// 46 is the '.' character; the first dot is used, so "a.tar.gz" yields "tar.gz"
				// before the fixed suffix.
				int j = s.indexOf(46);
				// Only a dot with at least one character after it sets the type text.
				if(j >= 0 && j < s.length() - 1)
				{
					viewHolder.typeView.setText((new StringBuilder(String.valueOf(s.substring(j + 1)))).append("\u00e6\u2013\u2021\u00e4\u00bb\u00b6").toString());
				}
				long l1 = file.lastModified();
				// lastModified is in milliseconds and is formatted in the default time zone, e.g.
				// "2020/01/31 14:05".
				viewHolder.dateView.setText((new SimpleDateFormat("yyyy/MM/dd HH:mm")).format(Long.valueOf(l1)));
			}
		}
		return view;
	}

	private LayoutInflater inflater;
	private Context context;
	private ArrayList files;
	private boolean isRoot;
	final FileManager manager;
}
