/*
 * Reads six integers and a text, then prints the text in page mode with one printPageMode call
 * between a fresh session's begin and end. The direction spinner's listener is given this
 * activity, and print passes selectedIndex as the direction. All six numbers are parsed before the
 * session opens, so one bad field shows the invalid-parameter toast and nothing is sent.
 */
package com.solvovel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

/** Prints the entered text in page mode, in the print area, direction and start position entered. */
public class Activity_PageMode extends Activity {
	/** Print direction 0-3 (ESC T). */
	int selectedIndex;
	private Context context;

	private int value(int edit) {
		// Throws NumberFormatException on empty or non-numeric text, which print catches.
		return Integer.parseInt(((EditText) findViewById(edit)).getText().toString());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_page_mode);
		context = getApplicationContext();
		ArrayAdapter adapter = ArrayAdapter.createFromResource(this, ArrayResourceIds.activity_page_mode_print_direction_list,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner direction = (Spinner) findViewById(ViewIds.spnPrintDirection);
		direction.setAdapter(adapter);
		direction.setOnItemSelectedListener(new PageModeSelectListener(this, (byte) 0));
		findViewById(ViewIds.btnPrint).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				print();
			}
		});
	}

	private void print() {
		// The text may be empty; only the numbers are checked.
		String text = ((EditText) findViewById(ViewIds.edtText)).getText().toString();
		try {
			// Parsed in the order left, top, width, height, x, y; the first bad value ends the
			// attempt.
			int left = value(ViewIds.edtLeftMargin), top = value(ViewIds.edtTopMargin), width = value(ViewIds.edtWidth),
					height = value(ViewIds.edtHeight), x = value(ViewIds.edtHPosition), y = value(ViewIds.edtVPosition);
			PrinterSession session = new PrinterSession(context);
			session.begin();
			HPRTAndroidSDK.b_2.printPageMode(text, left, top, width, height, selectedIndex, x, y);
			session.end();
		} catch (NumberFormatException e) {
			Toast.makeText(context, StringIds.activity_page_mode_invalid_parameter, Toast.LENGTH_SHORT).show();
		}
	}
}
