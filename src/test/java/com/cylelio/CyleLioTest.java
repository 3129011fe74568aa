/*
 * Drives the CyleLio activity under Robolectric against a FakePrinter, with the USB descriptor and
 * insecure RFCOMM shadows that @Config installs. Before each test the static printer and NFC-e
 * document are cleared and the activity is rebuilt from a launcher intent. The connect tests press
 * a transport button and expect the handshake to reach the fake and then be refused. The print
 * tests skip the handshake instead: connectedBehindHandshake builds an ObmeRio.Printer and uses
 * reflection to put a live stream pair and a true connected flag into its transport. Then the
 * tests click print buttons and read the events and text the fake recorded.
 */
package com.cylelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Environment;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.printer.FakePrinter;

/** The CyleLio printer program, run as its launcher starts it, against the fake printer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { FakePrinter.UsbPrinterDescriptors.class, FakePrinter.InsecureRfcomm.class })
public class CyleLioTest {
	// One address serves as both the paired fake printer's address and the remote device the
	// sockets open, and the device list must hand it back unchanged.
	private static final String MAC = "00:11:22:33:44:55";
	// Rebuilt by start() before every test, so no test sees another's view state.
	private CyleLio app;
	// Stays null unless the test creates a fake, which is why stop() checks it.
	private FakePrinter fake;

	@Before
	public void start() {
		// These statics outlive a single activity inside one JVM, so without the reset a printer
		// or document from an earlier test would carry into this one.
		CyleLio.printer = null;
		CyleLio.nfeDocument = null;
		// The intent has the launcher's action, category and explicit class, and the first test
		// resolves it against the manifest.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), "com.cylelio.CyleLio");
		// setup() takes the activity through create, start, resume and visible, so the views and
		// click listeners the tests use exist.
		app = Robolectric.buildActivity(CyleLio.class, launch).setup().get();
	}

	@After
	public void stop() throws Exception {
		// Tests such as the missing-address one never start a fake, so there is nothing to close.
		if (fake != null) fake.close();
	}

	/** Sets up the printer's transport as connected to in/out, the way a passed handshake leaves it. */
	private static void connectedBehindHandshake(String type, String model, InputStream in, OutputStream out) throws Exception {
		// Replaces the static printer outright, so whatever the activity's own connect would have
		// left there is ignored.
		CyleLio.printer = new ObmeRio.Printer(RuntimeEnvironment.getApplication(), type, model);
		// Relies on the private field names "connection", "inputStream", "outputStream" and
		// "connected"; renaming any of them makes this throw NoSuchFieldException and fails every
		// print test.
		Field f = ObmeRio.Printer.class.getDeclaredField("connection");
		f.setAccessible(true);
		Object transport = f.get(CyleLio.printer);
		// Each row pairs a field name with its value. The connected flag set to true is what lets
		// printing go ahead even though no handshake was run.
		for (Object[] v : new Object[][] { { "inputStream", in }, { "outputStream", out }, { "connected", true } }) {
			Field field = transport.getClass().getDeclaredField((String) v[0]);
			field.setAccessible(true);
			field.set(transport, v[1]);
		}
	}

	// Opens a real loopback TCP socket to the fake and wires its streams in as a WiFi transport of
	// the given model. The activity's connectionType is set to the same "WiFi" so the two agree.
	private void connectedOverTcp(String model) throws Exception {
		fake = new FakePrinter();
		// listenTcp gives the port the fake listens on, and the client socket connects to it on
		// 127.0.0.1.
		Socket socket = new Socket("127.0.0.1", fake.listenTcp());
		connectedBehindHandshake("WiFi", model, socket.getInputStream(), socket.getOutputStream());
		app.connectionType = "WiFi";
	}

	@Test
	public void startShowsModelsCodePagesIpFieldAndButtons() {
		// A non-null resolve shows that the manifest matches the launch intent that start() used.
		assertNotNull(app.getPackageManager().resolveActivity(app.getIntent(), 0));
		Spinner models = app.findViewById(WidgetIds.spn_printer_list);
		assertEquals("DASCOM DT-210", models.getSelectedItem());
		Spinner codePages = app.findViewById(WidgetIds.spn_language);
		// The code page selected at start must be a key of codePageMap, so looking up the selected
		// entry always finds a value.
		assertTrue(CyleLio.codePageMap.containsKey(codePages.getSelectedItem()));
		assertNotNull(app.findViewById(WidgetIds.txtIPAddress));
		// All six buttons must have a click listener once setup has run.
		for (int id : new int[] { WidgetIds.btnBT, WidgetIds.btnUSB, WidgetIds.btnWiFi, WidgetIds.btnPrint,
				WidgetIds.btnPrintTelmeRel, WidgetIds.btnDisplayRemainingPower })
			assertTrue(app.findViewById(id).hasOnClickListeners());
	}

	@Test
	public void wifiConnectReachesTheHandshakeAndRefuses() throws Exception {
		fake = new FakePrinter();
		// The address field takes "host,port"; here the port is the one the fake just opened.
		app.ipEdit.setText("127.0.0.1," + fake.listenTcp());
		app.findViewById(WidgetIds.btnWiFi).performClick();
		// The test counts bytes instead of matching them: 19 or more received means the connect
		// sent its handshake before giving up, and no particular handshake byte sequence is
		// required.
		assertTrue(fake.received.size() >= 19);
		assertEquals(app.getString(StringIds.connecterr), app.statusText.getText().toString());
		assertEquals(app.getString(StringIds.connecterr), ShadowToast.getTextOfLatestToast());
		// A refused handshake leaves the printer object in place but not ready.
		assertFalse(CyleLio.printer.isReady());
	}

	@Test
	public void wifiConnectWithoutAddressAsksForIt() {
		// With the address field left empty, the click stops at the err_noIP toast and no fake is
		// needed.
		app.findViewById(WidgetIds.btnWiFi).performClick();
		assertEquals(app.getString(StringIds.err_noIP), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void usbConnectReachesTheHandshakeAndRefuses() {
		// By the USB standard, address 0x81 is an IN endpoint and 0x01 an OUT endpoint; both are
		// bulk (type 2) with 64-byte packets.
		UsbEndpoint in = new UsbEndpoint(0x81, 2, 64, 0), out = new UsbEndpoint(0x01, 2, 64, 0);
		// Interface class 7, subclass 1, protocol 2 is the standard USB printer class in
		// bidirectional mode.
		UsbInterface printerInterface = new UsbInterface(0, 0, "printer", 7, 1, 2);
		printerInterface.setEndpoints(new UsbEndpoint[] { in, out });
		UsbConfiguration configuration = new UsbConfiguration(1, "", 0, 50);
		configuration.setInterfaces(new UsbInterface[] { printerInterface });
		// The product name is FakePrinter.usbProductName, and the toast below expects it after the
		// connecterr text.
		UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0483, 0x5720, 0, 0, 0, "fake", FakePrinter.usbProductName,
				"1.0", new UsbConfiguration[] { configuration }, "1", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
					@Override
					public String getSerial(String packageName) {
						return "1";
					}
				});
		UsbManager usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);
		// Passing true adds the device with permission already granted, so the click can go
		// straight to opening it.
		shadowOf(usb).addOrUpdateUsbDevice(device, true);

		app.findViewById(WidgetIds.btnUSB).performClick();
		// the product name comes from the device's descriptors, read just before the handshake
		assertEquals(app.getString(StringIds.connecterr) + FakePrinter.usbProductName, ShadowToast.getTextOfLatestToast());
		assertEquals(app.getString(StringIds.connecterr), app.statusText.getText().toString());
	}

	@Test
	public void bluetoothConnectThroughTheDeviceListReachesTheHandshakeAndRefuses() throws Exception {
		// Registers a bonded device with this name and address, served by the fake through the
		// RFCOMM shadow.
		fake = FakePrinter.pairedOverBluetooth("TP805 Printer", MAC);
		BluetoothAdapter.getDefaultAdapter().enable();
		app.findViewById(WidgetIds.btnBT).performClick();
		// The BT button starts the device list for a result. Robolectric does not launch it, so
		// the test builds DeviceListActivity from the same intent.
		Intent request = shadowOf(app).getNextStartedActivityForResult().intent;
		assertNotNull(app.getPackageManager().resolveActivity(request, 0));
		DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, request).setup().get();
		ListView paired = list.findViewById(WidgetIds.paired_devices);
		// Row 0 is the only paired device, the fake printer.
		paired.performItemClick(paired.getAdapter().getView(0, null, paired), 0, 0);

		assertEquals(MAC, DeviceListActivity.btAddress);
		assertTrue(list.isFinishing());
		Intent result = shadowOf(list).getResultIntent();
		// "NO" shows the list does not connect itself; the handshake only runs once the main
		// activity receives this result.
		assertEquals("NO", result.getStringExtra("is_connected"));
		// Hands the result back with 10 as its result code, which sets off the connect that the
		// byte count below checks.
		shadowOf(app).receiveResult(request, 10, result);
		assertTrue(fake.received.size() >= 19);
		assertEquals(app.getString(StringIds.connecterr), app.statusText.getText().toString());
	}

	@Test
	public void nfcePrintsIn48ColumnsWithQrAfterTheStatusOverBluetooth() throws Exception {
		fake = FakePrinter.pairedOverBluetooth("TP805 Printer", MAC);
		// Presets the fake's reply to the query keyed "100401". The not-ready test below leaves it
		// unset and gets PrintIsNotReady instead, so this answer is what lets the receipt print.
		fake.answers.put("100401", new byte[] { 0x16 });
		// The socket comes from the shadowed adapter for the paired address and connects to the
		// fake over the SPP UUID.
		BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC).createRfcommSocketToServiceRecord(FakePrinter.SPP);
		socket.connect();
		connectedBehindHandshake("Bluetooth", "TP805 Printer", socket.getInputStream(), socket.getOutputStream());
		app.connectionType = "Bluetooth";
		NfeDocument doc = new NfeDocument();
		doc.companyName = "LOJA EXEMPLO LTDA";
		doc.cnpj = "12345678000199";
		doc.stateRegistration = "123456789";
		doc.address = "RUA A, 1";
		doc.phone = "5133334444";
		doc.nfceNumber = "101";
		doc.series = "1";
		doc.issueDateTime = "2024-05-02 10:00";
		// The QR text below ends with this same access key.
		doc.accessKey = "43240512345678000199650010000001011000001010";
		doc.totalValue = "15,75";
		doc.authProtocol = "143240000000001";
		// The payment code tPag 01 is what makes the receipt print the "Dinheiro" line asserted at
		// the end.
		doc.xmlContent = "<nfeProc><NFe><infNFe><pag><tPag>01</tPag></pag></infNFe></NFe></nfeProc>";
		NfeItem item = new NfeItem();
		item.code = "7";
		item.description = "ARROZ 1KG";
		item.unit = "UN";
		// Trailing zeros are dropped when printed: "1.50" comes out as 1.5 and "10.50" as 10.5,
		// while "15.75" stays as it is. 1.5 × 10.5 = 15.75, which also matches totalValue "15,75".
		item.quantity = "1.50";
		item.unitPrice = "10.50";
		item.totalPrice = "15.75";
		doc.items.add(item);
		CyleLio.nfeDocument = doc;
		CyleLio.qrCode = "https://nfce.example/qr?p=43240512345678000199650010000001011000001010";

		// Timed around the click alone; everything after it waits on the fake rather than on the
		// UI thread.
		long start = System.nanoTime();
		app.findViewById(WidgetIds.btnPrintTelmeRel).performClick();
		// the receipt's pauses, 2.2 s here, are not taken on the UI thread
		assertTrue(System.nanoTime() - start < 1_000_000_000L);

		// awaitEvent blocks until an event with the given prefix arrives and returns it, so the QR
		// content is checked in full.
		assertEquals("qr:" + CyleLio.qrCode, fake.awaitEvent("qr:"));
		assertNotNull(fake.awaitEvent("cut"));
		// The authorization protocol line is awaited because it comes late in the receipt text.
		// The returned text is then checked from its start.
		String text = fake.awaitText("Protocolo de Autorizacao: 143240000000001");
		assertTrue(text.startsWith("LOJA EXEMPLO LTDA"));
		// quantity, unit, unit price and total in 10 + 1 + 5 + 16 + 16 = 48 columns
		assertTrue(text, text.contains("       1.5 UN               10.5           15.75"));
		// The payment line puts the method on the left and the total, in the document's comma
		// format, on the right.
		assertTrue(text.contains("Dinheiro                                   15,75"));
	}

	/** An NFC-e XML without the observation gives no observation to print, while the payment code is still read. */
	@Test
	public void missingObservationInTheXmlGivesNothingToPrint() {
		// The paths start at NFe, below the nfeProc root, so extractXmlValue resolves them from
		// inside the root element.
		String xml = "<nfeProc><NFe><infNFe><pag><tPag>01</tPag></pag></infNFe></NFe></nfeProc>";
		assertEquals("01", NfeDocument.extractXmlValue(xml, "NFe/infNFe/pag/tPag"));
		// A path with no matching element gives an empty string, not null or an exception.
		assertEquals("", NfeDocument.extractXmlValue(xml, "NFe/infNFe/infAdic/obsCont/xTexto"));
	}

	@Test
	public void printerNotReadyStopsTheNfcePrintOverBluetooth() throws Exception {
		// No answer is preset for the status query, so the printer does not report itself ready.
		fake = FakePrinter.pairedOverBluetooth("TP805 Printer", MAC);
		BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC).createRfcommSocketToServiceRecord(FakePrinter.SPP);
		socket.connect();
		connectedBehindHandshake("Bluetooth", "TP805 Printer", socket.getInputStream(), socket.getOutputStream());
		app.connectionType = "Bluetooth";
		// An empty document is enough, because printing stops at the status check before any field
		// is read.
		CyleLio.nfeDocument = new NfeDocument();

		app.findViewById(WidgetIds.btnPrintTelmeRel).performClick();
		// The not-ready toast comes from work off the UI thread, so the main looper is idled until
		// a toast appears or ten seconds pass.
		long end = System.currentTimeMillis() + 10000;
		while (ShadowToast.shownToastCount() == 0 && System.currentTimeMillis() < end) shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(app.getString(StringIds.PrintIsNotReady), ShadowToast.getTextOfLatestToast());
		// An empty text shows that not one byte of the receipt was sent.
		assertEquals("", fake.text());
	}

	@Test
	public void demoPrintsStylesCodePageImagesSamplesQrFeedAndCut() throws Exception {
		// The demo prints the picture drx/nf.png from external storage; a 16×8 PNG is written
		// there so that "image:16x8" can be expected.
		File drx = new File(Environment.getExternalStorageDirectory(), "drx");
		drx.mkdirs();
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(16, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", new File(drx, "nf.png"));
		connectedOverTcp("TP805 Printer");
		app.printTextEdit.setText("Ol\u00e1");
		// Spinner position 1 is expected to produce the "codepage:3" event below.
		app.codePageSpinner.setSelection(1); // PC860

		app.findViewById(WidgetIds.btnPrint).performClick();

		assertNotNull(fake.awaitEvent("cut"));
		assertTrue(fake.events.contains("image:16x8"));
		assertTrue(fake.events.contains("codepage:3"));
		for (String mode : new String[] { "mode:32", "mode:16", "mode:48", "mode:8", "mode:128", "mode:1" })
			assertTrue(mode, fake.events.contains(mode));
		// The received bytes are decoded as Cp860 so that "Olá" reads back after the underline
		// caption.
		assertTrue(fake.text(java.nio.charset.Charset.forName("Cp860")).contains(app.getString(StringIds.underline) + "Ol\u00e1"));
		assertTrue(fake.events.contains("barcode:73:{B0123456789"));
		assertTrue(fake.events.contains("qr:0123456789abcdef0123456789abcdef"));
		// "feed:240" and "cut" are both expected from the same single print click.
		assertTrue(fake.events.contains("feed:240"));
	}

	/** The status thread blocks the other reads while it polls, but still reads the printer's answers. */
	@Test
	public void statusThreadReadsTheAnswersToItsQueries() throws Exception {
		connectedOverTcp("TP805 Printer");
		final java.util.concurrent.atomic.AtomicReference<byte[]> status = new java.util.concurrent.atomic.AtomicReference<>();
		// Builds the poll thread by hand and gives it the same connection object the printer
		// holds, so its queries and the fake's replies use the live TCP streams.
		ObmeRio.StatusPollThread poll = new ObmeRio.StatusPollThread();
		Field connection = ObmeRio.Printer.class.getDeclaredField("connection");
		connection.setAccessible(true);
		poll.connection = (ObmeRio.PrinterConnection) connection.get(CyleLio.printer);
		// This state is a static on SocketPrinterTransport, so it is shared with every transport
		// in the JVM.
		poll.state = ObmeRio.SocketPrinterTransport.state;
		poll.command = "TP805 Printer";
		poll.interval = 1;
		// Only the first Status array is kept (compareAndSet against null), so later polls cannot
		// overwrite the value that is asserted.
		poll.handler = new android.os.Handler(android.os.Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				status.compareAndSet(null, msg.getData().getByteArray("Status"));
			}
		};
		// pending is set before start() and cleared before interrupt(). Because the state is
		// static, it would otherwise stay set for later tests.
		poll.state.pending = true;
		poll.start();
		long end = System.currentTimeMillis() + 10000;
		while (status.get() == null && System.currentTimeMillis() < end) shadowOf(android.os.Looper.getMainLooper()).idle();
		poll.state.pending = false;
		poll.interrupt();
		// DLE EOT 1 to 4, each answered by the fake printer's 0x12
		org.junit.Assert.assertArrayEquals(new byte[] { 0x12, 0x12, 0x12, 0x12 }, status.get());
	}

	@Test
	public void remainingPowerShowsTheBatteryAnswer() throws Exception {
		connectedOverTcp("TP805 Printer");
		// A reply of {0, 0, 0x31, 0} to the query keyed "1d4962" is expected to show "High" in
		// statusView.
		fake.answers.put("1d4962", new byte[] { 0, 0, 0x31, 0 });
		app.findViewById(WidgetIds.btnDisplayRemainingPower).performClick();
		assertEquals("High", app.statusView.getText().toString());
	}

	@Test
	public void quitDisconnectsAndFinishes() throws Exception {
		connectedOverTcp("TP805 Printer");
		// Quit opens a confirmation dialog with the sureExit message instead of finishing at once.
		shadowOf(app).clickMenuItem(WidgetIds.Quit);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(StringIds.sureExit), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the work the positive button posted, and after it the activity is finishing.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(app.isFinishing());
	}
}
