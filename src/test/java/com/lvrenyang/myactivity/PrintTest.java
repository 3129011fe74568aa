/*
 * Runs the demo app's print screens and its share handling under Robolectric, with a FakePrinter
 * as the Bluetooth printer. Each screen test gets the main screen and a fake from Rig, then opens
 * a screen by tab index and button id. It clicks print, calls Rig.settle, expects the doneText
 * toast and checks the events or text the fake recorded. The share tests launch MainActivity with
 * ACTION_SEND intents carrying a file or content Uri. The MediaProvider below answers the image
 * path lookup for content Uris. Rig.tearDown runs after every test.
 */
package com.lvrenyang.myactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.lvrenyang.myprinter.PrintStatusStrings;
import com.lvrenyang.myprinter.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.printer.FakePrinter;

/** Print: each print screen of the main screen, and shared text and images, to a Bluetooth printer. */
@RunWith(RobolectricTestRunner.class)
public class PrintTest {

	/**
	 * Runs after each test, including failed ones.
	 */
	@After
	public void tearDown() throws Exception {
		Rig.tearDown();
	}

	/**
	 * A print counts as finished when the latest toast is doneText, so this is only checked after
	 * Rig.settle.
	 */
	private static void assertDone() {
		assertEquals(PrintStatusStrings.doneText, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pictureAtTwoThreeAndFourInches() throws Exception {
		MainActivity main = Rig.main();
		FakePrinter printer = Rig.bluetoothPrinter();
		PictureActivity screen = Rig.open(main, 0, R.id.btPicture, PictureActivity.class);
		// Matched by index: the 2-, 3- and 4-inch radios give pictures 384, 576 and 832 dots wide,
		// printed square.
		int[] radios = { R.id.radioButton2Inch, R.id.radioButton3Inch, R.id.radioButton4Inch };
		int[] widths = { 384, 576, 832 };
		// The same screen is reused for all three sizes, and each print is awaited by its exact
		// size so one size's event cannot satisfy another's.
		for (int i = 0; i < 3; i++) {
			((RadioButton) screen.findViewById(radios[i])).setChecked(true);
			screen.findViewById(R.id.buttonPrintPicture).performClick();
			Rig.settle();
			assertDone();
			assertNotNull(printer.awaitEvent("image:" + widths[i] + "x" + widths[i]));
		}
	}

	@Test
	public void blackAndWhitePicture() throws Exception {
		MainActivity main = Rig.main();
		FakePrinter printer = Rig.bluetoothPrinter();
		BWPicActivity screen = Rig.open(main, 0, R.id.btBWPicture, BWPicActivity.class);
		ImageView picture = screen.findViewById(R.id.imageViewPicture);
		// The top-left pixel is black, which shows the screen displays the converted
		// black-and-white picture before printing.
		assertEquals(Color.BLACK, ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0));
		screen.findViewById(R.id.buttonPrintPicture).performClick();
		Rig.settle();
		assertDone();
		assertNotNull(printer.awaitEvent("image:384x384"));
	}

	@Test
	public void formattedText() throws Exception {
		MainActivity main = Rig.main();
		FakePrinter printer = Rig.bluetoothPrinter();
		FormatTextActivity screen = Rig.open(main, 0, R.id.btFormatText, FormatTextActivity.class);
		screen.findViewById(R.id.btTextAlign).performClick();
		// Picks item 1 in the alignment dialog, which the events later show as "align:1".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		((CheckBox) screen.findViewById(R.id.cbBold)).setChecked(true);
		((CheckBox) screen.findViewById(R.id.cbUnderLine2)).setChecked(true);
		screen.findViewById(R.id.btPrintChinese).performClick();
		Rig.settle();
		assertDone();
		printer.awaitText("\n");
		// The text was sent in GBK, so it is decoded as GBK to compare it with the Chinese sample.
		assertTrue(printer.text(Charset.forName("GBK")).contains("欢迎使用打印机\n"));
		assertTrue(printer.events.contains("align:1"));
		assertTrue(printer.events.contains("bold:1"));
		assertTrue(printer.events.contains("underline:2"));
	}

	@Test
	public void plainTextInUtf8AndGbk() throws Exception {
		MainActivity main = Rig.main();
		FakePrinter printer = Rig.bluetoothPrinter();
		PlainTextActivity screen = Rig.open(main, 0, R.id.btPlainText, PlainTextActivity.class);
		// The sample mixes Chinese and ASCII so the two encodings give different bytes.
		String sample = "中文打印测试 ABC 123\n";
		screen.findViewById(R.id.radioButtonUTF8).performClick();
		Rig.settle();
		assertDone();
		// ISO-8859-1 maps each byte to one char, so this compares the exact UTF-8 bytes sent, not
		// characters.
		printer.awaitText(new String(sample.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1));
		assertTrue(printer.text(StandardCharsets.UTF_8).endsWith(sample));
		// Choosing UTF-8 is expected to send "esc:9:1", and choosing GBK later "esc:9:0".
		assertEquals("esc:9:1", printer.awaitEvent("esc:9"));
		screen.findViewById(R.id.radioButtonGBK).performClick();
		Rig.settle();
		printer.awaitText(new String(sample.getBytes("GBK"), StandardCharsets.ISO_8859_1));
		assertTrue(printer.text(Charset.forName("GBK")).endsWith(sample));
		assertNotNull(printer.awaitEvent("esc:9:0"));
	}

	@Test
	public void form() throws Exception {
		MainActivity main = Rig.main();
		FakePrinter printer = Rig.bluetoothPrinter();
		FormActivity screen = Rig.open(main, 0, R.id.btForm, FormActivity.class);
		screen.findViewById(R.id.buttonPrintForm).performClick();
		Rig.settle();
		assertDone();
		// Waits for the total row, the last line, then checks that the text opened with the title,
		// border and header rows.
		String text = printer.awaitText("| Total    |    3 |  15,50 |\n");
		assertTrue(text.startsWith("FORMULARIO\n+----------+------+--------+\n| Item     | Qtde | Valor  |\n"));
	}

	@Test
	public void barcodeOfEachType() throws Exception {
		MainActivity main = Rig.main();
		FakePrinter printer = Rig.bluetoothPrinter();
		BarcodeActivity screen = Rig.open(main, 0, R.id.btBarcode, BarcodeActivity.class);
		// Type index i is expected as barcode event 65 + i with sample i. For example, index 8
		// gives "barcode:73" with the ninth sample.
		String[] samples = screen.getResources().getStringArray(com.lvrenyang.myprinter.PrintParamIds.barcodestr);
		// Each of the nine types is chosen again in the dialog before its own print.
		for (int type = 0; type < 9; type++) {
			screen.findViewById(R.id.buttonBarcodetype).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(type);
			screen.findViewById(R.id.buttonPrintBarcode).performClick();
			Rig.settle();
			assertNotNull(printer.awaitEvent("barcode:" + (65 + type) + ":" + samples[type]));
		}
		assertEquals(PrintStatusStrings.doneText, ShadowToast.getTextOfLatestToast());
		// Width 3, height 96 and HRI 2 are expected among the events without the test setting
		// them, so they are the screen's defaults.
		assertTrue(printer.events.contains("gs:w:3"));
		assertTrue(printer.events.contains("gs:h:96"));
		assertTrue(printer.events.contains("gs:H:2"));
	}

	@Test
	public void qrCodeWithVendorAndEpsonCommands() throws Exception {
		MainActivity main = Rig.main();
		FakePrinter printer = Rig.bluetoothPrinter();
		QrcodeActivity screen = Rig.open(main, 0, R.id.btQrcode, QrcodeActivity.class);
		((EditText) screen.findViewById(R.id.editTextQrcode)).setText("https://example.org/1");
		screen.findViewById(R.id.buttonPrintQRCode).performClick();
		Rig.settle();
		assertDone();
		// Without the Epson box checked, the QR goes out as the "qr-vendor" event with 6 and 4
		// before the text.
		assertNotNull(printer.awaitEvent("qr-vendor:6:4:https://example.org/1"));
		((CheckBox) screen.findViewById(R.id.checkBoxUseEpsonQRCmd)).setChecked(true);
		screen.findViewById(R.id.buttonPrintQRCode).performClick();
		Rig.settle();
		assertDone();
		// With the box checked, the same text is expected as a plain "qr" event.
		assertNotNull(printer.awaitEvent("qr:https://example.org/1"));
	}

	@Test
	public void sineCurve() throws Exception {
		MainActivity main = Rig.main();
		FakePrinter printer = Rig.bluetoothPrinter();
		CurveActivity screen = Rig.open(main, 0, R.id.btCurve, CurveActivity.class);
		screen.findViewById(R.id.buttonPrintCurve).performClick();
		Rig.settle();
		assertDone();
		assertEquals(360, printer.awaitEvents(360).size());
		assertEquals("line:1:180:183", printer.events.get(0));
		assertEquals("line:1:360:363", printer.events.get(90));
		assertEquals("line:1:0:3", printer.events.get(270));
	}

	@Test
	public void webPageThroughTheScriptBridge() throws Exception {
		MainActivity main = Rig.main();
		FakePrinter printer = Rig.bluetoothPrinter();
		// The web print button is on tab 1, unlike the other screens.
		JSAndroidActivity screen = Rig.open(main, 1, R.id.btWebPrint, JSAndroidActivity.class);
		WebView web = screen.webView;
		// The loaded page must contain an android.print( call, the bridge the next line uses.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("android.print("));
		((JsActivityHolder) shadowOf(web).getJavascriptInterface("android")).print("JsAndroid Test");
		Rig.settle();
		assertEquals("JsAndroid Test\n", printer.awaitText("JsAndroid Test\n"));
	}

	/** The queued pictures are printed with the pause after each, and the click leaves the UI thread free meanwhile. */
	@Test
	public void queuedPicturesPrintOffTheUiThread() throws Exception {
		MainActivity main = Rig.main();
		FakePrinter printer = Rig.bluetoothPrinter();
		// PrintItemStore.items is a shared static list, so the item is removed in finally whatever
		// the outcome.
		com.print.queue.data.PrintItem item = new com.print.queue.data.PrintItem();
		item.bitmap = android.graphics.Bitmap.createBitmap(40, 20, android.graphics.Bitmap.Config.ARGB_8888);
		item.delay = 1500;
		com.print.queue.data.PrintItemStore.items.add(item);
		try {
			long start = System.nanoTime();
			// The listener is invoked with a null view. Returning within a second despite the 1500
			// ms delay shows the queued print runs off the UI thread.
			new PrintBitmapsClickListener(main).onClick(null);
			assertTrue(System.nanoTime() - start < 1_000_000_000L);
			assertNotNull(printer.awaitEvent("image:"));
		} finally {
			com.print.queue.data.PrintItemStore.items.clear();
		}
	}

	/**
	 * Builds the share intent the tests send: ACTION_SEND with a MIME type and the Uri as
	 * EXTRA_STREAM.
	 */
	private static Intent share(String type, Uri uri) {
		return new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, uri);
	}

