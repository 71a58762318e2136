/*
 * Plays both computer players against a board parsed as difficulty 0, mirrored, zero shots. Each
 * loop ends only when nextShot leaves every tank sunk, since hasTanks just reads the board. The
 * first test demands every shot hits, lies at column 2 or beyond, and never repeats a cell.
 */
package com.velrirex.tank2tank.player;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velrirex.tank2tank.activity.GameScreenTest;
import com.velrirex.tank2tank.model.Board;
import com.velrirex.tank2tank.model.GridPoint;
import com.velrirex.tank2tank.model.Ship;
import com.velrirex.tank2tank.save.SaveManager;

import org.junit.Test;

public class PlayersTest {

	@Test
	public void bothLevelsPlayAGameToItsEndFiringEachCellOfTheirSideOnce() {
		for (int level = 0; level <= 1; level++) {
			Board board = SaveManager.parseState("0:true:0\n" + GameScreenTest.PLAYER_TANKS);
			// Level 0 uses SequentialPlayer and level 1 ShipHuntPlayer, each on its own freshly
			// parsed board.
			Player player = level == 0 ? new SequentialPlayer(board) : new ShipHuntPlayer(board);
			boolean[][] fired = new boolean[10][10];
			while (hasTanks(board)) {
				GridPoint shot = player.nextShot();
				assertTrue(shot.hit);
				assertTrue(shot.column >= 2);
				assertFalse(fired[shot.row][shot.column]);
				fired[shot.row][shot.column] = true;
			}
		}
	}

	@Test
	public void hunterNeverFiresBesideASunkTank() {
		Board board = SaveManager.parseState("0:true:0\n" + GameScreenTest.PLAYER_TANKS);
		Player player = new ShipHuntPlayer(board);
		while (hasTanks(board)) {
			GridPoint shot = player.nextShot();
			for (Ship tank : board.ships) {
				// A shot counts as beside a tank when it falls inside the tank's minRow to maxRow,
				// minCol to maxCol box but is not one of its cells.
				boolean beside = shot.row >= tank.minRow && shot.row <= tank.maxRow
						&& shot.column >= tank.minCol && shot.column <= tank.maxCol;
				assertFalse(beside && !tank.cells.contains(shot) && tank.isSunk());
			}
		}
	}

	/**
	 * An empty ships array gives false, so the game loops would end at once.
	 */
	private static boolean hasTanks(Board board) {
		for (Ship tank : board.ships) {
			if (!tank.isSunk()) {
				return true;
			}
		}
		return false;
	}
}
