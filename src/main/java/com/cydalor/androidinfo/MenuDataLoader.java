/*
 * Builds the activity's three menu lists, for hardware, software and test tools, from string
 * arrays, pairing each title with an icon. It also sets up the default shared preferences and an
 * editor. The work is bracketed by message 262 before and 263 after, both sent on
 * activity.handler. Each entry is a map with "text" for the title and "image" for a drawable id,
 * which are the keys that MenuGridAdapter and the click listeners read.
 */
package com.cydalor.androidinfo;

import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 加载菜单数据。
 */
final class MenuDataLoader implements Runnable {

	final AndroidInfoActivity activity;

	MenuDataLoader(AndroidInfoActivity parentActivity) {
		super();
		activity = parentActivity;
	}

	@Override
	public final void run() {

		activity.handler.sendEmptyMessage(262);
		activity.preferences = PreferenceManager
				.getDefaultSharedPreferences(activity.context);
		activity.editor = activity.preferences.edit();

		String[] mTitles = activity.getResources().getStringArray(
				R.array.hardware_menu_text_array);
		// Icons are matched to titles by index, and any title beyond the icon array gets
		// btn_shortcut_seletor.
		int[] imageMenuResIDs = { R.drawable.btn_shortcut_seletor,
				R.drawable.ic_meminfo, R.drawable.ic_netinfo,
				R.drawable.ic_displayinfo, R.drawable.ic_camerainfo, R.drawable.ic_cpuinfo,
			    R.drawable.ic_sensorinfo, R.drawable.ic_batteryinfo };

		// 构造菜单。
		activity.hardwareItems.clear();
		for (int i = 0; i < mTitles.length; i++) {

			Map<String, Object> itemData = new HashMap<String, Object>();
			itemData.put("text", mTitles[i]);
			// For example, a ninth hardware title (i = 8) finds no icon among the eight and takes
			// the fallback.
			if (i >= imageMenuResIDs.length) {

				itemData.put("image", R.drawable.btn_shortcut_seletor);
			} else {
				itemData.put("image", imageMenuResIDs[i]);
			}
			activity.hardwareItems.add(itemData);
		}
		
		imageMenuResIDs = new int[]{R.drawable.ic_sysinstallinfo, 
				R.drawable.ic_userinstallinfo,R.drawable.ic_bluetooth, R.drawable.ic_wifi, R.drawable.ic_othersetting};
		mTitles = activity.getResources().getStringArray(
						R.array.software_menu_text_array);
		// Each list is cleared before it is refilled, as hardwareItems is, so a repeated run does
		// not duplicate entries.
		activity.softwareItems.clear();
		for (int i = 0; i < mTitles.length; i++) {

			Map<String, Object> itemData = new HashMap<String, Object>();
			itemData.put("text", mTitles[i]);
			if (i >= imageMenuResIDs.length) {

				itemData.put("image", R.drawable.btn_shortcut_seletor);
			} else {
				itemData.put("image", imageMenuResIDs[i]);
			}
			activity.softwareItems.add(itemData);
		}

		imageMenuResIDs = new int[] { R.drawable.ic_displaytest, R.drawable.ic_flashlightest,
									  R.drawable.ic_voicetest, R.drawable.ic_cpuinfo, 
									  R.drawable.ic_camerainfo, R.drawable.ic_calltest,
									  R.drawable.ic_playertest, R.drawable.ic_gpstest,
									  R.drawable.ic_touchtest};
		mTitles = activity.getResources().getStringArray(
				R.array.testutils_menu_text_array);
		activity.testutilItems.clear();
		for (int i = 0; i < mTitles.length; i++) {

			Map<String, Object> itemData = new HashMap<String, Object>();
			itemData.put("text", mTitles[i]);
			if (i >= imageMenuResIDs.length) {

				itemData.put("image", R.drawable.btn_shortcut_seletor);
			} else {
				itemData.put("image", imageMenuResIDs[i]);
			}
			activity.testutilItems.add(itemData);
		}

		// 263 is sent only after all three lists are filled.
		activity.handler.sendEmptyMessage(263);
	}
}
