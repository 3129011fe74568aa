/*
 * One-shot listener for a LocationThread that records the first fix from the thread's chosen
 * provider. It unregisters itself and clears the owner's active flag. For a non-null location it
 * tracks the position with the owner's save setting, then fills and saves the owner's callback
 * occurrence when one is set. Unlike GpsLocationListener, it leaves GpsTable.lastLocation
 * untouched.
 */
package telmerel.app.classes;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import drx.telmerel.ui.classes.FormatUtils;

final class ProviderLocationListener implements LocationListener {

  final LocationThread owner;
  
  ProviderLocationListener(LocationThread owner0) {
    owner = owner0;
    
  }

  @Override
  public final void onLocationChanged(Location location0) {
    
    owner.locationManager.removeUpdates(this);
    owner.active = false;
    
    if (location0 != null) {
      GpsTable.trackPosition(
          owner.owner
      ,   location0.getLatitude()
      , 	location0.getLongitude()
      , 	location0.getProvider()
      , 	new java.util.Date(location0.getTime())
      ,   owner.save
      );
      if (owner.callback != null) {
        owner.callback.locationType = location0.getProvider();
        // Dots replace commas so the stored coordinate text stays dot-decimal in any locale.
        owner.callback.latitude = FormatUtils.formatNumber(location0.getLatitude()).replace(',', '.');
        owner.callback.longitude = FormatUtils.formatNumber(location0.getLongitude()).replace(',', '.');
        owner.callback.timestamp = location0.getTime();
        owner.callback.dateTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(location0.getTime()));
        owner.callback.saveOccurrence();
      }
    }

  }

  @Override
  public final void onProviderDisabled(String arg0) {}

  @Override
  public final void onProviderEnabled(String arg0) {}

  @Override
  public final void onStatusChanged(String s, int i, Bundle bundle) {}
  
}
