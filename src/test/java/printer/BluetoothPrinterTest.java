/*
 * Drives BluetoothPrinter through adapter on, scan of paired devices, connection to the first one,
 * one printed line, paper feed and disconnect, against a FakePrinter paired beforehand, then
 * checks on the fake's side that the line arrived.
 */
package printer;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.printer.FakePrinter;

/** The README's example: connect to a paired printer and print a line. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothPrinterTest {

	@Test
	public void readmeExamplePrintsALineOnAPairedPrinter() throws Exception {
		// The fake is paired before the printer object exists, so scanDevices lists it as the only
		// device, at index 0.
		FakePrinter fake = FakePrinter.pairedOverBluetooth("MPT-II", "00:11:22:33:44:55");

		BluetoothPrinter printer = new BluetoothPrinter();
		printer.connect();                                // the Bluetooth adapter, switched on
		ArrayList devices = printer.scanDevices();        // paired "MPT-II"/"MPT-III": name, address, ...
		printer.connectFromList(devices, 0);              // the first of them, over SPP
		printer.sendText("Hello, printer\n");
		printer.feedPaper();
		printer.disconnect();

		// The check reads what the fake received, not what the printer reports, so a line that
		// never left the printer fails the test.
		assertTrue(fake.awaitText("Hello, printer\n").contains("Hello, printer\n"));
	}
}
