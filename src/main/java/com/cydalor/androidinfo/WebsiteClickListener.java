/*
 * Holds a MockGPSActivity so a view's click can be routed to it as a plain listener object.
 */
package com.cydalor.androidinfo;

import android.view.View;

/**
 * Forwards a click to the activity's onWebsiteClick.
 */
final class WebsiteClickListener implements View.OnClickListener {
   final MockGPSActivity activity;

   WebsiteClickListener(MockGPSActivity parentActivity) {
      this.activity = parentActivity;
   }

   /**
    * The clicked view is ignored, so every click makes the same call.
    */
   public final void onClick(View view) {
      this.activity.onWebsiteClick();
   }
}
