/*
 * Starts a calculation test from the entered number: it sets testRunning, parses the text into
 * loopCount, and runs the activity's timerTask on a new thread.
 */
package com.cydalor.androidinfo;

import android.view.View;
import android.widget.Toast;

final class CalcStartClickListener implements View.OnClickListener {

	CalcStartClickListener(CalculateTestActivity parentActivity) {
		super();

		activity = parentActivity;
	}
	
	final CalculateTestActivity activity;

	@Override
	public final void onClick(final View view) {

		activity.testRunning = true;

		String input = activity.numberInput.getText().toString();
		// Empty or blank input starts no thread.
		if (input == null || input.trim().equals("")) {

		} else {
			try {
				activity.loopCount = Long.parseLong(input);
				
				new Thread(activity.timerTask).start();
			} catch (Exception e) {
				Toast.makeText(activity.context, R.string.str_calcul_test_should_little,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
