/*
 * Handles the end-game dialog's restart button.
 */
package com.velrirex.tank2tank.dialog;

import android.os.Bundle;
import android.view.View;

import com.velrirex.tank2tank.GameSettings;
import com.velrirex.tank2tank.activity.Tank2TankAct;
import com.velrirex.tank2tank.util.ActivityLauncher;

final class RestartGameClickListener implements View.OnClickListener {

	private EndGameDialog dialog;

	RestartGameClickListener(EndGameDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// If isNewGame() is true, the game activity is started directly; otherwise lastResult is
		// reset and the main activity opens with ACTION_RESTART_BT_NEW_GAME_KEY set to 1.
		if (GameSettings.getInstance().isNewGame()) {
			ActivityLauncher.startActivityByName(dialog.context,
					Tank2TankAct.class.getName(), null);
		} else {
			GameSettings.getInstance().lastResult = 0;

			Bundle b = new Bundle();
			b.putInt("ACTION_RESTART_BT_NEW_GAME_KEY", 1);
			ActivityLauncher.launchMainActivity(dialog.context, b);	
		}
	}
}
