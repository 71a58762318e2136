/*
 * Handles the exit dialog's yes button by launching the main activity, which finishes the current
 * one when the dialog's context is an activity.
 */
package com.velrirex.tank2tank.dialog;

import android.os.Bundle;
import android.view.View;

import com.velrirex.tank2tank.GameSettings;
import com.velrirex.tank2tank.util.ActivityLauncher;

final class ExitClickListener implements View.OnClickListener {
	private ExitDialog parent;

	ExitClickListener(ExitDialog exitDialog) {
		super();
		parent = exitDialog;
	}
	@Override
	public final void onClick(View v) {
		Bundle bundle = new Bundle();
		// When isNewGame() is false, lastResult is reset to 0 and ACTION_RESTART_BT_NEW_GAME_KEY =
		// 1 is passed; otherwise the bundle goes empty.
		if(!GameSettings.getInstance().isNewGame()) {
			GameSettings.getInstance().lastResult = 0;
			bundle.putInt("ACTION_RESTART_BT_NEW_GAME_KEY", 1);			
		}
		ActivityLauncher.launchMainActivity(parent.context, bundle);
	}
}
