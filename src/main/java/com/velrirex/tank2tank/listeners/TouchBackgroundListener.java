/*
 * Swaps a view's background between two drawable resource ids as the view is pressed and released.
 */
package com.velrirex.tank2tank.listeners;

import android.view.MotionEvent;
import android.view.View;

public final class TouchBackgroundListener implements View.OnTouchListener 
{

	private int normalBackground;
	private int pressedBackground;

	public TouchBackgroundListener(int normalBackground, int pressedBackground) 
	{
		this.normalBackground = normalBackground;
		this.pressedBackground = pressedBackground;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent e) 
	{
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			v.setBackgroundResource(pressedBackground);
			break;
		case MotionEvent.ACTION_UP:
			v.setBackgroundResource(normalBackground);
			break;
		}
		// Returning false leaves the touch unconsumed, so the view's own click handling still
		// runs. Actions other than down and up leave the background unchanged.
		return false;
	}
}
