/*
 * Runs a single location search on its own thread so that callers can join it. run prepares a
 * looper, builds the handler and listener that share this object's fields, and queues a timer that
 * checks active once per second. When the wait ends the timer may store the last known fix through
 * GpsTable.trackPosition, then queues the stop message and the looper's quit, which lets run
 * return.
 */
package telmerel.app.classes;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * One search for a fix from provider, on its own looper: the first message turns updates on, the
 * listener takes the first fix; after 30 s without one the last known fix (under 60 h old) is used,
 * and the second message turns updates off.
 */
final class LocationThread extends Thread {

	final GpsTable owner;
	final String provider;
	final OccurrenceLog callback;
	final boolean save;
	final Context context;

	/**
	 * Read and cleared by the timer below; once false, the timer stops waiting.
	 */
	boolean active = true;
	boolean found = true;
	LocationManager locationManager;
	Handler handler;
	LocationListener listener;

	LocationThread(GpsTable owner, String provider, OccurrenceLog callback, boolean save, Context context) {
		this.owner = owner;
		this.provider = provider;
		this.callback = callback;
		this.save = save;
		this.context = context;
	}

	@Override
	public final void run() {
		// A looper must be prepared on this thread before a Handler can be created on it.
		Looper.prepare();
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		handler = new ProviderUpdateHandler(this);
		listener = new ProviderLocationListener(this);
		handler.sendMessage(handler.obtainMessage());
		handler.post(new Runnable() {
			int waited = 0;

			public void run() {
				// Re-posts itself every 1000 ms while active; after 30 runs waited reaches 30000
				// and the code below runs.
				if (active && waited < 1000 * 30) {
					waited += 1000;
					handler.postDelayed(this, 1000);
					return;
				}
				if (active) {
					active = false;
					Location last = null;
					try {
						last = locationManager.getLastKnownLocation(provider);
					} catch (RuntimeException e) {
					}
					// Age in whole hours by integer division, so a fix 60 h 59 min old counts as
					// 60 and is kept, while one 61 h old is dropped.
					if (last != null && (new java.util.Date().getTime() - last.getTime()) / 3600000l <= 60) {
						GpsTable.lastLocation = last;
						// The "_last" suffix in the type column marks a fix taken from the last
						// known location rather than a live update.
						GpsTable.trackPosition(owner, last.getLatitude(), last.getLongitude(), last.getProvider() + "_last",
								new java.util.Date(last.getTime()), save);
					}
				}
				handler.sendMessage(handler.obtainMessage());
				// Posted after the stop message, so the looper quits only once that message has
				// been handled.
				handler.post(new Runnable() {
					public void run() {
						Looper.myLooper().quit();
					}
				});
			}
		});
		// Blocks until quit is called, which is when join in callers returns.
		Looper.loop();
	}
}
