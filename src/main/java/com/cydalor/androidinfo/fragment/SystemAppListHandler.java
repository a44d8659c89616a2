/*
 * Keeps every change to the fragment's items, adapter and dialog on the handler's looper, so the
 * worker and the size callbacks only send messages. The cases read fragment fields directly, so
 * items, adapter and dialog must be set before the first message arrives. A 262 that comes before
 * 264 finds no matching row.
 */
package com.cydalor.androidinfo.fragment;

import android.content.pm.PackageStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cydalor.cpu.DeviceInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Codes: 262 carries one package's size, 263 ends loading, and 264 carries the app list, which
 * replaces the shown one here, on the UI thread.
 */
final class SystemAppListHandler extends Handler {
     final SystemAppListFragment fragment;

     SystemAppListHandler(SystemAppListFragment fragment) {
        this.fragment = fragment;
     }

     public final void handleMessage(Message msg) {
        switch(msg.what) {
           case 262:
              Bundle bundle = msg.getData();
              // The stats travel in the message's data bundle under this key, not in obj; without
              // the key this is null and the case does nothing.
              PackageStats packageStats = (PackageStats)bundle.getParcelable("bundle_key_packagestats");
              
              if(packageStats != null) {
                 if(fragment.items != null) {
                    // A linear scan per size message; for example, 200 apps and 200 size results
                    // take up to 40,000 name comparisons.
                    for(Iterator it = fragment.items.iterator(); it.hasNext();) {
                       Map item = (Map)it.next();
                       // Each row must have a packagename, or equals is called on null and throws.
                       if(item.get("packagename").equals(packageStats.packageName)) {
                            // Shows data plus code size; cache size is not counted.
                            item.put("codesize",
                                  DeviceInfo.formatSize(packageStats.dataSize+packageStats.codeSize));
                            // Stops at the first row with that package name.
                            break;
                          } 
                    }

                    // Refreshes even when no row matched.
                    fragment.adapter.notifyDataSetChanged();
                 }
              }
              break;
           case 263:
              // Later 262 messages may still arrive after this and keep updating rows without the
              // dialog.
              fragment.progressDialog.dismiss();
              break;
           case 264:
              fragment.items.clear();
              fragment.items.addAll((List) msg.obj);
        	   fragment.adapter.notifyDataSetChanged();
              break;
        }

     }
  }
