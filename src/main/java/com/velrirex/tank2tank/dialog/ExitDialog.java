/*
 * Confirmation dialog for leaving the game: yes runs ExitClickListener, while no keeps the cancel
 * action GameDialog.show gives it.
 */
package com.velrirex.tank2tank.dialog;

import android.content.Context;

import com.velrirex.tank2tank.R;
import com.velrirex.tank2tank.save.GameController;

public final class ExitDialog extends GameDialog {

	public ExitDialog(Context context, GameController gameState) {
		super(context, gameState, R.layout.dialog_exit);
	}

	@Override
	protected final void initButtons() {
		yesButton.setOnClickListener(new ExitClickListener(this));
	}

}
