/*
 * Runnable holding a short, centered toast built once from a string resource id; each run shows it
 * again.
 */
package com.velrirex.tank2tank.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public final class ToastShower implements Runnable {
	private Toast toast;
	
	public ToastShower(Context context, int messages) {
		toast = Toast.makeText(context, context.getString(messages), Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
	}
	
	@Override
	public final void run() {
		toast.show();
	}

}
