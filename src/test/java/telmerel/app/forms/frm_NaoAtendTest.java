/*
 * Saves and deletes a customer's non-purchase reason through frm_NaoAtend, opened with the intent
 * frm_TotaisVdaTest.pedidoOption builds for option 501. The first test saves a reason with an
 * observation and checks app_naoped and the visit result. It then reopens the form to see the
 * saved state and deletes the reason through a confirmation dialog. saveWithGpsFix turns GPS and
 * occurrence sending on, and a helper thread answers the location request and moves the clock so
 * the save can end. The other tests check the fix stored locally and the occurrence on the server,
 * or kept in a file while the server is unreachable and sent later by OccurrenceLog.
 */
package telmerel.app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSystemClock;

import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.ItemGroup;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.WebServiceClient;
import stubs.server.SyncServer;
import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.OccurrenceLog;

/** The non-purchase reason of the customer chosen in the customers screen (its option 501): saved with its observation and the visit, then deleted. */
@RunWith(RobolectricTestRunner.class)
public class frm_NaoAtendTest {
	private SalesApp app;

	@Before
	public void start() throws Exception {
		app = SalesApp.start();
		app.loginAndSync(false);
	}

	@After
	public void stop() throws Exception {
		app.stop();
	}

	@Test
	public void reasonIsSavedWithTheVisitThenDeleted() {
		// The same intent is used again below to reopen the form on the saved reason.
		Intent call = frm_TotaisVdaTest.pedidoOption(app, "MERCADO", "1", 501);
		frm_NaoAtend form = Robolectric.buildActivity(frm_NaoAtend.class, call).setup().get();
		// The order of the two reasons is not assumed; the index of the one tagged "2" is computed
		// next.
		assertEquals(2, form.motivoList.sortedItems.size());
		// closed is 0 when the first group's tag is "2", otherwise 1, so it always points at
		// reason 2.
		int closed = "2".equals(((ItemGroup) form.motivoList.sortedItems.get(0)).tag) ? 0 : 1;
		form.motivoList.performItemClick(null, closed, closed);
		form.textObs.setText("Voltar na sexta");
		SalesApp.button(form.mainLayout, "Gravar").performClick();

		// Saved row: id N1, customer 1, reason 2 and the observation, joined by spaces.
		assertEquals("N1 1 2 Voltar na sexta", DatabaseHelper.queryString("select id || ' ' || id_cli || ' ' || id_motivo || ' ' || obs from app_naoped"));
		// Saving also sets the customer's visit result to M.
		assertEquals("M", DatabaseHelper.queryString("select resultado from app_visita where id_cli = '1'"));
		assertTrue(form.isFinishing());

		form = Robolectric.buildActivity(frm_NaoAtend.class, call).setup().get();
		// Reopened, the saved reason's group shows X as its first item and the observation is
		// loaded back.
		assertEquals("X", ((ItemGroup) form.motivoList.sortedItems.get(closed)).items.get(0));
		assertEquals("Voltar na sexta", form.textObs.getText().toString());
		// DialogHelper2's modal loop: the answer is posted before the click
		new Handler(Looper.getMainLooper()).post(() -> SalesApp.button((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Sim").performClick());
		SalesApp.button(form.mainLayout, "Excluir").performClick();

		assertEquals("0", DatabaseHelper.queryString("select count(*) from app_naoped"));
		// Deleting leaves the visit row in place with an empty result.
		assertEquals("", DatabaseHelper.queryString("select resultado from app_visita where id_cli = '1'"));
		assertTrue(form.isFinishing());
	}

	/** Saves the first reason with GPS asked (UtiGPS N;S) and occurrences sent; the GPS gives its fix while the save waits for it. */
	private frm_NaoAtend saveWithGpsFix() {
		// The three values go into networkState first; AppConfig.load must come after them for the
		// form to see them.
		AppGlobals.networkState.setValue("UtiGPS", "N;S");
		AppGlobals.networkState.setValue("EnviaOcorrencia", "S");
		AppGlobals.networkState.setValue("TipoBDComu", "2");
		AppConfig.load();
		frm_NaoAtend form = Robolectric.buildActivity(frm_NaoAtend.class, frm_TotaisVdaTest.pedidoOption(app, "MERCADO", "1", 501)).setup().get();
		// The first reason is picked; which one it is does not matter to the GPS tests.
		form.motivoList.performItemClick(null, 0, 0);
		// The shadow lets the thread below see the pending requests and deliver a fix.
		ShadowLocationManager gps = shadowOf((LocationManager) form.getSystemService(Context.LOCATION_SERVICE));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(-23.5);
		fix.setLongitude(-46.625);
		fix.setTime(System.currentTimeMillis());
		// the search runs on its own looper, whose 30 s wait goes by Robolectric's clock: a second after the fix it ends
		new Thread(() -> {
			// A 60 s wall-clock limit on both loops, so the thread ends even if no request ever
			// appears or goes away.
			long end = System.currentTimeMillis() + 60000;
			// Waits until the save has registered a GPS request before delivering the fix.
			while (gps.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty() && System.currentTimeMillis() < end)
				Thread.yield();
			gps.simulateLocation(fix);
			// Once the request is removed, the clock is moved ahead by a second.
			while (!gps.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty() && System.currentTimeMillis() < end)
				Thread.yield();
			ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		}).start();
		// The click runs on the test's thread while the thread above feeds the fix; it returns
		// after the save has waited for it.
		SalesApp.button(form.mainLayout, "Gravar").performClick();
		return form;
	}

	/**
	 * Reads only the first row, joining type, customer, latitude and longitude with spaces; it
	 * returns an empty string while the server has none, which idleUntil polls for.
	 */
	private String serverOccurrences() {
		try (ResultSet rows = app.server.db.createStatement().executeQuery("select tipo || ' ' || id_app_cliente || ' ' || latitude || ' ' || longitude from t_telmerel_app_ocorrencia")) {
			return rows.next() ? rows.getString(1) : "";
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void reasonWaitsForAGpsFixThatIsSentAsAnOccurrence() {
		frm_NaoAtend form = saveWithGpsFix();

		// The saved reason points through id_gps to an app_gps row with the fix's coordinates and
		// type gps.
		assertEquals("-23.5 -46.625 gps", DatabaseHelper.queryString("select g.latitude || ' ' || g.longitude || ' ' || g.tipo from app_naoped n join app_gps g on g.id = n.id_gps"));
		assertTrue(form.isFinishing());
		SalesApp.idleUntil(() -> !serverOccurrences().isEmpty());
		// Occurrence type MotF for customer 1, with the coordinates at eight decimal places.
		assertEquals("MotF 1 -23.50000000 -46.62500000", serverOccurrences());
	}

	@Test
	public void occurrenceIsKeptWhileTheServerIsDownAndSentLater() throws Exception {
		String url = WebServiceClient.serviceUrl;
		// Binding a port and closing it leaves a loopback port with nothing listening, so every
		// send to this URL fails.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			WebServiceClient.serviceUrl = "http://127.0.0.1:" + closed.getLocalPort() + SyncServer.SERVICE;
		}
		saveWithGpsFix();
		// Occurrences that fail to send are kept as files in gpscoletaocorrencia under external
		// storage.
		File kept = new File(Environment.getExternalStorageDirectory(), "acme/" + LayoutScale.appFolder + "/gpscoletaocorrencia");
		// Waits for exactly one kept file that is no longer empty.
		SalesApp.idleUntil(() -> kept.list() != null && kept.list().length == 1 && kept.listFiles()[0].length() > 0);
		// The kept record is pipe-separated: type MotF, a description, an empty field, then
		// customer 1.
		assertTrue(new String(Files.readAllBytes(kept.listFiles()[0].toPath())).startsWith("MotF|Motivo||1|"));

		WebServiceClient.serviceUrl = url;
		// With the working URL back, sendStoredOccurrences sends the kept record and removes its
		// file, as the last two asserts show.
		new OccurrenceLog().sendStoredOccurrences();
		assertEquals("MotF 1 -23.50000000 -46.62500000", serverOccurrences());
		assertEquals(0, kept.list().length);
	}
}
