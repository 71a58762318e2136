/*
 * Click listener that passes its stored context and activity name to
 * ActivityLauncher.startActivityByName, with null as the third argument, whenever the view is
 * tapped.
 */
package com.velrirex.tank2tank.listeners;

import android.content.Context;
import android.view.View;

import com.velrirex.tank2tank.util.ActivityLauncher;

public class LaunchClickListener implements View.OnClickListener {


	private Context context;
	private String activityName;

	public LaunchClickListener(Context context, String activityName) {
		this.activityName = activityName;
		this.context = context;
	}

	/**
	 * Final and protected, so subclasses can run their own click work first and then call this
	 * unchanged launch step.
	 */
	protected final void launchActivity() {
		ActivityLauncher.startActivityByName(context, activityName,
				null);
	}

	@Override
	public void onClick(View v) {
		launchActivity();
	}

}
