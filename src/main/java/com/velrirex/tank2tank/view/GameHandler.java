/*
 * Routes messages posted to the game's UI handler back to the view: what 1 wakes the game thread,
 * what 3 shows the mode dialog, and other codes are ignored.
 */
package com.velrirex.tank2tank.view;

import android.os.Handler;
import android.os.Message;

final class GameHandler extends Handler {
	private GameView gameView;
	
	GameHandler(GameView gameView) {
		super();
		this.gameView = gameView;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// wake the game thread
		case 1:
			gameView.wakeThread();
			break;
		// refresh the board
		case 3:
			gameView.game.renderer.showModeDialog(gameView.game);
			break;
		default:
			break;
		}
	}
}
