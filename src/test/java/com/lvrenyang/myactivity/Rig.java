/*
 * Shared setup for the lvrenyang tests. It starts WorkService through a Robolectric controller
 * held in a static field, builds MainActivity, and opens screens by turning its pager and clicking
 * a button. It also pairs a FakePrinter and connects to it through PrinterThread. settle drains
 * the worker looper and then the main looper, so replies the worker posts reach the screens in the
 * same call. tearDown must run after every test, because the controller and WorkService's static
 * clientHandlers list outlive a single test.
 */
package com.lvrenyang.myactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lvrenyang.myprinter.PrinterThread;
import com.lvrenyang.myprinter.WorkService;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import stubs.printer.FakePrinter;

/** What the lvrenyang tests share: the started service, the main screen, a connected printer. */
final class Rig {

	/**
	 * The Bluetooth address that bluetoothPrinter pairs and then posts to PrinterThread.
	 */
	static final String MAC = "00:11:22:33:44:55";
	/**
	 * Set by startService and cleared by tearDown; null means there is no service to destroy.
	 */
	private static ServiceController<WorkService> service;

	/** Creates and starts WorkService as Android does for startService. */
	static void startService(Intent intent) {
		// onCreate runs first, then onStartCommand with flags 0 and start id 1.
		service = Robolectric.buildService(WorkService.class, intent).create().startCommand(0, 1);
	}

	/** Destroys the service (ports closed, threads quit) and drops the handlers of this test's screens. */
	static void tearDown() throws Exception {
		if (service != null)
			service.destroy();
		service = null;
		// clientHandlers is read by reflection, and get(null) works only because the field is
		// static.
		Field handlers = WorkService.class.getDeclaredField("clientHandlers");
		handlers.setAccessible(true);
		((List<?>) handlers.get(null)).clear();
	}

	/** Lets the worker finish what was posted to it, then the main thread handle the results. */
	static void settle() {
		// When no worker handler exists yet, only the main looper is idled.
		Handler worker = PrinterThread.workHandler;
		if (worker != null)
			shadowOf(worker.getLooper()).idle();
		// The main looper goes second so it also handles what the worker posted while it was
		// idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Turns the main looper until what a port's reading thread posted there has been handled. */
	static void awaitMain(BooleanSupplier done) {
		// After the ten-second deadline the loop simply returns without asserting, so callers must
		// check the state themselves.
		long end = System.currentTimeMillis() + 10000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			// Yielding gives the reading thread a turn to post before the next idle.
			Thread.yield();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * WorkService is started with a null intent before setup creates, starts and resumes
	 * MainActivity.
	 */
	static MainActivity main() {
		startService(null);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Turns the main screen to the page, clicks the button and starts the screen that it asks for. */
	static <T extends Activity> T open(MainActivity main, int page, int buttonId, Class<T> screen) {
		main.viewPager.setCurrentItem(page);
		// Idling after the page change lets queued layout work run before the button is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(buttonId).performClick();
		// Robolectric only records the start, so the screen is built from that same intent and
		// keeps its extras.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** A paired printer, connected over Bluetooth as the connect screens do. */
	static FakePrinter bluetoothPrinter() throws Exception {
		FakePrinter printer = FakePrinter.pairedOverBluetooth("Printer", MAC);
		// Posting the address to the worker, then settling, must leave a connection open, or the
		// assert below fails.
		PrinterThread.postText(MAC);
		settle();
		assertTrue(PrinterThread.isAnyConnected());
		return printer;
	}
}
