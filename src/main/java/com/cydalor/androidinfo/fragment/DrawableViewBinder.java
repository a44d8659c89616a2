/*
 * View binder for the system-app list. It sets Drawable values on ImageViews and returns false for
 * anything else so SimpleAdapter applies its default binding.
 */
package com.cydalor.androidinfo.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

final class DrawableViewBinder implements SimpleAdapter.ViewBinder {
	final SystemAppListFragment owner;

	DrawableViewBinder(SystemAppListFragment fragment) {
		owner = fragment;
	}

	@Override
	public final boolean setViewValue(View view, Object data,
			String textRepresentation) {
		boolean result;
		// Returning true tells SimpleAdapter this view is already bound and must be skipped.
		if ((view instanceof ImageView) && (data instanceof Drawable)) {
			((ImageView) view).setImageDrawable((Drawable) data);
			result = true;
		} else {
			result = false;
		}
		return result;
	}
}
