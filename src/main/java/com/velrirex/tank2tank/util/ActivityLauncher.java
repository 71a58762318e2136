/*
 * Starts activities by class name with optional extras and the caller's class name, first
 * finishing the caller when it is an activity.
 */
package com.velrirex.tank2tank.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velrirex.tank2tank.MainAct;

public final class ActivityLauncher {

	public static void launchMainActivity(Context caller, Bundle extras){
		startActivityByName(caller, MainAct.class.getName(), extras);
	}
	
	public static void startActivityByName(Context caller, String className, Bundle extras){
		if (caller instanceof Activity){
			((Activity)caller).finish();
		}
		Intent intent = new Intent();
		if (extras != null){
			intent.putExtras(extras);
		}
		// The first argument is the package name and the second the target class.
		intent.setClassName("com.example.tank2tank", className);
		// Passes the launching class's fully qualified name under the tetrads.caller extra.
		intent.putExtra("tetrads.caller", caller.getClass().getName());
		caller.startActivity(intent);

	}
}
