/*
 * Base for the game's dialogs: the constructor sets the custom dialog theme and a title-less
 * layout, and show() wires the shared yes and no buttons before handing off to subclasses.
 * Subclasses implement initButtons, which show() calls after looking up the buttons, so yesButton
 * and noButton are assigned by then. The dialog cancels itself when its window loses focus, and on
 * a touch only if cancelOnTouch is set.
 */
package com.velrirex.tank2tank.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Button;

import com.velrirex.tank2tank.R;
import com.velrirex.tank2tank.listeners.TouchBackgroundListener;
import com.velrirex.tank2tank.save.GameController;

public abstract class GameDialog extends Dialog {

	protected final Context context;
	protected final GameController gameState;	
	/**
	 * Starts false and is not changed here, so onTouchEvent neither cancels nor reports the touch
	 * as handled.
	 */
	private boolean cancelOnTouch = false;

	protected Button yesButton;
	protected Button noButton;

	public GameDialog(Context context, GameController gameState, int layoutId) {
		super(context, R.style.Theme_CustomDialog);
		this.context = context;
		this.gameState = gameState;
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutId);
	}

	protected abstract void initButtons();

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (cancelOnTouch) {
			cancel();
		}
		return cancelOnTouch;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Any loss of focus, e.g. to another window, dismisses the dialog through cancel().
		if (!hasFocus) {
			cancel();
		}
	}

	@Override
	public void show() {
		// Buttons are looked up at show time and either may be absent from a layout, so each is
		// null-checked.
		yesButton = (Button) findViewById(R.id.btn_dialog_yes);
		if (yesButton != null) {
			yesButton.setOnTouchListener(new TouchBackgroundListener(
					R.drawable.ui_btn_yes, R.drawable.ui_btn_yes_cl));
		}
		noButton = (Button) findViewById(R.id.btn_dialog_no);
		if (noButton != null) {
			noButton.setOnTouchListener(new TouchBackgroundListener(
					R.drawable.ui_btn_no, R.drawable.ui_btn_no_cl));
			noButton.setOnClickListener(new CancelClickListener(this));
		}
		// Runs after the default listeners so a subclass can replace them.
		initButtons();
		super.show();
	}

}
