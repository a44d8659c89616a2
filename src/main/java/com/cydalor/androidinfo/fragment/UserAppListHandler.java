/*
 * Makes every change to the user-app fragment's items, adapter and dialog on the handler's looper,
 * so the worker thread and the size callbacks only send messages. 264 must come before any 262 for
 * sizes to show, since 262 only updates rows already in items.
 */
package com.cydalor.androidinfo.fragment;

import android.content.pm.PackageStats;
import android.os.Handler;
import android.os.Message;

import com.cydalor.cpu.DeviceInfo;

import java.util.List;
import java.util.Map;

final class UserAppListHandler extends Handler {
	final UserAppListFragment owner;

	UserAppListHandler(UserAppListFragment fragment) {
		owner = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// Sets codesize on the first entry whose packagename matches, to data size plus code size,
		// then refreshes. Null stats are ignored.
		case 262:
			// The stats ride in the message's data bundle under this key; a missing key gives null
			// and the case is skipped.
			PackageStats stats = (PackageStats) msg.getData().getParcelable(
					"bundle_key_packagestats");
			if (stats != null && owner.items != null) {
				for (Object app : owner.items) {
					Map<String, Object> appinfo = (Map<String, Object>) app;
					// Every entry needs a packagename, or equals throws NullPointerException.
					if (appinfo.get("packagename").equals(
							stats.packageName)) {
						// For example, 4 MB of data and 12 MB of code are passed to formatSize as
						// 16 MB.
						appinfo.put("codesize", DeviceInfo
								.formatSize(stats.dataSize + stats.codeSize));
						break;
					}
				}
				owner.adapter.notifyDataSetChanged();
			}
			break;
		case 264:
			// The loader's app list replaces the shown one here, on the UI thread.
			owner.items.clear();
			owner.items.addAll((List) msg.obj);
			owner.adapter.notifyDataSetChanged();
			break;
		case 263:
			// dismiss, not hide: this handler never shows the dialog again.
			owner.progressDialog.dismiss();
			break;
		}
	}
}
