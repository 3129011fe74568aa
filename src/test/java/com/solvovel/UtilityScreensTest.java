package com.solvovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.printer.layout.data.PrintItem;
import com.printer.layout.data.PrintItemStore;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.printer.FakePrinter;

/** The printer utility screens that Activity_Main opens, each on a connected printer. */
@RunWith(RobolectricTestRunner.class)
public class UtilityScreensTest {
	private FakePrinter printer;
	private Activity_Main main;

	@Before
	public void connect() throws Exception {
		printer = FakePrinter.pairedOverBluetooth("HPRT TP805", "00:11:22:33:44:55");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Main.class).putExtra("id_layoutImpressao", "0");
		main = Robolectric.buildActivity(Activity_Main.class, intent).setup().get();
		assertEquals(0, HPRTAndroidSDK.b_2.c("Bluetooth,00:11:22:33:44:55"));
	}

	@After
	public void closePort() {
		HPRTAndroidSDK.b_2.f();
		HPRTAndroidSDK.b_2.nvImages.clear();
	}

	/** Clicks the main screen's button and starts the screen that it opens. */
	private <T extends Activity> T open(int button, Class<T> screen) {
		main.findViewById(button).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** ClickThrottle lets one click a second through. */
	private static void allowClick() {
		ReflectionHelpers.setStaticField(ClickThrottle.class, "lastClickTime", 0L);
	}

	private static void select(Activity screen, int spinner, int position) {
		((Spinner) screen.findViewById(spinner)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void settingsAreStoredAndAppliedAroundThePrintJob() throws Exception {
		Activity_Setting setting = open(ViewIds.btnSetting, Activity_Setting.class);
		select(setting, ViewIds.spnCodepage, 2);
		select(setting, ViewIds.spnCut, 1);
		select(setting, ViewIds.spnCashdrawer, 1);
		select(setting, ViewIds.spnBuzzer, 2);
		select(setting, ViewIds.spnFeeds, 3);
		HPRTAndroidSDK.e stored = new HPRTAndroidSDK.e(main);
		assertEquals("2,PC860(Portuguese)", stored.a("Codepage"));
		assertEquals("1", stored.a("Cut"));

		PrintItemStore.items.clear();
		PrintItemStore.items.add(new PrintItem("Descrição", 1));
		main.findViewById(ViewIds.btnPrintTestPage).performClick();
		assertNotNull(printer.awaitEvent("buzzer:2:3"));
		assertTrue(printer.events.indexOf("codepage:3") < printer.events.indexOf("feedlines:3"));
		assertTrue(printer.events.containsAll(java.util.Arrays.asList("init", "cut:66:0", "drawer:0")));
		assertTrue(printer.text(java.nio.charset.Charset.forName("Cp860")).contains("Descrição\n"));
	}

	@Test
	public void statusScreenShowsPaperCoverAndCutterStates() throws Exception {
		printer.answers.put("100404", new byte[] { 0x12 });
		printer.answers.put("100401", new byte[] { 0x1A });
		printer.answers.put("100402", new byte[] { 0x16 });
		printer.answers.put("100403", new byte[] { 0x1A });
		Activity_Status status = open(ViewIds.btnGetStatus, Activity_Status.class);
		assertEquals("Papel suficiente\nCom papel\nTampa aberta\nErro no cortador",
				((TextView) status.findViewById(ViewIds.txtStatus)).getText().toString());
	}

	@Test
	public void cutScreenCutsWithAndWithoutFeed() throws Exception {
		Activity_Cut cut = open(ViewIds.btnCut, Activity_Cut.class);
		allowClick();
		cut.findViewById(ViewIds.btnPartialCut).performClick();
		allowClick();
		cut.findViewById(ViewIds.btnPartialCutWithFeed).performClick();
		assertNotNull(printer.awaitEvent("cut:66:240"));
		assertTrue(printer.events.contains("cut"));
	}

	private static void type(Activity screen, int edit, String text) {
		((EditText) screen.findViewById(edit)).setText(text);
	}

	private boolean sent(int... bytes) {
		byte[] b = new byte[bytes.length];
		for (int i = 0; i < b.length; i++) b[i] = (byte) bytes[i];
		byte[] all = printer.received.toByteArray();
		outer: for (int i = 0; i + b.length <= all.length; i++) {
			for (int j = 0; j < b.length; j++) if (all[i + j] != b[j]) continue outer;
			return true;
		}
		return false;
	}

	/** Turns the main looper until the condition holds, for ten seconds at most (for the screens' threads). */
	private static void idleUntil(java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle();
		assertTrue(condition.getAsBoolean());
	}

	/** A picture file in the external storage folder, dark on its left half. */
	private static File picture(String name, int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(android.graphics.Color.WHITE);
		for (int x = 0; x < width / 2; x++) for (int y = 0; y < height; y++) bitmap.setPixel(x, y, android.graphics.Color.BLACK);
		File file = new File(android.os.Environment.getExternalStorageDirectory(), name);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** Starts the file list that the screen opened for a result, taps its row of that file and hands the result back. */
	private void choose(Activity caller, File file) {
		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		Class<? extends Activity> screen = started.intent.getComponent().getClassName().endsWith("PRNFile") ? Activity_PRNFile.class
				: Activity_Image_File.class;
		Activity list = Robolectric.buildActivity(screen, started.intent).setup().get();
		ListView rows = list.findViewById(ViewIds.list);
		for (int i = 0; i < rows.getCount(); i++)
			if (rows.getAdapter().getItem(i).toString().contains(file.getName())) shadowOf(rows).performItemClick(i);
		assertTrue(list.isFinishing());
		shadowOf(caller).receiveResult(started.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}

	@Test
	public void qrCodeScreenPrintsTheTextInTheChosenSizeLevelAndAlignment() throws Exception {
		Activity_QRCode qr = open(ViewIds.btnQRCode, Activity_QRCode.class);
		type(qr, ViewIds.txtQRCodeData, "https://exemplo.com.br/nfce?p=1");
		select(qr, ViewIds.spnQRCodeSize, 5);
		select(qr, ViewIds.spnQRCodeLevel, 2);
		((RadioButton) qr.findViewById(ViewIds.rdoCenter)).setChecked(true);
		allowClick();
		qr.findViewById(ViewIds.btnPrint).performClick();
		assertNotNull(printer.awaitEvent("qr:https://exemplo.com.br/nfce?p=1"));
		assertTrue(printer.events.contains("align:1"));
		assertTrue(sent(0x1D, '(', 'k', 3, 0, 0x31, 0x43, 6) && sent(0x1D, '(', 'k', 3, 0, 0x31, 0x45, '2'));
	}

	@Test
	public void barcodeScreenPrintsTheChosenType() throws Exception {
		Activity_1DBarcodes barcodes = open(ViewIds.btn1DBarcodes, Activity_1DBarcodes.class);
		select(barcodes, ViewIds.spnBarcodeType, 8);
		assertEquals(barcodes.getString(StringIds.activity_1dbarcodes_CODE128), barcodes.descriptionText.getText().toString());
		select(barcodes, ViewIds.spnBarcodeWidth, 1);
		select(barcodes, ViewIds.spnBarcodeHRILayout, 2);
		((RadioButton) barcodes.findViewById(ViewIds.rdoRight)).setChecked(true);
		type(barcodes, ViewIds.txtBarcodeData, "PED1234");
		type(barcodes, ViewIds.txtBarcodeHeight, "100");
		barcodes.findViewById(ViewIds.btnPrint).performClick();
		assertNotNull(printer.awaitEvent("barcode:73:{BPED1234"));
		assertTrue(printer.events.containsAll(java.util.Arrays.asList("align:2", "gs:w:3", "gs:h:100", "gs:H:2")));
	}

	@Test
	public void pdf417ScreenPrintsTheData() throws Exception {
		Activity_PDF417 pdf = open(ViewIds.btnPDF417, Activity_PDF417.class);
		type(pdf, ViewIds.txtpdf417Data, "PEDIDO 1234");
		type(pdf, ViewIds.txtpdf417dataColumns, "3");
		type(pdf, ViewIds.txtpdf417dataRows, "0");
		select(pdf, ViewIds.spnpdf417moduleWidth, 1);
		select(pdf, ViewIds.spn_pdf417_errorLevel, 4);
		((RadioButton) pdf.findViewById(ViewIds.rb_pdf417_compressionMode)).setChecked(true);
		pdf.findViewById(ViewIds.btnPrint).performClick();
		assertNotNull(printer.awaitEvent("pdf417:PEDIDO 1234"));
		assertTrue(sent(0x1D, '(', 'k', 3, 0, 0x30, 0x41, 3) && sent(0x1D, '(', 'k', 3, 0, 0x30, 0x43, 3)
				&& sent(0x1D, '(', 'k', 4, 0, 0x30, 0x45, 0x30, '4') && sent(0x1D, '(', 'k', 3, 0, 0x30, 0x46, 1));
	}

	@Test
	public void pageModeScreenPrintsThePage() throws Exception {
		Activity_PageMode page = open(ViewIds.btnPageMode, Activity_PageMode.class);
		type(page, ViewIds.edtText, "Pagina de teste");
		select(page, ViewIds.spnPrintDirection, 1);
		page.findViewById(ViewIds.btnPrint).performClick();
		assertNotNull(printer.awaitEvent("page"));
		assertTrue(printer.events.containsAll(java.util.Arrays.asList("esc:L", "esc:T:1")));
		assertTrue(printer.text().contains("Pagina de teste"));
	}

	@Test
	public void nvImagesAreDefinedPrintedAndDeleted() throws Exception {
		File logo = picture("logo.png", 64, 32);
		Activity_Image_Manage manage = open(ViewIds.btnImageManage, Activity_Image_Manage.class);
		manage.findViewById(ViewIds.btnSelectImage).performClick();
		choose(manage, logo);
		for (int key = 1; key <= 2; key++) {
			final int count = key;
			manage.findViewById(ViewIds.btnDownload).performClick();
			idleUntil(() -> manage.keyAdapter.getCount() == count);
		}
		assertNotNull(printer.awaitEvent("print-nv:2:0"));
		assertTrue(printer.awaitText("Print image(keycode:2):\n").contains("Print image(keycode:1):\n"));

		select(manage, ViewIds.spnImageIndex, 0);
		manage.findViewById(ViewIds.btnDeleteOne).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, manage.keyAdapter.getCount());
		manage.findViewById(ViewIds.btnDeleteAll).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// the deletion and its 3 s wait leave the UI thread free
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, manage.keyAdapter.getCount());
		idleUntil(() -> manage.keyAdapter.getCount() == 0);
		assertNotNull(printer.awaitEvent("define-nv:0"));
		assertEquals(java.util.Arrays.asList("define-nv:1", "define-nv:2", "define-nv:1", "define-nv:0"),
				printer.events.stream().filter(e -> e.startsWith("define-nv")).collect(java.util.stream.Collectors.toList()));
	}

	@Test
	public void imageFileIsPrintedInStrips() throws Exception {
		File photo = picture("foto.png", 250, 40);
		main.findViewById(ViewIds.btnPrintImageFile).performClick();
		choose(main, photo);
		idleUntil(() -> "succeed".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		assertNotNull(printer.awaitEvent("image:40x50"));
		assertEquals(java.util.Arrays.asList("image:40x100", "image:40x100", "image:40x50"),
				printer.events.stream().filter(e -> e.startsWith("image:")).collect(java.util.stream.Collectors.toList()));
	}

	@Test
	public void prnFileIsSentAsItIs() throws Exception {
		File prn = new File(android.os.Environment.getExternalStorageDirectory(), "etiqueta.prn");
		prn.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(prn);
		out.write("ETIQUETA PRN\n\u001dV\u0000".getBytes("ISO-8859-1"));
		out.close();
		main.findViewById(ViewIds.btnPrintPRNFile).performClick();
		choose(main, prn);
		idleUntil(() -> "succeed".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		assertTrue(printer.awaitText("ETIQUETA PRN\n").endsWith("ETIQUETA PRN\n"));
		assertNotNull(printer.awaitEvent("cut"));
	}
}
