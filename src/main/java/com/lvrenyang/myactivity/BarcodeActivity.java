/*
 * Lets the user choose barcode settings from list dialogs and sends a barcode print request to the
 * printer thread. Each setting is a static index, so it is shared by every instance of the
 * activity and survives the activity being recreated. onResume turns those indices back into
 * button labels and sample text from resource arrays. On print, the indices become printer values,
 * are packed into a Bundle and posted as message 100120. A handler made in onCreate is registered
 * with WorkService and removed again in onDestroy.
 */
package com.lvrenyang.myactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lvrenyang.myprinter.LayoutIds;
import com.lvrenyang.myprinter.PrintParamIds;
import com.lvrenyang.myprinter.PrintStatusStrings;
import com.lvrenyang.myprinter.PrinterThread;
import com.lvrenyang.myprinter.StringIds;
import com.lvrenyang.myprinter.ViewIds;
import com.lvrenyang.myprinter.WorkService;

public class BarcodeActivity extends Activity implements View.OnClickListener {
	private Button printButton;
	EditText barcodeInput;
	Button barcodeTypeButton;
	Button startOrgxButton;
	Button barcodeWidthButton;
	Button barcodeHeightButton;
	Button fontTypeButton;
	Button fontPositionButton;
	/**
	 * Static so that onDestroy removes the same handler object that onCreate registered.
	 */
	private static Handler printerHandler = null;
	
	static String TAG = "BarcodeActivity";
	/**
	 * Indices into the resource string arrays used by the dialogs and by onResume; each must stay
	 * inside its array, or onResume throws.
	 */
	static int barcodeType = 0;
	static int startOrgx = 0;
	static int barcodeWidth = 1;
	static int barcodeHeight = 3;
	static int fontType = 0;
	static int fontPosition = 2;

	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.buttonPrintBarcode) {		
			String codestr = barcodeInput.getText().toString();
			// Empty input sends nothing and shows no message.
			if (codestr.length() == 0)
				return;
			// Turns the indices into printer values; for example the defaults 0, 0, 1 and 3 give
			// mode 65, x offset 0, width 3 and height (3+1)*24 = 96.
			int modenum = 65 + barcodeType;
			int orgx = 12 * startOrgx;
			int param2 = barcodeWidth + 2;
			int param3 = (barcodeHeight + 1) * 24;
			int param4 = fontType;
			int param5 = fontPosition;
			
			// Without a connection the request is dropped and only a short toast is shown.
			if(PrinterThread.isAnyConnected()){
				Bundle data = new Bundle();
				data.putString("strpara1", codestr);
				// intpara1 holds the x offset and intpara2 the mode; intpara3 to intpara6 hold
				// width, height, font type and font position, in that order.
				data.putInt("intpara1", orgx);
				data.putInt("intpara2", modenum);
				data.putInt("intpara3", param2);
				data.putInt("intpara4", param3);
				data.putInt("intpara5", param4);
				data.putInt("intpara6", param5);
				
				// print barcode request
				PrinterThread.postMessage(100120, data);
			}else{
				Toast.makeText(this, PrintStatusStrings.connectPrompt, Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == ViewIds.buttonBarcodetype) {
			// Each settings button opens a list built from its resource array, with a listener
			// that is given this activity.
			new AlertDialog.Builder(this)
					.setTitle(StringIds.barcodetype)
					.setItems(PrintParamIds.barcodetype,
							new BarcodeTypeListener(this)).create().show();
		} else if (v.getId() == ViewIds.buttonStartOrgx) {
			new AlertDialog.Builder(this)
					.setTitle(StringIds.startorgx)
					.setItems(PrintParamIds.barcodestartorgx,
							new BarcodeStartPositionListener(this)).create()
					.show();
		} else if (v.getId() == ViewIds.buttonBarcodeWidth) {
			new AlertDialog.Builder(this)
					.setTitle(StringIds.barcodewidth)
					.setItems(PrintParamIds.barcodewidth,
							new BarcodeWidthListener(this)).create().show();
		} else if (v.getId() == ViewIds.buttonBarcodeHeight) {
			new AlertDialog.Builder(this)
					.setTitle(StringIds.barcodeheight)
					.setItems(PrintParamIds.barcodeheight,
							new BarcodeHeightListener(this)).create().show();
		} else if (v.getId() == ViewIds.buttonBarcodeFontType) {
			new AlertDialog.Builder(this)
					.setTitle(StringIds.barcodefonttype)
					.setItems(PrintParamIds.barcodefonttype,
							new BarcodeFontTypeListener(this)).create().show();
		} else if (v.getId() == ViewIds.buttonBarcodeFontPosition) {
			new AlertDialog.Builder(this)
					.setTitle(StringIds.barcodefontposition)
					.setItems(PrintParamIds.barcodefontposition,
							new BarcodeFontPositionListener(this)).create()
					.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_barcode);
		printButton = (Button) this.findViewById(ViewIds.buttonPrintBarcode);
		printButton.setOnClickListener(this);

		barcodeInput = (EditText) this.findViewById(ViewIds.editTextBarcode);

		barcodeTypeButton = (Button) this.findViewById(ViewIds.buttonBarcodetype);
		barcodeTypeButton.setOnClickListener(this);
		startOrgxButton = (Button) this.findViewById(ViewIds.buttonStartOrgx);
		startOrgxButton.setOnClickListener(this);
		barcodeWidthButton = (Button) this.findViewById(ViewIds.buttonBarcodeWidth);
		barcodeWidthButton.setOnClickListener(this);
		barcodeHeightButton = (Button) this.findViewById(ViewIds.buttonBarcodeHeight);
		barcodeHeightButton.setOnClickListener(this);
		fontTypeButton = (Button) this.findViewById(ViewIds.buttonBarcodeFontType);
		fontTypeButton.setOnClickListener(this);
		fontPositionButton = (Button) this.findViewById(ViewIds.buttonBarcodeFontPosition);
		fontPositionButton.setOnClickListener(this);
		
		// Must stay paired with the removeHandler call in onDestroy, so the handler is never left
		// registered after the activity is gone.
		printerHandler = new BarcodeHandler(this);
		WorkService.addHandler(printerHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WorkService.removeHandler(printerHandler);
		printerHandler = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes every label from the current static indices on each resume; it also replaces
		// whatever the user typed with the sample string for the current barcode type.
		barcodeInput.setText(getResources().getStringArray(PrintParamIds.barcodestr)[barcodeType]);
		barcodeTypeButton.setText(getResources().getStringArray(PrintParamIds.barcodetype)[barcodeType]);
		startOrgxButton.setText(getResources().getStringArray(PrintParamIds.barcodestartorgx)[startOrgx]);
		barcodeWidthButton.setText(getResources().getStringArray(PrintParamIds.barcodewidth)[barcodeWidth]);
		barcodeHeightButton.setText(getResources().getStringArray(PrintParamIds.barcodeheight)[barcodeHeight]);
		fontTypeButton.setText(getResources().getStringArray(PrintParamIds.barcodefonttype)[fontType]);
		fontPositionButton.setText(getResources().getStringArray(PrintParamIds.barcodefontposition)[fontPosition]);
	}
}
