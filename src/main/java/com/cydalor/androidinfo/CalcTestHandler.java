/*
 * Turns the two progress messages of a calculation run into UI changes on the thread that created
 * this handler. Message 262 shows a progress dialog, and 263 dismisses it and writes the result or
 * a stopped notice into resultText. The dialog is built once and kept on the activity, then shown
 * again on later runs. Any other message code is ignored.
 */
package com.cydalor.androidinfo;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

final class CalcTestHandler extends Handler {
    final CalculateTestActivity activity;
	/**
	 * 初始化
	 */
	CalcTestHandler(CalculateTestActivity parentActivity) {
		super();

		activity = parentActivity;

	}

	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {

		case 262: {
			if (activity.progressDialog == null) {
				// The dialog is indeterminate and cancelable, so a back press or cancel reaches
				// CalcCancelListener, which ends the run.
				activity.progressDialog = ProgressDialog.show(activity.context, activity
						.getString(R.string.str_calcul_test_starting_msg),
						activity.getString(R.string.str_calcul_test_starting_msg), true,
						true, new CalcCancelListener(this));
			} else {
				activity.progressDialog.show();
			}

			break;
		}
		case 263: {

			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			
			String result;
			// Still true here only if the run was not cancelled. loopCount is the count entered,
			// and endNanos - startNanos is the run's nanoseconds.
			if (activity.testRunning) {
				StringBuilder sb = new StringBuilder();
				// For example, loopCount 1000 and 52000 elapsed nanoseconds give the count label,
				// ":1000", a newline, then the time label, ":52000", a space and the nanosecond
				// unit label.
				sb.append(activity.getString(R.string.str_calculate_test_num)).append(":")
						.append(activity.loopCount).append("\n").append(
								activity.getString(R.string.str_calcul_test_spendtime));
				sb.append(":").append((activity.endNanos - activity.startNanos)).append(" ").append(
						activity.getString(R.string.str_calcul_test_nanotime));
				result = sb.toString();
			} else {
				result = activity.getString(R.string.str_calcul_test_isstoped);
			}
			activity.resultText.setText(result);
			break;
		}
		default: {
			break;
		}
		}
	}

}
