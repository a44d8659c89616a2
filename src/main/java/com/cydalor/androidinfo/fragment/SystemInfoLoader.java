package com.cydalor.androidinfo.fragment;

import com.cydalor.cpu.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

final class SystemInfoLoader implements Runnable {
	final SystemInfoFragment owner;

	SystemInfoLoader(SystemInfoFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void run() {
		// When owner.loaded is true the whole load is skipped, including message 263.
		if (!owner.loaded) {
			owner.items.clear();
			Map<String, String> info = DeviceInfo.getCameraInfo(owner.getActivity());
			// Rows follow the returned map's key order. The keys title and content match the
			// adapter's from-array.
			for (String key : info.keySet()) {
				Map<String, String> item = new HashMap<String, String>();
				item.put("title", key);
				item.put("content", info.get(key));
				owner.items.add(item);
			}
			owner.handler.sendEmptyMessage(263);
		}
	}
}
