/*
 * Flashlight button listener that flips between on and off, swapping the button's light or unlight
 * background and calling the activity's matching flash method.
 */
package com.cydalor.androidinfo;

import android.view.View;

final class FlashlightToggleListener implements View.OnClickListener{

	final FlashlightTestActivity activity;
	
	FlashlightToggleListener( FlashlightTestActivity parentActivity){
		activity = parentActivity;
	}
	
	@Override
	public void onClick(View v) {

		 // flashOn changes only after the flash call returns, so if that call throws, the flag
		 // keeps its old value.
		 if (activity.flashOn) {
			 //toggle light button background 
             activity.toggleButton.setBackgroundResource(R.drawable.unlight);
             //turn off flash
             activity.turnOffFlash();
             activity.flashOn = false;
		 } 
		 else {
			 //toggle light button background 
			 activity.toggleButton.setBackgroundResource(R.drawable.light);
			 //turn on flash
			 activity.turnOnFlash();
			 activity.flashOn = true;
		 }
		
	}

}
