package com.cydalor.androidinfo.fragment;

import com.cydalor.cpu.DeviceInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class InfoListLoader implements Runnable{
	
	final InfoListFragment fragment;
	
	InfoListLoader(InfoListFragment f){
		this.fragment = f;
	}
	
	@Override
	public final void run() {
		if (!fragment.cancelled) {
			
			fragment.infoList.clear();
			Map<String, Object> infoMap = DeviceInfo.getMemoryInfo(fragment.getActivity());
			Iterator<String> it = infoMap.keySet().iterator();
			while(it.hasNext()){
				Map<String, Object> item = new HashMap<String, Object>();
				String key = it.next();
				item.put("title",key);
				item.put("content", infoMap.get(key));
				fragment.infoList.add(item);
			}
			fragment.handler.sendEmptyMessage(263);
		}
	}
	
}
