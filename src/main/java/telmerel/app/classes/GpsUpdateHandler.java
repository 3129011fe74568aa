/*
 * Toggles GPS updates for a LocationFinderThread on the Looper this handler is bound to. The first
 * message registers the owner's listener with GPS_PROVIDER at zero minimum time and distance, and
 * every later message removes it.
 */
package telmerel.app.classes;

import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;

final class GpsUpdateHandler extends Handler {

  final LocationFinderThread owner;

  GpsUpdateHandler(LocationFinderThread owner0) {
    super();
    owner = owner0;
  }

  @Override
  public final void handleMessage(Message msg) {
    try {
      if (owner.firstRequest) {
        owner.firstRequest = false;
        owner.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, owner.listener);
      } else
        owner.locationManager.removeUpdates(owner.listener); 
    } catch (IllegalArgumentException e) { 
    } catch (RuntimeException e) { 
    
    } catch (Exception e) { 
    }
  }
}
