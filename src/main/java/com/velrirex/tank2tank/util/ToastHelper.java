/*
 * Shows short toasts in the centre of the screen, holding either the bt_not_enabled string
 * resource or given text.
 */
package com.velrirex.tank2tank.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.velrirex.tank2tank.R;

public final class ToastHelper {

	public static void showNotEnabledToast(Context caller){
		Toast toast = Toast.makeText(caller, R.string.bt_not_enabled, Toast.LENGTH_SHORT);
		centerAndShow(toast);	
	}
	
	public static void showToast(Context caller, String text){
		Toast toast = Toast.makeText(caller, text, Toast.LENGTH_SHORT);
		centerAndShow(toast);	
	}

	private static void centerAndShow(Toast toast){
		// Gravity.CENTER with zero offsets puts the toast in the middle of the screen instead of
		// its default spot.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
