package com.alvaza.world2;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.List;

/**
 * A blood mark centred on a tap. It is drawn for a fixed number of frames, then removes itself
 * from the list it belongs to.
 */
public class TempSprite {

	private float x;
	private float y;
	private Bitmap bmp;
	private int life = 15;
	private List<TempSprite> temps;

	public TempSprite(List<TempSprite> temps, GameView gameView, float x, float y, Bitmap bmp) {
		this.x = x - bmp.getWidth() / 2;
		this.y = y - bmp.getHeight() / 2;
		this.bmp = bmp;
		this.temps = temps;
	}

	public void onDraw(Canvas canvas) {
		update();
		canvas.drawBitmap(bmp, x, y, null);
	}

	private void update() {
		if (--life < 1) {
			temps.remove(this);
		}
	}
}
