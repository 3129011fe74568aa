/*
 * Keeps one background loop running for as long as the service lives. onStartCommand starts the
 * worker only once; monitor repeats a LocationThread search, waits for it, sends the stored
 * occurrences and sleeps interval; onDestroy stops the loop through running and an interrupt.
 */
package telmerel.app.classes;

import android.app.Service;
import android.content.Intent;
import android.location.LocationManager;
import android.os.IBinder;

/**
 * The location service started at login when GPSMonitorar=S: while it runs it records a GPS fix
 * (app_gps, through LocationThread) every interval and sends the occurrences stored while the
 * server could not be reached.
 */
public final class ServicoLocalizacao extends Service {

	/** The device id, sent with every occurrence. */
	public static String imei = "";

	/** Time between two fixes, in ms. */
	static long interval = 5 * 60 * 1000;

	Thread worker;
	volatile boolean running;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Later start commands reuse the running worker instead of starting a second loop.
		if (worker == null) {
			running = true;
			worker = new Thread(new Runnable() {
				@Override
				public void run() {
					monitor();
				}
			});
			worker.start();
		}
		// START_STICKY asks the system to recreate the service if it is killed.
		return START_STICKY;
	}

	final void monitor() {
		while (running) {
			// A new GpsTable each round has an empty id, so every fix is saved under a new "G" id;
			// no occurrence callback is given.
			LocationThread search = new LocationThread(new GpsTable(), LocationManager.GPS_PROVIDER, null, true, this);
			search.start();
			try {
				search.join();
				// Runs after the search ends, so at most once per round.
				new OccurrenceLog().sendStoredOccurrences();
				Thread.sleep(interval);
			} catch (InterruptedException e) {
				// onDestroy's interrupt also ends a sleep early, so the service stops without
				// waiting for interval.
				return;
			}
		}
	}

	@Override
	public void onDestroy() {
		// running is cleared before the interrupt so the loop also stops if the interrupt lands
		// outside sleep or join.
		running = false;
		if (worker != null)
			worker.interrupt();
		super.onDestroy();
	}
}
