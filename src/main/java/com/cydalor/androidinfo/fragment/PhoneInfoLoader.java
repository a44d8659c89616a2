/*
 * Gathers build properties, carrier name, device ID, uptime and root status on a worker thread
 * into a map from localized label to value. The map is then turned into title and content rows and
 * posted to the fragment's handler as message 263, which puts them on screen.
 */
package com.cydalor.androidinfo.fragment;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.cydalor.androidinfo.R;
import com.cydalor.cpu.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class PhoneInfoLoader implements Runnable {
  final PhoneInfoListviewFragment fragment;

   PhoneInfoLoader(PhoneInfoListviewFragment fragment) {
      this.fragment = fragment;
   }

   public final void run() {
	   if(!fragment.cancelled) {
		   List rows = new ArrayList();
		   final Context activity = fragment.getActivity();
		   // Null once the screen is left before the loader starts.
		   if (activity == null) {
			   return;
		   }
		      // Keyed by label, so two labels that resolve to the same text keep only the later
		      // value. HashMap iteration leaves the row order unspecified.
		      Map listinfo = new HashMap();
		      listinfo.put(activity.getString(R.string.str_phone_build), Build.TYPE + ","
		            + Build.TAGS);
		      listinfo.put(activity.getString(R.string.str_phone_hardware), Build.HARDWARE);
		      listinfo.put(activity.getString(R.string.str_phone_display), Build.DISPLAY);
		      listinfo.put(activity.getString(R.string.str_phone_brand), Build.BRAND);
		      listinfo.put(activity.getString(R.string.str_phone_isp), DeviceInfo.getCarrierName(activity));
		      listinfo.put(activity.getString(R.string.str_phone_model), Build.MODEL);
		      listinfo.put(activity.getString(R.string.str_phone_user), Build.USER);
		      // Stored as an Integer; the adapter shows it as text when the row is bound.
		      listinfo.put(activity.getString(R.string.str_phone_sdkversion), Build.VERSION.SDK_INT);
		      listinfo.put(activity.getString(R.string.str_phone_product), Build.PRODUCT);
		      listinfo.put(activity.getString(R.string.str_phone_manufacturer), Build.MANUFACTURER);
		      listinfo.put(activity.getString(R.string.str_phone_device), Build.DEVICE);
		      listinfo.put(activity.getString(R.string.str_phone_bootloader), Build.BOOTLOADER);
		      listinfo.put(activity.getString(R.string.str_phone_cpuabi), Build.CPU_ABI);
		      listinfo.put(activity.getString(R.string.str_phone_fingerprint), Build.FINGERPRINT);

		      TelephonyManager telephonymanager = 
		    		  (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		      // getDeviceId returns null when no device ID is available.
		      listinfo.put(activity.getString(R.string.str_phone_imei), telephonymanager.getDeviceId());

		      // Uptime in whole seconds since boot, sleep included. For 3725 seconds, m = 62 % 60
		      // = 2 and h = 1. Hours do not wrap at 24.
		      long time = SystemClock.elapsedRealtime()/ 1000;
		      if (time == 0) {
		         time = 1L;
		      }
		      int m = (int) (time / 60L % 60L);         
		      int h = (int) (time / 3600L);
		      listinfo.put(activity.getString(R.string.str_phone_opentime), "" + h + activity.getString(R.string.str_phone_opentime_h) + m + activity.getString(R.string.str_phone_opentime_m));
		      if(DeviceInfo.isRooted()) {
		         listinfo.put(activity.getString(R.string.str_phone_isroot), activity.getString(R.string.str_phone_isroot_yes));
		      }else {
		         listinfo.put(activity.getString(R.string.str_phone_isroot), activity.getString(R.string.str_phone_isroot_no));
		      }

		      // Each entry becomes one row map, with the label under "title" and the value under
		      // "content", the keys the fragment's adapter reads.
		      Iterator it = listinfo.keySet().iterator();
		      
		      while(it.hasNext()) {
		         String key = (String)it.next();
		         Object value = listinfo.get(key);
		         Map item = new HashMap();
		         item.put("title", key);
		         item.put("content",value);
		         rows.add(item);
		      }
		      
		      // Sent only after every row is in the list; the handler puts them on screen.
		      fragment.handler.obtainMessage(263, rows).sendToTarget();
	   }
      
   }
}
