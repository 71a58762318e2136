/*
 * Handler created on the thread that constructs MainAct, the main thread. For messages with what 5
 * it shows the Bundle string stored under "toast"; others are ignored.
 */
package com.velrirex.tank2tank;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.velrirex.tank2tank.util.ToastHelper;

/**
 * 消息到达处理类。
 */
final class MainHandler  extends Handler{
	private MainAct activity;
	MainHandler(MainAct activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		Bundle data;
		switch (message.what) {
		case 5:
			data = message.getData();
			String toastMessage = data.getString("toast");
			ToastHelper.showToast(activity, toastMessage);
			break;
		}
	}
}
