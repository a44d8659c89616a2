package com.cydalor.androidinfo;

import android.view.View;

/**
 * Forwards a click to the activity's onWebsiteClick.
 */
final class WebsiteClickListener implements View.OnClickListener {
   final MockGPSActivity activity;

   WebsiteClickListener(MockGPSActivity mockgpsacty) {
      this.activity = mockgpsacty;
   }

   public final void onClick(View view) {
      this.activity.onWebsiteClick();
   }
}