	@Test
	public void sharedTextFileButNotAPrivateOne() throws Exception {
		Rig.startService(null);
		FakePrinter printer = Rig.bluetoothPrinter();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The file sits in the app's private files folder, the case the share handler must refuse.
		File secret = new File(main.getFilesDir(), "secret.txt");
		Files.write(secret.toPath(), "secret\n".getBytes());
		// The refused share finishes the activity, and the final check shows none of its content
		// reached the printer.
		MainActivity refused = Robolectric.buildActivity(MainActivity.class, share("text/plain", Uri.fromFile(secret))).setup().get();
		assertTrue(refused.isFinishing());
		File shared = new File(Environment.getExternalStorageDirectory(), "shared.txt");
		Files.write(shared.toPath(), "Shared text\n".getBytes());
		// Clears recorded dialogs so the null check below only sees dialogs from the share launch.
		ShadowDialog.reset();
		MainActivity printing = Robolectric.buildActivity(MainActivity.class, share("text/plain", Uri.fromFile(shared))).setup().get();
		Rig.settle();
		assertTrue(printing.isFinishing());
		// a handled share finishes at once, without the start's wait dialog
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals("Shared text\n", printer.awaitText("Shared text\n"));
		// "fs:&" must appear along with the shared text.
		assertTrue(printer.events.contains("fs:&"));
		assertFalse(printer.text().contains("secret"));
	}

