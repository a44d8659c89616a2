package com.cydalor.androidinfo;

import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the latest GPS fix. When GPS is off, it installs a GPS test provider and replays the points
 * in the mock_gps_data.csv asset through it with a MockGpsTask; with GPS on, it shows the gps
 * provider's own fixes.
 */
public class MockGPSActivity extends BaseActivity implements LocationListener {

	private MockGpsTask mockTask = null;
	/**
	 * Saved under "GpsMockProviderIndex" in onSaveInstanceState and restored in onCreate,
	 * defaulting to 0.
	 */
	Integer index = 0;
    private Button visitWebsiteButton = null;
    boolean cancel = false;


    /**
	 * stop mock gps
	 */
	private void stopMockGps(){
		// Each teardown step has its own try, so a failed cancel, or a null task on a second call,
		// does not stop the location updates and the test provider from being removed.
		cancel = true;
        try {
            mockTask.cancel(cancel);
            mockTask = null;
        } catch (Exception e) {}
        try{
		    LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
		    lm.removeUpdates(this);
		    lm.removeTestProvider(LocationManager.GPS_PROVIDER);
        }catch (Exception e) {}
		Log.d("com.cydalor.androidinfo.MockGPSActivity", "取消GPS");
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mock_gps);
		ActionBar actionBar = getSupportActionBar();
		actionBar.a(true);
		
		if(savedInstanceState != null){
			index = savedInstanceState.getInt("GpsMockProviderIndex",0);
		}
		
		LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
		boolean gpsOn = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if(gpsOn){
			// With real GPS already enabled, no test provider is added and nothing is replayed.
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
		}else {
			if(!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)){
				// The GPS name is only free to claim as a test provider while the real one is
				// disabled. The provider is enabled right after it is added, so the check below
				// passes and the replay starts.
				lm.addTestProvider(LocationManager.GPS_PROVIDER, false, false, false, false, true, false, false, Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
				lm.setTestProviderEnabled(LocationManager.GPS_PROVIDER, true);
			}
		}
		
		if(!gpsOn && lm.isProviderEnabled(LocationManager.GPS_PROVIDER)){
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
			try{
				// Every line of the asset becomes one element, in file order. An empty file gives
				// an empty array, and any read error leaves the activity running with no replay.
				List<String> lines = new ArrayList<String>();
				InputStream is = getAssets().open("mock_gps_data.csv");
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				String line;
				while((line = br.readLine())!=null){
					lines.add(line);
				}
				br.close();
				
				String[] data = new String[lines.size()];
				lines.toArray(data);
				mockTask = new MockGpsTask(this);
				
				mockTask.execute(data);
			} catch (Exception e) {
			}
		}
		
        visitWebsiteButton = (Button) findViewById(R.id.visit_website_button);
        visitWebsiteButton.setOnClickListener(new WebsiteClickListener(this));
	}


	@Override
	public void onDestroy() {
		// Runs again after the Up button has already called it. The second call's failures are
		// swallowed inside stopMockGps.
		stopMockGps();
		super.onDestroy();
	}

	
	@Override
	public void onLocationChanged(Location location) {
		StringBuilder sb = new StringBuilder();
		sb.append("index:").append(index);
		sb.append("\n");
		sb.append("longitude:").append(location.getLongitude());
		sb.append("\n");
		sb.append("latitude:").append(location.getLatitude());
		sb.append("\n");
		sb.append("altitude:").append(location.getAltitude());
		((TextView) findViewById(R.id.text)).setText(sb.toString());
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch(item.getItemId()){
			// Stop the replay before the superclass handles navigation, so the test provider does
			// not outlive the screen.
			case android.R.id.home:
				stopMockGps();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	final void onWebsiteClick() {
		openHomepage();
	}

	@Override
	public void onSaveInstanceState(Bundle outState){
		outState.putInt("GpsMockProviderIndex", index);
		super.onSaveInstanceState(outState);
	}
}
