/*
 * Follows an order copy from Activity_Logo to the printer. A PrintItem is queued in the static
 * PrintItemStore, and the logo screen is built with mode "0". After one second of fake time it
 * must have started Activity_Main with the same extra and be finishing. The main screen is then
 * built from that intent, the Bluetooth port is opened through b_2.c and the print button is
 * clicked. The fake must receive the three lines followed by blank lines, plus a bold:1 event.
 */
package com.solvovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.printer.layout.data.PrintItem;
import com.printer.layout.data.PrintItemStore;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.printer.FakePrinter;

/** The sales app's order copy on the logo printers: Activity_Logo, then Activity_Main prints the queue. */
@RunWith(RobolectricTestRunner.class)
public class OrderCopyTest {

	@After
	public void closePort() {
		HPRTAndroidSDK.b_2.f();
	}

	@Test
	public void logoScreenOpensMainWhichPrintsTheQueuedOrderBold() throws Exception {
		FakePrinter printer = FakePrinter.pairedOverBluetooth("HPRT TP805", "00:11:22:33:44:55");
		// items is static; clearing it leaves the single order as the queue.
		PrintItemStore.items.clear();
		PrintItemStore.items.add(new PrintItem("PEDIDO 1234\nCLIENTE TESTE\nTOTAL 25,50", 0));
		Intent start = new Intent(RuntimeEnvironment.getApplication(), Activity_Logo.class).putExtra("id_layoutImpressao", "0");
		Activity_Logo logo = Robolectric.buildActivity(Activity_Logo.class, start).setup().get();

		// One second of fake time lets the logo screen's delayed start run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent main = shadowOf(logo).getNextStartedActivity();
		assertEquals(Activity_Main.class.getName(), main.getComponent().getClassName());
		// The mode extra must pass through unchanged to Activity_Main.
		assertEquals("0", main.getStringExtra("id_layoutImpressao"));
		assertTrue(logo.isFinishing());

		Activity_Main screen = Robolectric.buildActivity(Activity_Main.class, main).setup().get();
		assertEquals(0, HPRTAndroidSDK.b_2.c("Bluetooth,00:11:22:33:44:55"));
		screen.findViewById(ViewIds.btnPrintTestPage).performClick();

		// Two blank lines must follow the order's last line.
		assertTrue(printer.awaitText("TOTAL 25,50\n\n\n").contains("PEDIDO 1234\nCLIENTE TESTE\n"));
		assertNotNull(printer.awaitEvent("bold:1"));
	}
}
