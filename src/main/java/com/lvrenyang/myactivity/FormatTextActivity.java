/*
 * Prints one of three sample lines after a block of ESC/POS settings built from the option
 * buttons, check boxes and seek bars. The four option indices are static, so a choice survives a
 * new instance of the activity. Each option button opens a list dialog whose listener gets this
 * activity. onResume relabels the buttons from the string arrays at those indices, so every index
 * must stay within its array. The bytes are posted as request 100100, which WorkHandler writes
 * whole and answers with 100101.
 */
package com.lvrenyang.myactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Toast;

import com.lvrenyang.myprinter.LayoutIds;
import com.lvrenyang.myprinter.PrintParamIds;
import com.lvrenyang.myprinter.PrintStatusStrings;
import com.lvrenyang.myprinter.PrinterThread;
import com.lvrenyang.myprinter.StringIds;
import com.lvrenyang.myprinter.ViewIds;
import com.lvrenyang.myprinter.WorkService;
import com.lvrenyang.util.ByteUtils;

import java.nio.charset.Charset;

/**
 * Prints a sample line (English, Chinese or Russian) with the chosen font, alignment, scale and
 * styles.
 */
public class FormatTextActivity extends Activity implements View.OnClickListener {

	private static Handler printerHandler = null;
	static String TAG = "FormatTextActivity";

	Button fontSizeButton;
	Button alignButton;
	Button scaleButton;
	Button scaleTimesButton;
	/**
	 * Indices into the fontsize, textalign, scaletimes_width_max2 and scaletimes_height_max2
	 * arrays. print() sends them unchanged as command parameters, so index 0 goes out as the value
	 * 0.
	 */
	static int fontSizeIndex = 0;
	static int alignIndex = 0;
	static int scaleIndex = 0;
	static int scaleTimesIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_formattext);

		findViewById(ViewIds.btPrintEnglish).setOnClickListener(this);
		findViewById(ViewIds.btPrintChinese).setOnClickListener(this);
		findViewById(ViewIds.btPrintEwen).setOnClickListener(this);
		fontSizeButton = (Button) findViewById(ViewIds.btFontSize);
		fontSizeButton.setOnClickListener(this);
		alignButton = (Button) findViewById(ViewIds.btTextAlign);
		alignButton.setOnClickListener(this);
		scaleButton = (Button) findViewById(ViewIds.btScaleTimesWidth);
		scaleButton.setOnClickListener(this);
		scaleTimesButton = (Button) findViewById(ViewIds.btScaleTimesHeight);
		scaleTimesButton.setOnClickListener(this);

		printerHandler = new FormatTextHandler(this);
		WorkService.addHandler(printerHandler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the activity comes to the front, reading the labels at the current static
		// indices.
		fontSizeButton.setText(getResources().getStringArray(PrintParamIds.fontsize)[fontSizeIndex]);
		alignButton.setText(getResources().getStringArray(PrintParamIds.textalign)[alignIndex]);
		scaleButton.setText(getResources().getStringArray(PrintParamIds.scaletimes_width_max2)[scaleIndex]);
		scaleTimesButton.setText(getResources().getStringArray(PrintParamIds.scaletimes_height_max2)[scaleTimesIndex]);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WorkService.removeHandler(printerHandler);
		printerHandler = null;
	}

	/**
	 * The view with this id must be a CheckBox, or the cast fails.
	 */
	private boolean checked(int id) {
		return ((CheckBox) findViewById(id)).isChecked();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.btFontSize) {
			new AlertDialog.Builder(this).setTitle(StringIds.fontsize)
					.setItems(PrintParamIds.fontsize, new FormatTextFontSizeListener(this)).create().show();
		} else if (id == ViewIds.btTextAlign) {
			new AlertDialog.Builder(this).setTitle(StringIds.textalign)
					.setItems(PrintParamIds.textalign, new FormatTextAlignListener(this)).create().show();
		} else if (id == ViewIds.btScaleTimesWidth) {
			new AlertDialog.Builder(this).setTitle(StringIds.width)
					.setItems(PrintParamIds.scaletimes_width_max2, new FormatTextScaleListener(this)).create().show();
		} else if (id == ViewIds.btScaleTimesHeight) {
			new AlertDialog.Builder(this).setTitle(StringIds.height)
					.setItems(PrintParamIds.scaletimes_height_max2, new ScaleItemClickListener(this)).create().show();
		} else if (id == ViewIds.btPrintEnglish) {
			print(new byte[0], "Hello, printer! 0123456789\n", "US-ASCII");
		} else if (id == ViewIds.btPrintChinese) {
			// FS &: Chinese character mode
			print(new byte[] { 0x1C, 0x26 }, "欢迎使用打印机\n", "GBK");
		} else if (id == ViewIds.btPrintEwen) {
			// FS . leaves Chinese mode; ESC t 17: code page 866
			print(new byte[] { 0x1C, 0x2E, 0x1B, 0x74, 17 }, "Добро пожаловать\n", "IBM866");
		}
	}

	private void print(byte[] mode, String text, String charset) {
		// When both underline boxes are checked, the value 2 wins over 1. Neither box checked
		// gives 0.
		int underline = checked(ViewIds.cbUnderLine2) ? 2 : checked(ViewIds.cbUnderLine1) ? 1 : 0;
		// ESC @ comes first, so the printer starts from its defaults before each setting below is
		// applied. The GS ! byte packs the width index into the high four bits and the height
		// index into the low four, so width 1 and height 1 give 0x11. Each seek bar value is cast
		// to byte, keeping only its low eight bits.
		byte[] format = {
				0x1B, 0x40,
				0x1B, 0x4D, (byte) fontSizeIndex,
				0x1B, 0x61, (byte) alignIndex,
				0x1D, 0x21, (byte) ((scaleIndex << 4) | scaleTimesIndex),
				0x1B, 0x45, (byte) (checked(ViewIds.cbBold) ? 1 : 0),
				0x1B, 0x2D, (byte) underline,
				0x1D, 0x42, (byte) (checked(ViewIds.cbBlackWhiteReverse) ? 1 : 0),
				0x1B, 0x7B, (byte) (checked(ViewIds.cbUpsideDown) ? 1 : 0),
				0x1B, 0x56, (byte) (checked(ViewIds.cbTurnRight90) ? 1 : 0),
				0x1B, 0x33, (byte) ((SeekBar) findViewById(ViewIds.sbLineHeight)).getProgress(),
				0x1B, 0x20, (byte) ((SeekBar) findViewById(ViewIds.sbRightSpace)).getProgress() };
		// The order is settings, then the language's mode bytes, then the text encoded in that
		// language's charset. For English the mode array is empty.
		byte[] bytes = ByteUtils.concatBytes(new byte[][] { format, mode, text.getBytes(Charset.forName(charset)) });
		// With no port connected only a toast appears; nothing is posted.
		if (PrinterThread.isAnyConnected()) {
			Bundle data = new Bundle();
			data.putByteArray("bytespara1", bytes);
			data.putInt("intpara1", 0);
			data.putInt("intpara2", bytes.length);
			PrinterThread.postMessage(100100, data);
		} else {
			Toast.makeText(this, PrintStatusStrings.connectPrompt, Toast.LENGTH_SHORT).show();
		}
	}
}
