/*
 * Hosts the game screen. onCreate binds the GameView, routes volume keys to the music stream and
 * adds a banner ad. onResume restores a saved GameController or builds a new one, attaches
 * feedback and starts it on the view. onPause stops the view's game thread and saves an unfinished
 * game through SaveManager, but only when settings.isNewGame() holds. The back key opens
 * ExitDialog. The options menu offers a new game or exit, and both rely on game and settings being
 * set in onResume.
 */
package com.velrirex.tank2tank.activity;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsoluteLayout;

import com.velrirex.tank2tank.GameConfig;
import com.velrirex.tank2tank.GameSettings;
import com.velrirex.tank2tank.R;
import com.velrirex.tank2tank.util.ActivityLauncher;
import com.velrirex.tank2tank.player.AbstractPlayer;
import com.velrirex.tank2tank.player.SequentialPlayer;
import com.velrirex.tank2tank.player.ShipHuntPlayer;
import com.velrirex.tank2tank.dialog.ExitDialog;
import com.velrirex.tank2tank.model.Board;
import com.velrirex.tank2tank.model.ShipPlacer;
import com.velrirex.tank2tank.render.Feedback;
import com.velrirex.tank2tank.save.GameController;
import com.velrirex.tank2tank.save.GameFlags;
import com.velrirex.tank2tank.save.SaveManager;
import com.velrirex.tank2tank.view.GameView;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * 游戏界面类，处理初始化等
 * 
 */
public class Tank2TankAct extends Activity
{
	/**
	 * Shared with ClientMessageHandler, which reads and writes its phase, running flag and
	 * computerBoard. It is null until the first onResume.
	 */
	protected GameController game;

	/**
	 * 游戏View
	 */
	private GameView gameView;

	private GameSettings settings;

	private AdView adView;

	/**
	 * 广告单元ID
	 */
	private String adUnitId = "YOUR_AD_UNIT_ID";

