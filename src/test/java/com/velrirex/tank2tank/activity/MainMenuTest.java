/*
 * Drives the main menu. openMenu() sets up a fresh MainAct for each test, and the tests click its
 * buttons, send keys and touches, or call its listener and result handler directly. Where a test
 * changes stored state, it cycles the controller through pause, stop, restart and resume so the
 * menu reads that state again on start. The static helpers are shared with the game and options
 * tests: saveGame() stores a game, assertStarted() checks that an activity finished after starting
 * another and returns that intent, and openGame() sets up the game screen from it.
 */
package com.velrirex.tank2tank.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velrirex.tank2tank.MainAct;
import com.velrirex.tank2tank.R;
import com.velrirex.tank2tank.listeners.MainMenuListener;
import com.velrirex.tank2tank.model.Board;
import com.velrirex.tank2tank.model.ShipPlacer;
import com.velrirex.tank2tank.player.SequentialPlayer;
import com.velrirex.tank2tank.save.GameController;
import com.velrirex.tank2tank.save.SaveManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	private ActivityController<MainAct> controller;

	private MainAct menu;

	@Before
	public void openMenu() {
		controller = Robolectric.buildActivity(MainAct.class).setup();
		menu = controller.get();
	}

	@Test
	public void buttonsSlideInOneAfterAnother() {
		// This menu is only created and started, not resumed. Each button's slide-in animation
		// starts 100 ms after the one before, so the offsets run 0, 100, 200, 300 and 400 ms down
		// the list.
		MainAct starting = Robolectric.buildActivity(MainAct.class).create().start().get();
		int[] ids = { R.id.btn_new_game, R.id.btn_continue, R.id.btn_options, R.id.btn_help,
				R.id.btn_moregame };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(100L * i, starting.findViewById(ids[i]).getAnimation().getStartOffset());
		}
	}

	@Test
	public void continueIsEnabledOnlyWhileAGameIsSavedCheckedOnEachStart() {
		View continueButton = menu.findViewById(R.id.btn_continue);
		assertFalse(continueButton.isEnabled());
		assertEquals(R.drawable.ui_btn_continue_disabled, background(continueButton));

		saveGame(menu);
		// The restart cycle makes the menu check for a save again on start, and the same button
		// object then reports enabled with its normal drawable.
		controller.pause().stop().restart().resume();
		assertTrue(continueButton.isEnabled());
		assertEquals(R.drawable.ui_btn_continue, background(continueButton));
	}

	@Test
	public void buttonShowsPressedBackgroundWhileTouched() {
		View options = menu.findViewById(R.id.btn_options);
		// The touch lands at (10, 10) inside the button, and the pressed drawable lasts only until
		// the up event.
		touch(options, MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.ui_btn_settings_cl, background(options));
		touch(options, MotionEvent.ACTION_UP);
		assertEquals(R.drawable.ui_btn_settings, background(options));
	}

	@Test
	public void backKeyClosesMenuOnRelease() {
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(menu.isFinishing());
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void newGameWithoutSaveOpensGameWithFreshLayoutOfChosenType() {
		// gameType 1 is stored and the menu is restarted so that it reads it. That type gives five
		// tanks per board and a mirrored player board, with every tank at a column other than -1,
		// in phase 0.
		menu.getSharedPreferences("Tank2Tank", Context.MODE_PRIVATE).edit()
				.putInt("gameType", 1).commit();
		controller.pause().stop().restart().resume();

		menu.findViewById(R.id.btn_new_game).performClick();
		GameController game = openGame(menu).game;
		assertEquals(5, game.playerBoard.ships.length);
		assertEquals(5, game.computerBoard.ships.length);
		assertTrue(game.playerBoard.mirrored);
		for (int i = 0; i < 5; i++) {
			assertNotEquals(-1, game.playerBoard.ships[i].column);
			assertNotEquals(-1, game.computerBoard.ships[i].column);
		}
		assertEquals(0, game.phase);
	}

	@Test
	public void newGameWithSaveAsksFirst() {
		saveGame(menu);
		menu.findViewById(R.id.btn_new_game).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		// No closes the question, starts nothing and keeps the save. Yes then deletes the save and
		// opens a new game in phase 0.
		ask.findViewById(R.id.btn_dialog_no).performClick();
		assertFalse(ask.isShowing());
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertTrue(SaveManager.hasSavedState(menu));

		menu.findViewById(R.id.btn_new_game).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_yes).performClick();
		assertFalse(SaveManager.hasSavedState(menu));
		assertEquals(0, openGame(menu).game.phase);
	}

	@Test
	public void continueOpensTheSavedGameAndConsumesIt() {
		GameController saved = saveGame(menu);
		controller.pause().stop().restart().resume();
		menu.findViewById(R.id.btn_continue).performClick();

		GameController game = openGame(menu).game;
		// 7 is the shot count that saveGame() set, and the ships match the saved ones by
		// toString(). Opening the game has removed the save.
		assertEquals(7, game.playerBoard.shotCount);
		for (int i = 0; i < saved.playerBoard.ships.length; i++) {
			assertEquals(saved.playerBoard.ships[i].toString(), game.playerBoard.ships[i].toString());
		}
		assertFalse(SaveManager.hasSavedState(menu));
	}

	@Test
	public void helpShowsItsTextWithLineBreaks() {
		menu.findViewById(R.id.btn_help).performClick();
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(menu.getString(R.string.help_title), shadowOf(help).getTitle());
		String text = ((TextView) shadowOf(help).getView()).getText().toString();
		// The help text uses '|' wherever the dialog shows a line break.
		assertEquals(menu.getString(R.string.help_content).replace('|', '\n'), text);
	}

	@Test
	public void moreGamesOpensTheLink() {
		menu.findViewById(R.id.btn_moregame).performClick();
		Intent view = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(menu.getString(R.string.moregameurl)), view.getData());
	}

	@Test
	public void otherActionsShowAboutAndQuitOnOk() {
		// Calls the listener directly, with a null view. Action 4 shows the about dialog and
		// action 6 the quit question.
		new MainMenuListener(menu, 4).onClick(null);
		assertEquals(menu.getString(R.string.about_title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		new MainMenuListener(menu, 6).onClick(null);
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(menu.getString(R.string.quit_title), shadowOf(quit).getTitle());
		// The main looper is idled after each button click so the dialog's handling has run: the
		// negative button keeps the menu and the positive button finishes it.
		quit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(menu.isFinishing());

		new MainMenuListener(menu, 6).onClick(null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void activityResultForRequestsOneAndTwoShowsNotEnabledToast() {
		// Requests 1 and 2 answered with RESULT_CANCELED show the not-enabled toast. Request 3
		// shows none, so the latest toast text is null.
		for (int request = 1; request <= 3; request++) {
			ShadowToast.reset();
			menu.onActivityResult(request, Activity.RESULT_CANCELED, null);
			assertEquals(request < 3 ? menu.getString(R.string.bt_not_enabled) : null,
					ShadowToast.getTextOfLatestToast());
		}
	}

	private static int background(View view) {
		// Returns the resource id that the view's background drawable was created from.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, and the event lands at (10, 10) in the view.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
	}

	/** Saves a game of type 0 whose player has missed seven times. */
	static GameController saveGame(Context context) {
		// Both boards are type 0 with random layouts from ShipPlacer. The shot count is set after
		// the controller is built but before saving, so the save includes it.
		Board playerBoard = Board.create(0, true);
		ShipPlacer.placeShips(playerBoard);
		Board computerBoard = Board.create(0, false);
		ShipPlacer.placeShips(computerBoard);
		GameController game = new GameController(new SequentialPlayer(playerBoard), playerBoard,
				computerBoard);
		playerBoard.shotCount = 7;
		SaveManager.saveState(context, game);
		return game;
	}

	/** Checks that the menu closed for the game screen, and opens that screen. */
	static Tank2TankAct openGame(Activity from) {
		// The started intent is passed on, so the game screen opens exactly as the menu asked.
		return Robolectric.buildActivity(Tank2TankAct.class, assertStarted(from, Tank2TankAct.class))
				.setup().get();
	}

	/** Checks that the activity closed and started one of the given type; returns its intent. */
	static Intent assertStarted(Activity from, Class<?> type) {
		assertTrue(from.isFinishing());
		// getNextStartedActivity() takes the intent off the shadow's list, so each started
		// activity can be checked only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
