/*
 * View holder that caches a grid cell's icon and label views.
 */
package com.cydalor.androidinfo;

import android.widget.ImageView;
import android.widget.TextView;

final class GridItemHolder {

	ImageView icon;

	TextView label;

	GridItemHolder() {
		super();
	}
}
