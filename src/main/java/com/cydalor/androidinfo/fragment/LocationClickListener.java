package com.cydalor.androidinfo.fragment;

import android.location.Location;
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
        gpsFragment.locationManager.requestLocationUpdates("gps", 1000L, 0.0F, gpsFragment.locationListener);
        Location location = gpsFragment.locationManager.getLastKnownLocation("gps");
        if(location != null)
            gpsFragment.showLocation(location);
    }

    final GpsFragment gpsFragment;

}
