package com.velrirex.tank2tank.model;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;

import com.velrirex.tank2tank.util.RandomUtils;

/**
 * Ship placer logic. Places the ships on the board without collisions.
 */
public final class ShipPlacer {
	//~ Methods ----------------------------------------------------------------

	/**
	 * Place the ships of the board without collisions.
	 * 
	 * @param board
	 *            board
	 */
	public static void placeShips(Board board) {
		Ship ship;
		Iterator iter;
		LinkedHashSet numbers = new LinkedHashSet(100);
		RandomUtils.fillRandomSet(numbers, 100, 100);
		LinkedList flags = new LinkedList();
		RandomUtils.fillRandomFlags(flags);
		for (int i = 0; i < board.ships.length; i++) {
			ship = board.ships[i];
			if (ship.length > 1) {
				// Each ship longer than one takes and removes the head flag. Length-one ships keep
				// their orientation, which is horizontal unless set earlier.
				Boolean vertical = (Boolean) flags.iterator().next();
				flags.remove();
				ship.vertical = vertical.booleanValue();
			}
			int code;
			iter = numbers.iterator();
			// If no candidate passes, the ship keeps the last tried position and its bounds stay
			// uncomputed.
			ship.column = -1;
			while (iter.hasNext()) {
				// Each candidate gives row code / 10 and column code % 8. For example, 57 gives row
				// 5 and column 1, or column 3 on a mirrored board.
				code = ((Integer) iter.next()).intValue();
				ship.column = code % 8;
				ship.row = code / 10;
				if (board.mirrored) {
					ship.column += 2;
					if (isValidPlacement(ship, board)
							&& ship.column >= 2
							&& ship.column < 10) {
						Board.computeBounds(ship, board.mirrored);
						break;
					}
				} else {
					if (isValidPlacement(ship, board)
							&& ship.column >= 0
							&& ship.column < 8) {
						Board.computeBounds(ship, board.mirrored);
						break;
					}
				}
			}
		}
	}

	/**
	 * Clamp the ship to the valid bounds.
	 * 
	 * @param ship
	 *            ship to clamp
	 * @param mirrored
	 *            is the board mirrored?
	 */
	public static void clampToBoard(Ship ship, boolean mirrored) {
		// Keeps the ship inside columns 2..9 when mirrored and 0..7 otherwise. A vertical ship of
		// length 3 at row 8 moves to row 7, ending on row 9.
		if (mirrored) {
			if (ship.column < 2) {
				ship.column = 2;
			}
			if (ship.row < 0) {
				ship.row = 0;
			}
			if (ship.vertical) {
				if (ship.column > 9) {
					ship.column = 9;
				}
				if (ship.row + ship.length > 9) {
					ship.row = 10 - ship.length;
				}
			} else {
				if (ship.row > 9) {
					ship.row = 9;
				}
				if (ship.column + ship.length > 9) {
					ship.column = 10 - ship.length;
				}
			}
		} else {
			if (ship.column < 0) {
				ship.column = 0;
			}
			if (ship.row < 0) {
				ship.row = 0;
			}
			if (ship.vertical) {
				if (ship.column > 7) {
					ship.column = 7;
				}
				if (ship.row + ship.length > 9) {
					ship.row = 10 - ship.length;
				}
			} else {
				if (ship.row > 9) {
					ship.row = 9;
				}
				if (ship.column + ship.length > 7) {
					ship.column = 8 - ship.length;
				}
			}
		}
	}

	/**
	 * Move the ship in the given direction: 1 up, -1 down, 2 right, -2 left.
	 * 
	 * @param ship
	 *            ship to move
	 * @param direction
	 *            direction to move
	 * @param amount
	 *            amount of steps to move the ship
	 * @param board
	 *            board
	 * @return true, if the ship could be moved
	 */
	public static boolean moveShip(
		Ship ship,
		int direction,
		int amount,
		Board board) {
		// A null ship returns false untouched. An unknown direction also returns false, but still
		// clamps and refreshes bounds and conflicts.
		boolean result = false;
		if (ship != null) {
			result = true;
			switch (direction) {
				case 1:
					ship.row -= amount;
					break;
				case -1:
					ship.row += amount;
					break;
				case 2:
					ship.column += amount;
					break;
				case -2:
					ship.column -= amount;
					break;
				default:
					result = false;
			}
			// Clamp first because the bounds come from the position; conflicts come last because
			// they read every ship's bounds.
			clampToBoard(ship, board.mirrored);
			Board.computeBounds(ship, board.mirrored);
			updateConflicts(board);
		}
		return result;
	}

	//~ Methods ----------------------------------------------------------------

	/**
	 * Check if the given ship index could be placed on the board.
	 * 
	 * @param ship
	 *            ship to check for placing.
	 * @param board
	 *            board
	 * @return true, if the ship can be placed
	 */
	private static boolean isValidPlacement(Ship ship, Board board) {
		// Horizontal ships must end by column 7, or by column 9 on a mirrored board; vertical ones
		// must satisfy row + length <= 10.
		if (ship.vertical && ship.row + ship.length > 10) {
			return false;
		}
		if (!ship.vertical
			&& (ship.column + ship.length > (board.mirrored ? 10 : 8)
				|| (board.mirrored && ship.column < 2))) {
			return false;
		}
		for (int i = 0; i < board.ships.length; i++) {
			// Ships with column -1 are not placed yet, and a matching index means the ship itself,
			// so both are skipped.
			if (board.ships[i].column != -1
				&& board.ships[i].index != ship.index
				&& Board.withinBounds(board.ships[i], ship)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Update the conflict flag inside the ships.
	 * 
	 * @param board
	 *            board
	 */
	public static void updateConflicts(Board board) {
		// detect conflicts
		for (int i = 0; i < board.ships.length; i++) {
			// A ship conflicts when it touches another ship's bounds box or lies outside its
			// side's columns.
			board.ships[i].conflict = false;
			for (int j = 0; j < board.ships.length; j++) {
				if (board.mirrored) {

					// check the left edge
					if ((board.ships[i].index != board.ships[j].index
						&& Board.withinBounds(board.ships[j], board.ships[i]))
						|| (board.ships[i].column < 2)) {
						board.ships[i].conflict = true;
					}
				} else {

					// check the right edge
					if ((board.ships[i].index != board.ships[j].index
						&& Board.withinBounds(board.ships[j], board.ships[i]))
						|| (board.ships[i].column > 7)) {
						board.ships[i].conflict = true;
					}
				}
			}
		}
	}
}
