package com.velrirex.tank2tank.model;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Ship model.
 */
public final class Ship implements Serializable {
	/**
	 * -1 marks a ship not yet placed; ShipPlacer skips ships whose column is -1.
	 */
	public int minRow = -1;
	public int maxRow = -1;
	public int row = -1;
	public int column = -1;
	public int minCol = -1;
	public int maxCol = -1;
	public int length;
	/**
	 * Tells ships apart in placement and conflict checks, so it must differ between ships of one
	 * board.
	 */
	public int index;
	public boolean vertical;
	public boolean active;
	public boolean conflict;
	public boolean selected;
	public LinkedList cells;

	//~ Constructors -----------------------------------------------------------

	/**
	 * Create a new ship with the given length and selection index.
	 * 
	 * @param length
	 *            length of the ship
	 * @param index
	 *            selection index
	 */
	public Ship(int length, int index) {
		this.cells = new LinkedList();
		this.length = length;
		this.index = index;
	}

	//~ Methods ----------------------------------------------------------------

	/**
	 * If all points of the ship are hit, the ship is sunk.
	 * 
	 * @return true, if the ship is sunk.
	 */
	public final boolean isSunk() {
		// A ship with no cells counts as sunk.
		boolean found = true;
		for (Iterator iter = cells.iterator(); iter.hasNext();) {
			GridPoint cell = (GridPoint) iter.next();
			if (cell.hit == false) {
				found = false;
			}
		}
		return found;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString() {
		return "Y=" + row + " X=" + column + " L=" + length + " V=" + vertical;
	}
}
