/*
 * Turns each battery-changed broadcast into eight title/content rows: health, level, plug source,
 * presence, status, technology, temperature and voltage. It rebuilds the fragment's shared items
 * list from those rows. The refill is bracketed by message 262 to the fragment's handler before
 * the list is touched and message 263 after it is full. Codes missing from a switch leave that
 * row's content null, and the row is still added.
 */
package com.cydalor.androidinfo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;

import com.cydalor.androidinfo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class BatteryInfoReceiver extends BroadcastReceiver {
	final BatteryInfoFragment owner;

	BatteryInfoReceiver(BatteryInfoFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action are ignored.
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			// 262 goes out before items is cleared, so it precedes the whole refill.
			owner.handler.sendEmptyMessage(262);
			System.out.println(intent);
			Bundle extras = intent.getExtras();
			String infoTitle;
			String infoEntry;
			Map<String, String> map;
			owner.items.clear();
			List<Map<String, String>> infoList = owner.items;
			// Rows are built in a separate list and added to items in one addAll at the end, so
			// items stays empty between the clear and that call.
			List<Map<String, String>> infoMapList = new ArrayList<Map<String, String>>();
			
			
			infoTitle = context.getString( R.string.str_battery_health );
			// infoEntry is reset before each switch so an unmatched code gives null content
			// instead of the previous row's text.
			infoEntry = null;
			// The health code is unboxed from the extras and mapped to a localized label.
			switch ( (Integer)extras.get( BatteryManager.EXTRA_HEALTH ) ) {
				case BatteryManager.BATTERY_HEALTH_COLD:
					infoEntry = context.getString( R.string.str_battery_health_cold );
					break;
				case BatteryManager.BATTERY_HEALTH_DEAD:
					infoEntry = context.getString( R.string.str_battery_health_dead );
					break;
				case BatteryManager.BATTERY_HEALTH_GOOD:
					infoEntry = context.getString( R.string.str_battery_health_good );
					break;
				case BatteryManager.BATTERY_HEALTH_OVERHEAT:
					infoEntry = context.getString( R.string.str_battery_health_overheat );
					break;
				case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
					infoEntry = context.getString( R.string.str_battery_health_over_voltage );
					break;
				case BatteryManager.BATTERY_HEALTH_UNKNOWN:
					infoEntry = context.getString( R.string.str_battery_health_unknown );
					break;
				case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
					infoEntry = context.getString( R.string.str_battery_health_unspecified_failure );
					break;
			}
			map = new HashMap<String, String>();
			map.put( "title", infoTitle );
			map.put( "content", infoEntry );
			infoMapList.add( map );
			
			map = new HashMap<String, String>();
			infoTitle = context.getString( R.string.str_battery_level );
			// The raw level is shown with two spaces before the percent sign, so a level of 57
			// shows as "57  %".
			infoEntry = extras.get( BatteryManager.EXTRA_LEVEL ) + "  %";
			map.put( "title", infoTitle );
			map.put( "content", infoEntry );
			infoMapList.add( map );
			
			map = new HashMap<String, String>();
			infoTitle = context.getString( R.string.str_battery_plugged );
			infoEntry = null;
			// A plug value of 0, meaning the device runs on battery, matches no case, so this
			// row's content is null.
			switch ( (Integer)extras.get( BatteryManager.EXTRA_PLUGGED ) ) {
				case BatteryManager.BATTERY_PLUGGED_AC:
					infoEntry = context.getString( R.string.str_battery_plugged_ac );
					break;
				case BatteryManager.BATTERY_PLUGGED_USB:
					infoEntry = context.getString( R.string.str_battery_plugged_usb );
					break;
				case BatteryManager.BATTERY_PLUGGED_WIRELESS:
					infoEntry = context.getString( R.string.str_battery_plugged_wireless );
					break;
			}
			map.put( "title", infoTitle );
			map.put( "content", infoEntry );
			infoMapList.add( map );
			
			map = new HashMap<String, String>();
			infoTitle = context.getString( R.string.str_battery_present );
			// EXTRA_PRESENT holds a Boolean, which picks the yes or no label.
			boolean isPresent = ((Boolean)extras.get( BatteryManager.EXTRA_PRESENT )).booleanValue();
			infoEntry = isPresent ? context.getString( R.string.str_battery_present_yes ) : context.getString( R.string.str_battery_present_no );
			map.put( "title", infoTitle );
			map.put( "content", infoEntry );
			infoMapList.add( map );
			
			map = new HashMap<String, String>();
			infoTitle = context.getString( R.string.str_battery_status );
			infoEntry = null;
			switch ( (Integer)extras.get( BatteryManager.EXTRA_STATUS ) ) {
				case BatteryManager.BATTERY_STATUS_CHARGING:
					infoEntry = context.getString( R.string.str_battery_status_charging );
					break;
				case BatteryManager.BATTERY_STATUS_DISCHARGING:
					infoEntry = context.getString( R.string.str_battery_status_discharging );
					break;
				case BatteryManager.BATTERY_STATUS_FULL:
					infoEntry = context.getString( R.string.str_battery_status_full );
					break;
				case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
					infoEntry = context.getString( R.string.str_battery_status_not_charging );
					break;
				case BatteryManager.BATTERY_STATUS_UNKNOWN:
					infoEntry = context.getString( R.string.str_battery_status_unknown );
					break;
			}
			map.put( "title", infoTitle );
			map.put( "content", infoEntry );
			infoMapList.add( map );
			
			map = new HashMap<String, String>();
			infoTitle = context.getString( R.string.str_battery_technology );
			// The technology text is shown as the system reports it.
			infoEntry = (String)extras.get( BatteryManager.EXTRA_TECHNOLOGY );
			map.put( "title", infoTitle );
			map.put( "content", infoEntry );
			infoMapList.add( map );
			
			map = new HashMap<String, String>();
			// The multiplication is done in double and printed with String.valueOf, so a raw value
			// of 315 becomes 31.5 followed by a space and the Celsius sign.
			infoTitle = context.getString( R.string.str_battery_temperature );
			// the battery reports temperature in tenths of a degree Celsius
			infoEntry = new StringBuilder( String.valueOf(
					Double.valueOf(((Integer)extras.get(BatteryManager.EXTRA_TEMPERATURE)).intValue())
					* 0.1 )).append(" ").append("\u2103").toString();
			map.put( "title", infoTitle );
			map.put( "content", infoEntry );
			infoMapList.add( map );
			map = new HashMap<String, String>();
			infoTitle = context.getString( R.string.str_battery_voltage );
			// Voltage is reported in millivolts, so 4200 shows as "4200 mV".
			infoEntry = extras.get( BatteryManager.EXTRA_VOLTAGE ) + " mV";
			map.put( "title", infoTitle );
			map.put( "content", infoEntry );
			infoMapList.add( map );
			
			infoList.addAll( infoMapList );
			// 263 is sent only after every row is in items.
			owner.handler.sendEmptyMessage( 263 );
		}
	}
}
