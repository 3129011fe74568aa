/*
 * Runs a fixed demonstration print job on the shared static printer when its view is clicked. It
 * first checks that the printer exists and is ready, then initializes it and prints images from
 * the drx folder of external storage. If the text box has content, it prints that text in page
 * mode and then once per text style, encoded with the charset the code page spinner maps to. It
 * ends with the CyleLio demo sections, an optional second barcode line, paper feed and a cut. Any
 * exception thrown along the way ends the job and shows its message in a long toast.
 */
package com.cylelio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

final class DemoPrintClickListener implements View.OnClickListener{
	final CyleLio app;
	
	DemoPrintClickListener(CyleLio app){
		this.app = app;
	}
	
	@Override
	public final void onClick(View v) {
		byte[] ascii = null;
		// Both guards return before any printer call, so a missing or unready printer only
		// produces a toast.
		if(CyleLio.printer == null){
			Toast.makeText(app.context, StringIds.no_printer_object, Toast.LENGTH_LONG).show();
			return;
		}
		
		if(CyleLio.printer.isReady() == false){
			Toast.makeText(app.context, StringIds.warmingconnect, Toast.LENGTH_LONG).show();
			return;
		}
		
		try {
			CyleLio.printer.initialize();
			// USB and WiFi connections skip the status query; any other connection type whose
			// getStatus returns 3 gets a short toast and prints nothing.
			if (!app.connectionType.equals("USB") && !app.connectionType.equals("WiFi") && CyleLio.printer.getStatus() == 3) {
				Toast.makeText(app.context, StringIds.PrintIsNotReady, Toast.LENGTH_SHORT).show();
			}else {
				CyleLio.printer.enterPageMode();
				CyleLio.printer.setPrintArea(0, 81);
				String path = Environment.getExternalStorageDirectory().getPath();
				String bmpFile = path + "/drx/nf.png";
				// decodeFile returns null for a missing or unreadable file, so bitmap.getWidth
				// then throws and the outer catch reports it.
				Bitmap bitmap = BitmapFactory.decodeFile(bmpFile);
				CyleLio.printer.printBitmapAt(bitmap, bitmap.getWidth(), bitmap.getHeight());
				if(!app.printTextEdit.getText().toString().equals("")){
					String printString = app.printTextEdit.getText().toString();
					try {
						ascii = printString.getBytes("utf-8");
					}
					catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				
					// The typed text goes into a second page-mode area as UTF-8 bytes, beside the
					// area that holds the PNG.
					CyleLio.printer.enterPageMode();
					CyleLio.printer.setPrintArea(82, 80);
					CyleLio.printer.write(ascii,ascii.length);
				}

				byte[] pagecommand = new byte[]{12};
				CyleLio.printer.write(pagecommand);
				pagecommand[0] = 24;
				CyleLio.printer.write(pagecommand);
				// The same PNG is printed again outside page mode, followed by the BMP file from
				// the same folder.
				CyleLio.printer.printBitmap(bitmap);
				bmpFile = path + "/drx/nf.bmp";
				bitmap = BitmapFactory.decodeFile(bmpFile);
				CyleLio.printer.printBitmap(bitmap);
				CyleLio.printer.feedPaper(40);
				
				try{
					// Sleeps on the click's UI thread for 200 ms; an interrupt only logs and
					// printing carries on.
					Thread.sleep(200);
				}catch(InterruptedException e){
					e.printStackTrace();
				}
				
				if(!app.printTextEdit.getText().toString().equals("")){
					String codepage = app.codePageSpinner.getSelectedItem().toString().trim();
					HashMap<String,Integer> codePageFontSizeTable = CyleLio.codePageMap;
					HashMap<String,String> codePageCharsetTable = CyleLio.charsetMap;
					// A code page missing from both maps falls back to charset utf-8 and table
					// number 23; the charset is also stored on the printer object.
					String charset = codePageCharsetTable.containsKey(codepage)?codePageCharsetTable.get(codepage):"utf-8";
					int fontsize = codePageFontSizeTable.containsKey(codepage)?codePageFontSizeTable.get(codepage):23;
					CyleLio.printer.charset = charset;
					
					CyleLio.printer.printText(app.codePageSpinner.getSelectedItem().toString().trim() + ":\n");
					// ESC t n: select the character code table
					byte[] fontcommand = new byte[]{27,116,(byte) fontsize};
					CyleLio.printer.write(fontcommand,fontcommand.length);
					String printContent = app.printTextEdit.getText().toString();
					
					// An unknown charset name makes getBytes throw, which ends the job at the
					// outer catch.
					byte[] sdktext = printContent.getBytes(charset);			
					CyleLio.printer.write(sdktext,sdktext.length);
					CyleLio.printer.feedPaper(20);
					
					// Each style block repeats the same steps: initialize, one setTextStyle flag
					// on, the table command resent, a localized label plus the text, then feed 20.
					CyleLio.printer.initialize();
					CyleLio.printer.setTextStyle(true, false, false, false, false);
					CyleLio.printer.write(fontcommand,fontcommand.length);
					sdktext = (app.context.getString(StringIds.heightsize) + printContent).getBytes(charset);			
					CyleLio.printer.write(sdktext,sdktext.length);
					CyleLio.printer.feedPaper(20);
					
					CyleLio.printer.initialize();
					CyleLio.printer.setTextStyle(false, true, false, false, false);
					CyleLio.printer.write(fontcommand,fontcommand.length);
					sdktext = (app.context.getString(StringIds.widthsize) + printContent).getBytes(charset);			
					CyleLio.printer.write(sdktext,sdktext.length);
					CyleLio.printer.feedPaper(20);
					
					CyleLio.printer.initialize();
					CyleLio.printer.setTextStyle(true, true, false, false, false);
					CyleLio.printer.write(fontcommand,fontcommand.length);
					sdktext = (app.context.getString(StringIds.heightwidthsize) + printContent).getBytes(charset);			
					CyleLio.printer.write(sdktext,sdktext.length);
					CyleLio.printer.feedPaper(20);
					
					CyleLio.printer.initialize();
					CyleLio.printer.setTextStyle(false, false, true, false, false);
					CyleLio.printer.write(fontcommand,fontcommand.length);
					sdktext = (app.context.getString(StringIds.bold) + printContent).getBytes(charset);			
					CyleLio.printer.write(sdktext,sdktext.length);
					CyleLio.printer.feedPaper(20);
					
					CyleLio.printer.initialize();
					CyleLio.printer.setTextStyle(false, false, false, true, false);
					CyleLio.printer.write(fontcommand,fontcommand.length);
					sdktext = (app.context.getString(StringIds.underline) + printContent).getBytes(charset);			
					CyleLio.printer.write(sdktext,sdktext.length);
					CyleLio.printer.feedPaper(20);
					
					CyleLio.printer.initialize();
					// The fifth style flag is printed only when supportsStatus returns true, and
					// this block gets no feed.
					if(CyleLio.printer.supportsStatus()) {
						CyleLio.printer.setTextStyle(false, false, false, false, true);
						CyleLio.printer.write(fontcommand,fontcommand.length);
						sdktext = (app.context.getString(StringIds.minifront) + printContent).getBytes(charset);			
						CyleLio.printer.write(sdktext,sdktext.length);
					}
				}
				
				CyleLio.printer.initialize();
				// The nine CyleLio demo sections run in this order, and only when
				// supportsPrintCheck returns true.
				if(CyleLio.printer.supportsPrintCheck()){
					CyleLio.setPrintChineseText();
					CyleLio.setPrint128Barcode();
					CyleLio.setPrintQrcode();
					CyleLio.setPrintPdf417();
					CyleLio.setPrintSelectLine();
					CyleLio.setPrintInText();
					CyleLio.setPrintArcLine();
					CyleLio.printTicket();
					CyleLio.printStorage();
				}
				CyleLio.printer.printText("\n");
				// When checkCover is true, the fixed 32-character string is printed as text,
				// passed to checkDevice, and followed by an extra feed.
				if(CyleLio.printer.checkCover()){
					CyleLio.printer.printText("BarCode2:" + "0123456789abcdef0123456789abcdef\n");
					CyleLio.printer.checkDevice("0123456789abcdef0123456789abcdef");
					CyleLio.printer.feedPaper(240);
				}
				
				CyleLio.printer.feedPaper(240);
				// The paper always feeds 240 units, but is cut only when checkPaper returns true.
				if(CyleLio.printer.checkPaper()){
					CyleLio.printer.cutPaper();
				}
			}
		} catch (Exception e) {
			Toast.makeText(app.context, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
