/*
 * Opens the hardware information screen chosen in the grid. Each position from 0 to 7 maps to one
 * fragment class, which is passed to AndroidInfoActivity.openFragment with the item's "text" value
 * as its title. Positions follow the order in which MenuDataLoader builds hardwareItems from
 * hardware_menu_text_array. Adding or reordering titles there needs a matching case here.
 */
package com.cydalor.androidinfo;

import android.view.View;
import android.widget.AdapterView;

import com.cydalor.androidinfo.fragment.BatteryInfoFragment;
import com.cydalor.androidinfo.fragment.NetworkInfoFragment;
import com.cydalor.androidinfo.fragment.DisplayInfoFragment;
import com.cydalor.androidinfo.fragment.CpuInfoFragment;
import com.cydalor.androidinfo.fragment.MemoryInfoFragment;
import com.cydalor.androidinfo.fragment.PhoneInfoListviewFragment;
import com.cydalor.androidinfo.fragment.SensorInfoFragment;
import com.cydalor.androidinfo.fragment.CameraInfoFragment;

/**
 * 菜单项点击
 *
 */
final class HardwareMenuClickListener implements AdapterView.OnItemClickListener {

	/**
	 * Activity whose hardwareItems list supplies each title, and which is passed to openFragment.
	 */
	final AndroidInfoActivity activity;

	HardwareMenuClickListener(AndroidInfoActivity parentActivity) {
		super();
		activity = parentActivity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onItemClick(final AdapterView parent, final View view,
			final int position, final long id) {
		
		// An id of -1 is ignored before any lookup in hardwareItems.
		if(id == -1){
			return;
		}
		// Positions past 7 fall through to default and do nothing. hardwareItems.get(position) is
		// reached only for positions 0 to 7, so the list needs at least position + 1 entries
		// there.
		switch (position) {

		case 0: {
			
            AndroidInfoActivity.openFragment(activity, PhoneInfoListviewFragment.class, 
            		activity.hardwareItems.get(position).get("text"));
			break;
		}
		case 1: {
			
			Object titleName = activity.hardwareItems.get(position).get("text");
			AndroidInfoActivity
					.openFragment(activity, MemoryInfoFragment.class,titleName);
			break;
		}
		case 2: {
			
            AndroidInfoActivity.openFragment(activity, NetworkInfoFragment.class, 
            		activity.hardwareItems.get(position).get("text"));
			break;
		}
		
		case 3: {
			AndroidInfoActivity.openFragment(activity, DisplayInfoFragment.class, 
					activity.hardwareItems.get(position).get("text"));
			break;
		}
		case 4: {
			//camera
			 AndroidInfoActivity.openFragment(activity, CameraInfoFragment.class, 
					 activity.hardwareItems.get(position).get("text"));
			
			break;
		}
		case 5: {
			//cpu
		    AndroidInfoActivity.openFragment(activity, CpuInfoFragment.class,
		    		activity.hardwareItems.get(position).get("text"));
			break;
		}
		case 6: {
			//SENSOR
            AndroidInfoActivity.openFragment(activity, SensorInfoFragment.class,
            		activity.hardwareItems.get(position).get("text"));
			break;
		}
		case 7: {
			//BATTERY
            AndroidInfoActivity.openFragment(activity, BatteryInfoFragment.class,
            		activity.hardwareItems.get(position).get("text"));
			break;
		}
		default:
			break;
		}

	}

}
