/*
 * Lists user-installed apps with icon, name, package and size, filled in two stages. onCreateView
 * shows a loading dialog, binds a SimpleAdapter with AppIconBinder to items and starts run() on a
 * new thread. run() posts the list from DeviceInfo.getUserApps as 264, starts a reflected size
 * request for each package with an AppSizeObserver, then posts 263. UserAppListHandler applies
 * these messages on the UI thread. A tap builds a four-item AlertDialog whose choice
 * AppMenuListener handles with the row's package name, app name and apppath.
 */
package com.cydalor.androidinfo.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.cydalor.androidinfo.R;
import com.cydalor.cpu.DeviceInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists user apps from DeviceInfo.getUserApps and opens an action menu on tap. Sizes are filled in
 * later as they are reported.
 */
public class UserAppListFragment extends Fragment implements AdapterView.OnItemClickListener,
		Runnable {
	private ListView listView;
	SimpleAdapter adapter = null;
	ProgressDialog progressDialog;
	/**
	 * The adapter reads this list in place; the loader changes its contents only by sending 264 to
	 * the handler.
	 */
	List items = new ArrayList();
	/**
	 * Built at construction, so it binds to the looper of the thread that creates the fragment;
	 * messages from the worker and from size callbacks are handled there.
	 */
	Handler handler = new UserAppListHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		progressDialog = ProgressDialog.show(getActivity(), null,
				getString(R.string.str_loading), false);
		View convertView = inflater
				.inflate(R.layout.activity_info_listview, null);
		listView = (ListView) convertView.findViewById(R.id.info_listView);

		adapter = new SimpleAdapter(getActivity(), items,
				R.layout.package_listview_item, new String[] { "icon",
						"appname", "packagename", "codesize" }, new int[] {
						R.id.package_icon_imageView, R.id.app_name_textView,
						R.id.package_name_textView, R.id.package_size_textView });
		listView.setAdapter(adapter);
		// Rows are bound at layout, after this method returns, so the binder covers all of them.
		adapter.setViewBinder(new AppIconBinder(this));
		listView.setOnItemClickListener(this);

		// Passing this runs the fragment's own run() on the new thread; every onCreateView starts
		// another such thread.
		Thread loadThread = new Thread(this);
		loadThread.start();
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// A null entry is ignored. A missing appname falls back to packagename, and a missing
		// apppath makes share do nothing.
		Map app = (Map) items.get(position);
		if (app == null)
			return;

		String packageName;
		Object text = app.get("packagename");
		if (text != null) {
			packageName = (String) text;
		} else {
			packageName = null;
		}

		String appName;
		text = app.get("appname");
		if (text != null) {
			appName = (String) text;
		} else {
			appName = packageName;
		}

		String apkPath;
		text = app.get("apppath");
		if (text != null) {
			apkPath = (String) text;
		} else {
			apkPath = null;
		}

		// The names and PackageManager are fixed now and passed to the listener, so the chosen
		// action applies to this row even if items changes before the tap.
		PackageManager pm = getActivity().getPackageManager();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(appName);
		// This item order gives the which index that AppMenuListener switches on: 0 info, 1 start,
		// 2 uninstall, 3 share.
		builder.setItems(
				new String[] { getString(R.string.str_software_info),
						getString(R.string.str_software_start),
						getString(R.string.str_software_uninstall),
						getString(R.string.str_software_share) },
				new AppMenuListener(this, packageName, pm, apkPath, appName))
				.show();
	}

	/**
	 * Runs on the thread started in onCreateView.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		if (items == null) {
			items = new ArrayList();
		}
		Activity activity = getActivity();
		// Null once the screen is left before the loader starts.
		if (activity == null) {
			return;
		}
		// A null result skips the size requests below.
		List apps = DeviceInfo.getUserApps(activity);

		// 264 hands the list to the UI thread, which shows names and icons now. Sizes arrive later as
		// 262 messages through AppSizeObserver.
		handler.obtainMessage(264, apps).sendToTarget();

		if (apps != null) {
			for (Object data : apps) {
				// This unchecked cast is why run() suppresses the warning; every entry is treated
				// as a map with String keys.
				Map<String, Object> app = (Map<String, Object>) data;
				// Every entry must carry packagename, or toString throws and ends the loop.
				String packagename = app.get("packagename").toString();
				PackageManager pm = activity.getPackageManager();
				try {
					// hidden API, looked up by reflection
					Method getPackageSizeInfo = pm.getClass().getMethod(
							"getPackageSizeInfo", String.class,
							android.content.pm.IPackageStatsObserver.class);
					// Each call gets its own AppSizeObserver, and the loop does not wait for
					// results, so the requests are issued back to back.
					getPackageSizeInfo.invoke(pm, packagename,
							new AppSizeObserver(this));
				} catch (Exception e) {
					// A failed lookup or call is printed, and the loop goes on to the next
					// package.
					e.printStackTrace();
				}
			}
		}
		// Sent once every size request has been issued. Size results can still arrive as 262 after
		// this.
		handler.sendEmptyMessage(263);
	}

	@Override
	public void onDestroyView() {
		// The loading dialog goes with the view, so its window does not outlive the screen.
		progressDialog.dismiss();
		super.onDestroyView();
	}
}
