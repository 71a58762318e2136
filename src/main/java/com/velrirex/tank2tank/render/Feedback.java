/*
 * Bundles the game's side effects behind one object: sounds, vibration, toast messages, the
 * end-of-game dialog, an overlay view, and the board drawing calls, which it passes on to a
 * BoardRenderer. The renderer, vibrator, overlayView and soundEnabled fields are public and set
 * from outside. The render and scroll methods dereference renderer, so it has to be assigned
 * before they run. Toasts go through a Handler, so they run on the thread whose looper was current
 * when the object was built.
 */
package com.velrirex.tank2tank.render;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;

import com.velrirex.tank2tank.R;
import com.velrirex.tank2tank.dialog.EndGameDialog;
import com.velrirex.tank2tank.dialog.GameDialog;
import com.velrirex.tank2tank.model.Board;
import com.velrirex.tank2tank.model.GridPoint;
import com.velrirex.tank2tank.save.GameController;
import com.velrirex.tank2tank.view.ToastShower;

public final class Feedback {
    private float volume;
    public GameDialog dialog;
    public BoardRenderer renderer;
    public Vibrator vibrator;
    public boolean soundEnabled;
    public View overlayView;
    public boolean overlayEnabled;
    public Context context;
    /**
     * Reused task for the delayed confirmation notification; keeping one instance lets
     * cancelMessage remove it from the handler.
     */
    private ToastShower messageTask;
    private Handler handler;
    private MediaPlayer fireSound;
    private MediaPlayer tankSound;
    /**
     * Second player of the same clip, used when the first is still playing so that two shots can
     * overlap.
     */
    private MediaPlayer tankSoundAlt;

    public Feedback(Context context) {
        overlayEnabled = true;
        this.handler = new Handler();
        volume = 0.5f;
        this.context = context;
        messageTask = new ToastShower(context, R.string.mode_game_confirmation_notification);
        fireSound = MediaPlayer.create(context, R.raw.shoot_fire);
        fireSound.setVolume(volume, volume);
        tankSound = MediaPlayer.create(context, R.raw.shoot_tank);
        tankSound.setVolume(volume, volume);
        tankSoundAlt = MediaPlayer.create(context, R.raw.shoot_tank);
        tankSoundAlt.setVolume(volume, volume);
    }

    /**
     * Removing any pending copy first keeps at most one queued, so each call restarts the
     * five-second delay.
     */
    public final void scheduleMessage() {
        cancelMessage();
        handler.postDelayed(messageTask, 5000);
    }

    public final void cancelMessage() {
        handler.removeCallbacks(messageTask);
    }

    public final void showMessage(int messageId) {
        // A new task per call, posted at once; it shadows the field, so cancelMessage cannot
        // remove it.
        ToastShower messageTask = new ToastShower(context, messageId);
        handler.post(messageTask);
    }

    public final void showModeDialog(GameController controller) {
        dialog = new EndGameDialog(context, controller);
        dialog.show();
    }

    public final void showOverlay() {
        if (overlayEnabled && overlayView != null) {
            overlayView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each vibration runs on its own new thread; nothing happens while vibrator is unset.
     */
    public final void vibrate() {
        if (vibrator != null) {
            new VibrateThread(this).start();
        }
    }

    public final void drawBoards(Board leftBoard, Board rightBoard, int phase) {
        renderBoard(leftBoard, phase);
        renderBoard(rightBoard, phase);
    }

    /**
     * The board area is 300 by 300 pixels from (10, 82), with exclusive bounds: x = 10 is outside,
     * x = 11 inside, x = 309.9 inside, x = 310 outside.
     */
    public static boolean isInsideBoard(float x, float y) {
        int offsetX = 10;
        int offsetY = 82;

        return x > offsetX && x < offsetX + 300 && y > offsetY && y < offsetY + 300;
    }

    public static boolean isOnGoButton(float touchX, float touchY) {
        return SpriteCache.instance.goButtonRect.contains(touchX, touchY);
    }

    public static boolean isOnShuffleButton(float touchX, float touchY) {
        return SpriteCache.instance.shuffleButtonRect.contains(touchX, touchY);
    }

    public final void scrollBoard(GridPoint selectedSquare) {
        renderer.scrollBoard(selectedSquare);
    }

    public final void animateTarget(GridPoint gridSquare, Board currentBoard) {
        renderer.animateTarget(gridSquare, currentBoard);
    }

    public final void renderBoard(Board currentBoard, int phase) {
        renderer.renderBoard(currentBoard, phase);
    }

    public final void renderBoardWithMarks(Board board, int phase, int buttonPressedEvent) {
        renderer.renderBoardWithMarks(board, phase, buttonPressedEvent);
    }

    public final void playTankSound() {
        if (soundEnabled) {
            if (tankSound.isPlaying()) {
                tankSoundAlt.start();
            } else {
                tankSound.start();
            }
        }
    }

    public final void playFireSound() {
        if (soundEnabled) {
            fireSound.start();
        }
    }
}
