/*
 * Holds one menu row's title and icon views, kept as the row's tag for reuse.
 */
package com.cydalor.androidinfo;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
   final MainMenuAdapter adapter;

   TextView title;

   ImageView icon;

   ViewHolder(MainMenuAdapter parentAdapter) {
      this.adapter = parentAdapter;
   }
}
