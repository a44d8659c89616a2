/*
 * Applies the battery fragment's loading messages on the looper of the thread that built it; any
 * other code falls through with no effect.
 */
package com.cydalor.androidinfo.fragment;

import android.os.Handler;
import android.os.Message;

final class BatteryInfoHandler extends Handler {
	/**
	 * The dialog is null-checked, but the adapter is not, so it must be set before a 263 arrives.
	 */
	final BatteryInfoFragment owner;

	BatteryInfoHandler(BatteryInfoFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		// 262 shows the progress dialog. 263 refreshes the list and then hides the dialog, and
		// hide keeps it for the next show.
		switch (msg.what) {
		case 262:
			if (owner.progressDialog != null) {
				owner.progressDialog.show();
			}
			break;
		case 263:
			owner.adapter.notifyDataSetChanged();
			if (owner.progressDialog != null) {
				owner.progressDialog.hide();
			}
			break;
		}
	}
}
