/*
 * Runs a match in which the player and a computer Player fire at each other's tanks on two Boards.
 * onTouch, fed by UI touch events, drags, turns and shuffles the player's ships while phase is 0;
 * in phase 4 it selects a target on the computer's board or scrolls between boards. runTurn,
 * called from GameThread, fires the confirmed selectedCell, then lets the computer fire until it
 * misses, pausing between shots. Both sides share selectedCell, running (whose turn it is) and
 * phase. renderer and uiHandler are transient, so they must be set again after deserialization,
 * before either method runs.
 */
package com.velrirex.tank2tank.save;

import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.velrirex.tank2tank.GameConfig;
import com.velrirex.tank2tank.GameSettings;
import com.velrirex.tank2tank.R;
import com.velrirex.tank2tank.player.Player;
import com.velrirex.tank2tank.dialog.ShuffleDialog;
import com.velrirex.tank2tank.model.Board;
import com.velrirex.tank2tank.model.GridPoint;
import com.velrirex.tank2tank.model.Ship;
import com.velrirex.tank2tank.model.ShipPlacer;
import com.velrirex.tank2tank.render.Feedback;

import java.io.Serializable;

/**
 * 游戏主控制器类。 这个类可以做为协调员，是整个游戏的核心。
 */
public final class GameController implements Serializable {

	/**
	 * 电脑对手的出招逻辑。
	 */
	private Player player;

	/**
	 * 玩家自己的游戏板状态。
	 */
	public Board playerBoard;
	/**
	 * 计算机对手的游戏板状态。
	 */
	public Board computerBoard;

	/**
	 * 当前游戏阶段。（标识着游戏执行到了哪个程序段）
	 */
	public int phase;

	/**
	 * 回合之间的延迟时间。
	 */
	private long startDelay = 2000;

	/**
	 * 电脑连续开火的间隔时间。
	 */
	private long stepDelay = 500;

	/**
	 * 渲染器。（用于在画面上显示文字、图形）
	 */
	public transient Feedback renderer;

	/**
	 * 是否轮到玩家开火。
	 */
	public boolean running = true;

	/**
	 * 玩家是否击毁了电脑的全部坦克。
	 */
	public boolean won;

	/**
	 * 消息处理器。 主要用来将处理任务放到UI线程中投递。
	 */
	public transient Handler uiHandler;

	/**
	 * 当前选中的坐标点。
	 */
	private GridPoint selectedCell;

	/**
	 * 触发拖动事件开始时的横坐标。
	 */
	private float touchStartX;

	/**
	 * Set when a press starts on the Go button in phase 0; a release on Go starts the game, a
	 * release elsewhere clears it.
	 */
	private boolean leftPressed;
	/**
	 * Set by any move during a phase 4 touch, marking it as a possible swipe; cleared on release
	 * while it is the player's turn.
	 */
	private boolean swipePending;
	/**
	 * Like leftPressed, for the shuffle button; a release on it clears the flag and opens
	 * ShuffleDialog.
	 */
	private boolean rightPressed;
	/**
	 * Toggled by each accepted swipe and means the view is scrolled; while set, the player's next
	 * tap in phase 4 only scrolls back.
	 */
	private boolean swipeLocked;

	/**
	 * 
	 * Creates a new instance of GameController.
	 * 
	 * @param player
	 * @param playerBoard
	 * @param computerBoard
	 */
	public GameController(Player player, Board playerBoard,
			Board computerBoard) {
		super();
		this.player = player;
		this.playerBoard = playerBoard;
		this.computerBoard = computerBoard;
	}

	/**
	 * 根据事件触点获得点击到的格子。
	 * 
	 * @param current
	 * @param event
	 * @return 格子实例。
	 */
	private static GridPoint cellAt(Board current, MotionEvent event) {
		// The board starts at (10, 82) px with 30 px cells: a touch at (75, 142) gives x = 65 / 30
		// = 2 and y = 60 / 30 = 2. The cast comes before the division, which truncates toward
		// zero, so the 29 px just left of or above the origin also give 0.
		int x = (int) (event.getX() - 10) / 30;
		int y = (int) (event.getY() - 82.0F) / 30;
		GridPoint cell = null;
		// Mirrored boards accept columns 2 to 9, others 0 to 7; both accept rows 0 to 9, and
		// anything outside gives null.
		if (current.mirrored) {
			if (x < 10 && x >= 2 && y < 10 && y >= 0) {
				cell = current.grid[y][x];
			}
		} else {
			if (x < 8 && x >= 0 && y < 10
					&& y >= 0) {
				cell = current.grid[y][x];
			}
		}
		return cell;
	}

