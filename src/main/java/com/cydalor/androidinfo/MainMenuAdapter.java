/*
 * Adapts the activity's menu arrays to an expandable list. Group titles and icons come from
 * mainMenuTexts and mainMenuIcons, and children come from the per-group rows of subMenuTexts and
 * subMenuIcons. Counts fall back to zero when a text array or a group row is null, so the list
 * shows nothing rather than failing. Group and child rows share one layout and reuse recycled
 * views through a ViewHolder tag; children differ only by a fixed 15sp text size. The arrays are
 * read live on every call, so replacing them takes effect on the next refresh.
 */
package com.cydalor.androidinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class MainMenuAdapter extends BaseExpandableListAdapter {
   final MainMenuActivity activity;

   MainMenuAdapter(MainMenuActivity ctx) {
      this.activity = ctx;
   }

   /**
    * Returns null when mainMenuTexts is null. A position past its length throws, so callers rely
    * on getGroupCount to stay in range.
    */
   private String getGroupName(int groupPosition) {
      String str = null;
      if(this.activity.mainMenuTexts != null) {
         str = this.activity.mainMenuTexts[groupPosition];
      }

      return str;
   }

   private String getChildName(int groupPosition, int childPosition) {
      String str = null;
      if(this.activity.subMenuTexts != null && this.activity.subMenuTexts[groupPosition] != null) {
         str = this.activity.subMenuTexts[groupPosition][childPosition];
      }

      return str;
   }

   public final Object getChild(int groupPosition, int childPosition) {
      return this.getChildName(groupPosition, childPosition);
   }

   public final long getChildId(int groupPosition, int childPosition) {
      // Packs the group into the high 32 bits and the child into the low 32 bits. The mask stops a
      // negative child from sign-extending over the group. Group 2, child 5 gives 2 × 4294967296 +
      // 5 = 8589934597.
      return ((long) groupPosition << 32) | (childPosition & 0xFFFFFFFFL);
   }

   public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View v, ViewGroup vg) {
      ViewHolder holder;
      if(v != null) {
         // Views this adapter inflates are tagged with their holder before they are returned, so a
         // recycled view already carries one.
         holder = (ViewHolder)v.getTag();
      } else {
         v = LayoutInflater.from(vg.getContext()).inflate(R.layout.main_menu_item, null);
         holder = new ViewHolder(this);
         holder.title = (TextView)v.findViewById(R.id.menu_textView);
         holder.icon = (ImageView)v.findViewById(R.id.menu_imageView);
         v.setTag(holder);
      }

      holder.title.setText(this.getChildName(groupPosition, childPosition));
      holder.title.setTextSize(15.0f);
      // subMenuIcons must have the same shape as subMenuTexts and is not null-checked.
      holder.icon.setImageResource(this.activity.subMenuIcons[groupPosition][childPosition]);
      return v;
   }

   public final int getChildrenCount(int groupPosition) {
      int count = 0;
      if(this.activity.subMenuTexts != null && this.activity.subMenuTexts[groupPosition] != null) {
         count = this.activity.subMenuTexts[groupPosition].length;
      }

      return count;
   }

   public final Object getGroup(int groupPosition) {
      return this.getGroupName(groupPosition);
   }

   public final int getGroupCount() {
      int count = 0;
      if(this.activity.mainMenuTexts != null) {
         count = this.activity.mainMenuTexts.length;
      }

      return count;
   }

   public final long getGroupId(int groupPosition) {
      return groupPosition;
   }

   public final View getGroupView(int groupPosition, boolean isExpanded, View v, ViewGroup vg) {
      ViewHolder holder;
      if(v != null) {
         holder = (ViewHolder)v.getTag();
      } else {
         v = LayoutInflater.from(vg.getContext()).inflate(R.layout.main_menu_item, null);
         holder = new ViewHolder(this);
         holder.title = (TextView)v.findViewById(R.id.menu_textView);
         holder.icon = (ImageView)v.findViewById(R.id.menu_imageView);
         v.setTag(holder);
      }

      holder.title.setText(this.getGroupName(groupPosition));
      // mainMenuIcons must have at least as many entries as mainMenuTexts.
      holder.icon.setImageResource(this.activity.mainMenuIcons[groupPosition]);
      return v;
   }

   public final boolean hasStableIds() {
      // False because ids are derived from positions, so they change whenever the arrays are
      // reordered.
      return false;
   }

   public final boolean isChildSelectable(int groupPosition, int childPosition) {
      return true;
   }
}
