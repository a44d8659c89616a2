/*
 * Shows CPU details as a list of title and content pairs. onCreateView opens a progress dialog,
 * binds a SimpleAdapter over items and starts CpuInfoLoader on a new thread. The loader builds its
 * rows off the UI thread and sends them as message 263 to CpuInfoHandler, which replaces items and
 * closes the dialog there. Because the handler is a field initializer, it binds to the looper of
 * the thread that constructs the fragment.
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

/**
 * Lists the entries of DeviceInfo.getCpuInfo, filled on a worker thread started from onCreateView.
 */
public class CpuInfoFragment extends Fragment {
	private ListView listView;
	SimpleAdapter adapter;
	ProgressDialog progressDialog;
	/**
	 * The adapter reads this list in place, and only the handler's thread changes its contents.
	 */
	List items = new ArrayList();
	Handler handler = new CpuInfoHandler(this);
	boolean loaded = false;
	/**
	 * A single Runnable, shared by every thread that onCreateView starts.
	 */
	private Runnable loader = new CpuInfoLoader(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The dialog is set before the loader starts, so the 263 handler finds it assigned.
		progressDialog = ProgressDialog.show(getActivity(), null,
				getString(R.string.str_loading), false);
		View convertView = inflater
				.inflate(R.layout.activity_info_listview, null);
		listView = (ListView) convertView.findViewById(R.id.info_listView);

		// The adapter wraps items directly; the handler refills it from the loader's rows and calls
		// notifyDataSetChanged.
		adapter = new SimpleAdapter(getActivity(), items,
				R.layout.detail_listview_item, new String[] { "title",
						"content" }, new int[] { R.id.listview_item_title,
						R.id.listview_item_content });
		listView.setAdapter(adapter);

		// Each onCreateView call starts a new loader thread.
		Thread loadThread = new Thread(loader);
		loadThread.start();
		return convertView;
	}

	@Override
	public void onDestroyView() {
		// The loading dialog goes with the view, so its window does not outlive the screen.
		progressDialog.dismiss();
		super.onDestroyView();
	}
}
