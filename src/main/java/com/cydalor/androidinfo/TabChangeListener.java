/*
 * Requests a new ad into the activity's adView each time the selected tab changes.
 */
package com.cydalor.androidinfo;

import android.widget.TabHost;

import com.google.ads.AdRequest;

final class TabChangeListener implements TabHost.OnTabChangeListener {

	final AndroidInfoActivity activity;

	TabChangeListener(AndroidInfoActivity parentActivity) {
		super();
		activity = parentActivity;
	}

	@Override
	public final void onTabChanged(String tabId) {
		
		// 插一个广告
		activity.adView.loadAd(new AdRequest());
	}

}
