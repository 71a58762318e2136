/*
 * Computer opponent that hunts for ships and then targets them. With no pending hit, it fires at
 * random candidates in columns 2 to 9 and records each in shotRows and shotCols. A hit on an
 * unsunk ship stores hitCell and originCell. It then probes the neighbours of hitCell in random
 * order until one holds a ship, which sets direction. After that it walks from originCell along
 * that direction and reverses on a miss. Sinking the target removes its bounding box from
 * candidates and resets to hunting.
 */
package com.velrirex.tank2tank.player;

import java.util.ArrayList;
import java.util.Iterator;

import com.velrirex.tank2tank.model.Board;
import com.velrirex.tank2tank.model.GridPoint;
import com.velrirex.tank2tank.model.Ship;
import com.velrirex.tank2tank.util.RandomUtils;

public final class ShipHuntPlayer extends AbstractPlayer {
	private static final int TOP_ROW = 0;
	private static final int BOTTOM_ROW = 9;
	private static final int LEFT_COLUMN = 2;
	private static final int RIGHT_COLUMN = 9;
	private static final int MAX_DIRECTIONS = 4;
	/**
	 * Opposite directions differ only in sign, so reverseDirection simply negates; 0 means no
	 * direction found yet.
	 */
	private static final int DIRECTION_UP = 1;
	private static final int DIRECTION_RIGHT = 2;
	private static final int DIRECTION_DOWN = -1;
	private static final int DIRECTION_LEFT = -2;

	private Board board;
	/**
	 * hitCell is the first hit on the current target; originCell is the latest hit along the line,
	 * and nextCoords steps from it.
	 */
	private GridPoint hitCell;
	private GridPoint originCell;
	private Ship targetShip;
	/**
	 * Cells fired at in hunt mode, filled up to shotCount.
	 */
	private int[] shotRows = new int[100];
	private int[] shotCols = new int[100];
	private int shotCount = 0;
	/**
	 * Neighbour choices still to try, as 0 up, 1 right, 2 down, 3 left.
	 */
	private ArrayList directions = new ArrayList(MAX_DIRECTIONS);
	private int direction = 0;

	public ShipHuntPlayer() {
		super();
	}

	public ShipHuntPlayer(Board board) {
		this();
		this.board = board;

	}

	@Override
	public final GridPoint nextShot() {
		// Hunt mode: each candidate is consumed from the front before its column is checked, so
		// entries in columns 0 and 1 are discarded.
		if (hitCell == null) {
			GridPoint gridPoint = null;
			int i = 0;
			int row = 0;
			int column = 0;
			int[] coordinates = new int[2];
			for (Iterator iterator = candidates.iterator();;) {
				i = ((Integer) iterator.next()).intValue();
				iterator.remove();
				row = (i / 10);
				column = (i % 10);
				if (!(column < LEFT_COLUMN || column > RIGHT_COLUMN)) {
					boolean found = false;
					// Linear scan of earlier hunt shots, so a cell already fired at is passed
					// over.
					for (int j = 0; j <= shotCount; j++) {
						if (shotRows[j] == row && shotCols[j] == column) {
							found = true;
							break;
						}
					}
					if (!found) {
						shotRows[shotCount] = row;
						shotCols[shotCount] = column;
						shotCount++;
						coordinates[0] = row;
						coordinates[1] = column;
						gridPoint = revealCell(coordinates);
						// A hit on an unsunk ship switches to targeting. A hit that already sinks
						// it clears the ship's area, and the cell is still returned.
						if (gridPoint.occupied) {
							targetShip = board.shipAt(gridPoint);
							if (!targetShip.isSunk()) {
								hitCell = gridPoint;
								originCell = gridPoint;
								return hitCell;
							} else {
								forgetShip(targetShip);
							}
						}
						return gridPoint;
					}
				}
			}
		}
		GridPoint gridPoint = null;
		// Probe phase: no direction yet, so a neighbour of hitCell is tried.
		if (direction == 0) {
			// Refilled with a random order of 0 to 3 only when empty, so untried choices carry
			// over to the next call.
			if (directions.isEmpty()) {
				directions
						.addAll(RandomUtils.createRandomSet(MAX_DIRECTIONS, MAX_DIRECTIONS));
			}
			Integer directionChoice = null;
			for (;;) {
				if (directions.isEmpty()) {
					break;
				}
				// Each choice is removed after use whether or not it gave a cell; shootAt returns
				// null for off-board or used cells.
				directionChoice = (Integer) directions.get(0);
				switch (directionChoice.intValue()) {
				case 0:
					gridPoint = shootAt(hitCell.row - 1, hitCell.column,
							DIRECTION_UP);
					break;

				case 1:
					gridPoint = shootAt(hitCell.row, hitCell.column + 1,
							DIRECTION_RIGHT);
					break;

				case 2:
					gridPoint = shootAt(hitCell.row + 1, hitCell.column,
							DIRECTION_DOWN);
					break;

				case 3:
					gridPoint = shootAt(hitCell.row, hitCell.column - 1,
							DIRECTION_LEFT);
					break;

				default:
					break;
				}
				directions.remove(0);
				if (gridPoint == null) {
					continue;
				}
				removeCandidate(gridPoint.row, gridPoint.column);
				// Once a neighbour holds a ship, direction is set and the leftover choices are
				// dropped.
				if (direction != 0) {
					directions.clear();
				}
				break;
			}
			// If every remaining neighbour was unusable, gridPoint stays null and control falls
			// through to the line walk below.
			if (gridPoint != null) {
				gridPoint.hit = true;
				if (gridPoint.occupied) {
					originCell = gridPoint;
					targetShip = board.shipAt(gridPoint);
					if (targetShip.isSunk()) {
						forgetShip(targetShip);
					}
				}
				return gridPoint;
			}
		}
		// Line walk: step one cell from originCell along direction.
		int[] coords = nextCoords();
		int attempts = 0;
		// Each failed step flips direction and restarts from hitCell, up to four times. If the
		// first flip also fails, the axis turns: left or right becomes up, anything else becomes
		// right. E.g. RIGHT past the edge tries left of hitCell, then below it, then above it.
		while (!isCandidate(coords[0], coords[1])) {
			if (attempts < 4) {
				reverseDirection();
				coords = nextCoords();
				attempts++;
				if (!isCandidate(coords[0], coords[1])) {
					if (attempts == 1) {
						if (direction == DIRECTION_RIGHT
								|| direction == DIRECTION_LEFT) {
							if (direction != DIRECTION_DOWN
									&& direction != DIRECTION_UP) {
								direction = DIRECTION_UP;
							}
						} else {
							direction = DIRECTION_RIGHT;
						}
					}
					continue;
				}
			}
			break;
		}
		gridPoint = revealCell(coords);
		removeCandidate(gridPoint.row, gridPoint.column);
		// A miss while the ship still floats flips direction, so the next call walks the other
		// side from hitCell.
		if (!gridPoint.occupied) {
			if (!targetShip.isSunk()) {
				reverseDirection();
			}
		} else {
			// A hit advances originCell, so the next call goes one cell further.
			originCell = gridPoint;
		}
		// Sinking resets to hunt mode.
		if (targetShip.isSunk()) {
			forgetShip(targetShip);
		}
		return gridPoint;
	}

