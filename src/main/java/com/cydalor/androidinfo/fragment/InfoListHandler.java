package com.cydalor.androidinfo.fragment;

import android.os.Handler;
import android.os.Message;

final class InfoListHandler extends Handler {
	final InfoListFragment fragment;
	
	InfoListHandler(InfoListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 263: // load finished
			fragment.adapter.notifyDataSetChanged();
			fragment.loadingDialog.dismiss();
			break;
		}
	}
}
