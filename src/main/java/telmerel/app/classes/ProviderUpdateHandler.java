/*
 * Toggles updates for a LocationThread on the handler's Looper. While the owner's found flag is
 * true, it clears the flag and registers the listener for the owner's provider; otherwise it
 * removes the listener. Any exception from these calls is discarded.
 */
package telmerel.app.classes;

import android.os.Handler;
import android.os.Message;

final class ProviderUpdateHandler extends Handler {

  final LocationThread owner;

  ProviderUpdateHandler(LocationThread owner0) {
    super();
    owner = owner0;
  }

  @Override
  public final void handleMessage(Message msg) {
    try {
      if (owner.found) {
        owner.found = false;
        owner.locationManager.requestLocationUpdates(owner.provider, 0, 0, owner.listener);
      } else
        owner.locationManager.removeUpdates(owner.listener); 
    } catch (IllegalArgumentException e) { 
    } catch (RuntimeException e) { 
    
    } catch (Exception e) { 
    }
  }
}