	/**
	 * Waits on this object's monitor, so the wait ends after millis ms or at a notify on the
	 * controller; an interrupt is only logged and the turn goes on.
	 */
	private void pause(long millis) {
		try {
			synchronized (this) {
				wait(millis);
			}
		} catch (InterruptedException e) {
			if (GameConfig.debugEnabled) {
				Log.e(GameConfig.logTagName, e.getMessage(), e);
			}
		}
	}

	/**
	 * 判断坦克板上是否所有坦克都已被打没。
	 * 
	 * @param current
	 * @return 只要还有未被打光的坦克就返回true，否则返回false。
	 */
	private static boolean hasUnsunkShips(Board current) {
		Ship[] ships = current.ships;
		for (int i = 0; i < ships.length; i++) {
			if (!ships[i].isSunk()) {
				return true;
			}
		}
		// An empty ships array also counts as all sunk.
		return false;
	}

	/**
	 * 执行一次回合。
	 */
	public final void runTurn() {
		// The player's half runs only on the player's turn; selectedCell must then be non-null,
		// having been confirmed in onTouch.
		if (running) {
			drawPhase(-1);
			renderer.cancelMessage();
			// Counted up front and taken back below on a hit, so the player's shotCount ends up
			// counting misses only.
			playerBoard.shotCount++;
			selectedCell.hit = true;
			selectedCell.flagged = false;
			if (selectedCell.occupied) {
				renderer.playTankSound();
			} else {
				renderer.playFireSound();
			}

			/*
			 * 如果击中敌人，继续由己方开火，否则交由电脑进行开火。
			 */
			running = selectedCell.occupied;
			renderer.animateTarget(selectedCell, computerBoard);

			if (selectedCell.occupied) {
				renderer.vibrate();
				playerBoard.shotCount--;

				Ship ship = computerBoard.shipAt(selectedCell);
				if (ship.isSunk()) {
					// 该坦克已被打光。显示到渲染器。
					// Marks the sunk ship's whole bounding rectangle as searched before redrawing.
					for (int row = ship.minRow; row <= ship.maxRow; row++) {
						for (int column = ship.minCol; column <= ship.maxCol; column++) {
							computerBoard.grid[row][column].searched = true;
						}
					}

					renderer.renderBoard(computerBoard, phase);
				}
			}

			/*
			 * 如果所有坦克都已被打光，结束游戏。
			 */
			if (!hasUnsunkShips(computerBoard)) {
				// Phase 5 also keeps the computer's half below from running, since that needs
				// phase 4.
				phase = 5;
				won = true;
			}

			// running is set again from the saved hit after selectedCell is cleared: a hit keeps
			// the player's turn, a miss hands it over.
			boolean hit = selectedCell.occupied;
			selectedCell = null;// 游戏中不能一直保持选中。
			running = hit;
			drawPhase(-1);
		}
		// Runs after a player miss, or directly when runTurn starts with running already false.
		if (!running && phase == 4) {
			// 电脑开火。
			// 这里会有些延迟。
			pause(startDelay);
			renderer.scrollBoard(selectedCell);
			// The loop fires again only after a hit that leaves the player with ships and no stop
			// request; a miss, the last ship sunk or GameFlags.stopRequested ends it.
			do {
				GridPoint shot = player.nextShot();

				shot.hit = true;
				if (shot.occupied) {
					renderer.playTankSound();
				} else {
					renderer.playFireSound();
				}

				// A miss hands the turn back; a hit leaves running false for the next computer
				// shot.
				running = !shot.occupied;
				renderer.animateTarget(shot, playerBoard);

				// Unlike the player's count, every computer shot is counted, hits included.
				computerBoard.shotCount++;
				if (shot.occupied) {
					renderer.vibrate();

					Ship ship = playerBoard.shipAt(shot);
					if (ship.isSunk()) {
						renderer.renderBoard(playerBoard, phase);
					}
				}

				if (shot.occupied && hasUnsunkShips(playerBoard)
						&& !GameFlags.stopRequested) {
					notifyPhase(-1);
					pause(stepDelay);
				} else {
					break;
				}
			} while (true);

			// With a stop request set, the closing pause, the loss check and the message are all
			// skipped.
			if (!GameFlags.stopRequested) {
				notifyPhase(-1);
				pause(startDelay);
				// With no player ships left, phase 5 ends the game and running stays false;
				// otherwise the view scrolls back and the player moves.
				if (!hasUnsunkShips(playerBoard)) {
					phase = 5;
				} else {
					renderer.scrollBoard(selectedCell);
					running = true;
				}

				if (phase == 5) {
					if (!running) {
						drawPhase(-1);
					}
					// Message 3 is sent only when the computer has won; a player win in this call
					// skips this block.
					uiHandler.sendEmptyMessage(3);
				}
			}
		}
	}

