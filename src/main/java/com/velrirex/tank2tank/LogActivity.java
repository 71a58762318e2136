package com.velrirex.tank2tank;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * 播放LOGO,然后进入主菜单
 * 
 */
public class LogActivity extends Activity {
	Handler handler = new LogHandler(this);

	int splashCount = 0;

	public ImageView logoView;

	/**
	 * SplashRunnable reads splashCount, handler, logoView and this runnable directly, so they stay
	 * package-visible.
	 */
	Runnable splashRunnable = new SplashRunnable(this);

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		this.setContentView(R.layout.log);

		logoView = (ImageView) findViewById(R.id.startlogo);

		// Starts the splash sequence; the first run only counts and reschedules itself.
		handler.post(splashRunnable);
	}

	@Override
	protected void onDestroy() {
		// Leaving the splash early, with Back, drops its pending steps, so the menu stays closed.
		handler.removeCallbacks(splashRunnable);
		super.onDestroy();
	}

}
