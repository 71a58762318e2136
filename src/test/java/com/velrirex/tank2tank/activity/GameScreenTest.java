/*
 * Plays the game screen end to end under Robolectric. open() writes the settings into the
 * GameSettings singleton, saves a game built from the two fixed layouts and sets up Tank2TankAct,
 * which loads that game. The helpers turn board cells into pixel taps, send them to GameView and
 * idle the main looper after each event; fire() also waits for the real game thread to settle.
 * Results are read from the controller's boards, from toasts and dialogs, from the shadowed media
 * players and vibrator, and from the bitmap the host surface draws onto. leave() runs after every
 * test and resets the shared state.
 */
package com.velrirex.tank2tank.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velrirex.tank2tank.GameSettings;
import com.velrirex.tank2tank.MainAct;
import com.velrirex.tank2tank.R;
import com.velrirex.tank2tank.host.ShadowGameSurface;
import com.velrirex.tank2tank.model.Board;
import com.velrirex.tank2tank.model.GridPoint;
import com.velrirex.tank2tank.model.Ship;
import com.velrirex.tank2tank.player.SequentialPlayer;
import com.velrirex.tank2tank.player.ShipHuntPlayer;
import com.velrirex.tank2tank.render.SpriteCache;
import com.velrirex.tank2tank.save.GameController;
import com.velrirex.tank2tank.save.GameThread;
import com.velrirex.tank2tank.save.SaveManager;
import com.velrirex.tank2tank.view.GameView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The game screen as a player reaches it: touches go to GameView, keys and menu items to
 * Tank2TankAct, and the game thread fires the shots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameScreenTest {

	/** Ten tanks of type 0 as index:length:column:row:vertical, on columns 2 to 9, none touching. */
	public static final String PLAYER_TANKS = "0:4:2:0:false;1:3:7:0:false;2:3:2:2:false;"
			+ "3:2:2:8:false;4:2:6:2:false;5:2:2:4:false;6:1:5:4:false;7:1:7:4:false;"
			+ "8:1:2:6:false;9:1:4:6:false";

	/** The same layout moved onto columns 0 to 7, the computer's side. */
	private static final String COMPUTER_TANKS = "0:4:0:0:false;1:3:5:0:false;2:3:0:2:false;"
			+ "3:2:0:8:false;4:2:4:2:false;5:2:0:4:false;6:1:3:4:false;7:1:5:4:false;"
			+ "8:1:0:6:false;9:1:2:6:false";

	/**
	 * Set by open() or by a test that builds the screen itself; leave() uses it to pause the
	 * screen afterwards.
	 */
	private ActivityController<Tank2TankAct> controller;

	private Tank2TankAct screen;

	private GameView view;

	private GameController game;

	/**
	 * Shadows of every MediaPlayer created after open() has set the create listener, in creation
	 * order; sound() and the silence test search this list.
	 */
	private final List<ShadowMediaPlayer> sounds = new ArrayList<>();

	/** Opens the game screen on a game with the layouts above, saved as the menu would. */
	private void open(int level, boolean sound, boolean vibrate) {
		// GameSettings is one shared instance, so each test writes every field it relies on.
		// lastResult goes back to 0 here and in leave() because theOtherModeOpensOnAFreshLayout
		// sets it to 1.
		GameSettings settings = GameSettings.getInstance();
		settings.computerLevel = level;
		settings.soundEnabled = sound;
		settings.vibrateEnabled = vibrate;
		settings.lastResult = 0;
		Board player = SaveManager.parseState("0:true:0\n" + PLAYER_TANKS);
		Board computer = SaveManager.parseState("0:false:0\n" + COMPUTER_TANKS);
		// Level 0 gets a SequentialPlayer and any other level a ShipHuntPlayer. The game is saved
		// before the activity is built, so the activity's setup finds it and loads it.
		SaveManager.saveState(RuntimeEnvironment.getApplication(), new GameController(
				level == 0 ? new SequentialPlayer(player) : new ShipHuntPlayer(player), player,
				computer));
		// Registered before setup, so the screen's sound players are captured as they are created.
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> sounds.add(shadow));
		controller = Robolectric.buildActivity(Tank2TankAct.class).setup();
		screen = controller.get();
		view = screen.findViewById(R.id.game_view);
		game = screen.game;
		idle();
	}

	private void open() {
		open(1, true, true);
	}

	@After
	public void leave() {
		GameSettings.getInstance().lastResult = 0;
		// Skips screens that have already finished. A screen that is still open is paused before
		// the next test, or the next round of a looping test, opens another.
		if (controller != null && !screen.isFinishing()) {
			controller.pause();
		}
	}

	@Test
	public void tapTurnsATank() {
		open();
		// Tank 3 is the length-2 tank across columns 2 and 3 of row 8, so tapping row 8, column 2
		// stands it upright in the same row, clear of the others.
		Ship tank = game.playerBoard.ships[3];
		tapCell(8, 2);
		assertTrue(tank.vertical);
		assertEquals(8, tank.row);
		assertFalse(tank.conflict);
	}

	@Test
	public void tankDraggedOntoAnotherIsDrawnConflictingAndGoRefuses() {
		open();
		Ship dragged = game.playerBoard.ships[6];
		// This pixel is 5 px inside the cell at row 4, column 5, where the length-1 tank 6 lies
		// before the drag.
		int before = surface().getPixel(cellX(5) + 5, cellY(4) + 5);
		touch(MotionEvent.ACTION_DOWN, cellX(5), cellY(4));
		// Column 4 of row 4 lies right beside tank 5, which covers columns 2 and 3 of that row. So
		// the dropped tank is marked as conflicting and is drawn differently.
		touch(MotionEvent.ACTION_MOVE, cellX(4), cellY(4));
		touch(MotionEvent.ACTION_UP, cellX(4), cellY(4));
		assertEquals(4, dragged.column);
		assertTrue(dragged.conflict);
		assertNotEquals(before, surface().getPixel(cellX(4) + 5, cellY(4) + 5));

		ShadowToast.reset();
		// This is the same point go() taps. With a conflict the phase stays 0 and a toast gives
		// the reason.
		tap(217, 434);
		assertEquals(0, game.phase);
		assertEquals(screen.getString(R.string.mode_location_start_alert),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shuffleAsksThenPlacesThePlayersTanksAnew() {
		open();
		String before = Arrays.toString(game.playerBoard.ships);
		tap(102, 436);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		ask.findViewById(R.id.btn_dialog_yes).performClick();
		assertFalse(ask.isShowing());
		assertNotEquals(before, Arrays.toString(game.playerBoard.ships));
		for (Ship tank : game.playerBoard.ships) {
			assertTrue(tank.column >= 2);
		}
	}

	@Test
	public void goStartsTheBattleAndASwipeShowsTheOtherBoard() {
		open();
		tap(102, 436);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_no).performClick();
		go();
		// The left buffer holds the computer's board and the right buffer the player's, and the
		// surface shows the left one first.
		assertEquals(4, game.phase);
		int computerField = SpriteCache.instance.leftBuffer.getPixel(5, 5);
		int playerField = SpriteCache.instance.rightBuffer.getPixel(5, 5);
		assertNotEquals(computerField, playerField);
		assertEquals(computerField, surface().getPixel(5, 5));

		// A leftward drag of 150 px, from x 250 to x 100, switches the surface to the player's
		// board, and a plain tap switches it back.
		touch(MotionEvent.ACTION_DOWN, 250, 200);
		touch(MotionEvent.ACTION_MOVE, 180, 200);
		touch(MotionEvent.ACTION_UP, 100, 200);
		assertEquals(playerField, surface().getPixel(5, 5));
		tap(100, 200);
		assertEquals(computerField, surface().getPixel(5, 5));
	}

	@Test
	public void markedCellRemindsThenFiresAndAHitKeepsTheTurnWithSoundAndVibration()
			throws InterruptedException {
		open();
		go();
		// Row 0, column 0 of the computer's layout holds the length-4 tank 0, so the shot here
		// hits.
		GridPoint target = game.computerBoard.grid[0][0];
		// The first tap only flags the cell. If the cell is left alone for 5 s, the reminder toast
		// appears.
		tapCell(0, 0);
		assertTrue(target.flagged);
		assertFalse(target.hit);
		ShadowToast.reset();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(screen.getString(R.string.mode_game_confirmation_notification),
				ShadowToast.getTextOfLatestToast());

		// The hit keeps the turn, so the computer has not fired and computerBoard.shotCount stays
		// 0.
		fire(0, 0);
		assertTrue(target.hit);
		assertTrue(game.running);
		assertEquals(0, game.computerBoard.shotCount);
		// shoot_fire is still PREPARED and was never started, while shoot_tank has left PREPARED
		// because it was played for the hit.
		assertEquals(ShadowMediaPlayer.State.PREPARED, sound(R.raw.shoot_fire).getState());
		assertNotEquals(ShadowMediaPlayer.State.PREPARED, sound(R.raw.shoot_tank).getState());
		Vibrator vibrator = (Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE);
		// Polls up to 100 times at 10 ms, about a second, because the vibrator's duration need not
		// be recorded yet when fire() returns. The hit is expected to give 100 ms.
		for (int i = 0; i < 100 && shadowOf(vibrator).getMilliseconds() == 0; i++) {
			Thread.sleep(10);
		}
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void soundAndVibrationOffStaySilent() throws InterruptedException {
		open(1, false, false);
		go();
		fire(0, 0);
		assertTrue(game.computerBoard.grid[0][0].hit);
		// No player has left PREPARED, so no sound was started, and the vibrator has recorded
		// nothing.
		for (ShadowMediaPlayer sound : sounds) {
			assertEquals(ShadowMediaPlayer.State.PREPARED, sound.getState());
		}
		Vibrator vibrator = (Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(0, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void aMissHandsTheTurnToTheComputerWhichFiresUntilItMisses()
			throws InterruptedException {
		open(0, true, true);
		go();
		// Row 9 is empty in the computer's layout, so this shot misses. The computer then fires
		// until its own first miss, which leaves exactly one missed cell on the player's board and
		// makes its hits plus misses equal computerBoard.shotCount.
		fire(9, 0);
		assertTrue(game.running);
		assertEquals(1, game.playerBoard.shotCount);
		int hits = 0;
		int misses = 0;
		for (GridPoint[] row : game.playerBoard.grid) {
			for (GridPoint cell : row) {
				hits += cell.hit && cell.occupied ? 1 : 0;
				misses += cell.hit && !cell.occupied ? 1 : 0;
			}
		}
		assertEquals(1, misses);
		assertEquals(game.computerBoard.shotCount, hits + misses);
	}

	@Test
	public void sunkTanksSurroundingsAreMarkedExceptOnLevelTwo() throws InterruptedException {
		// Runs level 1 and then level 2 on the same layout; only on level 2 does the marking
		// around the sunk tank stay undrawn.
		for (int level = 1; level <= 2; level++) {
			open(level, false, false);
			go();
			// Reads the colour of an untouched cell, row 9, column 7, where the computer's layout
			// has no tank.
			int field = SpriteCache.instance.leftBuffer.getPixel(cellX(7), cellY(9));
			// Row 4, column 3 holds the length-1 tank 6, so one shot sinks it. Its diagonal
			// neighbour at row 3, column 2 is flagged searched on both levels, but only on level 2
			// does its pixel keep the untouched colour.
			fire(4, 3);
			assertTrue(game.computerBoard.grid[3][2].searched);
			int beside = SpriteCache.instance.leftBuffer.getPixel(cellX(2), cellY(3));
			assertEquals(level == 2, field == beside);
			leave();
		}
	}

	@Test
	public void sinkingTheLastEnemyTankWinsAndYesStartsANewGame() throws InterruptedException {
		open();
		go();
		// Marks every cell of every enemy tank as hit except tank 9, the length-1 tank at row 6,
		// column 2, so the next shot sinks the last tank.
		for (Ship tank : game.computerBoard.ships) {
			for (Object cell : tank.cells) {
				((GridPoint) cell).hit = tank.index != 9;
			}
		}
		fire(6, 2);
		assertEquals(5, game.phase);
		assertTrue(game.won);

		tap(160, 300);
		// Expects the win title, the player's score line and 0 shots; Yes then starts the game
		// screen again.
		endDialog(R.id.dlg_end_image_title_win, R.id.dlg_end_image_title_lose,
				R.string.mode_end_game_win, R.string.mode_end_score, 0)
				.findViewById(R.id.btn_dialog_yes).performClick();
		MainMenuTest.assertStarted(screen, Tank2TankAct.class);
	}

	@Test
	public void losingTheLastTankShowsTheLossAndNoOpensTheMenu() throws InterruptedException {
		open(0, true, true);
		go();
		// Every cell of the player's tanks is already hit, so once the miss at row 9, column 0
		// hands over the turn, the game ends lost.
		for (Ship tank : game.playerBoard.ships) {
			for (Object cell : tank.cells) {
				((GridPoint) cell).hit = true;
			}
		}
		fire(9, 0);
		assertEquals(5, game.phase);
		assertFalse(game.won);

		// Expects the lose title, the computer's score line and 1 shot; No then leads to the menu.
		endDialog(R.id.dlg_end_image_title_lose, R.id.dlg_end_image_title_win,
				R.string.mode_end_game_over, R.string.mode_end_score_computer, 1)
				.findViewById(R.id.btn_dialog_no).performClick();
		MainMenuTest.assertStarted(screen, MainAct.class);
	}

	@Test
	public void backKeyAsksAndYesReturnsToTheMenuWithTheGameSavedForContinue()
			throws InterruptedException {
		open();
		go();
		fire(0, 0);
		// The first back press is answered No and the screen stays open; the second is answered
		// Yes.
		back();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_no).performClick();
		assertFalse(screen.isFinishing());
		back();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_yes).performClick();
		MainMenuTest.assertStarted(screen, MainAct.class);
		controller.pause();

		MainAct menu = Robolectric.buildActivity(MainAct.class).setup().get();
		// Continue is enabled, and it opens the saved game: still in phase 4, with the earlier hit
		// and the same player layout.
		assertTrue(menu.findViewById(R.id.btn_continue).isEnabled());
		menu.findViewById(R.id.btn_continue).performClick();
		GameController restored = MainMenuTest.openGame(menu).game;
		assertEquals(4, restored.phase);
		assertTrue(restored.computerBoard.grid[0][0].hit);
		assertEquals(Arrays.toString(game.playerBoard.ships),
				Arrays.toString(restored.playerBoard.ships));
	}

	@Test
	public void optionsMenuSavesAndExitsOrStartsANewGame() {
		open();
		// Builds the options menu by hand to check its item ids: item 0 starts a new game and item
		// 1 saves and exits.
		Menu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		assertEquals(screen.getString(R.string.mode_game_menu_new_game),
				menu.findItem(0).getTitle().toString());
		assertEquals(screen.getString(R.string.mode_game_menu_save_exist),
				menu.findItem(1).getTitle().toString());
		shadowOf(screen).clickMenuItem(1);
		MainMenuTest.assertStarted(screen, MainAct.class);
		controller.pause();
		assertTrue(SaveManager.hasSavedState(screen));
		// The save is deleted so that the second round starts with none, which lets it show that a
		// new game leaves none behind.
		SaveManager.deleteState(screen);

		open();
		shadowOf(screen).clickMenuItem(0);
		MainMenuTest.assertStarted(screen, Tank2TankAct.class);
		controller.pause();
		assertFalse(SaveManager.hasSavedState(screen));
	}

	@Test
	public void theOtherModeOpensOnAFreshLayout() {
		// With lastResult set to 1 before the activity is built, the screen opens on a fresh
		// layout in phase 0 and starts its game thread.
		GameSettings.getInstance().lastResult = 1;
		controller = Robolectric.buildActivity(Tank2TankAct.class).setup();
		screen = controller.get();
		assertEquals(0, screen.game.phase);
		assertTrue(((GameView) screen.findViewById(R.id.game_view)).gameThread.isAlive());
	}

	@Test
	public void aWakeSentBeforeTheGameThreadWaitsIsKept() throws InterruptedException {
		// wakeThread() runs before start(), so the thread ends within the 5 s join only if that
		// earlier wake is still seen when the thread comes to wait.
		GameController ended = new GameController(null, null, null);
		ended.phase = 5;
		ended.running = false;
		GameView gameView = new GameView(RuntimeEnvironment.getApplication(), null);
		gameView.gameThread = new GameThread(ended);
		gameView.wakeThread();
		gameView.gameThread.start();
		gameView.gameThread.join(5000);
		assertFalse(gameView.gameThread.isAlive());
	}

	/** Checks that the end dialog shows one title and the result with the shot count. */
	private Dialog endDialog(int shownTitle, int hiddenTitle, int result, int score, int shots) {
		Dialog end = ShadowDialog.getLatestDialog();
		assertTrue(end.isShowing());
		assertEquals(View.VISIBLE, end.findViewById(shownTitle).getVisibility());
		assertEquals(View.INVISIBLE, end.findViewById(hiddenTitle).getVisibility());
		// The message joins the result text, the score text, a space, the shot count and the
		// suffix, with no other spacing.
		assertEquals(screen.getString(result) + screen.getString(score) + " " + shots
				+ screen.getString(R.string.mode_end_suffix),
				((TextView) end.findViewById(R.id.dlg_end_message)).getText().toString());
		return end;
	}

	private void go() {
		// This point starts the battle when the layout has no conflict.
		tap(217, 434);
	}

	private void back() {
		// Sends a full press, because back acts on the release, as the menu test shows.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Taps a cell twice, then waits until the game thread has played the turn out. */
	private void fire(int row, int column) throws InterruptedException {
		tapCell(row, column);
		tapCell(row, column);
		// Polls every 20 ms, for at most 60 s, until the game thread is neither flagged as
		// running, nor runnable, nor in a timed wait. Then it idles the main looper so that the
		// work the thread posted gets handled.
		GameThread thread = view.gameThread;
		long end = System.currentTimeMillis() + 60000;
		while ((thread.running || thread.getState() == Thread.State.RUNNABLE
				|| thread.getState() == Thread.State.TIMED_WAITING)
				&& System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		idle();
	}

	private void tapCell(int row, int column) {
		tap(cellX(column), cellY(row));
	}

	private static int cellX(int column) {
		// Taps land at 25 + 30 × column px, so column 5 gives 175; tests add 5 to read a pixel
		// inside the cell.
		return 25 + 30 * column;
	}

	private static int cellY(int row) {
		// Rows work the same way from 97, so row 4 gives 217.
		return 97 + 30 * row;
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void touch(int action, float x, float y) {
		// Down time and event time are both now. The main looper is idled after each event, so the
		// view's posted work runs before the next event.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Bitmap surface() {
		// The view's shadow is the host's ShadowGameSurface, whose bitmap holds what was drawn
		// last.
		return ((ShadowGameSurface) Shadow.extract(view)).getBitmap();
	}

	private ShadowMediaPlayer sound(int id) {
		for (ShadowMediaPlayer sound : sounds) {
			if (sound.getSourceResId() == id) {
				return sound;
			}
		}
		// Returns null when no player was created for that resource.
		return null;
	}
}
