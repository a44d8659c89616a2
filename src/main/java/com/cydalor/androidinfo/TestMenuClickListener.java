/*
 * Handles taps in the test tools menu. Positions 0, 1, 3, 7 and 8 go through
 * AndroidInfoActivity.openFragment with the item's title. Positions 2 and 6 ask another app to
 * pick audio or video and return a result, and 4 starts a camera capture. Position 5 dials a
 * service number chosen from the carrier name.
 */
package com.cydalor.androidinfo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.cydalor.androidinfo.fragment.GpsFragment;

/**
 * 数据项点击函数
 *
 */
final class TestMenuClickListener implements AdapterView.OnItemClickListener {

	final AndroidInfoActivity activity;
	/**
	 * Shared by the picker and camera cases, and each of them assigns it before use.
	 */
	Intent intent;

	TestMenuClickListener(AndroidInfoActivity parentActivity) {
		super();
		activity = parentActivity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onItemClick(final AdapterView parent, final View view,
			final int position, final long id) {
		
		// An id of -1 is ignored before any list lookup.
		if(id == -1){
			return;
		}
		switch (position) {

		case 0: {
			AndroidInfoActivity
					.openFragment(activity, DisplayTestActivity.class, 
							activity.testutilItems.get(position).get("text"));
			break;
		}
		case 1: {
			AndroidInfoActivity
			.openFragment(activity, FlashlightTestActivity.class, 
					activity.testutilItems.get(position).get("text"));
			break;
		}
		case 2: {
			// Request code 1798 identifies the audio pick when the result comes back to the
			// activity. If no app can pick audio, a long toast is shown.
			intent = new Intent(Intent.ACTION_GET_CONTENT); 
			intent.setType( "audio/*" );
			try{
			   activity.startActivityForResult( intent, 1798);
			}catch(ActivityNotFoundException e){
				Toast.makeText(activity.context, R.string.str_audio_not_found, Toast.LENGTH_LONG).show();
			}
			
			break;
		}
		case 3:{
			AndroidInfoActivity
			.openFragment(activity, CalculateTestActivity.class, 
					activity.testutilItems.get(position).get("text"));
			break;
		}
		case 4:{
			try{
				
				// Any exception, not only a missing camera app, falls back to broadcasting a
				// camera-button intent.
				intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				activity.startActivityForResult(intent, 1);
                
            }catch(Exception e){
            	//拍照快捷键任务
            	activity.context.sendBroadcast(new Intent("android.intent.action.CAMERA_BUTTON"));
            	
            }
			break;
		}
		case 5:{
			String carrierName = com.cydalor.cpu.DeviceInfo.getCarrierName(activity.context);
			// 114 is the default number when the carrier name matches none of the three names
			// below.
			String phoneNumber = "114";
			// equals is called on the literal, so a null carrier name does not throw and the
			// default is kept.
			if("中国移动".equals(carrierName)){
				phoneNumber = "10086";
			}else if("中国联通".equals(carrierName)){
				phoneNumber = "10010";
			}else if("中国电信".equals(carrierName)){
				phoneNumber = "10000";
			}
			com.cydalor.cpu.DeviceInfo.dialPhone(activity.context, phoneNumber);
		   break;
		}
		case 6: {
			try{
				intent = new Intent(Intent.ACTION_GET_CONTENT); 
				intent.setType( "video/*" );
				// Request code 1797 marks the video pick, and a missing picker app gives a long
				// toast.
				activity.startActivityForResult( intent, 1797);
			}catch(ActivityNotFoundException e){
				Toast.makeText(activity.context, R.string.str_video_not_found, Toast.LENGTH_LONG).show();
			}
			
			break;
		}
		case 7:{
			AndroidInfoActivity
			.openFragment(activity, GpsFragment.class, 
					activity.testutilItems.get(position).get("text"));
			break;
		}
		case 8:{
			AndroidInfoActivity
			.openFragment(activity, TouchCountActivity.class, 
					activity.testutilItems.get(position).get("text"));
			break;
		}
		default:
			break;
		}

	}

}
