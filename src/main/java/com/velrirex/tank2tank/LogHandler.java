/*
 * Handler holding its LogActivity, which uses it to post its delayed splash steps.
 */
package com.velrirex.tank2tank;

import android.os.Handler;
import android.os.Message;

final class LogHandler extends Handler {
	private LogActivity activity;

	LogHandler(LogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
	}
}
