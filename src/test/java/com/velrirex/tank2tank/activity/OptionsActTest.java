/*
 * Checks the options screen as the player reaches it from the menu. Preferences are written first,
 * a menu set up from them opens OptionsAct, and the tests read the controls, change them and leave
 * by the save button, the back button or the back key. After saving, a newly set-up menu loads the
 * stored values into the GameSettings singleton, which is where the first test reads them.
 */
package com.velrirex.tank2tank.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.velrirex.tank2tank.GameSettings;
import com.velrirex.tank2tank.MainAct;
import com.velrirex.tank2tank.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsActTest {

	private SharedPreferences preferences;

	private OptionsAct options;

	/** Stores level 2, type 1, no sound and vibration, then opens the options from the menu. */
	@Before
	public void openOptions() {
		// This menu is built without setup only to reach the app's preferences. It is then
		// replaced by a set-up menu that reads the values just committed.
		MainAct menu = Robolectric.buildActivity(MainAct.class).get();
		preferences = menu.getSharedPreferences("Tank2Tank", Context.MODE_PRIVATE);
		preferences.edit().putInt("computerLevel", 2).putInt("gameType", 1)
				.putBoolean("sound", false).putBoolean("vibrate", true).commit();
		menu = Robolectric.buildActivity(MainAct.class).setup().get();
		menu.findViewById(R.id.btn_options).performClick();
		// Opens the options from the intent the menu started, after checking that the menu
		// finished.
		options = Robolectric.buildActivity(OptionsAct.class,
				MainMenuTest.assertStarted(menu, OptionsAct.class)).setup().get();
	}

	@Test
	public void showsStoredSettingsAndSaveStoresChoicesAndReturnsToMenu() {
		assertEquals(2, options.levelSpinner.getSelectedItemPosition());
		assertEquals(1, options.typeSpinner.getSelectedItemPosition());
		assertFalse(options.soundCheck.isChecked());
		assertTrue(options.vibrationCheck.isChecked());

		// Moves every control away from its stored value, so the saved result shows each one
		// changed.
		options.levelSpinner.setSelection(0);
		options.typeSpinner.setSelection(0);
		options.soundCheck.setChecked(true);
		options.vibrationCheck.setChecked(false);
		options.findViewById(R.id.btn_options_save).performClick();
		MainMenuTest.assertStarted(options, MainAct.class);

		Robolectric.buildActivity(MainAct.class).setup();
		GameSettings settings = GameSettings.getInstance();
		assertEquals(0, settings.computerLevel);
		assertEquals(0, settings.gameType);
		assertTrue(settings.soundEnabled);
		assertFalse(settings.vibrateEnabled);
	}

	@Test
	public void backButtonAndBackKeyReturnWithoutSaving() {
		options.levelSpinner.setSelection(0);
		options.findViewById(R.id.btn_options_back).performClick();
		MainMenuTest.assertStarted(options, MainAct.class);

		// Reopened from the same intent so the back key can be tried on a fresh screen.
		OptionsAct again = Robolectric.buildActivity(OptionsAct.class, options.getIntent()).setup().get();
		again.soundCheck.setChecked(true);
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		MainMenuTest.assertStarted(again, MainAct.class);

		// The preferences still hold the values written in openOptions(), so neither way out saved
		// anything.
		assertEquals(2, preferences.getInt("computerLevel", -1));
		assertFalse(preferences.getBoolean("sound", true));
	}
}
