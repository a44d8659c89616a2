/*
 * Applies the memory loader's rows on the handler's looper and closes the loading dialog; other
 * message codes do nothing.
 */
package com.cydalor.androidinfo.fragment;

import android.os.Handler;
import android.os.Message;

import java.util.List;

final class MemoryInfoHandler extends Handler {
	final MemoryInfoFragment fragment;
	
	MemoryInfoHandler(MemoryInfoFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 263: // load finished: the loader's rows replace the list here, on the UI thread
			fragment.infoList.clear();
			fragment.infoList.addAll((List) message.obj);
			fragment.adapter.notifyDataSetChanged();
			// The dialog closes after the refresh, so the list is already filled when it
			// disappears.
			fragment.loadingDialog.dismiss();
			break;
		}
	}
}
