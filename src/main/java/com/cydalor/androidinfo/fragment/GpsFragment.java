/*
 * Shows live GPS data for the device. The fragment gets the LocationManager and subscribes a
 * GpsStatusListener for the satellite count and a GpsLocationListener for fixes, and prints each
 * fix through showLocation. The helper listener classes in this package reach back into the
 * package-private fields satelliteCountText, locationManager and locationListener, so onCreateView
 * must set them before any callback can arrive. Location updates are registered in onCreateView
 * and onResume and removed in onPause, while the status listener lives from onCreateView to
 * onDestroyView. On a device without a GPS provider, a toast is shown and the activity is
 * finished.
 */
package com.cydalor.androidinfo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cydalor.androidinfo.R;

import java.util.List;

/**
 * GPS Fragment
 */
public class GpsFragment extends Fragment {

    /**
     * Holds all provider names from the LocationManager and is filled in onCreateView. onResume
     * and checkGpsEnabled read it, so it must be set before either of them runs.
     */
    private List providers = null;

    /**
     * Package-private so that GpsStatusListener can write the satellite count into it.
     */
    TextView satelliteCountText;

    private Button gpsRadioButton;

    private TextView resultText;
    private Button mockGpsButton;
    /**
     * Package-private because GpsLocationListener, GpsStatusListener and LocationClickListener all
     * query it through the fragment.
     */
    LocationManager locationManager;

    /**
     * Both listeners are built with the fragment itself, so their callbacks always update this
     * fragment's views.
     */
    private GpsStatus.Listener gpsStatusListener = new GpsStatusListener(this);

    /**
     * Package-private so that LocationClickListener registers the same instance that onPause later
     * removes.
     */
    LocationListener locationListener = new GpsLocationListener(this);


    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.activity_gps_test2, null);
		// Without this call, the fragment's onCreateOptionsMenu is never called and the settings
		// item does not appear.
		setHasOptionsMenu(true);
		
		this.resultText = (TextView) view.findViewById(R.id.gps_test_result_textView);
        this.satelliteCountText = (TextView) view.findViewById(R.id.gps_planet_number_textView);
        this.gpsRadioButton = (Button) view.findViewById(R.id.location_gps_radio);
        this.locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Registered here and removed in onDestroyView, so satellite counts only arrive while the
        // view exists.
        this.locationManager.addGpsStatusListener(gpsStatusListener);
        
		gpsRadioButton.setOnClickListener(new LocationClickListener(this));

        mockGpsButton = (Button) view.findViewById(R.id.mock_gps_button);
        mockGpsButton.setOnClickListener(new MockGpsClickListener(this));

        providers = locationManager.getAllProviders();

        // Without a GPS provider nothing is registered, and after the toast the hosting activity
        // is finished with RESULT_OK.
        if (!providers.contains(LocationManager.GPS_PROVIDER)) {
            Toast.makeText(getActivity(), R.string.str_gps_not_found, Toast.LENGTH_LONG).show();
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else {
            checkGpsEnabled();
            // Asks for fixes at most every 1000 ms with a 0 m minimum distance, so each new fix is
            // delivered however little the device has moved.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);

            // Shows the cached fix at once, so the screen is not empty until the first update
            // arrives.
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                showLocation(location);
            }
        }
		return view;
	}
	
	@Override
    public void onPause() {
        // Stops fixes while the fragment is not in the foreground; onResume registers the same
        // listener again.
        locationManager.removeUpdates(locationListener);
        super.onPause();
    }

	@Override
    public void onResume() {
        super.onResume();
        // Updates stop in onPause, so they start again here, e.g. back from the location settings.
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
        }
    }

	@Override
    public void onDestroyView() {
        // Pairs with the addGpsStatusListener call in onCreateView.
        locationManager.removeGpsStatusListener(gpsStatusListener);
        super.onDestroyView();
    }

	@Override
	public void onDetach() {
		// Tries to switch the GPS provider off in the secure settings, choosing the key or the
		// call by API level. Any exception is swallowed, so super.onDetach always runs.
		try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Settings.Secure.putInt(getActivity().getContentResolver(), LocationManager.GPS_PROVIDER, 0);
            } else {
                Settings.Secure.setLocationProviderEnabled(getActivity().getContentResolver(), LocationManager.GPS_PROVIDER, false);
            }
        } catch (Exception e) {
        	// ignore
        }
		
		super.onDetach();
	}
	
	/**
	 * Only warns the user: when GPS exists but is switched off, a toast asks for it to be enabled.
	 * Nothing is registered or changed here.
	 */
	final void checkGpsEnabled() {
        if (providers.contains(LocationManager.GPS_PROVIDER)
                    && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ) {
        	Toast.makeText(getActivity(), R.string.str_gps_location_access_tips, Toast.LENGTH_LONG).show();
        }
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.gpstest, menu);
	}
	
	/**
	 * GPS Location
	 */
	final void showLocation(Location location) {
        // A null fix clears the text. Otherwise seven labelled lines are built, starting with
        // longitude, latitude and altitude and ending with getTime(), the fix time in milliseconds
        // since the epoch, with no trailing newline.
        if (location == null) {
            this.resultText.setText("");
        } else {
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append(getString(R.string.str_gps_last_location)).append(":\n");
            strBuilder.append("").append(getString(R.string.str_gps_lon)).append(":").append(location.getLongitude()).append("\n");
            strBuilder.append("").append(getString(R.string.str_gps_lat)).append(":").append(location.getLatitude()).append("\n");
            strBuilder.append("").append(getString(R.string.str_gps_alti)).append(":").append(location.getAltitude()).append("\n");
            strBuilder.append("").append(getString(R.string.str_gps_speed)).append(":").append(location.getSpeed()).append("\n");
            strBuilder.append("").append(getString(R.string.str_gps_accur)).append(":").append(location.getAccuracy()).append("\n");
            strBuilder.append("").append(getString(R.string.str_gps_bearing)).append(":").append(location.getBearing()).append("\n");
            strBuilder.append("").append(getString(R.string.str_gps_time)).append(":").append(location.getTime());
            this.resultText.setText(strBuilder.toString());
        }
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {		
        case R.id.action_setting: // GPS Settings
        	// Opens the system location settings. The result for request code 0 is not read here;
        	// updates restart through onResume when the user returns.
        	Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        	startActivityForResult(intent, 0);            
            break;
        default:
            // Items other than the settings item keep the default handling.
            handled = super.onOptionsItemSelected(item);
            break;
		}
		return handled;
	}

}
