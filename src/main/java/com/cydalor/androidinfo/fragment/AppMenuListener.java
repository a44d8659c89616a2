/*
 * Provides the user-app menu actions for one package: details screen, launch and uninstall, as in
 * the system-app listener, plus sharing the app's APK file. The package name, package manager, APK
 * path and label are captured at construction. Each tap then uses only those values and the owning
 * fragment.
 */
package com.cydalor.androidinfo.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * Handles the four-item menu built in UserAppListFragment.onItemClick. which is the position of the
 * tapped item.
 */
final class AppMenuListener implements DialogInterface.OnClickListener {
	final UserAppListFragment owner;
	private final String packageName;
	private final PackageManager packageManager;
	private final String apkPath;
	private final String appName;

	AppMenuListener(UserAppListFragment fragment, String packageName,
			PackageManager packageManager, String apkPath, String appName) {
		owner = fragment;
		this.packageName = packageName;
		this.packageManager = packageManager;
		this.apkPath = apkPath;
		this.appName = appName;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0: {
			final Intent intent = new Intent(
					"android.settings.APPLICATION_DETAILS_SETTINGS",
					Uri.fromParts("package", packageName, null));
			owner.startActivity(intent);
			break;
		}
		case 1: {
			Intent launch = packageManager
					.getLaunchIntentForPackage(packageName);
			// A package without a launchable activity yields null here, and the tap is ignored.
			if (launch != null) {
				owner.startActivity(launch);
			}
			break;
		}
		case 2: {
			Intent remove = new Intent(Intent.ACTION_DELETE, Uri.fromParts(
					"package", packageName, null));
			owner.startActivity(remove);
			break;
		}
		case 3: {
			// Without an APK path the share item does nothing.
			if (apkPath != null) {
				Intent share = new Intent(Intent.ACTION_SEND);
				// The wildcard MIME type lets any app that accepts a generic stream appear in the
				// chooser.
				share.setType("*/*");
				Uri uri = Uri.fromFile(new File(apkPath));
				share.putExtra(Intent.EXTRA_STREAM, uri);
				// The chooser title is the app label, so the picker names the app being shared.
				owner.startActivity(Intent.createChooser(share, appName));
			}
		}
		}
	}
}
