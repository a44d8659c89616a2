package com.cydalor.androidinfo.fragment;

import android.location.GpsSatellite;
import android.location.GpsStatus;

import java.util.Iterator;

final class GpsStatusListener implements GpsStatus.Listener {

	final GpsFragment gpsFragment;

	GpsStatusListener(GpsFragment gpsfragment) {
		this.gpsFragment = gpsfragment;
	}

	@Override
	public final void onGpsStatusChanged(int i) {
		if (i == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
			GpsStatus gpsstatus = gpsFragment.locationManager
					.getGpsStatus(null);
			int maxSatellites = gpsstatus.getMaxSatellites();
			Iterator<GpsSatellite> iterator = gpsstatus.getSatellites().iterator();
			int count = 0;
			while (iterator.hasNext() && count <= maxSatellites) {
				iterator.next();
				count++;
			}

			gpsFragment.planetNumberText.setText((new StringBuilder())
					.append(count).toString());
		}
	}
}
