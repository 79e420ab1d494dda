/*
 * Runs the game screen: the constructor starts the music, loads the bitmaps, picks one of two
 * random backgrounds, and registers a surface callback that starts the loop thread when the
 * surface appears and joins it when the surface goes away. While validar is true, onDraw spawns a
 * sprite batch every half second, with more and richer batches as the score climbs. It then draws
 * the background, the score, the blood marks and the sprites. Taps remove every sprite under the
 * finger, add a point, play a sound and leave a random blood mark. Once validar is false, the
 * frame shows the background, the score and the game-over image. The sprites list is shared by
 * drawing and touch handling; touch changes it under the holder's lock.
 */
package com.alvaza.world2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@SuppressLint({ "WrongCall", "DrawAllocation" })
public class GameView extends SurfaceView implements SurfaceHolder.Callback {

	// <<<<<<< variables >>>>>>>>

	private MediaPlayer m3 = null;
	// Handed this view at construction; replaced in surfaceCreated once finished, stopped and
	// joined in surfaceDestroyed.
	private GameLoopThread gameLoopThread;
	private SurfaceHolder holder;

	private Bitmap bmpBlood;
	private Bitmap bmpBlood1;
	private Bitmap bmpBlood2;
	private Bitmap bmpBlood3;
	private Bitmap bmpBlood4;
	private Bitmap bmpBlood5;
	private Bitmap bmpBlood6;
	private Bitmap bmpBlood7;
	private Bitmap bmpBlood8;

	private Bitmap gmov;
	private Bitmap bmp1;

	// Appended by createSprites, removed by taps, drawn every frame on top of the blood marks.
	private List<Sprite> sprites = new ArrayList<Sprite>();
	// Spawn timer start, reset after each batch.
	private long tini = System.nanoTime();
	// Set only here, so ttot2 measures seconds since the view was built.
	private long tini2 = System.nanoTime();
	// Each TempSprite is handed this list as well as the view.
	private List<TempSprite> temps = new ArrayList<TempSprite>();

	private Paint paint;
	public Conteo conteo;
	private MediaPlayer mp2, mp;
	private double ttot, ttot2;
	// Holds the last random pick, used both for the animation type and the blood bitmap.
	private int sa = 0;

	// Variable de validacion de puntos si el juego termina o el personaje sigue
	// vivo
	public boolean validar = true;
	// Taps closer than 50 ms to the previous accepted one are ignored.
	private long lastClick;
	public boolean music2 = true;

	// Instanciar opciones del menu
	juego jg = new juego();

	// ////////////////////// Constructor////////////

