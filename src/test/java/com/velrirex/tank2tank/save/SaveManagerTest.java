/*
 * Parses a saved board, a header of difficulty, mirrored flag and shot count, then the tank list,
 * and checks both the result and that malformed text yields null.
 */
package com.velrirex.tank2tank.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velrirex.tank2tank.model.Board;
import com.velrirex.tank2tank.model.Ship;

import org.junit.Test;

public class SaveManagerTest {

	/** Five tanks of type 1, as index:length:column:row:vertical. */
	private static final String SHIPS = "0:5:0:0:false;1:4:0:2:false;2:3:0:4:true;3:3:4:9:false;"
			+ "4:2:7:5:true";

	@Test
	public void parseStateBuildsTheBoardItDescribes() {
		Board board = SaveManager.parseState("1:false:12\n" + SHIPS);
		assertEquals(1, board.difficulty);
		assertFalse(board.mirrored);
		assertEquals(12, board.shotCount);
		// Tank 2 starts at column 0, row 4 and runs down three rows, so grid[row][column] is
		// occupied at rows 4 to 6 and free at row 7; tank 4 covers rows 5 and 6 of column 7.
		Ship vertical = board.ships[2];
		assertEquals(3, vertical.length);
		assertTrue(vertical.vertical);
		assertEquals(4, vertical.row);
		assertTrue(board.grid[6][0].occupied);
		assertFalse(board.grid[7][0].occupied);
		assertTrue(board.grid[6][7].occupied);
		assertEquals(3, vertical.cells.size());
		int occupied = 0;
		for (int row = 0; row < 10; row++) {
			for (int column = 0; column < 10; column++) {
				occupied += board.grid[row][column].occupied ? 1 : 0;
			}
		}
		// Tank lengths 5, 4, 3, 3 and 2 add to 17 occupied cells.
		assertEquals(17, occupied);
	}

	@Test
	public void parseStateRejectsMalformedText() {
		assertNull(SaveManager.parseState(null));
		assertNull(SaveManager.parseState("1:false:12"));
		assertNull(SaveManager.parseState("1:false\n" + SHIPS));
		// Rejected in turn: a ship entry of four fields, an index of 5 in fifth place, a
		// non-numeric shot count, and a horizontal length-3 tank at column 8 that would reach
		// column 10.
		assertNull(SaveManager.parseState("1:false:12\n" + SHIPS.replace("4:2:7:5:true", "4:2:7:5")));
		assertNull(SaveManager.parseState("1:false:12\n" + SHIPS.replace("4:2:7", "5:2:7")));
		assertNull(SaveManager.parseState("1:false:x\n" + SHIPS));
		assertNull(SaveManager.parseState("1:false:12\n" + SHIPS.replace("3:4:9", "3:8:9")));
	}
}
