package com.velrirex.tank2tank.model;

import java.io.Serializable;

/**
 * Grid point model.
 */
public final class GridPoint implements Serializable 
{
	/* Fields */
	
	/** column*/
	public int column;
	/** row */
	public int row;
	/** has the point been searched? */
	public boolean searched;
	public boolean flagged;
	/** is the point a part of a ship? */
	public boolean occupied;
	/** is the ship at that point hit? */
	public boolean hit;

	//~ Constructors -----------------------------------------------------------

	/**
	 * Create a new point with the given coordinates.
	 * 
	 * @param column
	 * @param row
	 */
	public GridPoint(int column, int row) 
	{
		this.column = column;
		this.row = row;
	}

	//~ Methods ----------------------------------------------------------------

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public final boolean equals(Object obj) 
	{
		// Equality uses only column and row; the searched, flagged, occupied and hit states are
		// ignored.
		if (obj instanceof GridPoint) 
		{
			GridPoint other = (GridPoint) obj;
			if (other.column == this.column && other.row == this.row)
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public final int hashCode() 
	{
		// Built from column and row alone, as equals is.
		return row * 10 + column;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString() 
	{
		// Row comes first, so column 3, row 5 prints "Point 5:3".
		return "Point " + row + ":" + column;
	}
}
