/*
 * Dialog cancel callback that clears the activity's testRunning flag, which ends the counting loop
 * so the result is shown as stopped.
 */
package com.cydalor.androidinfo;

import android.content.DialogInterface;

final class CalcCancelListener implements DialogInterface.OnCancelListener {

	final CalcTestHandler handler;

	CalcCancelListener(CalcTestHandler parentHandler) {
		super();
		
		handler = parentHandler;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		handler.activity.testRunning = false;

	}

}
