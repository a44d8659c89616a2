package com.cydalor.androidinfo;

import android.view.View;

/**
 * Forwards a click to the activity's onMockClick.
 */
final class MockGPSClickListener implements View.OnClickListener {
   final MockGPSActivity activity;

   MockGPSClickListener(MockGPSActivity mockgpsacty) {
      this.activity = mockgpsacty;
   }

   public final void onClick(View view) {
      this.activity.onMockClick();
   }
}
