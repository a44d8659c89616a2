package com.cydalor.androidinfo.fragment;

import android.os.Handler;
import android.os.Message;

final class PhoneInfoHandler extends Handler {
   final PhoneInfoListviewFragment fragment;

   PhoneInfoHandler(PhoneInfoListviewFragment phoneinfoacty) {
      this.fragment = phoneinfoacty;
   }

   /**
    * Message 263 means every row is in place, so refresh the list and close the dialog. Other
    * codes are ignored.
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