	/**
	 * Returns the cell only if it is still a candidate, without marking it hit; direction changes
	 * only when the cell holds a ship.
	 */
	private GridPoint shootAt(int row, int column, int dir) {
		GridPoint next = null;
		if (isCandidate(row, column)) {
			next = board.grid[row][column];
			if (next.occupied) {
				direction = dir;
			}
		}
		return next;
	}

	/**
	 * Marks the cell hit; callers handle its removal from candidates.
	 */
	private GridPoint revealCell(int[] coords) {
		int row = coords[0];
		int column = coords[1];
		GridPoint next = board.grid[row][column];
		next.hit = true;
		return next;
	}

	/**
	 * Removes every cell in the ship's bounding box from candidates and clears the targeting
	 * state; e.g. row 3, columns 4 to 6 removes 34, 35 and 36.
	 */
	private void forgetShip(Ship target) {
		int i = 0;
		int j = 0;
		for (i = target.minRow; i <= target.maxRow; i++) {
			for (j = target.minCol; j <= target.maxCol; j++) {
				removeCandidate(i, j);
			}
		}
		hitCell = originCell = null;
		targetShip = null;
		direction = 0;
	}

	/**
	 * True inside rows 0 to 9 and columns 2 to 9 and not yet consumed; contains autoboxes row * 10
	 * + column to an Integer.
	 */
	private boolean isCandidate(int row, int column) {
		return row >= TOP_ROW && row <= BOTTOM_ROW && column >= LEFT_COLUMN
				&& column <= RIGHT_COLUMN
				&& candidates.contains((row * 10) + column);
	}

	/**
	 * Also rewinds originCell to hitCell, so the walk restarts from the first hit.
	 */
	private void reverseDirection() {
		direction = -direction;
		originCell = hitCell;
	}

	/**
	 * Removes every matching entry; the list was filled from a set, so each value appears once.
	 */
	private void removeCandidate(int row, int column) {
		for (Iterator it = candidates.iterator(); it.hasNext();) {
			if (((Integer) it.next()).intValue() == (row * 10) + (column))
				it.remove();
		}
	}

	/**
	 * Returns originCell moved one cell along direction; UP lowers the row index, and with
	 * direction 0 it is originCell itself.
	 */
	private int[] nextCoords() {
		int[] coords = { originCell.row, originCell.column };
		switch (direction) {
		case DIRECTION_UP:
			coords[0]--;
			break;
		case DIRECTION_RIGHT:
			coords[1]++;
			break;
		case DIRECTION_DOWN:
			coords[0]++;
			break;
		case DIRECTION_LEFT:
			coords[1]--;
			break;
		default:
			break;

		}
		return coords;
	}
}
