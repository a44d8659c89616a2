/*
 * Back button handler that closes the detail screen through the activity's finishWithResult.
 */
package com.cydalor.androidinfo;

import android.view.View;

final class DetailBackClickListener implements View.OnClickListener {

	final AndroidInfoDetailActivity activity;

	DetailBackClickListener(final AndroidInfoDetailActivity parentActivity) {
		super();

		activity = parentActivity;
	}

	@Override
	public final void onClick(final View view) {
		activity.finishWithResult();

	}

}