	/**
	 * Created during field initialization, so it holds this activity before onCreate runs, and it
	 * updates game through that owner reference.
	 */
	private Handler handler = new ClientMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_view);
		gameView = (GameView) findViewById(R.id.game_view);
		gameView.setFocusable(true);
		gameView.setFocusableInTouchMode(true);
		// Focus in touch mode lets the view receive key events directly.
		gameView.requestFocus();

		String[] myTestDevices = { "CF1C211E0B774BD150F4D8AD2EF13F3A",
				"A61273F111127D99DE892B0153541021", "emulator" };

		/**
		 * 设置游戏音乐音量控制
		 */
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		/**
		 * 以下开始广告处理
		 */

		AbsoluteLayout layoutAd = (AbsoluteLayout) findViewById(R.id.layoutmainAd);
		Display display = getWindowManager().getDefaultDisplay();
		// 分辨率较低时调整广告布局
		if (display.getHeight() <= 485)
		{
			// On displays 485 pixels tall or less, the ad container is set to full width, wrapped
			// height, at position 0,0 of the absolute layout.
			layoutAd.setLayoutParams(new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.FILL_PARENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0));
		}

		// The banner is created in code and added to layoutAd. setTesting(false) requests non-test
		// ads.
		adView = new AdView(this, AdSize.BANNER, adUnitId);
		AdRequest adRequest = new AdRequest();
		adRequest.setTesting(false);
		adView.loadAd(adRequest);
		layoutAd.addView(adView);

		/**
		 * 以上结束广告处理
		 */
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(0, 0, 0, R.string.mode_game_menu_new_game);
		// The exit label depends on isNewGame(), the same mode in which onPause saves. settings is
		// only assigned in onResume, which must have run before this.
		if (settings.isNewGame())
		{
			menu.add(0, 1, 1, R.string.mode_game_menu_save_exist);
		}
		else
		{
			menu.add(0, 1, 1, R.string.mode_game_menu_exist);
		}
		return true;
	}

	@Override
	protected void onDestroy()
	{
		// The ad view is destroyed before the superclass tears down the activity.
		adView.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is consumed on press and acted on in onKeyUp. Other keys return false, so this
		// activity does not handle them.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode())
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode())
		{
			ExitDialog dialog = new ExitDialog(this, game);
			dialog.show();
			return true;
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case 0:
			// Phase 5 marks the game as over, so the onPause that follows finish() skips saving
			// it.
			game.phase = 5;
			finish();

			if (GameSettings.getInstance().isNewGame())
			{
				// In isNewGame() mode a new instance of this activity is launched, and its
				// onResume loads a saved game or builds a fresh one.
				ActivityLauncher.startActivityByName(this, Tank2TankAct.class
						.getName(), null);
			}
			else
			{
				// Otherwise lastResult is reset, and the main activity receives
				// ACTION_RESTART_BT_NEW_GAME_KEY set to 1.
				GameSettings.getInstance().lastResult = 0;
				Bundle bundle = new Bundle();
				bundle.putInt("ACTION_RESTART_BT_NEW_GAME_KEY", 1);
				ActivityLauncher.launchMainActivity(this, bundle);
			}

			return true;
		case 1:
			ActivityLauncher.launchMainActivity(this, null);
			return true;
		}
		return false;
	}

	/**
	 * 当Activity不可见时，保存这个游戏可能的局面。
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		// 如果gameView不为null则终止线程
		try
		{
			if (gameView != null && gameView.gameThread != null)
			{
				// The static stop flag and the thread's finished flag are both set. interrupt()
				// then wakes the thread if it is sleeping or waiting.
				GameFlags.stopRequested = true;
				gameView.gameThread.finished = true;
				gameView.gameThread.interrupt();
			}
		}
		catch (Exception e)
		{
			if (GameConfig.debugEnabled)
				Log.e(GameConfig.logTagName,
						"Error happen during stoping game thread.", e);
		}
		// 只有游戏没结束时，且新游戏时，才保存游戏人机对战状态
		if (game != null && game.phase != 5 && settings.isNewGame())
		{
			// A save failure is logged only when debugging is on, and the pause still completes.
			try
			{
				SaveManager.saveState(this, game);
			}
			catch (Exception e)
			{
				if (GameConfig.debugEnabled)
					Log.e(GameConfig.logTagName, "Error happen during game save.", e);
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Settings are re-read on every resume. A game kept from an earlier resume stays unless a
		// saved state replaces it. loadState deletes the file, so one save is restored at most
		// once.
		settings = GameSettings.getInstance();

		// 如果为新游戏，检查是否有保存的数据
		if (settings.isNewGame())
		{
			// 有保存的人机对战数据
			if (SaveManager.hasSavedState(this))
			{
				game = SaveManager.loadState(this);
			}
		}

		// 没有保存的人机对战数据
		if (game == null)
		{
			// Fresh game, in either mode: both boards get ships from ShipPlacer. computerLevel 0
			// selects SequentialPlayer, and any other value selects ShipHuntPlayer.
			Board playerBoard = Board.create(settings.gameType, true);
			ShipPlacer.placeShips(playerBoard);
			Board computerBoard = Board.create(settings.gameType, false);
			ShipPlacer.placeShips(computerBoard);
			AbstractPlayer player = settings.computerLevel == 0 ? new SequentialPlayer(
					playerBoard)
					: new ShipHuntPlayer(playerBoard);
			game = new GameController(player, playerBoard, computerBoard);
			// Phase 0 marks a fresh start. ClientMessageHandler clears running if a board arrives
			// during this phase.
			game.phase = 0;
		}

		Feedback feedback = new Feedback(this);
		if (settings.vibrateEnabled)
		{
			// The vibrator is assigned only when vibration is enabled; otherwise the field keeps
			// whatever Feedback set.
			feedback.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		}
		feedback.soundEnabled = settings.soundEnabled;
		feedback.overlayEnabled = true;
		// The ad view is given to Feedback as its overlay, which is shown at once.
		feedback.overlayView = adView;
		feedback.showOverlay();

		game.renderer = feedback;

		// A new Feedback is attached on every resume before the game is handed to the view.
		gameView.startGame(game);
	}
}
