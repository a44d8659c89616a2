/*
 * Runs on the looper of the thread that builds it, since the constructor passes no looper, so
 * dialog and grid updates from the loader's messages happen there and not on the loader's thread.
 * The dialog is null-checked, but all three adapters must already exist when 263 arrives.
 */
package com.cydalor.androidinfo;

import android.os.Handler;
import android.os.Message;

/**
 * Carries MenuDataLoader's progress messages to the activity's dialog and menu adapters on this
 * handler's thread.
 */
final class MenuDataHandler extends Handler {

	/**
	 * Every case reads the activity's fields directly through this reference.
	 */
	final AndroidInfoActivity activity;

	MenuDataHandler(AndroidInfoActivity parentActivity) {
		activity = parentActivity;
	}

	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {

		// Sent when menu loading starts.
		case 262: {
			if (activity.progressDialog != null) {
				activity.progressDialog.show();
			}
			break;
		}
		// Sent when menu loading ends. All three grids refresh, since all three lists were
		// rebuilt.
		case 263: {
			if (activity.progressDialog != null) {
				// hide, not dismiss, keeps the dialog object so a later 262 can show it again.
				activity.progressDialog.hide();
			}
			//加载完成更新数据。
			activity.hardwareAdapter.notifyDataSetChanged();
			activity.softwareAdapter.notifyDataSetChanged();
			activity.testutilAdapter.notifyDataSetChanged();
			break;
		}
		default: {
			break;
		}
		}
	}

}
