/*
 * Keeps the fragment's satellite count current. On each satellite status event it takes a fresh
 * GpsStatus snapshot, counts the satellites listed in it and writes the number into
 * satelliteCountText.
 */
package com.cydalor.androidinfo.fragment;

import android.location.GpsSatellite;
import android.location.GpsStatus;

import java.util.Iterator;

final class GpsStatusListener implements GpsStatus.Listener {

	final GpsFragment gpsFragment;

	GpsStatusListener(GpsFragment fragment) {
		this.gpsFragment = fragment;
	}

	@Override
	public final void onGpsStatusChanged(int event) {
		// Other GPS events, such as the first fix or start and stop, leave the shown count
		// unchanged.
		if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
			GpsStatus status = gpsFragment.locationManager
					.getGpsStatus(null);
			int maxSatellites = status.getMaxSatellites();
			Iterator<GpsSatellite> iterator = status.getSatellites().iterator();
			int count = 0;
			// Counting stops when the iterator runs out or when count passes getMaxSatellites().
			while (iterator.hasNext() && count <= maxSatellites) {
				iterator.next();
				count++;
			}

			gpsFragment.satelliteCountText.setText(String.valueOf(count));
		}
	}
}
