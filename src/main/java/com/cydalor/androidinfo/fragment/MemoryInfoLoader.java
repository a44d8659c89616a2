/*
 * Worker-thread task that reads memory details through DeviceInfo, flattens each key and value
 * into a row map and posts the whole list at once to the fragment's handler.
 */
package com.cydalor.androidinfo.fragment;

import android.content.Context;

import com.cydalor.cpu.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class MemoryInfoLoader implements Runnable{
	
	final MemoryInfoFragment fragment;
	
	MemoryInfoLoader(MemoryInfoFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void run() {
		if (!fragment.cancelled) {
			
			List<Map<String,Object>> rows = new ArrayList<Map<String,Object>>();
			Context context = fragment.getActivity();
			// Null once the screen is left before the loader starts.
			if (context == null) {
				return;
			}
			Map<String, Object> infoMap = DeviceInfo.getMemoryInfo(context);
			// Rows keep the returned map's iteration order. Each value goes into the row as the
			// same Object, so numbers and strings both reach the adapter unchanged.
			Iterator<String> it = infoMap.keySet().iterator();
			while(it.hasNext()){
				Map<String, Object> item = new HashMap<String, Object>();
				String key = it.next();
				item.put("title",key);
				item.put("content", infoMap.get(key));
				rows.add(item);
			}
			fragment.handler.obtainMessage(263, rows).sendToTarget();
		}
	}
	
}
