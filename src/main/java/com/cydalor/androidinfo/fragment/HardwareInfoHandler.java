package com.cydalor.androidinfo.fragment;

import android.os.Handler;
import android.os.Message;

final class HardwareInfoHandler extends Handler {
	final HardwareInfoFragment owner;

	HardwareInfoHandler(HardwareInfoFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 263:
			// 263 means the loader has filled items, so refresh the list and close the loading
			// dialog.
			owner.adapter.notifyDataSetChanged();
			owner.progressDialog.dismiss();
			break;
		}
	}
}
