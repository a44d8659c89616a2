/*
 * Counterpart of AppSizeObserver for the system-app list. It forwards each package's stats from
 * the binder callback to the fragment's handler as message 262.
 */
package com.cydalor.androidinfo.fragment;

import android.content.pm.PackageStats;
import android.os.Bundle;
import android.os.Message;

final class PackageStatsObserver extends android.content.pm.IPackageStatsObserver.Stub {
	final SystemAppListFragment owner;

	PackageStatsObserver(SystemAppListFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
		// The stats go under "bundle_key_packagestats" in a new Bundle, and the succeeded flag is
		// not included.
		Message msg = owner.handler.obtainMessage(262);
		Bundle bundle = new Bundle();
		bundle.putParcelable("bundle_key_packagestats", stats);
		msg.setData(bundle);
		owner.handler.sendMessage(msg);
	}
}
