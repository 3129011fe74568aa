/*
 * Drives the printer from one screen: a model spinner, connection buttons, a test print and
 * buttons that open the other utility screens. Answers come back through onActivityResult, keyed
 * by REQUEST_BT, REQUEST_PRN and REQUEST_IMAGE; file and image printing run on FileSendThread or
 * ImagePrintThread while progressDialog shows. USB permission answers and detach events reach
 * usbReceiver, which is registered in onCreate for the "com.SolvoVel" action and unregistered in
 * onDestroy. statusText is the shared status line: PrintStatus writes to it from background work,
 * and the click handlers write connection results to it. printMode "5" shows the layout spinner
 * over DocumentLayout.layouts.
 */
package com.solvovel;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.print.data.PrintImage;
import com.app.print.data.PrintImageQueue;
import com.printer.layout.data.PrintItem;
import com.printer.layout.data.PrintItemStore;
import com.printer.layout.data.document.DocumentLayout;

/**
 * The printer screen: choose the model, connect (Bluetooth, USB), print the job of printMode
 * (extra id_layoutImpressao) and open the printer's utility screens.
 */
public class Activity_Main extends Activity {
	/**
	 * The request codes tell onActivityResult which screen answered, so they must stay distinct.
	 */
	private static final int REQUEST_BT = 1, REQUEST_PRN = 2, REQUEST_IMAGE = 3;

	static HPRTAndroidSDK.b_2 printer;
	Context context;
	String printerModel;
	ArrayAdapter printerModelAdapter;
	final PrintStatus printStatus = new PrintStatus();
	ResultHandler resultHandler;
	ProgressDialog progressDialog;
	UsbDevice usbDevice;
	TextView statusText;
	String printMode;
	Spinner layoutSpinner;
	private final UsbPermissionReceiver usbReceiver = new UsbPermissionReceiver(this);

	/** What a background job shows in statusText: cleared when it starts, the paper state when it ends. */
	final class PrintStatus {
		/**
		 * Posts to the UI thread, because background jobs call it and views may only change on
		 * that thread.
		 */
		void reset() {
			runOnUiThread(new Runnable() {
				public void run() {
					statusText.setText("");
				}
			});
		}

		void update() {
			// getTransmitStatus fills this one byte; a result of zero or below shows the error
			// text, otherwise byte 0 decides: 0 means has paper, any other value means no paper.
			byte[] status = new byte[1];
			// paper must be final for the Runnable to capture it; it is a string resource id,
			// which setText(int) resolves.
			final int paper = HPRTAndroidSDK.PrinterStatus.getTransmitStatus(status) <= 0 ? StringIds.activity_status_error
					: status[0] == 0 ? StringIds.activity_status_transmit_status_has_paper
							: StringIds.activity_status_transmit_status_no_paper;
			runOnUiThread(new Runnable() {
				public void run() {
					statusText.setText(paper);
				}
			});
		}
	}

	/** Turns Bluetooth on when it is off. */
	static void getBT() {
		// getDefaultAdapter returns null on devices without Bluetooth, so that case is skipped;
		// enable only starts turning the radio on and returns before it is ready.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null && !adapter.isEnabled()) adapter.enable();
	}

	void onPrinterChanged() {
		// Shows the localized printer label, a space, then the chosen model name.
		statusText.setText(getString(StringIds.activity_main_printer) + " " + printerModel);
	}

	/** Prints the queued items, like the stored items of mode "0", and empties the queue. */
	void printQueuedItems() {
		PrinterSession session = new PrinterSession(this);
		// prepare and open run before any text is sent, and close runs after the last one.
		session.prepare();
		session.open();
		// Style 0 becomes 1 in the third argument and any other style becomes 0, so style 0 sends
		// 1 and style 2 sends 0.
		for (Object item : PrintItemStore.queuedItems)
			HPRTAndroidSDK.b_2.a(((PrintItem) item).text, 0, ((PrintItem) item).style == 0 ? 1 : 0, 0);
		// Cleared after printing so the next call does not print the same texts again.
		PrintItemStore.queuedItems.clear();
		session.close();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_main1);
		// context is the activity itself here, which click listeners need to start screens;
		// starting one from an application context would need FLAG_ACTIVITY_NEW_TASK.
		context = this;
		printMode = getIntent().getStringExtra("id_layoutImpressao");
		resultHandler = new ResultHandler(this);
		progressDialog = new ProgressDialog(this);
		statusText = (TextView) findViewById(ViewIds.txtTips);

