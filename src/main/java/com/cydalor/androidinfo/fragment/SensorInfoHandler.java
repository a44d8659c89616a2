package com.cydalor.androidinfo.fragment;

import android.os.Handler;
import android.os.Message;

final class SensorInfoHandler extends Handler {
   final SensorInfoFragment fragment;

   SensorInfoHandler(SensorInfoFragment sensorinfoacty) {
      this.fragment = sensorinfoacty;
   }

   /**
    * Message 263 means rows are in place, so refresh the list and close the dialog. Other codes
    * are ignored.
    */
   public final void handleMessage(Message msg) {
      switch(msg.what) {
         case 263:
        	 fragment.adapter.notifyDataSetChanged();
        	 fragment.progressDialog.dismiss();
        	 break;
      }
   }
}
