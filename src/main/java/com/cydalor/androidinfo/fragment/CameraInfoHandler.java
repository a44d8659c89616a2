/*
 * Receives the camera loader's finished rows and applies them on the handler's looper; any code
 * other than 263 is ignored.
 */
package com.cydalor.androidinfo.fragment;

import android.os.Handler;
import android.os.Message;

import java.util.List;

final class CameraInfoHandler extends Handler {
	final CameraInfoFragment owner;

	CameraInfoHandler(CameraInfoFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 263:
			// 263 carries the loader's rows: they replace items here, on the UI thread, then the list
			// refreshes and the loading dialog closes.
			owner.items.clear();
			owner.items.addAll((List) msg.obj);
			owner.adapter.notifyDataSetChanged();
			// dismiss rather than hide, since each onCreateView makes a new dialog and this one is
			// not shown again.
			owner.progressDialog.dismiss();
			break;
		}
	}
}