		printerModelAdapter = ArrayAdapter.createFromResource(this, ArrayResourceIds.printer_list, android.R.layout.simple_spinner_item);
		printerModelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner printerSpinner = (Spinner) findViewById(ViewIds.spn_printer_list);
		printerSpinner.setAdapter(printerModelAdapter);
		printerSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, (byte) 0));

		layoutSpinner = (Spinner) findViewById(ViewIds.cmbBoleto);
		// The adapter wraps the shared static list, so later changes to layouts show only after
		// notifyDataSetChanged.
		layoutSpinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_item, DocumentLayout.layouts));
		// "5".equals handles a missing extra, so a null printMode simply hides the layout row.
		findViewById(ViewIds.layoutBoleto).setVisibility("5".equals(printMode) ? View.VISIBLE : View.GONE);

		findViewById(ViewIds.btnPrintTestPage).setOnClickListener(new PrintClickListener(this));
		findViewById(ViewIds.btnBT).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(context, Activity_DeviceList.class), REQUEST_BT);
			}
		});
		findViewById(ViewIds.btnUSB).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				requestUsbPermission();
			}
		});
		findViewById(ViewIds.btnClose).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HPRTAndroidSDK.b_2.f();
				// statusText goes back to the tips text after the SDK call.
				statusText.setText(StringIds.activity_main_tips);
			}
		});
		findViewById(ViewIds.btnPrintPRNFile).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(browse(Activity_PRNFile.class, ".prn"), REQUEST_PRN);
			}
		});
		findViewById(ViewIds.btnPrintImageFile).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(browse(Activity_Image_File.class, ".png,.jpg,.bmp"), REQUEST_IMAGE);
			}
		});
		opens(ViewIds.btnSetting, Activity_Setting.class);
		// opens returns the intent that the click will start, so the StatusMode 2 extra added
		// afterwards is part of every later click.
		opens(ViewIds.btnGetStatus, Activity_Status.class).putExtra("StatusMode", 2);
		opens(ViewIds.btnCut, Activity_Cut.class);
		opens(ViewIds.btnQRCode, Activity_QRCode.class);
		opens(ViewIds.btn1DBarcodes, Activity_1DBarcodes.class);
		opens(ViewIds.btnPDF417, Activity_PDF417.class);
		opens(ViewIds.btnPageMode, Activity_PageMode.class);
		opens(ViewIds.btnImageManage, Activity_Image_Manage.class);

		// One filter takes both the permission broadcast, whose action matches the PendingIntent
		// in requestUsbPermission, and the detach event.
		IntentFilter filter = new IntentFilter("com.SolvoVel");
		filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		registerReceiver(usbReceiver, filter);
	}

	/** The button opens the screen with the intent returned. */
	private Intent opens(int button, Class<?> screen) {
		// The intent is made once and reused on every click, so extras put on it later still
		// apply.
		final Intent intent = new Intent(this, screen);
		findViewById(button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(intent);
			}
		});
		return intent;
	}

	private Intent browse(Class<?> screen, String filter) {
		// Listing starts at the root of external storage; filter is a comma-separated list of
		// extensions.
		return new Intent(this, screen).putExtra("Folder", Environment.getExternalStorageDirectory().getAbsolutePath())
				.putExtra("FileFilter", filter);
	}

	/** Asks for the first USB printer (interface class 7); UsbPermissionReceiver connects it. */
	private void requestUsbPermission() {
		UsbManager manager = (UsbManager) getSystemService(Context.USB_SERVICE);
		// Only interface 0 is examined, so a device whose printer-class interface is not first is
		// passed over.
		for (UsbDevice device : manager.getDeviceList().values()) {
			if (device.getInterfaceCount() > 0 && device.getInterface(0).getInterfaceClass() == 7) {
				// The broadcast carries the "com.SolvoVel" action that usbReceiver's filter
				// listens for.
				manager.requestPermission(device, PendingIntent.getBroadcast(this, 0, new Intent("com.SolvoVel"), 0));
				return;
			}
		}
		// Reached when no device matched, including when no USB device is attached at all.
		statusText.setText(StringIds.activity_main_connect_usb_printer);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker left with Back gives null data, and every branch below reads it.
		if (data == null) return;
		// Only result code 3 is handled; an is_connected other than "OK", including a missing one,
		// shows the connect-error text.
		if (requestCode == REQUEST_BT && resultCode == 3) {
			statusText.setText("OK".equals(data.getStringExtra("is_connected")) ? StringIds.activity_main_connected
					: StringIds.activity_main_connecterr);
		} else if (requestCode == REQUEST_PRN && (resultCode == 1 || resultCode == 2)) {
			// Result 1 or 2 from Activity_PRNFile, a PRN file or another file, both go to
			// FileSendThread along with the whole intent.
			progressDialog.show();
			new FileSendThread(this, data).start();
		} else if (requestCode == REQUEST_IMAGE && data.getStringExtra("FilePath") != null) {
			// The queue is cleared first so it holds only this one image.
			PrintImageQueue.images.clear();
			PrintImageQueue.images.add(new PrintImage(BitmapFactory.decodeFile(data.getStringExtra("FilePath")), 0));
			progressDialog.show();
			new ImagePrintThread(this).start();
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate; a receiver left registered after destroy would
		// leak the activity.
		unregisterReceiver(usbReceiver);
		super.onDestroy();
	}
}
