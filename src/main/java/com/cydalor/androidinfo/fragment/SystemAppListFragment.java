/*
 * Lists installed apps with icon, name, package and size. onCreateView shows a dialog, binds a
 * SimpleAdapter with a custom view binder to items and starts run() on a new thread. run() fetches
 * the app list from DeviceInfo and posts it as 264, requests each package's size through a
 * reflected PackageManager call, then posts 263. SystemAppListHandler applies these codes on the
 * UI thread, and 262 messages update a row's codesize later. Tapping a row opens an AlertDialog
 * whose choice goes to AppActionListener.
 */
package com.cydalor.androidinfo.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.cydalor.androidinfo.R;
import com.cydalor.cpu.DeviceInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Lists installed apps, then fills in each app's size as results arrive. A tap opens a menu of
 * info, launch and uninstall.
 */
public class SystemAppListFragment extends Fragment implements OnItemClickListener,Runnable {
	ProgressDialog progressDialog;	
	private ListView listView;
	SimpleAdapter adapter = null;
	/**
	 * The adapter reads this list in place; the handler clears, refills and updates it.
	 */
	List items = new ArrayList();
	Handler handler = new SystemAppListHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		progressDialog = ProgressDialog.show(this.getActivity(),
				null, this.getString(R.string.str_loading),
				false);
		View view = inflater
				.inflate(R.layout.activity_info_listview, null);
		listView = (ListView) view.findViewById(R.id.info_listView);
		
		adapter = new SimpleAdapter(getActivity(), items,
				R.layout.package_listview_item, new String[] { "icon",
						"appname", "packagename", "codesize"}, new int[] {
						R.id.package_icon_imageView, R.id.app_name_textView,
						R.id.package_name_textView, R.id.package_size_textView
				});
		listView.setAdapter(adapter);
		// Rows are bound at layout, after onCreateView returns, so every row goes through this
		// binder.
		adapter.setViewBinder(new DrawableViewBinder(this));
		listView.setOnItemClickListener(this);
		// This fragment is its own Runnable, so run() does the loading off the UI thread.
		new Thread(this).start();
		return view;
	}

	public void onItemClick(AdapterView<?> adapterview, View view, int pos,
			long id) {
		// Rows map one to one onto items, since the list has no headers.
		Map info = (Map) items.get(pos);
		if(info != null) {
			Object packageNameObj = info.get("packagename");
			if(packageNameObj != null) {
				final String packageName = (String) packageNameObj;

				Object appNameObj = info.get("appname");
				// Falls back to the package name when the row has no app name.
				String appName = packageName;
				if(appNameObj != null) {
					appName = (String) appNameObj;
				}
				
				// PackageManager and the final package name are fixed now and handed to the
				// listener, so the choice acts on this row even if items changes before the tap.
				final PackageManager pm = this.getActivity().getPackageManager();
				// The label order sets the index passed to AppActionListener: 0 info, 1 start, 2
				// uninstall.
				new AlertDialog.Builder(this.getActivity())
				.setTitle(appName)
				.setItems(new String[] {
						this.getString(R.string.str_software_info),
						this.getString(R.string.str_software_start),
                        this.getString(R.string.str_software_uninstall)
				},new AppActionListener(this, packageName, pm))
				.show();
			}
			
		}
		
	}

	// Load application information and calculate size of every application
	public void run() {
		// items is created at construction, so this branch only runs if it was set to null.
		if(items == null) {
			items = new ArrayList();
		}
		Activity activity = getActivity();
		// Null once the screen is left before the loader starts.
		if (activity == null) {
			return;
		}
		// A null result skips the size requests below.
		List apps = DeviceInfo.getSystemApps(activity);
		// Message 264 hands the list to the UI thread, which shows the names before any sizes are
		// known.
		handler.obtainMessage(264, apps).sendToTarget();
		// calculate app size
		if(apps != null) {
			for(Iterator it = apps.iterator(); it.hasNext();) {
				// These map objects are the same ones handed to the UI thread in 264; this loop
				// only reads their packagename.
				Map item = (Map)it.next();
				// Every app row must carry "packagename", or this throws.
				String packageName = item.get("packagename").toString();
				PackageManager pm = activity.getPackageManager();
				try {
					// getMethod needs this exact signature, a String and an IPackageStatsObserver,
					// or it throws NoSuchMethodException into the catch below.
					Class[] parameterTypes = new Class[] {String.class, IPackageStatsObserver.class};
					// getPackageSizeInfo is not part of the public SDK, so it is looked up by
					// reflection. A failure only skips that package.
					Method m = pm.getClass().getMethod("getPackageSizeInfo", parameterTypes);
					// The size comes back through the observer later, not from this call.
					m.invoke(pm, packageName, new PackageStatsObserver(this));
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
		}
		// Sent once all requests are issued, so the dialog can close before all sizes have
		// arrived.
		handler.sendEmptyMessage(263);
	}

	@Override
	public void onDestroyView() {
		// The loading dialog goes with the view, so its window does not outlive the screen.
		progressDialog.dismiss();
		super.onDestroyView();
	}
}
