/*
 * Lists the device's sensors. Creating the view shows a loading dialog, binds the shared items
 * list to a five-column sensor row layout, and starts the sensor loader on a new thread.
 * SensorInfoHandler replaces the items with the loader's rows and closes the dialog.
 */
package com.cydalor.androidinfo.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.cydalor.androidinfo.R;

import java.util.ArrayList;
import java.util.List;

public class SensorInfoFragment extends Fragment {
	private ListView listView;
	List items = new ArrayList();
	Handler handler = new SensorInfoHandler(this);
	ProgressDialog progressDialog;
	SimpleAdapter adapter;
	/**
	 * Read once by the loader before it queries sensors.
	 */
	boolean cancelled = false;
	private Runnable loader = new SensorInfoLoader(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Not cancelable; message 263 or the view's destruction dismisses it.
		progressDialog = ProgressDialog.show(this.getActivity(), null,
				this.getString(R.string.str_loading), false);
		View view = inflater
				.inflate(R.layout.activity_info_listview, null);
		listView = (ListView) view
				.findViewById(R.id.info_listView);
		// The five keys must match those the loader puts in each sensor map; a key missing from a
		// row shows as empty text.
		adapter = new SimpleAdapter(getActivity(), items,
				R.layout.sensor_listview_item, new String[] { "name", "type",
						"vendor", "power", "version" },
                new int[] { R.id.sensor_item_name,R.id.sensor_item_type,R.id.sensor_item_vendor,
						R.id.sensor_item_power,R.id.sensor_item_version });
		listView.setAdapter(adapter);
		// Start loading data
		new Thread(loader).start();
		return view;
	}

	@Override
	public void onDestroyView() {
		// The loading dialog goes with the view, so its window does not outlive the screen.
		progressDialog.dismiss();
		super.onDestroyView();
	}
}
