/*
 * Runs one 100 ms vibration off the calling thread through the Feedback's vibrator, logging any
 * failure only when debugging is on.
 */
package com.velrirex.tank2tank.render;

import android.util.Log;

import com.velrirex.tank2tank.GameConfig;

final class VibrateThread extends Thread {
    private Feedback feedback;

    VibrateThread(Feedback feedback) {
        super();
        this.feedback = feedback;
    }

    @Override
    public final void run() {
        try {
            feedback.vibrator.vibrate(100);
        } catch (Exception ex) {
            if (GameConfig.debugEnabled) {
                Log.e(GameConfig.logTagName, "Thread vibrate exception", ex);
            }
        }
    }
}
