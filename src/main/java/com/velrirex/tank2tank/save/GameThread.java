package com.velrirex.tank2tank.save;

import android.util.Log;

import com.velrirex.tank2tank.GameConfig;

/**
 * 游戏线程类。
 */
public final class GameThread extends Thread {

	/**
	 * 游戏控制器。
	 */
	private GameController controller;
	/**
	 * 标识游戏处理程序是否已结束。
	 */
	public boolean finished = false;
	/**
	 * 标识是否正在处理行为。
	 */
	public boolean running = false;

	/**
	 * Creates a new instance of GameThread.
	 * 
	 * @param controller
	 */
	public GameThread(GameController controller) {
		this.controller = controller;

		setName("GameThread-" + System.currentTimeMillis());
	}

	/**
	 * Blocks until wakeThread sets running and notifies this thread object, unless it already has;
	 * an interrupt also ends the wait and is only logged.
	 */
	private void waitForSignal() {
		try {
			synchronized (this) {
				if (!running) {
					wait();
				}
			}
		} catch (InterruptedException e) {
			if (GameConfig.debugEnabled) {
				Log.e(GameConfig.logTagName,
						"Exception happen during wait.", e);
			}
		}
	}

	@Override
	public final void run() {
		waitForSignal();

		while (!finished) {
			try {
				running = true;
				controller.runTurn();
				running = false;

				// 游戏结束
				if (controller.phase == 5) {
					finished = true;
					break;
				}
			} catch (Exception e) {
				running = false;
				// The loop ends on an exception only while debugging is on; otherwise it waits for
				// the next signal.
				if (GameConfig.debugEnabled) {
					Log.d(GameConfig.logTagName, "unexpected stop.", e);
					e.printStackTrace();
					break;
				}
			}

			waitForSignal();

			if (GameFlags.stopRequested) {
				finished = true;
			}
		}
	}
}
