/*
 * Leaves the splash screen by starting the main info activity and finishing the splash activity,
 * so Back skips it.
 */
package com.cydalor.androidinfo;

import android.content.Intent;

final class SplashRunnable implements Runnable {
   final SplashScreenActivity activity;

   SplashRunnable(SplashScreenActivity parentActivity) {
      this.activity = parentActivity;
   }

   public final void run() {
      this.activity.startActivity(new Intent(this.activity, AndroidInfoActivity.class));
      this.activity.finish();
   }
}
