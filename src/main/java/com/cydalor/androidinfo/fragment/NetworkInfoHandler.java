package com.cydalor.androidinfo.fragment;

import android.os.Handler;
import android.os.Message;

final class NetworkInfoHandler extends Handler {
   final DetailInfoFragment fragment;

   NetworkInfoHandler(DetailInfoFragment nwrkinfofrag) {
      this.fragment = nwrkinfofrag;
   }

   /**
    * Message 263 means the loader has filled the list, so refresh it and close the loading dialog.
    * Other codes are ignored.
    */
   public final void handleMessage(Message msg) {
      switch(msg.what) {
      case 263:
    	  fragment.adapter.notifyDataSetChanged();
         fragment.loadingDialog.dismiss();
         break;
      }
   }
}
