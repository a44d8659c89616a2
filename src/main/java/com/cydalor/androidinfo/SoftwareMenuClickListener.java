/*
 * Handles taps in the software menu. Positions 0 and 1 open the system and user app list
 * fragments, each titled from softwareItems. Positions 2 to 4 start the system Bluetooth, Wi-Fi
 * and wireless settings screens.
 */
package com.cydalor.androidinfo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.cydalor.androidinfo.fragment.SystemAppListFragment;
import com.cydalor.androidinfo.fragment.UserAppListFragment;

/**
 * 数据项点击函数
 *
 */
final class SoftwareMenuClickListener implements AdapterView.OnItemClickListener {

	final AndroidInfoActivity activity;

	SoftwareMenuClickListener(AndroidInfoActivity parentActivity) {
		super();
		activity = parentActivity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onItemClick(final AdapterView parent, final View view,
			final int position, final long id) {
		
		// An id of -1 is ignored before any list lookup.
		if(id == -1){
			return;
		}

		// Positions follow the order of software_menu_text_array as loaded by MenuDataLoader, and
		// any other position does nothing.
		switch (position) {

		case 0: {
			AndroidInfoActivity
					.openFragment(activity, SystemAppListFragment.class,  
									activity.softwareItems.get(position).get("text"));
			break;
		}
		case 1: {
			
			AndroidInfoActivity
					.openFragment(activity, UserAppListFragment.class, 
							activity.softwareItems.get(position).get("text"));
			break;
		}
		case 2: {
			Intent intent = null;
			// If no activity handles the Bluetooth settings action, a long toast is shown instead.
			try{
				intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
				activity.startActivity(intent);
			}catch(ActivityNotFoundException e){
				Toast.makeText(activity.context, R.string.str_bluethooth_not_found, Toast.LENGTH_LONG).show();
			}
			break;
		}
		case 3:{
			Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
			activity.startActivity(intent);
            break;
		}
		case 4:{
			Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
			activity.startActivity(intent);
			break;
		}
		
		default:
			break;
		}

	}

}
