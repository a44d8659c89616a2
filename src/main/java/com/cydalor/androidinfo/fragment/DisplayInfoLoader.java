/*
 * Reads the default display's metrics and refresh rate off the UI thread and turns them into list
 * rows. Each value is stored in a map under its localized label. Each map entry then becomes a row
 * with "title" and "content" keys. The finished list is posted to the fragment's handler as
 * message 263. The rows come out in HashMap iteration order, not in the order the values are put.
 */
package com.cydalor.androidinfo.fragment;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.cydalor.androidinfo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class DisplayInfoLoader implements Runnable {
	final DisplayInfoFragment owner;

	DisplayInfoLoader(DisplayInfoFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void run() {
		// When loaded is true, the run ends without posting anything, so the dialog stays until
		// the view is destroyed.
		if (!owner.loaded) {
			List rows = new ArrayList();
			Context context = owner.getActivity();
			// Null once the screen is left before the loader starts.
			if (context == null) {
				return;
			}
			
			WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            
			// Keys are the localized labels, so two labels with identical text would collapse into
			// a single row.
			Map<String, Object> info = new HashMap<String, Object>();
			info.put(context.getString(R.string.str_display_widthpixels), outMetrics.widthPixels);
			info.put(context.getString(R.string.str_display_heightpixels), outMetrics.heightPixels);
			info.put(context.getString(R.string.str_display_density), outMetrics.density);
			info.put(context.getString(R.string.str_display_densitydpi), outMetrics.densityDpi);
			info.put(context.getString(R.string.str_display_scaleddensity), outMetrics.scaledDensity);
			info.put(context.getString(R.string.str_display_xdpi), outMetrics.xdpi);
			info.put(context.getString(R.string.str_display_ydpi), outMetrics.ydpi);
			// The refresh rate is a float in frames per second, read from the same default
			// display.
			info.put(context.getString(R.string.str_display_refreshrate), wm.getDefaultDisplay().getRefreshRate());
			
			for (String key : info.keySet()) {
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("title", key);
				// Content values stay boxed numbers, such as an Integer for widthPixels or a Float
				// for density, and SimpleAdapter shows them as text, for example "2.0".
				item.put("content", info.get(key));
				rows.add(item);
			}
			// The rows list is handed to the handler as the message object and is not touched here
			// afterwards.
			owner.handler.obtainMessage(263, rows).sendToTarget();
		}
	}
}
