package com.alvaza.world2;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Random;

/**
 * A falling character. It enters at the top at a random x and falls one step per frame. If it
 * passes the bottom edge without being tapped, the game is over.
 */
public class Sprite {

	private GameView gameView;
	private Bitmap bmp;
	private int x;
	private int y = 0;
	private int ySpeed;
	private int width;
	private int height;

	// The third argument is unused: the only caller passes null.
	public Sprite(GameView gameView, Bitmap bmp, Object extra) {
		this.gameView = gameView;
		this.bmp = bmp;
		width = bmp.getWidth();
		height = bmp.getHeight();
		Random rnd = new Random();
		x = rnd.nextInt(Math.max(1, gameView.getWidth() - width));
		ySpeed = rnd.nextInt(6) + 4;
	}

	private void update() {
		y += ySpeed;
		// Se escapo por abajo: fin del juego
		if (y > gameView.getHeight()) {
			gameView.validar = false;
		}
	}

	public void onDraw(Canvas canvas) {
		update();
		canvas.drawBitmap(bmp, x, y, null);
	}

	public boolean isCollition(float x2, float y2) {
		return x2 >= x && x2 < x + width && y2 >= y && y2 < y + height;
	}
}
