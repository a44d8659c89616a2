/*
 * Shows battery details as a title and content list while a loading dialog is up. A receiver for
 * battery-changed broadcasts is registered only between onResume and onPause, so it receives
 * nothing while the fragment is paused.
 */
package com.cydalor.androidinfo.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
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

public class BatteryInfoFragment extends Fragment {
	private ListView listView;
	/**
	 * Backs the adapter directly. Rows are maps with "title" and "content" keys, and updates must
	 * change this list in place and then notify the adapter.
	 */
	List items = new ArrayList();
	Handler handler = new BatteryInfoHandler(this);
	ProgressDialog progressDialog;
	SimpleAdapter adapter;
	private BroadcastReceiver batteryReceiver = new BatteryInfoReceiver(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		progressDialog = ProgressDialog.show(this.getActivity(), null,
				this.getString(R.string.str_loading), false);
		View view = inflater.inflate(R.layout.activity_info_listview, null);
		listView = (ListView) view.findViewById(R.id.info_listView);
		adapter = new SimpleAdapter(getActivity(), items,
				R.layout.detail_listview_item, new String[] { "title",
						"content" }, new int[] { R.id.listview_item_title,
						R.id.listview_item_content });
		listView.setAdapter(adapter);
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Must pair with the registration in onResume; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		getActivity().unregisterReceiver(batteryReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter batteryFilter = new IntentFilter();
		// Battery-changed is a sticky broadcast, so registering delivers the current state at
		// once.
		batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		getActivity().registerReceiver(batteryReceiver, batteryFilter);
	}

	@Override
	public void onDestroyView() {
		// The loading dialog goes with the view, so its window does not outlive the screen.
		progressDialog.dismiss();
		super.onDestroyView();
	}
}
