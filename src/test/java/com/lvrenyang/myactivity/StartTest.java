/*
 * Covers launch and exit of the lvrenyang app. The first test turns both radios off, builds the
 * AppStart splash and advances fake time by one second. It then checks that the radios are on, the
 * splash is finishing, and MainActivity was requested. Because Robolectric only records service
 * starts, WorkService is started by hand from the captured intent. The second test selects the
 * exit menu item and checks the recorded stop of WorkService.
 */
package com.lvrenyang.myactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.lvrenyang.myprinter.R;
import com.lvrenyang.myprinter.WorkService;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** Start: splash, Bluetooth and Wi-Fi on, the four-tab main screen; exit from the menu stops the service. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@After
	public void tearDown() throws Exception {
		Rig.tearDown();
	}

	@Test
	public void splashSwitchesRadiosOnAndOpensTheMainScreen() {
		// Both radios start disabled so the asserts prove the splash enabled them.
		BluetoothAdapter.getDefaultAdapter().disable();
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);

		AppStart splash = Robolectric.buildActivity(AppStart.class).setup().get();
		// One second of fake time lets the splash's delayed work run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertTrue(wifi.isWifiEnabled());
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		Intent service = shadowOf(main).getNextStartedService();
		assertEquals(WorkService.class.getName(), service.getComponent().getClassName());
		// Robolectric does not run the recorded service start, so it is started here from the
		// captured intent.
		Rig.startService(service);
		assertNotNull(WorkService.workThread);
		// The pager has four pages; page 3 holds btConnectIP, which must lead to
		// ConnectIPActivity.
		assertEquals(4, main.viewPager.getAdapter().getCount());
		Rig.open(main, 3, R.id.btConnectIP, ConnectIPActivity.class);
	}

	@Test
	public void exitFromTheMenuStopsTheService() {
		MainActivity main = Rig.main();
		main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_exit));
		assertTrue(main.isFinishing());
		// Selecting the exit item must record a stop for WorkService as well as finish the screen.
		Intent stopped = shadowOf(main).getNextStoppedService();
		assertEquals(WorkService.class.getName(), stopped.getComponent().getClassName());
	}
}
