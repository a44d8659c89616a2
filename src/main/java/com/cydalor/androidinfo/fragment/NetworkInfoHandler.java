package com.cydalor.androidinfo.fragment;

import android.os.Handler;
import android.os.Message;

import java.util.List;

final class NetworkInfoHandler extends Handler {
   final NetworkInfoFragment fragment;

   NetworkInfoHandler(NetworkInfoFragment fragment) {
      this.fragment = fragment;
   }

   /**
    * Message 263 carries the loader's rows: they replace the list here, on the UI thread, then it
    * refreshes and the loading dialog closes.
    * Other codes are ignored.
    */
   public final void handleMessage(Message msg) {
      switch(msg.what) {
      case 263:
         fragment.infoList.clear();
         fragment.infoList.addAll((List) msg.obj);
    	  fragment.adapter.notifyDataSetChanged();
         fragment.loadingDialog.dismiss();
         break;
      }
   }
}
