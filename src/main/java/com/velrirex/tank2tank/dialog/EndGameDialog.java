/*
 * Shows the end-of-game result. It displays a win or lose title image and a message with the shot
 * count, and it wires the yes button to restart and the no button to the main menu.
 */
package com.velrirex.tank2tank.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.velrirex.tank2tank.R;
import com.velrirex.tank2tank.save.GameController;

public final class EndGameDialog extends GameDialog {

	public EndGameDialog(Context context, GameController gameState) {
		super(context, gameState, R.layout.dialog_end_game);
	}

	@Override
	protected final void initButtons() {
		Resources resources = context.getResources();
		int shots;
		boolean won;
		won = gameState.won;
		// On a win the count comes from the player board, otherwise from the computer board; e.g.
		// won true with playerBoard.shotCount 37 reports 37.
		shots = won ? gameState.playerBoard.shotCount
				: gameState.computerBoard.shotCount;
		if (won) {
			findViewById(R.id.dlg_end_image_title_win)
					.setVisibility(View.VISIBLE);
			findViewById(R.id.dlg_end_image_title_lose).setVisibility(
					View.INVISIBLE);
		} else {
			findViewById(R.id.dlg_end_image_title_win).setVisibility(
					View.INVISIBLE);
			findViewById(R.id.dlg_end_image_title_lose).setVisibility(
					View.VISIBLE);

		}
		// The message is three parts: a win or game-over string, a score label matching the
		// outcome, then a space, the count and a suffix string.
		String msgString = won ? resources.getString(R.string.mode_end_game_win)
				: resources.getString(R.string.mode_end_game_over);
		msgString = won ? msgString
				+ resources.getString(R.string.mode_end_score) : msgString
				+ resources.getString(R.string.mode_end_score_computer);
		msgString = msgString + " " + shots
				+ resources.getString(R.string.mode_end_suffix);
		((TextView) findViewById(R.id.dlg_end_message)).setText(msgString);

		// show() calls initButtons after its defaults, so the MainMenuClickListener set here
		// replaces the CancelClickListener that show gave the no button.
		yesButton.setOnClickListener(new RestartGameClickListener(this));
		noButton.setOnClickListener(new MainMenuClickListener(this));
	}
}
