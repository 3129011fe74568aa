/*
 * Receives one GPS fix for a LocationFinderThread, stops further updates and records the fix. For
 * a non-null location it tracks the position through GpsTable.trackPosition with saving on. Then,
 * if the owner has an OccurrenceLog, it fills that log's location fields and saves it. Clearing
 * the owner's searching flag ends that thread's 30-second wait loop early.
 */
package telmerel.app.classes;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import drx.telmerel.ui.classes.FormatUtils;

final class GpsLocationListener implements LocationListener {

  final LocationFinderThread owner;
  
  GpsLocationListener(LocationFinderThread owner0) {
    owner = owner0;
    
  }

  @Override
  public final void onLocationChanged(Location location0) {
    
    // Unregistering first makes this a one-shot listener.
    owner.locationManager.removeUpdates(this);
    owner.searching = false;
    GpsTable.lastLocation = location0;
    
    if (location0 != null) {
      GpsTable.trackPosition(
          owner.owner
      ,   location0.getLatitude()
      , 	location0.getLongitude()
      , 	location0.getProvider()
      , 	new java.util.Date(location0.getTime())
      ,   true
      );
      if (owner.locationData != null) {
        owner.locationData.locationType = location0.getProvider();
        // Commas become dots so a comma-decimal locale still stores text like 12.5.
        owner.locationData.latitude = FormatUtils.formatNumber(location0.getLatitude()).replace(',', '.');
        owner.locationData.longitude = FormatUtils.formatNumber(location0.getLongitude()).replace(',', '.');
        owner.locationData.timestamp = location0.getTime();
        owner.locationData.dateTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(location0.getTime()));
        owner.locationData.saveOccurrence();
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
