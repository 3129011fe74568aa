/*
 * File helpers for reading a whole file as text or bytes and for appending text. A missing file or
 * an I/O error makes the reads return null, and errors are printed rather than thrown.
 */
package com.lvrenyang.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class FileUtils {
	public static final String DUMP_PATH = Environment.getExternalStorageDirectory() + File.separator + "dump.txt";
	public static final String FALLBACK_DUMP_PATH = "sdcard" + File.separator + "dump.txt";	
	
	public static String readTextFile(String path) {
		String text = null;
		File file = new File(path);
		if (file.exists()) {
			Long flen = file.length();
			// The buffer is sized from the file length taken before the read.
			byte[] bytes = new byte[flen.intValue()];
			try {
				FileInputStream fis = new FileInputStream(file);
				fis.read(bytes);
				fis.close();
				text = new String(bytes);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return text;
	}
	
	public static void appendText(String text, String path) {
		appendToFile(text, path);
	}
	
	public static void appendToFile(String args, String filename) {
		if (filename == null || args == null)
			return;
		// Empty text returns early, so the file is not created just to write nothing.
		if ("".equals(args))
			return;		
		
		try {
			File file = new File(filename);
			if(!file.exists())
			{
				file.createNewFile();
			}
			RandomAccessFile raf = new RandomAccessFile(file, "rw");
			// Seeking to the current length makes the write append; the text is encoded in the
			// default charset.
			raf.seek(file.length());
			byte[] bytes = args.getBytes();
			raf.write(bytes);
			raf.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
			
	public static byte[] readFileBytes(String path) {
		byte[] bytes = null;
		File file = new File(path);
		if (file.exists()) {
			Long flen = file.length();
			byte[] buffer = new byte[flen.intValue()];
			try {
				FileInputStream fis = new FileInputStream(file);
				fis.read(buffer);
				fis.close();
				bytes = buffer;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bytes;
	}
}
