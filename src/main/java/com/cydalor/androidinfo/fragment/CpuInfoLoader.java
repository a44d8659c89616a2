/*
 * Worker-thread task: it reads CPU details through DeviceInfo, turns each key and value into a row
 * map and posts the complete list in one message to the fragment's handler. The list the adapter
 * reads is never touched here.
 */
package com.cydalor.androidinfo.fragment;

import android.content.Context;

import com.cydalor.cpu.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class CpuInfoLoader implements Runnable {
	final CpuInfoFragment owner;

	CpuInfoLoader(CpuInfoFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void run() {
		// When owner.loaded is true the whole load is skipped, including message 263.
		if (!owner.loaded) {
			List rows = new ArrayList();
			Context context = owner.getActivity();
			// Null once the screen is left before the loader starts.
			if (context == null) {
				return;
			}
			Map<String, String> info = DeviceInfo.getCpuInfo(context);
			// Rows follow the returned map's key order. The keys title and content match the
			// adapter's from-array.
			for (String key : info.keySet()) {
				Map<String, String> item = new HashMap<String, String>();
				item.put("title", key);
				item.put("content", info.get(key));
				rows.add(item);
			}
			// what becomes 263 and obj becomes rows; for example, eight CPU entries reach the
			// handler as a single message with eight rows.
			owner.handler.obtainMessage(263, rows).sendToTarget();
		}
	}
}
