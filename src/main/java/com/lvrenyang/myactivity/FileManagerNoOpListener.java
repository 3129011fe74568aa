/*
 * A dialog click listener that ignores every click; its FileManager reference is not used in
 * onClick.
 */
package com.lvrenyang.myactivity;

import android.content.DialogInterface;

final class FileManagerNoOpListener
	implements android.content.DialogInterface.OnClickListener
{

	public final void onClick(DialogInterface dialoginterface, int i)
	{
	}

	FileManagerNoOpListener(FileManager filemanager)
	{
		super();
		manager = filemanager;
	}

	final FileManager manager;
}
