/*
 * Sends the user from the end-game dialog to the main activity with no extras, finishing the
 * current activity if the dialog's context is one.
 */
package com.velrirex.tank2tank.dialog;

import android.view.View;

import com.velrirex.tank2tank.util.ActivityLauncher;

final class MainMenuClickListener implements View.OnClickListener {

	private EndGameDialog dialog;
	
	MainMenuClickListener(EndGameDialog dialog){
		super();
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		ActivityLauncher.launchMainActivity(dialog.context, null);
	}

}
