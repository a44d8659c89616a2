/*
 * Lists device and build details. Creating the view shows a loading dialog, binds the shared items
 * list to a title and content adapter, and starts a worker thread running the loader, whose
 * message 263 fills the list.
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

public class PhoneInfoListviewFragment extends Fragment {
	private ListView listView;
	List items = new ArrayList();
	/**
	 * Created with the fragment, so it delivers messages on the looper of the thread that
	 * constructs the fragment.
	 */
	Handler handler = new PhoneInfoHandler(this); 
	ProgressDialog progressDialog;
	SimpleAdapter adapter;
	/**
	 * Read once by the loader before it gathers anything.
	 */
	boolean cancelled = false;
	private Runnable loader = new PhoneInfoLoader(this);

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
		adapter = new SimpleAdapter(getActivity(), items,
				R.layout.detail_listview_item, new String[] { "title",
						"content" }, 
                new int[] { R.id.listview_item_title,R.id.listview_item_content });
		listView.setAdapter(adapter);
		// Start loading data
		new Thread(loader).start();
		// A new thread starts each time the view is created, so recreating the view reloads the
		// data.
		return view;
	}

	@Override
	public void onDestroyView() {
		// The loading dialog goes with the view, so its window does not outlive the screen.
		progressDialog.dismiss();
		super.onDestroyView();
	}
}
