/*
 * Settings screen. On each start it fills two spinners and two check boxes from the GameSettings
 * singleton. It also wires a back button and a save button, and both are given the caller name
 * read from the launching intent. The widgets are public fields, so the listeners that receive
 * this activity can reach them. The hardware back key skips the caller and always returns to the
 * main activity.
 */
package com.velrirex.tank2tank.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.velrirex.tank2tank.GameSettings;
import com.velrirex.tank2tank.R;
import com.velrirex.tank2tank.util.ActivityLauncher;
import com.velrirex.tank2tank.listeners.TouchBackgroundListener;
import com.velrirex.tank2tank.listeners.LaunchClickListener;
import com.velrirex.tank2tank.listeners.options.OptionsSaveListener;

/**
 * 游戏选项页面
 * 
 */
public class OptionsAct extends Activity
{
	/**
	 * Read from the "tetrads.caller" intent extra, so it is null when the extra is absent. It is
	 * passed to both button listeners.
	 */
	private String caller;

	public Spinner levelSpinner;

	public Spinner typeSpinner;

	public CheckBox soundCheck;

	public CheckBox vibrationCheck;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		setTitle(this.getString(R.string.option_title));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Consuming the back press stops the default finish from running, so only onKeyUp acts on
		// back.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode())
		{
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode())
		{

			// Hardware back always goes to the main activity with no extras, unlike the on-screen
			// back button, which is given the caller.
			ActivityLauncher.launchMainActivity(this, null);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * 当一个Activity从stop到再次start时,调用
	 * 
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		// Widgets are wired and reloaded in onStart rather than onCreate, so each return to this
		// screen shows the current GameSettings values.
		caller = getIntent().getStringExtra("tetrads.caller");
		Button backButton = (Button) findViewById(R.id.btn_options_back);
		backButton.setOnClickListener(new LaunchClickListener(this, caller));
		backButton.setOnTouchListener(new TouchBackgroundListener(
				R.drawable.ui_btn_back, R.drawable.ui_btn_back_cl));
		Button saveButton = (Button) findViewById(R.id.btn_options_save);
		saveButton.setOnClickListener(new OptionsSaveListener(this, caller));
		saveButton.setOnTouchListener(new TouchBackgroundListener(
				R.drawable.ui_btn_save, R.drawable.ui_btn_save_cl));

		GameSettings gameSettings = GameSettings.getInstance();

		levelSpinner = (Spinner) findViewById(R.id.gameLevel);
		ArrayAdapter<CharSequence> levelAdapter = ArrayAdapter
				.createFromResource(this, R.array.gameLevel,
						android.R.layout.simple_spinner_item);
		levelAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		levelSpinner.setAdapter(levelAdapter);
		// computerLevel and gameType are used directly as spinner positions, so each must be a
		// valid index into R.array.gameLevel and R.array.gameType.
		levelSpinner.setSelection(gameSettings.computerLevel);

		typeSpinner = (Spinner) findViewById(R.id.gameType);
		ArrayAdapter<CharSequence> typeAdapter = ArrayAdapter
				.createFromResource(this, R.array.gameType,
						android.R.layout.simple_spinner_item);
		typeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(typeAdapter);
		typeSpinner.setSelection(gameSettings.gameType);

		soundCheck = (CheckBox) findViewById(R.id.sound);
		// Check boxes mirror the current sound and vibration settings; changes here only reach
		// GameSettings through the save button's listener.
		soundCheck.setChecked(gameSettings.soundEnabled);

		vibrationCheck = (CheckBox) findViewById(R.id.vibration);
		vibrationCheck.setChecked(gameSettings.vibrateEnabled);
	}
}
