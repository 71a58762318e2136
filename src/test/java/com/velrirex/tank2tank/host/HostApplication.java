/*
 * Registers both shot sounds with Robolectric's MediaPlayer when the application starts, keyed by
 * an android.resource URI built from the package name and the resource id.
 */
package com.velrirex.tank2tank.host;

import android.app.Application;

import com.velrirex.tank2tank.R;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's application: Robolectric's MediaPlayer plays only the sources it has been told of,
 * so the game's raw sounds are registered before any screen opens.
 */
public class HostApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		for (int sound : new int[] { R.raw.shoot_fire, R.raw.shoot_tank }) {
			// Each sound is registered as 100 ms long and prepared without delay.
			ShadowMediaPlayer.addMediaInfo(
					DataSource.toDataSource("android.resource://" + getPackageName() + "/" + sound),
					new ShadowMediaPlayer.MediaInfo(100, 0));
		}
	}
}
