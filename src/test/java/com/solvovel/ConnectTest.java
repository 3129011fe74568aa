/*
 * Connects the solvovel Activity_Main to a FakePrinter in two ways. For Bluetooth, a printer model
 * is picked, the device list is opened for a result, and the chosen row's result is handed back.
 * For USB, the test sends the permission broadcast and later a detach broadcast. After connecting,
 * each test sends text with HPRTAndroidSDK.b_2.d and waits for it on the fake. The port is held in
 * b_2's static state, so closePort calls b_2.f() after every test.
 */
package com.solvovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubs.printer.FakePrinter;

/** Activity_Main: the printer model, Bluetooth from Activity_DeviceList, USB by the permission broadcast. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

	/**
	 * Runs after each test so b_2's static state does not carry into the next one.
	 */
	@After
	public void closePort() {
		HPRTAndroidSDK.b_2.f();
	}

	/**
	 * Starts Activity_Main with id_layoutImpressao set to "0"; every test here starts it this way.
	 */
	private static Activity_Main main() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Main.class).putExtra("id_layoutImpressao", "0");
		return Robolectric.buildActivity(Activity_Main.class, intent).setup().get();
	}

	@Test
	public void modelIsChosenAndBluetoothConnectsFromTheDeviceList() throws Exception {
		FakePrinter printer = FakePrinter.pairedOverBluetooth("HPRT TP805", "00:11:22:33:44:55");
		Activity_Main main = main();
		((Spinner) main.findViewById(ViewIds.spn_printer_list)).setSelection(19);
		// Idling lets the spinner's selection listener run. Position 19 is expected to set the
		// model "HPRT TP805" and create the static printer.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("HPRT TP805", main.printerModel);
		assertNotNull(Activity_Main.printer);

		main.findViewById(ViewIds.btnBT).performClick();
		Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
		// The controller is kept so the list can be destroyed later in this test.
		org.robolectric.android.controller.ActivityController<Activity_DeviceList> listScreen = Robolectric.buildActivity(Activity_DeviceList.class, open).setup();
		Activity_DeviceList list = listScreen.get();
		// A paired row reads the device name, a newline, then the address.
		assertEquals("HPRT TP805\n00:11:22:33:44:55", list.pairedDevicesAdapter.getItem(0));

		// A discovered printer (major class IMAGING) is listed under the other devices.
		list.findViewById(ViewIds.button_scan).performClick();
		BluetoothDevice found = ShadowBluetoothDevice.newInstance("AA:BB:CC:DD:EE:FF");
		shadowOf(found).setName("MPT-II");
		// Class value 0x600 is the one the comment above calls IMAGING.
		shadowOf(found).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class, ClassParameter.from(int.class, 0x600)));
		list.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found)
				.putExtra(BluetoothDevice.EXTRA_RSSI, (short) -79));
		shadowOf(Looper.getMainLooper()).idle();
		// The RSSI of -79 sent with the broadcast shows up in the row text between the name and
		// the address, in exactly this form.
		assertEquals("MPT-II  10.0\u00c3\u00d7\nAA:BB:CC:DD:EE:FF", list.newDevicesAdapter.getItem(0));

		ListView paired = list.findViewById(ViewIds.paired_devices);
		shadowOf(paired).performItemClick(0);
		// The row click connects on workerThread. join waits for it, and idling then delivers what
		// it posted.
		list.workerThread.join();
		shadowOf(Looper.getMainLooper()).idle();
		// A successful pick finishes the list with result code 3 and is_connected "OK".
		assertEquals(3, shadowOf(list).getResultCode());
		assertEquals("OK", shadowOf(list).getResultIntent().getStringExtra("is_connected"));
		// closed, the list hears no more discoveries
		listScreen.destroy();
		BluetoothDevice another = ShadowBluetoothDevice.newInstance("AA:BB:CC:DD:EE:00");
		shadowOf(another).setBluetoothClass(found.getBluetoothClass());
		list.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, another)
				.putExtra(BluetoothDevice.EXTRA_RSSI, (short) -79));
		shadowOf(Looper.getMainLooper()).idle();
		// Still one row: after destroy, the second ACTION_FOUND is not added to the list.
		assertEquals(1, list.newDevicesAdapter.getCount());

		// Passes code 3 back to main, which then shows the connected tip.
		shadowOf(main).receiveResult(open, 3, shadowOf(list).getResultIntent());
		assertEquals(main.getString(StringIds.activity_main_connected), ((TextView) main.findViewById(ViewIds.txtTips)).getText().toString());
		HPRTAndroidSDK.b_2.d("ligada\n");
		printer.awaitText("ligada\n");
	}

	@Test
	public void usbPrinterConnectsOnThePermissionBroadcastAndClosesOnDetach() throws Exception {
		UsbInterface usbInterface = new UsbInterface(0, 0, "printer", 7, 1, 2);
		// The OUT endpoint is listed before the IN endpoint here.
		usbInterface.setEndpoints(new UsbEndpoint[] { new UsbEndpoint(0x01, 2, 64, 0), new UsbEndpoint(0x81, 2, 64, 0) });
		UsbConfiguration configuration = new UsbConfiguration(1, "c", 0, 0);
		configuration.setInterfaces(new UsbInterface[] { usbInterface });
		UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0483, 0x5720, 0, 0, 0, "HPRT", "TP805", "1.0",
				new UsbConfiguration[] { configuration }, "1", false, false, false, false, false).build(new android.hardware.usb.IUsbSerialReader.Default());
		UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
		// Added with permission granted, so the grant broadcast below finds the device usable.
		shadowOf(usb).addOrUpdateUsbDevice(device, true);
		Activity_Main main = main();
		((Spinner) main.findViewById(ViewIds.spn_printer_list)).setSelection(19);
		shadowOf(Looper.getMainLooper()).idle();

		main.findViewById(ViewIds.btnUSB).performClick();
		// The grant arrives on the "com.SolvoVel" action with the device and a true
		// EXTRA_PERMISSION_GRANTED, which is what makes main connect.
		main.sendBroadcast(new Intent("com.SolvoVel").putExtra(UsbManager.EXTRA_DEVICE, device)
				.putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(main.getString(StringIds.activity_main_connected), ((TextView) main.findViewById(ViewIds.txtTips)).getText().toString());
		// The fake serves the UsbDeviceConnection that b_2 stores in its private static
		// usbConnection field, so text written through b_2 reaches it.
		FakePrinter printer = new FakePrinter().serveUsb((UsbDeviceConnection) ReflectionHelpers.getStaticField(HPRTAndroidSDK.b_2.class, "usbConnection"));
		HPRTAndroidSDK.b_2.d("via USB\n");
		printer.awaitText("via USB\n");

		main.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
		shadowOf(Looper.getMainLooper()).idle();
		// After the detach broadcast, a write returns a negative value and usbConnection is back
		// to null.
		assertTrue(HPRTAndroidSDK.b_2.write(new byte[] { 0x0A }) < 0);
		assertNull(ReflectionHelpers.getStaticField(HPRTAndroidSDK.b_2.class, "usbConnection"));
	}
}
