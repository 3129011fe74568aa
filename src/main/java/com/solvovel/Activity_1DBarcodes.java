/*
 * A form that prints one barcode. Three spinners and a radio group get listener objects built with
 * this activity, and print reads the fields barcodeType, selectedValue, selectedPosition and
 * radioIndex as they stand when Print is pressed. print first checks the text boxes: empty data or
 * a height that is not an integer ends with a toast before any session opens. Otherwise one
 * printBarcode call runs between a fresh PrinterSession's begin and end.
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
import android.widget.TextView;
import android.widget.Toast;

/** Prints the entered data as a 1D barcode of the chosen type, width, height, HRI position and alignment. */
public class Activity_1DBarcodes extends Activity {
	Context context;
	/** HRI position: 0 none, 1 above, 2 below, 3 both. */
	int selectedPosition;
	/** Position in activity_1dbarcodes_barcode_type: 0 UPC-A ... 8 CODE128, sent as GS k 65 + type. */
	int barcodeType;
	TextView descriptionText;
	RadioButton firstRadio, secondRadio, thirdRadio;
	int radioIndex;
	/**
	 * Sent as the third printBarcode argument; it starts at 2 until something changes it.
	 */
	int selectedValue = 2;
	ArrayAdapter valueAdapter;
	private EditText dataEdit, heightEdit;

	/**
	 * Binds an array resource to a spinner with the platform's simple item layouts and attaches
	 * the listener; it returns the adapter so onCreate can keep the width one in valueAdapter.
	 */
	private ArrayAdapter spinner(int spinner, int array, AdapterView.OnItemSelectedListener listener) {
		ArrayAdapter adapter = ArrayAdapter.createFromResource(this, array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner s = (Spinner) findViewById(spinner);
		s.setAdapter(adapter);
		s.setOnItemSelectedListener(listener);
		return adapter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_1dbarcodes);
		// print uses this application context for its toasts and for the PrinterSession it
		// creates.
		context = getApplicationContext();
		descriptionText = (TextView) findViewById(R.id.txtBarcodeDescription);
		dataEdit = (EditText) findViewById(ViewIds.txtBarcodeData);
		heightEdit = (EditText) findViewById(ViewIds.txtBarcodeHeight);
		firstRadio = (RadioButton) findViewById(ViewIds.rdoLeft);
		secondRadio = (RadioButton) findViewById(ViewIds.rdoCenter);
		thirdRadio = (RadioButton) findViewById(ViewIds.rdoRight);
		((RadioGroup) findViewById(ViewIds.radioGroup1)).setOnCheckedChangeListener(new BarcodeTypeRadioListener(this));
		spinner(ViewIds.spnBarcodeType, ArrayResourceIds.activity_1dbarcodes_barcode_type, new BarcodeTypeListener(this, (byte) 0));
		valueAdapter = spinner(ViewIds.spnBarcodeWidth, ArrayResourceIds.activity_1dbarcodes_width, new BarcodeValueListener(this, (byte) 0));
		spinner(ViewIds.spnBarcodeHRILayout, ArrayResourceIds.activity_1dbarcodes_hri_position,
				new BarcodeItemSelectedListener(this, (byte) 0));
		findViewById(ViewIds.btnPrint).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				print();
			}
		});
	}

	private void print() {
		String data = dataEdit.getText().toString();
		// Only emptiness is checked here; the characters are not checked against the chosen
		// barcode type.
		if (data.length() == 0) {
			Toast.makeText(context, StringIds.activity_1dbarcodes_no_data, Toast.LENGTH_SHORT).show();
			return;
		}
		int height;
		try {
			// parseInt rejects empty, non-numeric or overflowing text; a negative number passes,
			// because no range is checked.
			height = Integer.parseInt(heightEdit.getText().toString());
		} catch (NumberFormatException e) {
			Toast.makeText(context, StringIds.activity_1dbarcodes_data_error, Toast.LENGTH_SHORT).show();
			return;
		}
		// Each print gets its own session, begun just before the single printBarcode call and
		// ended just after it.
		PrinterSession session = new PrinterSession(context);
		session.begin();
		// The type code is 65 plus the spinner position, so position 8 sends 73; only that type
		// gets the "{B" prefix, so data "123" goes out as "{B123".
		HPRTAndroidSDK.b_2.printBarcode(65 + barcodeType, barcodeType == 8 ? "{B" + data : data, selectedValue, height,
				selectedPosition, radioIndex);
		session.end();
	}
}
