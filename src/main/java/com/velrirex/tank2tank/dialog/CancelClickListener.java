/*
 * Cancels the owning GameDialog when clicked. GameDialog.show attaches it to the no button
 * whenever the layout has one.
 */
package com.velrirex.tank2tank.dialog;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	private GameDialog gameDialog;

	CancelClickListener(GameDialog gameDialog) {
		super();
		this.gameDialog = gameDialog;
	}

	@Override
	public final void onClick(View v) {
		gameDialog.cancel();
	}
}
