/*
 * Sets a key in a fake Bluetooth printer through the set-key screen, then checks keys against it
 * through the check-key screen, reading each result from the latest toast. A printer with no key
 * set must fail every check.
 */
package com.lvrenyang.myactivity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.lvrenyang.myprinter.PrintStatusStrings;
import com.lvrenyang.myprinter.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.printer.FakePrinter;

/** Key: SetKey stores an 8-byte key in the printer; CheckKey is Done for that key only. */
@RunWith(RobolectricTestRunner.class)
public class KeyTest {

	@After
	public void tearDown() throws Exception {
		Rig.tearDown();
	}

	/**
	 * Types the key, clicks check, waits through Rig.settle and returns the toast, so each call's
	 * result is read only after its own check has finished.
	 */
	private static String check(CheckKeyActivity screen, String key) {
		((EditText) screen.findViewById(R.id.editTextInputKey)).setText(key);
		screen.findViewById(R.id.buttonCheckKey).performClick();
		Rig.settle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void checkKeyPassesOnlyForTheKeySet() throws Exception {
		MainActivity main = Rig.main();
		FakePrinter printer = Rig.bluetoothPrinter();
		SetKeyActivity set = Rig.open(main, 3, R.id.btSetKey, SetKeyActivity.class);
		((EditText) set.findViewById(R.id.editTextInputKey)).setText("Key-1234");
		set.findViewById(R.id.buttonSetKey).performClick();
		Rig.settle();
		assertEquals(PrintStatusStrings.doneText, ShadowToast.getTextOfLatestToast());
		// The fake records a setkey event once it has stored the key, so waiting for it keeps the
		// checks below from running before the store.
		assertEquals("setkey", printer.awaitEvent("setkey"));

		CheckKeyActivity screen = Rig.open(main, 3, R.id.btCheckKey, CheckKeyActivity.class);
		assertEquals(PrintStatusStrings.doneText, check(screen, "Key-1234"));
		// A key that differs only in its last character must fail, so the check compares the whole
		// key.
		assertEquals(PrintStatusStrings.failText, check(screen, "Key-1235"));
	}

	@Test
	public void checkKeyFailsOnAPrinterWithNoKey() throws Exception {
		MainActivity main = Rig.main();
		Rig.bluetoothPrinter();
		CheckKeyActivity screen = Rig.open(main, 3, R.id.btCheckKey, CheckKeyActivity.class);
		// Nothing is stored on this printer, so even the key that passes in the other test must
		// fail.
		assertEquals(PrintStatusStrings.failText, check(screen, "Key-1234"));
	}
}
