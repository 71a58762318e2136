/*
 * On click, copies the options screen's widget states into the shared GameSettings singleton,
 * saves it, and then launches the activity named at construction through the inherited
 * launchActivity. It reads OptionsAct's spinner and check box fields directly, so they must be set
 * before any click.
 */
package com.velrirex.tank2tank.listeners.options;

import android.view.View;

import com.velrirex.tank2tank.GameSettings;
import com.velrirex.tank2tank.activity.OptionsAct;
import com.velrirex.tank2tank.listeners.LaunchClickListener;

public final class OptionsSaveListener extends LaunchClickListener
{
	//~ Instance fields --------------------------------------------------------

	private OptionsAct optionsActivity;

	//~ Constructors -----------------------------------------------------------

	public OptionsSaveListener(OptionsAct optionsActivity, String activityName) 
	{
		super(optionsActivity, activityName);
		this.optionsActivity = optionsActivity;
	}

	//~ Methods ----------------------------------------------------------------

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) 
	{
		GameSettings settings = GameSettings.getInstance();
		// Spinner positions are stored as they are, so level and type are the zero-based item
		// order. For example, the third level entry gives 2, and reordering the entries changes
		// what a saved value means.
		settings.computerLevel = optionsActivity.levelSpinner
				.getSelectedItemPosition();
		settings.gameType = optionsActivity.typeSpinner
				.getSelectedItemPosition();
		settings.soundEnabled = optionsActivity.soundCheck
				.isChecked();
		settings.vibrateEnabled = optionsActivity.vibrationCheck
				.isChecked();
		// save runs before launchActivity, so the values are written before the next activity
		// starts.
		settings.save();
		launchActivity();
	}
}
