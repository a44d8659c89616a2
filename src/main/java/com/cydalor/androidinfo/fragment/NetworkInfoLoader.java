/*
 * Runs off the UI thread to summarize each network the connectivity service reports: its state,
 * extra info, reason and subtype, plus MAC and IPv4 address for Wi-Fi. Summaries are keyed by
 * network type name, turned into title and content rows, and posted to the fragment's handler as
 * message 263.
 */
package com.cydalor.androidinfo.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.cydalor.androidinfo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class NetworkInfoLoader implements Runnable {
   final NetworkInfoFragment fragment;

   NetworkInfoLoader(NetworkInfoFragment fragment) {
      this.fragment = fragment;
   }

   public final void run() {
	   
	 // The cancelled flag is read only here, before any work starts.
	 if(!fragment.cancelled) {
		 List rows = new ArrayList();
		 final Context activity = fragment.getActivity();
		 // Null once the screen is left before the loader starts.
		 if (activity == null) {
			 return;
		 }
	      ConnectivityManager connectivitymanager = 
	    		  (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	      NetworkInfo[] networkInfos = connectivitymanager.getAllNetworkInfo();
	      // This is a HashMap, so two networks with the same type name keep only the later
	      // summary, and the row order is unspecified.
	      Map map = new HashMap();
	      for(int i = 0; i < networkInfos.length; ++i) {
	         NetworkInfo networkinfo = networkInfos[i];
	         if(networkinfo != null) {
	        	 
	            StringBuffer buf = new StringBuffer();
	            buf.append(activity.getString(R.string.str_net_status)).append(networkinfo.getDetailedState());
	            buf.append("\n"+activity.getString(R.string.str_net_extrainfo)+": ").append(networkinfo.getExtraInfo());
	            buf.append("\n"+activity.getString(R.string.str_net_reason)+": ").append(networkinfo.getReason());
	            buf.append("\n"+activity.getString(R.string.str_net_subtype)+": ").append(networkinfo.getSubtypeName());
	            
	            if(networkinfo.getType() == ConnectivityManager.TYPE_WIFI) {
	            	
	            	WifiManager wm = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
	            	WifiInfo wi = wm.getConnectionInfo();
	            	buf.append("\n"+activity.getString(R.string.str_net_mac)+": ").append(wi.getMacAddress());
	            	int ip = wi.getIpAddress();
	            	// getIpAddress packs the address with its first octet in the low byte, so each
	            	// shift takes the next octet. For example, 0x0100A8C0 gives 192.168.0.1.
	            	String ipString = ""+(ip & 0xFF)+"."+((ip >> 8) & 0xFF)+"."+((ip >> 16) & 0xFF)+"."+((ip >> 24) & 0xFF);
	            	buf.append("\n"+activity.getString(R.string.str_net_ip)+": ").append(
	            			ipString);
	            	
	            	// Every Wi-Fi network is stored under the fixed key WIFI, whatever type name
	            	// it reports.
	            	map.put("WIFI", buf.toString());
	            } else {
	            	map.put(networkinfo.getTypeName(), buf.toString());
	            }
	         }
	      }

	      Iterator it = map.keySet().iterator();
	      
	      while(it.hasNext()) {
	         String key = (String)it.next();
	         Object value = map.get(key);
	         Map item = new HashMap();
	         item.put("title", key);
	         item.put("content",value);
	         rows.add(item);
	      }
	      
	      // The rows list is handed over whole and is not touched here afterwards.
	      fragment.handler.obtainMessage(263, rows).sendToTarget();
	 }
   }
}
