/*
 * Connects the app to a printer by each route the connect screens offer, then checks for the done
 * toast and for some printer thread reporting a connection. Bluetooth tests register a paired fake
 * device under Rig.MAC, and the network test opens a local TCP listener. The USB test registers a
 * Prolific device with the shadow USB manager and swaps in a shadow bulk connection. Every test
 * opens its screen from the main screen, acts on it and calls Rig.settle before checking.
 */
package com.lvrenyang.myactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lvrenyang.myprinter.PrintStatusStrings;
import com.lvrenyang.myprinter.PrinterThread;
import com.lvrenyang.myprinter.R;

import java.lang.reflect.Proxy;
import java.nio.charset.Charset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.printer.FakePrinter;
import stubs.printer.ShadowUsbBulkConnection;

/** Connect: searched, paired and typed-MAC Bluetooth printers, a network printer, a PL2303 USB printer. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

	@After
	public void tearDown() throws Exception {
		Rig.tearDown();
	}

	/**
	 * Shared check for success: the latest toast is the done text and PrinterThread reports at
	 * least one open connection.
	 */
	private static void assertDone() {
		assertEquals(PrintStatusStrings.doneText, ShadowToast.getTextOfLatestToast());
		assertTrue(PrinterThread.isAnyConnected());
	}

	@Test
	public void searchedBluetoothPrinter() throws Exception {
		MainActivity main = Rig.main();
		FakePrinter.pairedOverBluetooth("Printer", Rig.MAC);
		SearchBTActivity search = Rig.open(main, 3, R.id.btConnectPrinterSearched, SearchBTActivity.class);
		search.findViewById(R.id.buttonSearch).performClick();
		// The adapter returns the device for the same MAC the fake was paired under, so the found
		// broadcast points at that printer.
		BluetoothDevice found = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(Rig.MAC);
		search.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
		// Runs the main looper so the search screen's receiver handles the broadcast and adds the
		// device button before the layout is read.
		shadowOf(Looper.getMainLooper()).idle();

		LinearLayout devices = search.findViewById(R.id.linearlayoutdevices);
		assertTrue(((Button) devices.getChildAt(0)).getText().toString().contains(Rig.MAC));
		// Clicking the listed device connects to it, and the search screen finishes once
		// connected.
		devices.getChildAt(0).performClick();
		Rig.settle();
		assertDone();
		assertTrue(search.isFinishing());
	}

	@Test
	public void pairedBluetoothPrinter() throws Exception {
		MainActivity main = Rig.main();
		FakePrinter.pairedOverBluetooth("Printer", Rig.MAC);
		ConnectBTPairedActivity paired = Rig.open(main, 3, R.id.btConnectPrinterPaired, ConnectBTPairedActivity.class);
		ListView list = paired.findViewById(R.id.listViewSettingConnect);
		// Exactly one paired device is listed, the fake registered above; clicking its row at
		// position 0 connects to it.
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Rig.settle();
		assertDone();
		assertTrue(paired.isFinishing());
	}

	@Test
	public void typedMacAddress() throws Exception {
		MainActivity main = Rig.main();
		FakePrinter printer = FakePrinter.pairedOverBluetooth("Printer", Rig.MAC);
		ConnectBTMacActivity screen = Rig.open(main, 3, R.id.btConnectPrinterMac, ConnectBTMacActivity.class);
		((EditText) screen.findViewById(R.id.editTextInputMacAddress)).setText(Rig.MAC.toLowerCase());
		screen.findViewById(R.id.buttonConnectMacAddress).performClick();
		Rig.settle();
		assertDone();
		// A finished connect leaves the main screen's status bar at its full 100.
		assertEquals(100, main.statusBar.getProgress());
	}

	@Test
	public void networkPrinterAtTypedIpAndPort() throws Exception {
		MainActivity main = Rig.main();
		FakePrinter printer = new FakePrinter();
		// listenTcp returns the local port the fake accepts on, which is typed in together with
		// the loopback address.
		int port = printer.listenTcp();
		ConnectIPActivity screen = Rig.open(main, 3, R.id.btConnectIP, ConnectIPActivity.class);
		((EditText) screen.findViewById(R.id.editTextInputIp)).setText("127.0.0.1");
		((EditText) screen.findViewById(R.id.editTextInputPort)).setText(String.valueOf(port));
		screen.findViewById(R.id.buttonConnectIP).performClick();
		Rig.settle();
		assertDone();
		// Closes the listener so it does not outlive the test.
		printer.close();
	}

	@Test
	public void badIpIsRefusedWithoutConnecting() {
		MainActivity main = Rig.main();
		ConnectIPActivity screen = Rig.open(main, 3, R.id.btConnectIP, ConnectIPActivity.class);
		((EditText) screen.findViewById(R.id.editTextInputIp)).setText("127.0.0");
		((EditText) screen.findViewById(R.id.editTextInputPort)).setText("9100");
		screen.findViewById(R.id.buttonConnectIP).performClick();
		Rig.settle();
		assertEquals(PrintStatusStrings.failText, ShadowToast.getTextOfLatestToast());
		assertTrue(!PrinterThread.isAnyConnected());
	}

	@Test
	@Config(shadows = ShadowUsbBulkConnection.class)
	public void pl2303UsbPrinterPrintsItsTestPage() throws Exception {
		// Bit 7 of an endpoint address marks the IN direction, so 0x02 is the bulk OUT endpoint
		// and 0x83 the bulk IN one, each with 64-byte packets.
		UsbEndpoint out = new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
		UsbEndpoint in = new UsbEndpoint(0x83, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
		UsbInterface serial = new UsbInterface(0, 0, "PL2303", 0xff, 0, 0);
		serial.setEndpoints(new Parcelable[] { out, in });
		UsbConfiguration configuration = new UsbConfiguration(1, "PL2303", 0, 50);
		configuration.setInterfaces(new Parcelable[] { serial });
		// The device carries vendor id 0x067B and product id 0x2303; the serial reader it needs is
		// a proxy whose every method returns null.
		UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x067B, 0x2303, 0, 0, 0, "Prolific", "PL2303",
				"1.0", new UsbConfiguration[] { configuration }, "1", false, false, false, false, false)
				.build((IUsbSerialReader) Proxy.newProxyInstance(IUsbSerialReader.class.getClassLoader(),
						new Class<?>[] { IUsbSerialReader.class }, (proxy, method, args) -> null));
		UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
		// Registering the device with permission granted lets the USB screen list it and open it
		// without asking.
		shadowOf(usb).addOrUpdateUsbDevice(device, true);

		MainActivity main = Rig.main();
		ConnectUSBActivity screen = Rig.open(main, 3, R.id.btConnectUSB, ConnectUSBActivity.class);
		Button listed = (Button) ((LinearLayout) screen.findViewById(R.id.linearLayoutUSBDevices)).getChildAt(0);
		// The listed button shows each id as four upper-case hex digits, so 0x067B appears as
		// 067B.
		assertEquals(" VID:067B PID:2303", listed.getText().toString());
		listed.performClick();
		Rig.settle();
		assertDone();

		// The shadow holds the connection the app claimed, so it is read only after the connect
		// above; the fake then serves the app over it.
		FakePrinter printer = new FakePrinter().serveUsb(ShadowUsbBulkConnection.claimed);
		Rig.settle();
		// awaitText waits until the given text has arrived and returns all the text so far, which
		// must hold the alphabet line followed by the digits line.
		assertTrue(printer.awaitText("0123456789\n").contains("ABCDEFGHIJKLMNOPQRSTUVWXYZ\n0123456789\n"));
		// Decoded as GBK, the test page opens with its Chinese title line.
		assertTrue(printer.text(Charset.forName("GBK")).startsWith("测试页\n"));
		// awaitEvent matches by prefix and returns the first matching event, here mode:1.
		assertEquals("mode:1", printer.awaitEvent("mode:"));
	}
}
