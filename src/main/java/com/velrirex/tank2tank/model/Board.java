package com.velrirex.tank2tank.model;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Board model. Holds a 10x10 grid of points and the ships for selection. The
 * ships contain the cells they occupy.
 */
public final class Board implements Serializable 
{
	/* Fields */

	public GridPoint[][] grid;
	public Ship[] ships;
	public int shotCount;
	public final int difficulty;
	public boolean mirrored;
		
	//~ Constructors -----------------------------------------------------------

	/**
	 * Create a new board with the given difficulty.
	 * 
	 * @param difficulty
	 *            board difficulty
	 * @param mirrored
	 *            true, if the board is used mirrored (only right hand side
	 *            used)
	 */
	public Board(int difficulty, boolean mirrored) 
	{
		// Indexed [row][column]: grid[i][j] holds the point at row i, column j.
		grid = new GridPoint[10][10];
		this.difficulty = difficulty;
		this.mirrored = mirrored;
		switch (difficulty) 
		{
		case 0:
			// Difficulty 0 gets ten ship slots; every other value gets five.
			ships = new Ship[10];
			break;
		default:
			ships = new Ship[5];
			break;
		}
		for (int i = 0; i < grid.length; i++) 
		{
			for (int j = 0; j < grid[i].length; j++) 
			{
				grid[i][j] = new GridPoint(j, i);
			}
		}
	}

	/**
	 * Create a new board with the given difficulty
	 * 
	 * @param difficulty
	 *            board difficulty
	 * @param mirrored
	 *            true, if the board is used mirrored (only right hand side
	 *            used)
	 * @return a new board with the default ships
	 */
	public static Board create(int difficulty, boolean mirrored) 
	{
		Board board = new Board(difficulty, mirrored);
		// Difficulty 0 places 20 ship cells and difficulty 1 places 17. Each ship's index equals
		// its slot. For any other difficulty the five slots stay null.
		switch (difficulty) 
		{
		case 0:
			board.ships[0] = new Ship(4, 0);
			board.ships[1] = new Ship(3, 1);
			board.ships[2] = new Ship(3, 2);
			board.ships[3] = new Ship(2, 3);
			board.ships[4] = new Ship(2, 4);
			board.ships[5] = new Ship(2, 5);
			board.ships[6] = new Ship(1, 6);
			board.ships[7] = new Ship(1, 7);
			board.ships[8] = new Ship(1, 8);
			board.ships[9] = new Ship(1, 9);
			break;
		case 1:
			board.ships[0] = new Ship(5, 0);
			board.ships[1] = new Ship(4, 1);
			board.ships[2] = new Ship(3, 2);
			board.ships[3] = new Ship(3, 3);
			board.ships[4] = new Ship(2, 4);
			break;
		}
		return board;
	}

	/**
	 * Compute the ship bounds and store them in the ship.
	 * 
	 * @param ship
	 *            the ship to bound
	 * @param mirrored
	 *            are we using the board mirrored?
	 */
	public final static void computeBounds(Ship ship, boolean mirrored) 
	{

		// The bounds are the ship plus a one-cell margin, clamped to the board. A horizontal ship
		// at row 0, column 3, length 3 gives rows 0..1 and columns 2..6.
		ship.minRow = ship.row - 1;
		if (ship.minRow < 0) 
		{
			ship.minRow = 0;
		}
		ship.maxRow = ship.row + 1;
		if (ship.vertical) 
		{
			ship.maxRow = ship.row + ship.length;
		}
		if (ship.maxRow > 9) 
		{
			ship.maxRow = 9;
		}

		ship.minCol = ship.column - 1;
		if (ship.minCol < 0) 
		{
			ship.minCol = 0;
		}
		ship.maxCol = ship.column + ship.length;
		if (ship.vertical) 
		{
			ship.maxCol = ship.column + 1;
		}
		// Mirrored boards use columns 2..9 and the others use 0..7, so the box is also clamped to
		// that side.
		if (mirrored) 
		{
			if (ship.minCol < 2) 
			{
				ship.minCol = 2;
			}
		} else
		{
			if (ship.maxCol > 7) 
			{
				ship.maxCol = 7;
			}
		}
		if (ship.maxCol > 9)
		{
			ship.maxCol = 9;
		}
	}

	/**
	 * Returns a flag, whether or not the second ship is inside the bounds of
	 * the first ship.
	 * 
	 * @param bounds
	 *            ship that bounds the check
	 * @param inband
	 *            ship to check
	 * @return true, if inband is inside the bounds of bounds, otherwise false
	 */
	public final static boolean withinBounds(Ship bounds, Ship inband)
	{

		// True when inband's cells overlap the bounds box, margin included, so ships that merely
		// touch count. computeBounds must already have run on the bounds ship.
		int endCol;
		int endRow = inband.row;

		endCol = inband.column + inband.length - 1;
		if (inband.vertical) 
		{
			endRow = inband.row + inband.length - 1;
			endCol = inband.column;
		}

		return (endRow >= bounds.minRow && inband.row <= bounds.maxRow
				&& endCol >= bounds.minCol && inband.column <= bounds.maxCol);
	}

	/**
	 * Get the currently selected ship.
	 * 
	 * @return currently selected ship or null, if none is selected.
	 */
	public final Ship findSelected() 
	{
		Ship selected = null;
		for (int i = 0; i < ships.length; i++) 
		{
			// A null slot throws NullPointerException; the first selected ship wins.
			if (ships[i].selected) 
			{
				selected = ships[i];
				break;
			}
		}
		return selected;
	}

	/**
	 * Search for all ships, which could be at this point and return the last
	 * one found. The search stops after the first ship in conflict.
	 * 
	 * @param point
	 *            point.
	 * @return Ship which could be at this point or null
	 * @throws NullPointerException
	 *             if point is null
	 */
	public final Ship shipAt(GridPoint point) 
	{
		boolean test;
		LinkedList found = new LinkedList();
		for (int i = 0; i < ships.length; i++) 
		{
			test = false;
			if (ships[i].vertical) 
			{
				test = ships[i].column == point.column
						&& ships[i].row <= point.row
						&& point.row < ships[i].row + ships[i].length;
			} 
			else 
			{
				test = ships[i].row == point.row
						&& ships[i].column <= point.column
						&& point.column < ships[i].column + ships[i].length;
			}
			if (test)
			{
				found.add(ships[i]);
			}
			// A conflicting ship can still be matched before the scan stops, so ships after it are
			// never returned.
			if (ships[i].conflict) 
			{
				break;
			}
		}
		if (!found.isEmpty()) 
		{
			return (Ship) found.get(found.size() - 1);
		} else 
		{
			return null;
		}
	}

	/**
	 * Refresh all cells of all ships and reset all states.
	 */
	public final void refreshCells() 
	{
		GridPoint cell;
		for (int i = 0; i < ships.length; i++) 
		{
			// Clears every state, hit included, on the cells held before, then collects the cells
			// at the current position. A position off the grid throws
			// ArrayIndexOutOfBoundsException.
			Iterator iter = ships[i].cells.iterator();
			while (iter.hasNext()) 
			{
				cell = (GridPoint) iter.next();
				cell.hit = false;
				cell.occupied = false;
				cell.flagged = false;
				cell.searched = false;
			}
			ships[i].cells.clear();
			for (int k = 0; k < ships[i].length; k++)
			{
				if (!ships[i].vertical)
				{
					cell = grid[ships[i].row][ships[i].column + k];
				}
				else
				{
					cell = grid[ships[i].row + k][ships[i].column];
				}
				cell.occupied = true;
				ships[i].cells.add(cell);
			}
		}
	}
}