	/**
	 * 打印指定阶段的游戏板到渲染器。
	 */
	public final void drawPhase(int buttonPressedEvent) {
		// Redraws the computer's board, while notifyPhase redraws the player's; callers pass -1
		// for a plain redraw.
		renderer.renderBoardWithMarks(computerBoard, phase, buttonPressedEvent);
	}

	/**
	 * 通知渲染器重写渲染当前游戏板。
	 */
	public final void notifyPhase(int buttonPressedEvent) {
		// onTouch passes 10 and 11 for Go and shuffle presses, 0 for a picked ship, 2 after a drag
		// step, 1 after a turn or release and -1 otherwise.
		renderer.renderBoardWithMarks(playerBoard, phase, buttonPressedEvent);
	}

	/**
	 * 对指定触摸事件进行处理。
	 * 
	 * @param event
	 *            android.view.MotionEvent
	 */
	public final void onTouch(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (phase == 4) {
				// Start x of a phase 4 touch, compared on release to spot a swipe.
				touchStartX = event.getX();
			}

			if (phase == 0) {
				// 在布局模式下。
				if (Feedback.isOnShuffleButton(event.getX(), event.getY())) {
					// 点击下shuffle
					rightPressed = true;
					notifyPhase(11);
				}
				if (Feedback.isOnGoButton(event.getX(), event.getY())) {
					// 点击下Go
					leftPressed = true;
					notifyPhase(10);
				}
			}

			if (phase == 0
					&& Feedback.isInsideBoard(event.getX(), event.getY())) {
				// Touching a cell of one of the player's ships selects it and marks it active;
				// active survives only if the finger stays on that cell, and a release then turns
				// the ship.
				GridPoint cell = cellAt(playerBoard, event);
				if (cell != null) {
					Ship ship = playerBoard.shipAt(cell);
					if (ship != null) {
						selectedCell = cell;
						ship.selected = true;
						ship.active = true;

						notifyPhase(0);
					}
				}
			}
		}

		if (MotionEvent.ACTION_MOVE == event.getAction()) {
			if (phase == 0
					&& Feedback.isInsideBoard(event.getX(), event.getY())) {
				GridPoint newSelectedCell = cellAt(playerBoard, event);
				Ship selected = playerBoard.findSelected();

				if (selected != null && newSelectedCell != null) {
					boolean changed = false;

					// Each axis whose cell changed moves the ship one step: code 1 when the row
					// falls, -1 when it rises, -2 when the column falls, 2 when it rises; changed
					// keeps the last call's result.
					if (newSelectedCell.row - selectedCell.row < 0) {
						changed = ShipPlacer.moveShip(selected,
								1, 1, playerBoard);
						selected.active = false;
					}

					if (newSelectedCell.row - selectedCell.row > 0) {
						changed = ShipPlacer.moveShip(selected,
								-1, 1, playerBoard);
						selected.active = false;
					}

					if (newSelectedCell.column - selectedCell.column < 0) {
						changed = ShipPlacer.moveShip(selected,
								-2, 1, playerBoard);
						selected.active = false;
					}

					if (newSelectedCell.column - selectedCell.column > 0) {
						changed = ShipPlacer.moveShip(selected,
								2, 1, playerBoard);
						selected.active = false;
					}

					if (changed) {
						notifyPhase(2);
					}
					// The next move is measured from this cell.
					selectedCell = newSelectedCell;
				}

			}
			if (4 == phase) {
				// Any move in phase 4 marks the touch as a possible swipe.
				swipePending = true;
			}
		}

