/*
 * Background thread that looks for a GPS fix for a GpsTable, polling once a second for up to 30
 * seconds. Update registration and removal are posted to GpsUpdateHandler, and GpsLocationListener
 * clears searching when a fix arrives, which ends the wait. If the wait runs out, the last known
 * GPS location is used instead, and the shared progress dialog is cancelled at the end.
 */
package telmerel.app.classes;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;

import telmerel.menu.frm_Menu;
import drx.telmerel.ui.classes.ProgressDialogs;

public final class LocationFinderThread extends Thread {

  final GpsTable owner;
  boolean searching = false;
  boolean firstRequest = true;
  /**
   * A no-argument Handler binds to the Looper of the thread constructing this object, so the
   * update calls run there rather than on this worker.
   */
  Handler handler = new GpsUpdateHandler(this);
  LocationListener listener = new GpsLocationListener(this);

  LocationManager locationManager;
  OccurrenceLog locationData;

  public LocationFinderThread(GpsTable ds) {
    super();
    owner = ds;
  }

  @Override
  public final void run() {

    try {
      GpsTable.lastLocation = null;
      locationManager = (LocationManager) frm_Menu.context.getSystemService(Context.LOCATION_SERVICE);

      searching = true;
      int i = 0;
      firstRequest = true;
      Thread.sleep(10);
      handler.sendMessage(handler.obtainMessage());
      // wait up to 30 s for a GPS fix, then fall back to the last known location
      while (i < 1000 * 30 && searching) {
        Thread.sleep(1000);
        i += 1000;
      }
      if (searching) {
        GpsTable.lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // A fix more than 60 hours old is discarded: 61 hours is 219600000 ms, and 219600000 /
        // 3600000 = 61 > 60.
        if (GpsTable.lastLocation != null 
            && ((new java.util.Date().getTime() - GpsTable.lastLocation.getTime()) / 3600000l > 60)) 
          GpsTable.lastLocation = null;
        if (GpsTable.lastLocation != null)
          GpsTable.trackPosition(
              owner
          ,   GpsTable.lastLocation.getLatitude(), GpsTable.lastLocation.getLongitude()
          ,   GpsTable.lastLocation.getProvider() + "_last"
          ,   new java.util.Date(GpsTable.lastLocation.getTime())
          ,   true
          );
        Thread.sleep(10);
        // With firstRequest already false, this message makes the handler remove the listener.
        handler.sendMessage(handler.obtainMessage());
      }
      ProgressDialogs.dialog.cancel();
    } catch (java.lang.InterruptedException e) { 
      
    } catch (Exception e) { 
      e.printStackTrace();
      ProgressDialogs.dialog.cancel();
    }

  }
}
