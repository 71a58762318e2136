/*
 * Back is swallowed on key down and finishes the activity on key up, so subclasses close on a full
 * Back press; other keys go to Activity.
 */
package com.velrirex.tank2tank;

import android.app.Activity;
import android.view.KeyEvent;

/**
 * 可以被随意中断的Activity。
 */
public abstract class ClosableActivity extends Activity {

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the down event keeps Activity's own Back handling from running.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			this.finish();
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}
}
