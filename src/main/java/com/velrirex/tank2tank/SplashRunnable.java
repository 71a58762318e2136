/*
 * Drives LogActivity's splash through its handler, counting calls in splashCount. The first call
 * reschedules itself after 2000 ms, the second swaps the logo to startlogo2 and reschedules after
 * 100 ms, and the third opens MainAct and finishes the splash. Any exception is printed and
 * swallowed.
 */
package com.velrirex.tank2tank;

import android.content.Intent;
import android.util.Log;

final class SplashRunnable implements Runnable {
	private LogActivity activity;

	SplashRunnable(LogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			activity.splashCount++;

			if (activity.splashCount < 2) {
				activity.handler.postDelayed(activity.splashRunnable, 2000);
			} else if (activity.splashCount == 2) {
				activity.logoView.setBackgroundResource(R.drawable.startlogo2);
				activity.handler
						.postDelayed(activity.splashRunnable, 100);
			} else if (activity.splashCount >= 3) {
				activity.handler.removeCallbacks(activity.splashRunnable);
				activity.startActivity(new Intent(activity, MainAct.class));
				activity.finish();
			}

			Log.v("LogActivity", "LogActivity.run=" + activity.splashCount
					+ ",time=" + System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