	/** The media store, as far as the share handler asks it: the file path of an image Uri. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Set by the test before the provider is queried; every query returns it.
		 */
		static String path;

		@Override public boolean onCreate() { return true; }
		/**
		 * Returns one row with the DATA column set to the stored path, whatever Uri or selection
		 * is asked for.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}
		@Override public String getType(Uri uri) { return "image/png"; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void sharedImage() throws Exception {
		Rig.startService(null);
		FakePrinter printer = Rig.bluetoothPrinter();
		File image = new File(Environment.getExternalStorageDirectory(), "shared.png");
		Files.copy(new File("src/main/res/drawable/default_icon.png").toPath(), new FileOutputStream(image));
		MediaProvider.path = image.getPath();
		// Registered under the authority "media", the authority of the content Uri built next, so
		// resolving that Uri reaches this provider.
		Robolectric.buildContentProvider(MediaProvider.class).create("media");
		Uri uri = Uri.parse("content://media/external/images/media/1");
		MainActivity printing = Robolectric.buildActivity(MainActivity.class, share("image/png", uri)).setup().get();
		Rig.settle();
		assertTrue(printing.isFinishing());
		assertNotNull(printer.awaitEvent("image:384x"));
		// the same picture shared as a file, which no provider answers for
		printer.events.clear();
		MainActivity fromFile = Robolectric.buildActivity(MainActivity.class, share("image/png", Uri.fromFile(image))).setup().get();
		Rig.settle();
		assertTrue(fromFile.isFinishing());
		assertNotNull(printer.awaitEvent("image:384x"));
	}
}
