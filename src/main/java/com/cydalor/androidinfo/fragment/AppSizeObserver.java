/*
 * Receives the size result for one package from the system's stats callback and passes it to the
 * user-app fragment's handler. The callback arrives on a binder thread, so the result is handed on
 * rather than used here. Only the stats object travels in the message.
 */
package com.cydalor.androidinfo.fragment;

import android.content.pm.PackageStats;
import android.os.Bundle;
import android.os.Message;

final class AppSizeObserver extends android.content.pm.IPackageStatsObserver.Stub {
	final UserAppListFragment owner;

	AppSizeObserver(UserAppListFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
		// Forwards the stats as message 262 under bundle_key_packagestats, the key UserAppListHandler
		// reads.
		Message msg = owner.handler.obtainMessage(262);
		// A fresh Bundle per callback keeps each package's stats in its own message.
		Bundle bundle = new Bundle();
		bundle.putParcelable("bundle_key_packagestats", stats);
		msg.setData(bundle);
		owner.handler.sendMessage(msg);
	}
}
