package com.cydalor.androidinfo;

final class CalcRunnable implements Runnable {

	final CalculateTestActivity activity;

	CalcRunnable(CalculateTestActivity parentActivity) {
		super();

		activity = parentActivity;
	}

	@Override
	public final void run() {

		// Reset before the start message, so no stale times stay from an earlier run.
		activity.startNanos = 0;
		activity.endNanos = 0;
		activity.timerHandler.sendEmptyMessage(262);
		long time = 0;
		activity.startNanos = System.nanoTime();

		while (activity.testRunning) {
			time++;
			// Counts up to loopCount. For 1000 it breaks after 1000 increments, and a value of 0
			// or less breaks after one.
			if (time >= activity.loopCount) {
				break;
			}
		}
		activity.endNanos = System.nanoTime();
		activity.timerHandler.sendEmptyMessage(263);

	}

}
