/*
 * Rearranges the player's ships at random. It resets every ship and every grid cell on the player
 * board, places the ships again with ShipPlacer, notifies the controller and then closes the
 * dialog.
 */
package com.velrirex.tank2tank.dialog;

import android.view.View;

import com.velrirex.tank2tank.model.Board;
import com.velrirex.tank2tank.model.Ship;
import com.velrirex.tank2tank.model.ShipPlacer;

final class ShuffleClickListener implements View.OnClickListener {
	private ShuffleDialog dialog;

	ShuffleClickListener(ShuffleDialog shuffleDialog) {
		super();
		this.dialog = shuffleDialog;
	}

	@Override
	public final void onClick(View v) {
		Board playerBoard = dialog.gameState.playerBoard;
		Ship[] ships = playerBoard.ships;
		// Each ship goes back to an unplaced state: horizontal, not selected or active, with no
		// cells and every position bound at -1.
		for (int i = 0; i < ships.length; i++) {
			Ship ship = ships[i];
			ship.vertical = false;
			ship.conflict = false;
			ship.selected = false;
			ship.active = false;
			ship.cells.clear();
			ship.column = -1;
			ship.row = -1;
			ship.minRow = -1;
			ship.minCol = -1;
			ship.maxRow = -1;
			ship.maxCol = -1;
		}
		// Grid flags are cleared as well, so no cell stays occupied, hit, flagged or searched from
		// the old layout when placeShips runs.
		for (int i = 0; i < playerBoard.grid.length; i += 1) {
			for (int j = 0; j < playerBoard.grid[i].length; j++) {
				playerBoard.grid[i][j].hit = false;
				playerBoard.grid[i][j].occupied = false;
				playerBoard.grid[i][j].flagged = false;
				playerBoard.grid[i][j].searched = false;
			}
		}
		ShipPlacer.placeShips(dialog.gameState.playerBoard);
		// Runs only after placement, so the controller is notified of the new layout.
		dialog.gameState.notifyPhase(-1);
		dialog.cancel();
	}
}
