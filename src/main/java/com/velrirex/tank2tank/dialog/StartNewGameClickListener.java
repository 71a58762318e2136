/*
 * Click handler for the new-game dialog's yes button, which clears the previous game before
 * opening Tank2TankAct with no extras.
 */
package com.velrirex.tank2tank.dialog;

import android.view.View;

import com.velrirex.tank2tank.GameSettings;
import com.velrirex.tank2tank.activity.Tank2TankAct;
import com.velrirex.tank2tank.save.SaveManager;
import com.velrirex.tank2tank.util.ActivityLauncher;

final class StartNewGameClickListener implements View.OnClickListener {

	private NewGameDialog dialog;
	
	StartNewGameClickListener(NewGameDialog dialog){
		super();
		this.dialog = dialog;
	}
	@Override
	public final void onClick(View v) {
		// Saved state is deleted and lastResult reset before Tank2TankAct starts.
		SaveManager.deleteState(dialog.context);
		GameSettings.getInstance().lastResult = 0;
		// The launcher finishes the caller first if it is an activity.
		ActivityLauncher.startActivityByName(dialog.context, Tank2TankAct.class.getName(), null);
	}
}
