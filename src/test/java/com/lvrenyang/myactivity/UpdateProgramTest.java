/*
 * Walks a firmware update through the screens. A 600-byte file is written to external storage, the
 * update screen asks FileManager for a file, and the row of that file is clicked. The result is
 * handed back by hand, and settle lets the worker send the file. 600 bytes round up to three
 * 256-byte blocks, or 768 bytes. The progress bar therefore ends at 3 of 3, and the printer
 * receives the file followed by 168 bytes of 0xFF.
 */
package com.lvrenyang.myactivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.lvrenyang.myprinter.PrintStatusStrings;
import com.lvrenyang.myprinter.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.printer.FakePrinter;

/** Firmware update: a file chosen in the file manager goes to the printer in 256-byte blocks, with progress. */
@RunWith(RobolectricTestRunner.class)
public class UpdateProgramTest {

	@After
	public void tearDown() throws Exception {
		Rig.tearDown();
	}

	@Test
	public void chosenFileIsSentWithProgress() throws Exception {
		// The cast wraps, so byte i holds i mod 256 and any shift or reorder in the sent data
		// shows up.
		byte[] program = new byte[600];
		for (int i = 0; i < program.length; i++)
			program[i] = (byte) i;
		File file = new File(Environment.getExternalStorageDirectory(), "printer.bin");
		Files.write(file.toPath(), program);

		MainActivity main = Rig.main();
		FakePrinter printer = Rig.bluetoothPrinter();
		UpdateProgramActivity screen = Rig.open(main, 3, R.id.btUpdateProgram, UpdateProgramActivity.class);
		screen.findViewById(R.id.buttonUpdateProgram).performClick();
		// The request's intent is reused both to build FileManager and to deliver its result.
		Intent choose = shadowOf(screen).getNextStartedActivityForResult().intent;
		FileManager files = Robolectric.buildActivity(FileManager.class, choose).setup().get();
		ListView list = files.findViewById(R.id.file_list);
		// Walks the adapter rows until the one holding printer.bin.
		int position = 0;
		while (!((File) list.getAdapter().getItem(position)).getName().equals("printer.bin"))
			position++;
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// Robolectric does not route activity results, so FileManager's result intent is passed to
		// the update screen here.
		shadowOf(screen).receiveResult(choose, Activity.RESULT_OK, shadowOf(files).getResultIntent());
		Rig.settle();

		assertEquals(PrintStatusStrings.doneText, ShadowToast.getTextOfLatestToast());
		// 600 / 256 rounds up to 3, the bar's maximum, and the full progress shows that every
		// block went out.
		assertEquals(3, UpdateProgramActivity.progressBar.getMax());
		assertEquals(3, UpdateProgramActivity.progressBar.getProgress());
		// Waits for the event naming 768 bytes before the received program bytes are read.
		assertNotNull(printer.awaitEvent("program:768"));
		byte[] sent = printer.program.toByteArray();
		assertArrayEquals(program, Arrays.copyOf(sent, 600));
		// 768 - 600 = 168 trailing bytes, each expected to be 0xFF.
		byte[] padding = new byte[168];
		Arrays.fill(padding, (byte) 0xFF);
		assertArrayEquals(padding, Arrays.copyOfRange(sent, 600, 768));
	}
}
