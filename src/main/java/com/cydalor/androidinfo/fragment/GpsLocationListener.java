/*
 * Forwards GPS fixes to GpsFragment.showLocation. When the provider is switched back on, it shows
 * the last known fix at once instead of waiting for the next update. Disable and status events are
 * ignored.
 */
package com.cydalor.androidinfo.fragment;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class GpsLocationListener
    implements LocationListener
{

    GpsLocationListener(GpsFragment fragment)
    {
        this.gpsFragment = fragment;
    }

    @Override
    public final void onLocationChanged(Location location)
    {
        gpsFragment.showLocation(location);
    }

    @Override
    public final void onProviderDisabled(String provider)
    {
    }

    @Override
    public final void onProviderEnabled(String provider)
    {
        Location location = gpsFragment.locationManager.getLastKnownLocation(provider);
        if(location != null)
            gpsFragment.showLocation(location);
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras)
    {
    }

    final GpsFragment gpsFragment;
}
