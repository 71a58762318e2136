/*
 * Main menu screen. onCreate binds the new game, options, help and more-games buttons to
 * MainMenuListener with codes 0, 2, 3 and 5, and to a TouchBackgroundListener that switches each
 * between its normal and _cl image. It then initialises SpriteCache and routes the volume keys to
 * the music stream. onStart runs each time the screen becomes visible: it reloads GameSettings
 * from the private "Tank2Tank" preferences, enables Continue only when SaveManager reports a saved
 * state, and slides the five buttons in at staggered times. Back closes the screen through
 * ClosableActivity.
 */
package com.velrirex.tank2tank;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.velrirex.tank2tank.util.ToastHelper;
import com.velrirex.tank2tank.listeners.MainMenuListener;
import com.velrirex.tank2tank.listeners.StartGameListener;
import com.velrirex.tank2tank.listeners.TouchBackgroundListener;
import com.velrirex.tank2tank.render.SpriteCache;
import com.velrirex.tank2tank.save.SaveManager;

/**
 * 主菜单界面类。
 */
public class MainAct extends ClosableActivity {

	/**
	 * MainHandler bound to this activity and created on the main thread; it shows a toast for
	 * messages whose what is 5.
	 */
	private Handler handler = new MainHandler(this);

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 1 and 2 are both treated as Bluetooth not enabled unless the result is OK.
		switch (requestCode) {
		// 要求蓝牙激活的返回。
		case 1:
		case 2:
			if (resultCode == RESULT_OK)
				break;
			if (GameConfig.debugEnabled)
				Log.d(GameConfig.logTagName, "BT not enabled");
			// Any non-OK result, a cancel included, shows the same toast; other request codes are
			// ignored.
			ToastHelper.showNotEnabledToast(this);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main);
		// The log tag is replaced here from resources, so anything logged earlier uses the default
		// in GameConfig.
		GameConfig.logTagName = getString(R.string.log_tag);

		Button newGameButton = (Button) findViewById(R.id.btn_new_game);
		newGameButton.setOnClickListener(new MainMenuListener(this, 0));
		newGameButton
				.setOnTouchListener(new TouchBackgroundListener(
						R.drawable.ui_btn_new_game,
						R.drawable.ui_btn_new_game_cl));

		Button optionsButton = (Button) findViewById(R.id.btn_options);
		optionsButton.setOnClickListener(new MainMenuListener(this, 2));
		optionsButton
				.setOnTouchListener(new TouchBackgroundListener(
						R.drawable.ui_btn_settings,
						R.drawable.ui_btn_settings_cl));

		Button helpButton = (Button) findViewById(R.id.btn_help);
		helpButton.setOnClickListener(new MainMenuListener(this, 3));
		helpButton.setOnTouchListener(new TouchBackgroundListener(
				R.drawable.ui_btn_help, R.drawable.ui_btn_help_cl));

		Button moreGamesButton = (Button) findViewById(R.id.btn_moregame);
		moreGamesButton.setOnClickListener(new MainMenuListener(this, 5));
		moreGamesButton
				.setOnTouchListener(new TouchBackgroundListener(
						R.drawable.ui_btn_moregame,
						R.drawable.ui_btn_moregame_cl));

		SpriteCache.init(this);
		// 设置音量调节键控制的类型。
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();

		SharedPreferences preferences = getSharedPreferences("Tank2Tank",
				MODE_PRIVATE);
		// Settings are reloaded on every start, so values saved since the last start are picked
		// up; load also keeps the preferences object for later save calls.
		GameSettings.getInstance().load(preferences);

		// Continue's listeners and state are set here rather than in onCreate, so they follow the
		// saved state each time the menu reappears.
		Button continueButton = (Button) findViewById(R.id.btn_continue);
		continueButton.setOnClickListener(new StartGameListener(this));
		continueButton
				.setOnTouchListener(new TouchBackgroundListener(
						R.drawable.ui_btn_continue,
						R.drawable.ui_btn_continue_cl));

		if (SaveManager.hasSavedState(this)) {
			continueButton.setEnabled(true);
			continueButton.setBackgroundResource(R.drawable.ui_btn_continue);
		} else {
			// With no saved state the button can't be pressed and shows its disabled image.
			continueButton.setEnabled(false);
			continueButton
					.setBackgroundResource(R.drawable.ui_btn_continue_disabled);
		}

		/*
		 * **************************************** 设置按钮动画
		 */
		Button newGameButton = (Button) findViewById(R.id.btn_new_game);
		Animation moveAnimation = AnimationUtils.loadAnimation(this,
				R.anim.button_move_anim);
		newGameButton.startAnimation(moveAnimation);

		// Each button loads its own Animation because setStartOffset changes that instance; the
		// offsets 0, 100, 200, 300 and 400 ms make them start one after another.
		moveAnimation = AnimationUtils.loadAnimation(this,
				R.anim.button_move_anim);
		moveAnimation.setStartOffset(100);
		continueButton.startAnimation(moveAnimation);

		Button optionsButton = (Button) findViewById(R.id.btn_options);
		moveAnimation = AnimationUtils.loadAnimation(this,
				R.anim.button_move_anim);
		moveAnimation.setStartOffset(200);
		optionsButton.startAnimation(moveAnimation);
		Button helpButton = (Button) findViewById(R.id.btn_help);
		moveAnimation = AnimationUtils.loadAnimation(this,
				R.anim.button_move_anim);
		moveAnimation.setStartOffset(300);
		helpButton.startAnimation(moveAnimation);

		Button moreGamesButton = (Button) findViewById(R.id.btn_moregame);
		moveAnimation = AnimationUtils.loadAnimation(this,
				R.anim.button_move_anim);
		moveAnimation.setStartOffset(400);
		moreGamesButton.startAnimation(moveAnimation);
	}
}
