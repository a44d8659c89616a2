package com.cydalor.androidinfo.fragment;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class GpsLocationListener
    implements LocationListener
{

    GpsLocationListener(GpsFragment gpsfragment)
    {
        this.gpsFragment = gpsfragment;
    }

    @Override
    public final void onLocationChanged(Location location)
    {
        gpsFragment.showLocation(location);
    }

    @Override
    public final void onProviderDisabled(String s)
    {
    }

    @Override
    public final void onProviderEnabled(String s)
    {
        Location location = gpsFragment.locationManager.getLastKnownLocation(s);
        if(location != null)
            gpsFragment.showLocation(location);
    }

    @Override
    public final void onStatusChanged(String s, int i, Bundle bundle)
    {
    }

    final GpsFragment gpsFragment;
}
