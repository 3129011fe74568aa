/*
 * Collects PDF417 settings and prints one symbol. Spinner and radio listeners are given this
 * activity, and print reads the fields they share with it (columnsValue, rowsValue, widthValue,
 * pdfType and radioIndex) when Print is pressed. print checks the data, columns and rows text
 * boxes in that order, parses the two numbers, then calls printPDF417 between a fresh session's
 * begin and end.
 */
package com.solvovel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

/**
 * Prints the entered data as a PDF417 symbol. The fields keep the listeners' values: columnsValue
 * is the module width and rowsValue the row height (2-8), widthValue 72 + the error level (0-8),
 * pdfType 72 standard or 73 truncated; radioIndex 0 sets the error by level, 1 by ratio.
 */
public class Activity_PDF417 extends Activity {
	/**
	 * print subtracts 72 from widthValue and pdfType: widthValue 75 sends 3, and pdfType 73 sends
	 * 1.
	 */
	int columnsValue = 2, rowsValue = 2, widthValue = 72, pdfType = 72, radioIndex;
	RadioButton firstRadio, secondRadio, firstTypeButton, secondTypeButton;
	private Context context;
	private EditText dataEdit, columnsEdit, rowsEdit;

	/**
	 * Builds the choices from a comma list, so "2,3,4" gives the items "2", "3" and "4"; no
	 * adapter is kept.
	 */
	private void spinner(int spinner, String values, AdapterView.OnItemSelectedListener listener) {
		ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, values.split(","));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner s = (Spinner) findViewById(spinner);
		s.setAdapter(adapter);
		s.setOnItemSelectedListener(listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_pdf417);
		context = getApplicationContext();
		dataEdit = (EditText) findViewById(ViewIds.txtpdf417Data);
		columnsEdit = (EditText) findViewById(ViewIds.txtpdf417dataColumns);
		rowsEdit = (EditText) findViewById(ViewIds.txtpdf417dataRows);
		// Positions 0 to 6 show the values 2 to 8.
		spinner(ViewIds.spnpdf417moduleWidth, "2,3,4,5,6,7,8", new Pdf417ColumnsSelectListener(this, (byte) 0));
		spinner(ViewIds.spnpdf417rowHeight, "2,3,4,5,6,7,8", new Pdf417RowsSelectListener(this, (byte) 0));
		// Positions 0 to 8 match levels 0 to 8.
		spinner(ViewIds.spn_pdf417_errorLevel, "0,1,2,3,4,5,6,7,8", new Pdf417WidthSelectListener(this, (byte) 0));
		firstRadio = (RadioButton) findViewById(ViewIds.rb_pdf417_hierarchicalMode);
		secondRadio = (RadioButton) findViewById(ViewIds.rb_pdf417_RatioMode);
		((RadioGroup) findViewById(ViewIds.rg_pdf417_errorMode)).setOnCheckedChangeListener(new Pdf417RadioListener(this));
		firstTypeButton = (RadioButton) findViewById(ViewIds.rb_pdf417_standardMode);
		secondTypeButton = (RadioButton) findViewById(ViewIds.rb_pdf417_compressionMode);
		((RadioGroup) findViewById(ViewIds.rg_pdf417_options)).setOnCheckedChangeListener(new PdfTypeListener(this));
		findViewById(ViewIds.btnPrint).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				print();
			}
		});
	}

	private void print() {
		String data = dataEdit.getText().toString();
		// The first empty field decides the message, so with empty data columns and rows go
		// unchecked; Android resource ids are never 0, so 0 means all three hold text.
		int message = data.length() == 0 ? StringIds.activity_pdf417_no_data
				: columnsEdit.getText().length() == 0 ? StringIds.activity_pdf417_no_dataColumns
						: rowsEdit.getText().length() == 0 ? StringIds.activity_pdf417_no_dataRows : 0;
		if (message != 0) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			return;
		}
		int columns, rows;
		try {
			// message is set before each parse so the catch shows the failing field's text:
			// columns "12" and rows "x" toasts the rows message.
			message = StringIds.activity_pdf417_no_dataColumns;
			columns = Integer.parseInt(columnsEdit.getText().toString());
			message = StringIds.activity_pdf417_no_dataRows;
			rows = Integer.parseInt(rowsEdit.getText().toString());
		} catch (NumberFormatException e) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			return;
		}
		PrinterSession session = new PrinterSession(context);
		session.begin();
		// The table sizes come from the text boxes and the other settings from the fields, with
		// both 72 offsets removed here.
		HPRTAndroidSDK.b_2.printPDF417(data, columns,
				rows, columnsValue, rowsValue, radioIndex, widthValue - 72,
				pdfType - 72);
		session.end();
	}
}
