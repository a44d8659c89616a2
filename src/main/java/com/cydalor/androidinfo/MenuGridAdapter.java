/*
 * Grid adapter that draws each menu entry map as an icon and a label. It reuses recycled cells
 * through a GridItemHolder stored in the view tag, and reads the same data list it hands to
 * SimpleAdapter.
 */
package com.cydalor.androidinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 菜单适配器
 */
final class MenuGridAdapter extends SimpleAdapter {
	private List items;
	
	final AndroidInfoActivity activity;
	
	public MenuGridAdapter(AndroidInfoActivity parentActivity, Context context, List data,
			String[] from, int[] to) {
		super(context, data, R.layout.activity_gridview_item, from, to);
		
		activity = parentActivity;
		items = data;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		
		GridItemHolder holder;
		if(convertView == null){
			holder = new GridItemHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_gridview_item, parent, false);  
			holder.icon = (ImageView) convertView.findViewById(R.id.gridview_itemImage);
            holder.label = (TextView) convertView.findViewById(R.id.gridview_itemText);  
            convertView.setTag(holder);  
		}else {
			holder = (GridItemHolder)convertView.getTag();
		}
		// A position out of range or a null map returns the cell without setting its icon or
		// label.
		if ((pos >= 0 && pos < items.size())) {

			final Map itemData = (Map) items.get(pos);
			if (itemData != null) {
				// The image value goes through String.valueOf and Integer.valueOf, so it must be
				// an object whose text is a decimal resource id, such as the Integer values
				// MenuDataLoader stores.
				holder.icon.setImageResource(Integer.valueOf(String.valueOf(itemData
						.get("image"))));
				holder.label.setText(String.valueOf(itemData.get("text")));
			}
		}
		return convertView;
	}
}
