/*
 * Places one tank with ShipPlacer on 200 fresh boards, checking each lands in columns 2 to 9 and
 * that at least one run reaches column 8 or 9.
 */
package com.velrirex.tank2tank.model;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ShipPlacerTest {

	@Test
	public void horizontalTanksMayEndOnTheLastColumnsOfTheMirroredBoard() {
		int onLastColumns = 0;
		for (int i = 0; i < 200; i++) {
			Board board = new Board(1, true);
			Ship tank = new Ship(1, 0);
			board.ships = new Ship[] { tank };
			ShipPlacer.placeShips(board);
			assertTrue(tank.column >= 2 && tank.column <= 9);
			onLastColumns += tank.column >= 8 ? 1 : 0;
		}
		assertTrue(onLastColumns > 0);
	}
}
