/*
 * Handles the GPS button the same way onCreateView handles a present provider. It warns if GPS is
 * off, registers for fixes every 1000 ms and shows the last known fix if one is cached.
 */
package com.cydalor.androidinfo.fragment;

import android.location.Location;
import android.location.LocationManager;
import android.view.View;

final class LocationClickListener
    implements android.view.View.OnClickListener
{
	
    LocationClickListener(GpsFragment fragment)
    {
        this.gpsFragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        gpsFragment.checkGpsEnabled();
        // Using the fragment's own listener instance means onPause also removes this registration.
        gpsFragment.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0.0F, gpsFragment.locationListener);
        Location location = gpsFragment.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if(location != null)
            gpsFragment.showLocation(location);
    }

    final GpsFragment gpsFragment;

}
