/*
 * Asks whether to start a new game; it holds no GameController, and yes runs
 * StartNewGameClickListener.
 */
package com.velrirex.tank2tank.dialog;

import android.content.Context;

import com.velrirex.tank2tank.R;

public final class NewGameDialog extends GameDialog {

	public NewGameDialog(Context context) {
		super(context, null, R.layout.dialog_new_game);
	}

	@Override
	protected final void initButtons() {
		yesButton.setOnClickListener(new StartNewGameClickListener(this));
	}

}
