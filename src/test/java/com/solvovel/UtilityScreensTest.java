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
}
