/*
 * Computer opponent that fires at cells in the random order of the inherited candidates list. It
 * skips columns 0 and 1 and any cell already hit.
 */
package com.velrirex.tank2tank.player;

import java.util.Iterator;

import com.velrirex.tank2tank.model.Board;
import com.velrirex.tank2tank.model.GridPoint;

public final class SequentialPlayer extends AbstractPlayer {
	/**
	 * Only columns 2 to 9 inclusive are targeted.
	 */
	private static final int LEFT_COLUMN = 2;
	private static final int RIGHT_COLUMN = 9;

	private Board board;

	public SequentialPlayer() {
		super();
	}

	public SequentialPlayer(Board board) {
		this();
		this.board = board;
	}

	@Override
	public final GridPoint nextShot() {
		GridPoint next = null;
		int column = 0;
		int row = 0;
		for (Iterator iterator = candidates.iterator(); iterator.hasNext();) {
			Integer i = (Integer) iterator.next();
			// Candidates encode row * 10 + column, e.g. 47 is row 4, column 7.
			column = i.intValue() % 10;
			row = i.intValue() / 10;
			boolean active = column >= LEFT_COLUMN && column <= RIGHT_COLUMN;
			// Entries in excluded columns are stepped over without being removed.
			if (!active) {
				do {
					Integer j = (Integer) iterator.next();
					column = j.intValue() % 10;
					row = j.intValue() / 10;
					if (column >= LEFT_COLUMN && column <= RIGHT_COLUMN) {
						break;
					}
				} while (true);
			}
			// Needs a board from the one-argument constructor.
			next = board.grid[row][column];
			if (next.hit) {
				iterator.remove();
			} else {
				// Marking the cell hit and dropping its entry means each cell is fired at once.
				next.hit = true;
				iterator.remove();
				break;
			}
		}
		return next;
	}

}
