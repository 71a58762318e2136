/*
 * Hosts a running game on a SurfaceView. startGame connects a BoardRenderer to this view's surface
 * holder and the GameHandler to the controller, then starts a GameThread. Touches are passed to
 * the controller or answered with a message or dialog, depending on the game phase. Each surface
 * change redraws both boards and the current phase. startGame must run first, because touches,
 * surface changes and wake requests all use game or gameThread.
 */
package com.velrirex.tank2tank.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.velrirex.tank2tank.GameConfig;
import com.velrirex.tank2tank.R;
import com.velrirex.tank2tank.render.BoardRenderer;
import com.velrirex.tank2tank.save.GameController;
import com.velrirex.tank2tank.save.GameFlags;
import com.velrirex.tank2tank.save.GameThread;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	private SurfaceHolder holder;
	public GameThread gameThread;
	// Receives wake-up and refresh requests from the game
	private Handler handler = new GameHandler(this);
	public GameController game;
	private int boardWidth;
	private int boardHeight;

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	// 初始化(get holder, add this callback to holder, get board w/h)
	private void init(Context context) {
		this.holder = this.getHolder();
		this.holder.addCallback(this);
		this.boardWidth = Integer.parseInt(context.getString(R.string.board_width));
		this.boardHeight = Integer.parseInt(context
				.getString(R.string.board_height));
	}

	public final void wakeThread() {
		// Notify is only legal while holding gameThread's monitor; otherwise it throws
		// IllegalMonitorStateException. Setting running inside the same lock makes the change
		// visible to the thread that wakes.
		synchronized (gameThread) {
			gameThread.running = true;
			gameThread.notify();
		}
	}

	public final void startGame(GameController game) {
		GameFlags.stopRequested = false;
		this.game = game;
		Context context = this.getContext();
		BoardRenderer render = new BoardRenderer(context, this.holder);
		this.game.renderer.renderer = render;
		this.game.uiHandler = this.handler;
		this.gameThread = new GameThread(game);
		this.gameThread.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 布局阶段
		if (this.game.phase == 0) {
			this.game.onTouch(event);
		}
		// 布局开始游戏,切换到游戏状态,系统提示
		if (this.game.phase == 3) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				this.game.renderer
						.showMessage(R.string.mode_location_game_first_start);
			}
		}
		// 敌我开始炮击(障碍物及铁桶)过程
		if (this.game.phase == 4) {
			// Phase 4 touches go to the game only while the game is running and the thread's own
			// running flag is false, so input that arrives during a thread pass is dropped.
			if (this.game.running && !this.gameThread.running) {
				this.game.onTouch(event);
			}
		}
		// 胜负阶段
		if (this.game.phase == 5) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				this.game.renderer.showModeDialog(this.game);
			}
		}
		return true;
	}

	public void surfaceCreated(SurfaceHolder holder) {
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (GameConfig.debugEnabled) {
			Log.d(GameConfig.logTagName, "w:" + width + " h:" + height);
		}
		// 变换方向时,也需要绘图
		this.game.renderer.drawBoards(this.game.playerBoard,
				this.game.computerBoard, this.game.phase);
        // Phases 3 and 4 redraw through drawPhase(-1); every other phase goes through
        // notifyPhase(-1).
        if (this.game.phase != 4
                && this.game.phase != 3) {
            this.game.notifyPhase(-1);
        } else {
            this.game.drawPhase(-1);
        }
		// The thread is woken here only while game.running is false.
		if (!this.game.running) {
			this.wakeThread();
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
