/*
 * Confirmation dialog for shuffling the player's ships; ShuffleClickListener reads this dialog's
 * GameController, so it must be non-null.
 */
package com.velrirex.tank2tank.dialog;

import android.content.Context;

import com.velrirex.tank2tank.R;
import com.velrirex.tank2tank.save.GameController;

public final class ShuffleDialog extends GameDialog {

	public ShuffleDialog(Context context, GameController gameState) {
		super(context, gameState, R.layout.dialog_shuffle);
	}

	@Override
	protected final void initButtons() {
		yesButton.setOnClickListener(new ShuffleClickListener(this));
	}

}
