/*
 * Handles taps in the action dialog of the system-app list for one package. The tapped position
 * picks the action: open the app's system details screen, launch the app, or ask the system to
 * uninstall it. Each action starts an activity through the owning fragment.
 */
package com.cydalor.androidinfo.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

final class AppActionListener implements DialogInterface.OnClickListener {
	final SystemAppListFragment owner;
	private final String packageName;
	private final PackageManager packageManager;

	AppActionListener(SystemAppListFragment fragment, String packageName,
			PackageManager packageManager) {
		owner = fragment;
		this.packageName = packageName;
		this.packageManager = packageManager;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Positions other than 0, 1 and 2 fall through the switch and do nothing.
		switch (which) {
		case 0:
			final Intent intent = new Intent(
					"android.settings.APPLICATION_DETAILS_SETTINGS",
					Uri.fromParts("package", packageName, null));
			owner.startActivity(intent);
			break;
		case 1:
			Intent launch = packageManager
					.getLaunchIntentForPackage(packageName);
			// getLaunchIntentForPackage returns null for a package with no launchable activity, so
			// that tap does nothing.
			if (launch != null) {
				owner.startActivity(launch);
			}
			break;
		case 2:
			Intent remove = new Intent(Intent.ACTION_DELETE, Uri.fromParts(
					"package", packageName, null));
			owner.startActivity(remove);
			break;
		}
	}
}
