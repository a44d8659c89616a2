/*
 * Shows network details as a list of title and content pairs. onCreateView opens the loading
 * dialog, binds a SimpleAdapter to infoList and runs NetworkInfoLoader on a new thread. The
 * handler and cancelled fields are package-visible for use by the other classes in this package.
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
import java.util.Map;

/**
 * Network Info
 */
public class NetworkInfoFragment extends Fragment {

	
	private ListView listView;
	/**
	 * The adapter reads this list in place, so rows appear only after it is refilled and
	 * notifyDataSetChanged is called.
	 */
	List<Map<String,Object>> infoList = new ArrayList<Map<String,Object>>();
	SimpleAdapter adapter;
	ProgressDialog loadingDialog;
	
	/**
	 * Built at construction, so it binds to the looper of the thread that creates the fragment.
	 */
	final Handler handler = new NetworkInfoHandler(this);
	boolean cancelled = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		loadingDialog = ProgressDialog.show(
				getActivity(), null, getString(R.string.str_loading), false);
		View view = inflater.inflate(R.layout.activity_info_listview, null);
		this.listView = (ListView) view.findViewById(R.id.info_listView);
		this.adapter = new SimpleAdapter(getActivity(), infoList, R.layout.detail_listview_item, 
				new String[]{"title", "content"}, new int[]{R.id.listview_item_title, R.id.listview_item_content});
		this.listView.setAdapter(adapter);
		
		new Thread(this.loadTask).start();
		return view;
	}
	
	/**
	 * Set during construction, before onCreateView runs, although it is declared below it.
	 */
	private Runnable loadTask = new NetworkInfoLoader(this);

	@Override
	public void onDestroyView() {
		// The loading dialog goes with the view, so its window does not outlive the screen.
		loadingDialog.dismiss();
		super.onDestroyView();
	}
}
