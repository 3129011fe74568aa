/*
 * Collects QR code text, a size, an error-correction level and an alignment, and prints the code
 * when onClickPrint runs. onCreate binds the views. It fills the size spinner with 1–16 and the
 * level spinner with L, M, Q, H, and gives the radio group and both spinners listeners built with
 * this activity. onClickPrint reads alignment, sizeIndex and levelIndex as they stand at click
 * time, so these package-visible fields carry the choices from setup to printing.
 */
package com.solvovel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

public class Activity_QRCode extends Activity{
	private Context context = null;
	private Spinner sizeSpinner = null, extraSpinner = null, levelSpinner = null;
	private ArrayAdapter sizeAdapter, levelAdapter;
	private EditText dataEditText = null;
	
	RadioButton leftRadio = null;
	RadioButton centerRadio = null;
	RadioButton rightRadio = null;	
	private RadioGroup alignGroup = null;	
	
	int alignment = 0;	
	/**
	 * Zero-based size position; the default 3 is sent as size 4.
	 */
	int sizeIndex = 3;	
	private int counter = 0;
	int levelIndex = 0;

	
	/**
	 * Returns at once when ClickThrottle rejects the click. Text that is empty after trimming only
	 * shows a toast. Otherwise a PrinterSession is opened with begin, the code is sent, and end
	 * closes the session.
	 */
	public void onClickPrint(View v) {
		if (!ClickThrottle.isAllowed()) {
			return;
		}
		try {
			if(dataEditText.getText().toString().trim().length() == 0){
				Toast.makeText(context, this.getString(StringIds.activity_qrcode_no_data), Toast.LENGTH_SHORT).show();
			}else{
				PrinterSession ps = new PrinterSession(context);
				ps.begin();			
				// the error correction level is sent as an ASCII digit
				HPRTAndroidSDK.b_2.b(dataEditText.getText().toString(), sizeIndex+1, levelIndex + '0', alignment);					
				ps.end();
			}						
		} catch (Exception ex) {
			ex.getMessage();
		}
	}

	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		  setContentView(LayoutIds.activity_qrcode);		
		  // qrcode_lvrenyang is set to GONE, so it is hidden and takes no layout space.
		  findViewById(R.id.qrcode_lvrenyang).setVisibility(View.GONE);
		  
		  context = getApplicationContext();
		  dataEditText = (EditText)this.findViewById(ViewIds.txtQRCodeData);
		  leftRadio = (RadioButton)this.findViewById(ViewIds.rdoLeft);
		  centerRadio = (RadioButton)this.findViewById(ViewIds.rdoCenter);
		  rightRadio = (RadioButton)this.findViewById(ViewIds.rdoRight);
		  alignGroup = (RadioGroup)this.findViewById(ViewIds.radioGroup1);
		  alignGroup.setOnCheckedChangeListener(new QrCodeRadioListener(this));
		  sizeSpinner = (Spinner)findViewById(ViewIds.spnQRCodeSize);			
		  // Sixteen labels, so spinner position p shows p+1, the same offset onClickPrint adds
		  // when it sends the size.
		  String[] sizes = "1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16".split(",");
			
		  sizeAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item, sizes);
		  sizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		  sizeSpinner.setAdapter(sizeAdapter);
		  sizeSpinner.setOnItemSelectedListener(new QrCodeModeSelectListener(this, (byte) 0));	
		  
		  levelSpinner = (Spinner)findViewById(ViewIds.spnQRCodeLevel);			
		  String[] levels = "L,M,Q,H".split(",");
		  
		  levelAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item, levels);
		  levelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		  levelSpinner.setAdapter(levelAdapter);
		  levelSpinner.setOnItemSelectedListener(new QrCodeSizeSelectListener(this, (byte) 0));	
	 }
}
