/*
 * Drives the sample printer app against FakeMirivoDevice, a fake paired over Bluetooth. connect
 * builds PrinterActivity and answers its device-list request by clicking the only paired entry and
 * returning the result. It then waits for "Power on" in the log view. awaitLog is how every test
 * keeps pace with the link's background work: each turn waits on the fake for a packet, idles the
 * main looper and rereads the log, and it fails with the whole log after ten seconds. Tests then
 * change the fake's state and wait for the lines the app logs for the printer channel, card
 * reader, RFID tag and network client.
 */
package com.mirivo.examples.printersample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.Socket;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;

import stubs.mirivo.FakeMirivoDevice;

@RunWith(RobolectricTestRunner.class)
public class PrinterActivityTest {
	private static final String ADDRESS = "00:11:22:33:44:55";

	/**
	 * Kept so tearDown can destroy the activity; it stays null when a test never built one.
	 */
	private ActivityController<PrinterActivity> controller;
	private FakeMirivoDevice device;

	@After
	public void tearDown() {
		if (controller != null) controller.destroy();
	}

	/** Starts the sample, picks the paired device from the list and waits until the link runs. */
	private PrinterActivity connect() throws Exception {
		device = FakeMirivoDevice.pairedOverBluetooth("Mirivo", ADDRESS);
		controller = Robolectric.buildActivity(PrinterActivity.class).setup();
		PrinterActivity activity = controller.get();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, pick.intent).setup().get();
		ListView devices = list.findViewById(R.id.devices_list);
		// Exactly one entry, the single device that FakeMirivoDevice paired.
		assertEquals(1, devices.getCount());
		devices.performItemClick(devices.getChildAt(0), 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		// The list's result, with the picked address, is delivered by hand because Robolectric
		// does not route results.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		awaitLog(activity, "Power on");
		return activity;
	}

	private String awaitLog(PrinterActivity activity, String part) throws InterruptedException {
		TextView log = activity.findViewById(R.id.log);
		long end = System.currentTimeMillis() + 10000;
		while (!log.getText().toString().contains(part) && System.currentTimeMillis() < end) {
			// Waiting on the fake's next packet paces each turn by link traffic before the main
			// looper is idled for log updates.
			device.awaitPacket();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The whole log is the failure message, showing what arrived instead.
		assertTrue(log.getText().toString(), log.getText().toString().contains(part));
		return log.getText().toString();
	}

	@Test
	public void deviceListOffersDiscoveredAndTypedDevicesAndRemembersTheAddress() {
		DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
		// The scan is started first so the ACTION_FOUND broadcast sent next is listed.
		list.findViewById(R.id.scan).performClick();
		BluetoothDevice found = ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB");
		list.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("66:77:88:99:AA:BB", ((ListView) list.findViewById(R.id.devices_list)).getItemAtPosition(0));

		((EditText) list.findViewById(R.id.device_address)).setText(ADDRESS);
		// Pressing connect returns the typed address as the result.
		list.findViewById(R.id.connect).performClick();
		assertEquals(ADDRESS, shadowOf(list).getResultIntent().getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS));
		DeviceListActivity again = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
		// A fresh list screen shows the typed address again, so it was stored beyond the first
		// activity.
		assertEquals(ADDRESS, ((EditText) again.findViewById(R.id.device_address)).getText().toString());
	}

	@Test
	public void printerChannelReportsModesEventsAndTheDisconnect() throws Exception {
		PrinterActivity activity = connect();
		awaitLog(activity, "Protocol mode");
		// Changing printerStatus on the fake must surface as a Busy line in the log.
		device.printerStatus = 0x30;
		awaitLog(activity, "Busy");
		// The two flags combine to 0x11 in one event, which the app logs as Event and then as
		// Status true.
		device.event(0x01 | 0x10);
		awaitLog(activity, "Event");
		awaitLog(activity, "Status true");

		device.disconnect();
		awaitLog(activity, "Printer is disconnected");
		// After the drop, the app asks for a device again through DeviceListActivity.
		assertEquals(DeviceListActivity.class.getName(),
				shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void cardReaderIsSetUpAndCardsAreDecodedOrRefused() throws Exception {
		PrinterActivity activity = connect();
		// The app sets the reader mode right after connecting; it then logs the version, serial,
		// status and config it reads back.
		assertTrue(device.awaitCommand("emsr:mode:2"));
		String log = awaitLog(activity, "Card reader FAKE EMSR 1.4, serial 12 34 56 78");
		assertTrue(log, log.contains("Card reader status ok 0"));
		assertTrue(log, log.contains("Card reader config 87 00"));
		assertTrue(device.commands.contains("emsr:reset"));

		// A swipe with only plain text on the second argument is logged as a card of UNKNOWN type
		// with that text last.
		device.swipe(1, "LOYALTY 0042", "");
		awaitLog(activity, "Card [UNKNOWN, null, null, LOYALTY 0042]");
		// The app's key tables are empty, so the reader's encrypted data does not decode.
		device.swipe(0, "4111********1111", "4111111111111111=2512");
		awaitLog(activity, "Card: Wrong key");
	}

	@Test
	public void rfidTagIsFollowedUntilItLeaves() throws Exception {
		PrinterActivity activity = connect();
		assertTrue(device.awaitCommand("rfid:configure"));
		assertTrue(device.awaitCommand("rfid:start"));
		// The app logs the eight bytes in hex after "Tag 4" and then keeps polling.
		device.tag(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 });
		awaitLog(activity, "Tag 4: 01 02 03 04 05 06 07 08");
		assertTrue(device.awaitCommand("rfid:poll"));
		// With the tag removed, the app stops the reader and logs Tag left.
		device.tag(null);
		assertTrue(device.awaitCommand("rfid:stop"));
		awaitLog(activity, "Tag left");
		// 100 ms of fake time lets the reader restart, so rfid:start is counted twice in all.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(2, Collections.frequency(device.commands, "rfid:start"));
	}

	@Test
	public void networkClientPrintsThroughThePrinterChannel() throws Exception {
		PrinterActivity activity = connect();
		// 5000 bytes plus the newline exceed one 2044-byte packet: 5001 / 2044 rounds up to 3,
		// hence at least three non-empty chunks.
		byte[] text = new byte[5000];
		Arrays.fill(text, (byte) 'A');
		// Closing the client after the writes ends the stream the app reads on port 8006.
		try (Socket client = new Socket("127.0.0.1", 8006)) {
			OutputStream out = client.getOutputStream();
			out.write(text);
			// The three bytes after the newline make the app log the reply "Printer: 12".
			out.write(new byte[] { '\n', 0x10, 0x04, 0x01 });
		}
		assertTrue(device.printer.awaitText(new String(text) + "\n").contains(new String(text)));
		awaitLog(activity, "Printer: 12");
		int chunks = 0;
		for (int size : device.printerPackets) {
			assertTrue(size <= 2044);
			if (size > 0) chunks++;
		}
		assertTrue(chunks >= 3);
	}
}
