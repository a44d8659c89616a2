/*
 * View binder for the user-app list. It puts Drawable values into ImageViews itself, and returns
 * false for every other view/value pair so SimpleAdapter uses its default binding.
 */
package com.cydalor.androidinfo.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

final class AppIconBinder implements SimpleAdapter.ViewBinder {
	final UserAppListFragment owner;

	AppIconBinder(UserAppListFragment fragment) {
		owner = fragment;
	}

	@Override
	public final boolean setViewValue(View view, Object data,
			String textRepresentation) {
		boolean result;
		// Both checks must pass, so a Drawable aimed at a TextView is left to SimpleAdapter's
		// default handling.
		if ((view instanceof ImageView) && (data instanceof Drawable)) {
			((ImageView) view).setImageDrawable((Drawable) data);
			result = true;
		} else {
			result = false;
		}
		return result;
	}
}
