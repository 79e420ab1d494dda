package com.alvaza.world2;

import android.annotation.SuppressLint;
import android.graphics.Canvas;

/**
 * Game loop. While running, it draws one frame of the view per tick on the holder's canvas.
 */
public class GameLoopThread extends Thread {

	static final long FPS = 30;
	private GameView view;
	private volatile boolean running = false;

	public GameLoopThread(GameView view) {
		this.view = view;
	}

	public void setRunning(boolean run) {
		running = run;
	}

	@SuppressLint("WrongCall")
	@Override
	public void run() {
		long ticksPS = 1000 / FPS;
		long startTime;
		long sleepTime;
		while (running) {
			Canvas c = null;
			startTime = System.currentTimeMillis();
			try {
				c = view.getHolder().lockCanvas();
				// Without a surface there is no canvas, and the frame is skipped.
				if (c != null) {
					// GameView.onTouchEvent changes the sprite lists under this same lock.
					synchronized (view.getHolder()) {
						view.onDraw(c);
					}
				}
			} finally {
				if (c != null) {
					view.getHolder().unlockCanvasAndPost(c);
				}
			}
			// Duerme el resto del tick para mantener la velocidad
			sleepTime = ticksPS - (System.currentTimeMillis() - startTime);
			try {
				sleep(sleepTime > 0 ? sleepTime : 10);
			} catch (InterruptedException e) {
			}
		}
	}
}
