/*
 * Each message paints the activity's root layout with the next entry of
 * DisplayTestActivity.colors, cycling through the array.
 */
package com.cydalor.androidinfo;

import android.os.Handler;
import android.os.Message;

final class DisplayColorHandler extends Handler {
	
	final DisplayTestActivity activity;

	DisplayColorHandler(DisplayTestActivity parentActivity) {
		activity = parentActivity;
	}

	@Override
    public void handleMessage(Message msg){
		// The index wraps before it is read, so with three colors it runs 0, 1, 2, 0.
		if( activity.colorIndex >= DisplayTestActivity.colors.length){
			activity.colorIndex = 0;
		}
		int color = DisplayTestActivity.colors[activity.colorIndex++];
		activity.rootLayout.setBackgroundColor(color);
	}
}
