/*
 * Click listener that launches Tank2TankAct through ActivityLauncher from the stored activity,
 * with null as the third argument. Unlike the main menu's start action, it neither checks
 * SaveManager for a saved state nor resets GameSettings.lastResult.
 */
package com.velrirex.tank2tank.listeners;

import android.app.Activity;
import android.view.View;

import com.velrirex.tank2tank.activity.Tank2TankAct;
import com.velrirex.tank2tank.util.ActivityLauncher;

public final class StartGameListener implements View.OnClickListener 
{
	//~ Instance fields --------------------------------------------------------

	private Activity activity;

	//~ Constructors -----------------------------------------------------------

	public StartGameListener(Activity context) 
	{
		super();
		this.activity = context;
	}

	//~ Methods ----------------------------------------------------------------

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) 
	{
		ActivityLauncher.startActivityByName(activity,
				Tank2TankAct.class.getName(), null);
	}
}