		if (MotionEvent.ACTION_UP == event.getAction()) {
			if (phase == 0) {
				Ship activeShip = null;
				for (int i = 0; i < playerBoard.ships.length; i++) {
					if (playerBoard.ships[i].active) {
						activeShip = playerBoard.ships[i];
						break;
					}
				}

				if (activeShip != null) {
					activeShip.active = false;

					// Distance of the tapped cell from the ship's anchor over both axes, e.g.
					// anchor (row 5, column 3) tapped at column 5 gives 2; it is negated for
					// vertical ships and passed to moveShip with codes 1 and 2 before the ship
					// turns.
					int offset = (selectedCell.column - activeShip.column)
							+ (selectedCell.row - activeShip.row);
					if (offset > 0) {
						int sign = activeShip.vertical ? -1 : 1;
						offset *= sign;
						ShipPlacer.moveShip(activeShip,
								1, offset, playerBoard);
						ShipPlacer.moveShip(activeShip,
								2, offset, playerBoard);
					}
					// After turning, the ship is clamped into the board, its bounds recomputed and
					// all conflict flags refreshed, in that order.
					activeShip.vertical = !activeShip.vertical;
					ShipPlacer.clampToBoard(activeShip, playerBoard.mirrored);
					Board.computeBounds(activeShip, playerBoard.mirrored);
					ShipPlacer.updateConflicts(playerBoard);
					notifyPhase(1);
				}

				Ship selected = playerBoard.findSelected();
				if (selected != null) {
					selected.selected = false;
				}

				if (rightPressed
						&& Feedback.isOnShuffleButton(event.getX(), event
								.getY())) {
					rightPressed = false;
					notifyPhase(1);
					renderer.dialog = new ShuffleDialog(renderer.context, this);
					renderer.dialog.show();
				}

				if (leftPressed
						&& Feedback.isOnGoButton(event.getX(), event.getY())) {
					notifyPhase(1);

					// The game starts only when no ship is marked conflicting; otherwise a message
					// is shown and phase stays 0.
					boolean isOk = true;
					Ship[] ships = playerBoard.ships;
					for (int i = 0; i < ships.length; i++) {
						if (ships[i].conflict) {
							isOk = false;
							break;
						}
					}

					if (isOk) {

						GameSettings settings = GameSettings.getInstance();
						// 游戏开始
						phase = 4;// 先设置成开始状态;

						// When isNewGame is false, phase becomes 3 with a message on the player's
						// turn; on the computer's turn phase stays 4 and message 1 goes to
						// uiHandler after drawing.
						if (!settings.isNewGame() && running) {
							phase = 3;
							renderer
									.showMessage(R.string.mode_location_game_first_start);
						}

						playerBoard.refreshCells();
						computerBoard.refreshCells();

						renderer.drawBoards(playerBoard,
								computerBoard, phase);
						drawPhase(1);

						renderer.showOverlay();

						if (!settings.isNewGame() && !running) {
							uiHandler.sendEmptyMessage(1);
						}
					} else {
						renderer.showMessage(R.string.mode_location_start_alert);
					}
				}
				// A release away from a pressed button cancels the press and redraws it released.
				if (leftPressed
						&& !Feedback.isOnGoButton(event.getX(), event.getY())) {
					leftPressed = false;
					notifyPhase(-1);
				}
				if (rightPressed
						&& !Feedback.isOnShuffleButton(event.getX(), event
								.getY())) {
					rightPressed = false;
					notifyPhase(-1);
				}
				// The placement selection always ends with the touch.
				selectedCell = null;
			}
			if (4 == phase) {
				// On the player's turn, a move more than 100 px to the left scrolls once and
				// locks; while locked, a release less than 100 px left of the start scrolls back.
				// E.g. start 300, end 150: 150 > 100, so it scrolls.
				if (running && swipePending) {
					if (renderer.overlayView != null) {
						renderer.overlayView.setVisibility(View.INVISIBLE);
					}
					swipePending = false;
					if (touchStartX - event.getX() > 100 && !swipeLocked) {
						swipeLocked = !swipeLocked;
						renderer.scrollBoard(selectedCell);
						return;
					}
					if (touchStartX - event.getX() < 100 && swipeLocked) {
						swipeLocked = !swipeLocked;
						renderer.scrollBoard(selectedCell);
						return;
					}
				}
				// The else branch runs whenever it is not the player's turn or the view is not
				// scrolled.
				if (running && swipeLocked) {
					swipeLocked = !swipeLocked;
					renderer.scrollBoard(selectedCell);
				} else {
					if (Feedback.isInsideBoard(event.getX(), event.getY())) {
						renderer.showOverlay();
						GridPoint cell = cellAt(computerBoard, event);

						boolean confirmShot = false;
						// Hit cells are ignored. A first tap flags and selects, a tap on another
						// cell moves the flag, and a second tap on the selected cell confirms.
						if (cell != null && !cell.hit) {
							cell.flagged = true;
							if (selectedCell == null) {
								selectedCell = cell;
								renderer.scheduleMessage();
							} else if (!selectedCell.equals(cell)) {
								selectedCell.flagged = false;
								selectedCell = cell;
								renderer.scheduleMessage();
							} else {
								// 再次点击同一格子，确认开火。
								confirmShot = true;
							}
						}
						renderer.renderer.drawSelectedSquare(selectedCell);
						if (confirmShot) {
							// The confirmation goes to uiHandler as message 1; selectedCell stays
							// set for runTurn.
							uiHandler.sendEmptyMessage(1);
						}
					}
				}
			}
		}
	}
}
