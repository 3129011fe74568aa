/*
 * Logs in through frm_Menu with GPS monitoring switched on and checks that the login starts
 * ServicoLocalizacao. The test then creates that service by hand, since Robolectric only records
 * started services. It feeds the shadow location manager one GPS position and polls until that
 * position is a row in app_gps. One 60-second deadline bounds all three polling loops.
 */
package telmerel.app.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import drx.telmerel.ui.classes.DatabaseHelper;
import telmerel.menu.frm_Menu;

/** With GPSMonitorar=S the login starts the location service, which records the GPS fixes. */
@RunWith(RobolectricTestRunner.class)
public class ServicoLocalizacaoTest {

	@Test
	public void loginStartsTheServiceThatRecordsAFix() {
		frm_Menu menu = Robolectric.buildActivity(frm_Menu.class).setup().get();
		// One deadline is shared by every wait below, so together they take at most a minute.
		long deadline = System.currentTimeMillis() + 60000;
		// The login panel becomes visible only after the menu's startup work, so logging in
		// earlier would find no form.
		while (frm_Menu.loginPanel.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline)
			shadowOf(Looper.getMainLooper()).idle();
		// The flag is set after startup and before the click, so the login reads S.
		DatabaseHelper.database.execSQL("update app_config set valor = 'S' where nome = 'GPSMonitorar'");
		menu.userField.setText("demo@1");
		menu.passwordField.setText("1234");
		menu.loginButton.performClick();
		// idleFor also runs work posted with a delay of up to a second, which the plain idle()
		// would leave queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(ServicoLocalizacao.class.getName(), started.getComponent().getClassName());
		// Robolectric does not run started services, so the test creates this one from the
		// recorded intent, with flags 0 and start id 1.
		Robolectric.buildService(ServicoLocalizacao.class, started).create().startCommand(0, 1);

		ShadowLocationManager gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
		// Until the service has asked for GPS updates, a simulated position would reach no
		// listener.
		while (gps.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty() && System.currentTimeMillis() < deadline)
			shadowOf(Looper.getMainLooper()).idle();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(-23.5);
		fix.setLongitude(-46.6);
		fix.setTime(System.currentTimeMillis());
		gps.simulateLocation(fix);
		// The position reaches the table asynchronously, so the test polls the row count instead
		// of reading at once.
		while (DatabaseHelper.queryString("select count(*) from app_gps").equals("0") && System.currentTimeMillis() < deadline)
			shadowOf(Looper.getMainLooper()).idle();

		// The latitude is stored as text, so the check compares the string "-23.5".
		assertEquals("-23.5", DatabaseHelper.queryString("select latitude from app_gps"));
		assertTrue(DatabaseHelper.queryString("select tipo from app_gps").startsWith("gps"));
	}
}