	public GameView(Context context) {
		super(context);

		// Only mp starts now; mp2 plays on each hit and m3 once after 175 s.
		mp2 = MediaPlayer.create(context, R.raw.asd);
		mp = MediaPlayer.create(context, R.raw.ele1);
		m3 = MediaPlayer.create(context, R.raw.ele0);
		mp.start();

		gameLoopThread = new GameLoopThread(this);
		holder = getHolder();

		conteo = new Conteo();

		paint = new Paint();
		paint.setColor(Color.BLUE);
		paint.setTextAlign(Paint.Align.CENTER);

		paint.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
				"Fonts/Base.ttf"));
		paint.setTextSize(65);
		paint.setAntiAlias(true);

		holder.addCallback(new SurfaceHolder.Callback() {

			public void surfaceDestroyed(SurfaceHolder holder) {
				boolean retry = true;
				gameLoopThread.setRunning(false);
				// Retries until join succeeds, so this callback returns only after the loop thread
				// has ended.
				while (retry) {
					try {
						gameLoopThread.join();
						retry = false;
					} catch (InterruptedException e) {
					}
				}

			}

			public void surfaceCreated(SurfaceHolder holder) {

				// A thread starts only once, so a surface that comes back gets a new loop.
				if (gameLoopThread.getState() == Thread.State.TERMINATED) {
					gameLoopThread = new GameLoopThread(GameView.this);
				}
				gameLoopThread.setRunning(true);
				gameLoopThread.start();
			}

			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {

			}

		});

		// //// Imagenes de la animacion

		bmpBlood = BitmapFactory.decodeResource(getResources(), R.drawable.p);
		bmpBlood1 = BitmapFactory.decodeResource(getResources(), R.drawable.p1);
		bmpBlood2 = BitmapFactory.decodeResource(getResources(), R.drawable.p2);
		bmpBlood3 = BitmapFactory.decodeResource(getResources(), R.drawable.p3);
		bmpBlood4 = BitmapFactory.decodeResource(getResources(), R.drawable.p4);
		bmpBlood5 = BitmapFactory.decodeResource(getResources(), R.drawable.p5);
		bmpBlood6 = BitmapFactory.decodeResource(getResources(), R.drawable.p6);
		bmpBlood7 = BitmapFactory.decodeResource(getResources(), R.drawable.p7);
		bmpBlood8 = BitmapFactory.decodeResource(getResources(), R.drawable.p8);

		// Imagen de game over
		gmov = BitmapFactory.decodeResource(getResources(),
				R.drawable.gameover);

		// generar fondo de manera aleatoria
		int fondo = new Random().nextInt(2);

		if (fondo == 0) {
			bmp1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.fondo00);
		}

		if (fondo == 1) {
			bmp1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.fondo01);
		}

	}

	// /////////////////Metodo/////////////////////////////

	private void recurImg() {
		createSprites();
	}

	// método en el cual se crean las imagenes y otros aspectos
	private void createSprites() {

		// tipos bounds the random animation index and repeticiones is one less than the batch
		// size; displayed score is puntos + 8345, e.g. 0 gives one animacion0 sprite per batch, 9
		// gives two sprites from two kinds, 29 gives three from three kinds.
		int tipos = 1, contador = 0;
		int repeticiones = 0;

		// The ranges are contiguous and don't overlap, so exactly one block sets the level.
		if (conteo.puntos < -8336) {
			tipos = 1;

		}

		if (conteo.puntos >= -8336 && (conteo.puntos < -8316)) {
			tipos = 2;
			repeticiones = 1;

		}

		if (conteo.puntos >= -8316 && (conteo.puntos < -8191)) {
			tipos = 3;
			repeticiones = 2;

		}

		if (conteo.puntos >= -8191 && (conteo.puntos < -8091)) {
			tipos = 4;
			repeticiones = 2;
		}

		if (conteo.puntos >= -8091 && (conteo.puntos < -7951)) {
			tipos = 5;
			repeticiones = 2;
		}

		if (conteo.puntos >= -7951 && (conteo.puntos < -7731)) {
			tipos = 6;
			repeticiones = 2;
		}

		if (conteo.puntos >= -7731 && (conteo.puntos < -7591)) {
			tipos = 7;
			repeticiones = 2;
		}

		if (conteo.puntos >= -7591 && (conteo.puntos < -7350)) {
			tipos = 8;
			repeticiones = 2;
		}

		// From displayed score 995 on, all nine animations are eligible, three per batch.
		if (conteo.puntos >= -7350) {
			tipos = 9;
			repeticiones = 2;
		}

		// Instanciamos un número random
		do {
			Random aleatorio = new Random();
			// generamos un tipo de animacion
			sa = aleatorio.nextInt(tipos);

			switch (sa) {
			case 0:
				sprites.add(createSprite(R.drawable.animacion0));
				break;
			case 1:
				sprites.add(createSprite(R.drawable.animacion01));
				break;

			case 2:

				sprites.add(createSprite(R.drawable.animacion02));
				break;
			case 3:

				sprites.add(createSprite(R.drawable.animacion03));
				break;

			case 4:

				sprites.add(createSprite(R.drawable.animacion04));
				break;
			case 5:

				sprites.add(createSprite(R.drawable.animacion05));
				break;
			case 6:

				sprites.add(createSprite(R.drawable.animacion06));
				break;
			case 7:

				sprites.add(createSprite(R.drawable.animacion07));
				break;
			case 8:

				sprites.add(createSprite(R.drawable.animacion08));
				break;

			}
			contador++;
		} while (contador <= repeticiones);

	}

	// Creación del sprite

	private Sprite createSprite(int resouce) {

		Bitmap bmp = BitmapFactory.decodeResource(getResources(), resouce);

		// The third Sprite argument is passed as null.
		return new Sprite(this, bmp, null);
	}

	// Método para dibujar su conteo y sprite o game over
	@Override
	protected void onDraw(Canvas canvas) {
		ttot2 = (System.nanoTime() - tini2) * 1.0e-9;
		// music2 flips to false, so m3 starts only once.
		if (music2 == true && ttot2 >= 175) {
			m3.start();
			music2 = false;

		}

		// Backgrounds change only when the score equals these exact values, shown as 100, 245,
		// 395, 695 and 1000.
		if (conteo.getPuntos() == -8245) {
			bmp1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.fondo02);
		}
		if (conteo.getPuntos() == -8100) {
			bmp1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.fondo03);
		}

		if (conteo.getPuntos() == -7950) {
			bmp1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.fondo04);
		}

		if (conteo.getPuntos() == -7650) {
			bmp1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.fondo05);
		}

		if (conteo.getPuntos() == -7345) {
			bmp1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.fondo06);
		}

		int width = bmp1.getWidth();
		int height = bmp1.getHeight();

		int newWidth = this.getWidth();
		int newHeight = this.getHeight();

		// Scale factor is view size over bitmap size, e.g. a 480-wide bitmap on a 1080-wide view
		// gives 2.25; once bmp1 is view-sized, later frames scale by 1 until a new background
		// loads.
		float scaleWidth = ((float) newWidth) / width;

		float scaleHeight = ((float) newHeight) / height;

		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);

		bmp1 = Bitmap.createBitmap(bmp1, 0, 0, width, height, matrix, true);

		// validar is public and isn't cleared here; the else branch is the game-over frame.
		if (validar == true) {

			Paint paint = new Paint();
			paint.setColor(Color.WHITE);

			ttot = (System.nanoTime() - tini) * 1.0e-9;

			// A batch is spawned once 0.5 s have passed since tini. The timer is then restarted.
			if (ttot >= 0.5) {
				recurImg();
				ttot = 0;
				tini = System.nanoTime();
			}

			// Paint order matters: white, background, score, blood marks, then sprites on top.
			canvas.drawColor(Color.WHITE);

			canvas.drawBitmap(bmp1, 0, 0, null);

			drawMarcador(canvas);

			// A backward index loop keeps working if drawing removes the current entry from temps.
			for (int i = temps.size() - 1; i >= 0; i--) {
				temps.get(i).onDraw(canvas);
			}

			for (Sprite sprite : sprites) {
				sprite.onDraw(canvas);
			}

		} else {

			// gmov is stretched to the view size, then drawn offset at (100, 200).
			int width2 = gmov.getWidth();
			int height2 = gmov.getHeight();

			int newWidth2 = this.getWidth();
			int newHeight2 = this.getHeight();

			float scaleWidth2 = ((float) newWidth2) / width2;

			float scaleHeight2 = ((float) newHeight2) / height2;

			Matrix matrix2 = new Matrix();
			matrix2.postScale(scaleWidth2, scaleHeight2);

			gmov = Bitmap.createBitmap(gmov, 0, 0, width2, height2, matrix2,
					true);

			canvas.drawColor(Color.WHITE);

			canvas.drawBitmap(bmp1, 0, 0, null);

			drawMarcador(canvas);

			// dibujo game over en pantalla
			canvas.drawBitmap(gmov, 100, 200, null);
		}

	}

	// Método del evento touch: detección del toque sobre el personaje,
	// baña de sangre al personaje y suma puntos
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (System.currentTimeMillis() - lastClick > 50) {
			lastClick = System.currentTimeMillis();
			float x = event.getX();
			float y = event.getY();
			// The sprite list is changed under the holder's lock.
			synchronized (getHolder()) {
				// Walking backward keeps indices valid after a removal, so every sprite under the
				// tap counts, not just the top one.
				for (int i = sprites.size() - 1; i >= 0; i--) {
					Sprite sprite = sprites.get(i);
					// verifica se o toque foi em alguma imagem
					if (sprite.isCollition(x, y) && validar == true) {
						sprites.remove(sprite);
						conteo.puntos += 1;
						mp2.start();

						// nextInt(9) selects one of the nine blood bitmaps, placed at the tap
						// point.
						sa = new Random().nextInt(9);
						switch (sa) {
						case 0:

							temps.add(new TempSprite(temps, this, x, y,
									bmpBlood));
							break;

						case 1:

							temps.add(new TempSprite(temps, this, x, y,
									bmpBlood1));

							break;

						case 2:

							temps.add(new TempSprite(temps, this, x, y,
									bmpBlood2));

							break;

						case 3:

							temps.add(new TempSprite(temps, this, x, y,
									bmpBlood3));

							break;

						case 4:

							temps.add(new TempSprite(temps, this, x, y,
									bmpBlood4));

							break;

						case 5:

							temps.add(new TempSprite(temps, this, x, y,
									bmpBlood5));

							break;

						case 6:

							temps.add(new TempSprite(temps, this, x, y,
									bmpBlood6));

							break;

						case 7:

							temps.add(new TempSprite(temps, this, x, y,
									bmpBlood7));

							break;

						case 8:

							temps.add(new TempSprite(temps, this, x, y,
									bmpBlood8));

							break;
						}

					}
				}
				// The event is consumed whether or not it was throttled.
				return true;
			}
		}

		return true;
	}

	// Método marcador
	private void drawMarcador(Canvas canvas) {
		// The offset makes the starting -8345 show as 0; the paint's centered alignment puts the
		// text mid-width, with its baseline 80 px down.
		canvas.drawText(Integer.toString(conteo.getPuntos() + 8345),
				getWidth() / 2, 80, paint);

	}

	// The game's window goes away when juego is destroyed: the surface and its loop have stopped,
	// and the three players are released.
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mp.release();
		mp2.release();
		m3.release();
	}

	// Returns the same instance as the public conteo field.
	public Conteo getConteo() {
		return conteo;
	}

	// Surface work is done by the anonymous callback added in the constructor; these overrides are
	// empty.
	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}
}
