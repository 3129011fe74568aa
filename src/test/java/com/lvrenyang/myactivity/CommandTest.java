/*
 * Drives three command screens against a fake Bluetooth printer and checks both the toast and what
 * the printer recorded. Each test gets the main screen and printer from Rig, opens a command
 * screen from the main screen and clicks on it. It then calls Rig.settle before reading the toast,
 * and Rig's shared state is cleared after every test.
 */
package com.lvrenyang.myactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.CheckBox;
import android.widget.EditText;

import com.lvrenyang.myprinter.PrintStatusStrings;
import com.lvrenyang.myprinter.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.printer.FakePrinter;

/** Commands: raw bytes with the reply in hex, TC03, the cutter. */
@RunWith(RobolectricTestRunner.class)
public class CommandTest {

	/**
	 * Clears Rig's shared state after every test, so each test starts from a fresh main screen and
	 * printer.
	 */
	@After
	public void tearDown() throws Exception {
		Rig.tearDown();
	}

	@Test
	public void rawBytesAndTheReplyInHex() throws Exception {
		MainActivity main = Rig.main();
		FakePrinter printer = Rig.bluetoothPrinter();
		// The fake replies to the command whose bytes in hex are 100401 with the single byte 0x16,
		// so typing "10 04 01" must send those three bytes; the reply is then shown as "16" plus a
		// line break.
		printer.answers.put("100401", new byte[] { 0x16 });
		CmdActivity screen = Rig.open(main, 2, R.id.btSendCmd, CmdActivity.class);
		((EditText) screen.findViewById(R.id.editTextSend)).setText("10 04 01");
		screen.findViewById(R.id.buttonSend).performClick();
		Rig.settle();
		assertEquals(PrintStatusStrings.doneText, ShadowToast.getTextOfLatestToast());
		// The reply can arrive after the send toast, so the test waits for the output view to fill
		// before comparing it.
		Rig.awaitMain(() -> screen.outputView.length() > 0);
		assertEquals("16\r\n", screen.outputView.getText().toString());
	}

	@Test
	public void tc03CommandAndTextToTheUart() throws Exception {
		MainActivity main = Rig.main();
		FakePrinter printer = Rig.bluetoothPrinter();
		TC03Activity screen = Rig.open(main, 2, R.id.btTC03, TC03Activity.class);
		screen.findViewById(R.id.buttonSendCmd).performClick();
		Rig.settle();
		// The log shows the reply to the command, here "12" and a line break, once it arrives.
		Rig.awaitMain(() -> screen.logView.length() > 0);
		assertEquals("12\r\n", screen.logView.getText().toString());
		((CheckBox) screen.findViewById(R.id.checkBoxSendToUart)).setChecked(true);
		screen.findViewById(R.id.buttonSendText).performClick();
		Rig.settle();
		assertEquals(PrintStatusStrings.doneText, ShadowToast.getTextOfLatestToast());
		assertNotNull(printer.awaitEvent("uart:TC03 0123456789\r\n"));
	}

	@Test
	public void fullHalfAndFeedCuts() throws Exception {
		MainActivity main = Rig.main();
		FakePrinter printer = Rig.bluetoothPrinter();
		CutterActivity screen = Rig.open(main, 2, R.id.btCutterCmd, CutterActivity.class);
		screen.findViewById(R.id.buttonFullCut).performClick();
		screen.findViewById(R.id.buttonHalfCut).performClick();
		screen.findViewById(R.id.buttonFeedAndCut).performClick();
		// All three clicks are queued before one settle. Waiting for the last event first makes
		// sure every cut has been recorded before the whole list is compared, in click order.
		Rig.settle();
		assertEquals(PrintStatusStrings.doneText, ShadowToast.getTextOfLatestToast());
		assertNotNull(printer.awaitEvent("cut:66:0"));
		assertEquals(Arrays.asList("cut", "cut", "cut:66:0"), printer.events);
	}
}
