/*
 * Robolectric tests that run the juego activity and its GameView without a device. startGame
 * builds the activity, takes the view as the first child of the content frame and makes an
 * off-screen bitmap of the view's size. draw() then calls onDraw on that bitmap, so frames advance
 * only when a test asks. Private fields such as tini, sprites, temps and the media players are
 * read and set by reflection to force timings and check state. A security manager is set before
 * setup and removed after each test; it turns System.exit calls into counted exceptions.
 */
package com.alvaza.world2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import java.lang.reflect.Proxy;
import java.security.Permission;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Native graphics mode makes the bitmap hold real pixels, which the game-over pixel check needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

    /** juego calls System.exit when it leaves: this counts the calls and stops them. */
    static class NoExit extends SecurityManager {
        /**
         * Number of System.exit attempts this manager has seen.
         */
        int exits;

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            exits++;
            // Throwing stops the JVM from exiting, and the caller of System.exit gets a
            // SecurityException.
            throw new SecurityException("System.exit(" + status + ")");
        }
    }

    private final NoExit noExit = new NoExit();
    private ActivityController<juego> controller;
    private GameView view;
    private Bitmap frame;

    @Before
    public void startGame() {
        // Gives every data source a default media description, so the game's MediaPlayers can be
        // prepared and started under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        System.setSecurityManager(noExit);
        controller = Robolectric.buildActivity(juego.class).setup();
        view = (GameView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        // The view has a size only after setup() has laid it out, and the bitmap takes that size.
        frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    }

    @After
    public void allowExit() {
        System.setSecurityManager(null);
    }

    private void draw(int frames) {
        for (int i = 0; i < frames; i++) {
            // A fresh Canvas over the same bitmap each time, so each frame paints over the one
            // before.
            view.onDraw(new Canvas(frame));
        }
    }

    /** Draws a frame once the spawn timer has run for half a second. */
    private List<Sprite> spawn() {
        // Sets the spawn timer 600 ms back, past the half second that must pass before the next
        // frame adds sprites.
        ReflectionHelpers.setField(view, "tini", System.nanoTime() - 600_000_000L);
        draw(1);
        // This is the view's own list, so later frames and taps change it in place.
        return ReflectionHelpers.getField(view, "sprites");
    }

    private boolean tap(Sprite sprite) throws InterruptedException {
        Thread.sleep(60);
        // Scans every fourth pixel from one view height above the view to one below it, because a
        // sprite may have fallen off screen. A sprite at least 4 pixels wide and tall is sure to
        // contain a grid point. The method returns what onTouchEvent gives for a down event at the
        // first hit.
        for (int y = -view.getHeight(); y < 2 * view.getHeight(); y += 4) {
            for (int x = 0; x < view.getWidth(); x += 4) {
                if (sprite.isCollition(x, y)) {
                    return view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                }
            }
        }
        throw new AssertionError("sprite not found");
    }

    private int score() {
        // Adding 8345 makes a fresh game read 0, as the first test asserts; tests set puntos to
        // -8345 + n to get a shown score of n.
        return view.getConteo().getPuntos() + 8345;
    }

    private MediaPlayer player(String name) {
        return ReflectionHelpers.getField(view, name);
    }

    @Test
    public void gameStartsMusicAndSpawnsSprites() {
        assertTrue(player("mp").isPlaying());
        assertEquals(0, score());
        // With the timer reset to now, the next frame falls inside the half second and must not
        // spawn.
        ReflectionHelpers.setField(view, "tini", System.nanoTime());
        draw(1);
        assertTrue("nothing spawns before half a second", ReflectionHelpers.<List<Sprite>>getField(view, "sprites").isEmpty());
        assertEquals(1, spawn().size());
        // 1.5 s covers three spawn periods, yet one frame adds only one sprite, taking the list
        // from 1 to 2.
        ReflectionHelpers.setField(view, "tini", System.nanoTime() - 1_500_000_000L);
        draw(1);
        assertEquals("a late frame still spawns", 2, ReflectionHelpers.<List<Sprite>>getField(view, "sprites").size());
        assertFalse(player("m3").isPlaying());
        ReflectionHelpers.setField(view, "tini2", System.nanoTime() - 176_000_000_000L);
        draw(1);
        assertTrue("ele0 starts after 175 s", player("m3").isPlaying());
    }

    @Test
    public void moreKindsAndMoreSpritesAsTheScoreRises() {
        // A shown score of 10 makes a spawn frame add two sprites.
        view.getConteo().puntos = -8345 + 10;
        assertEquals(2, spawn().size());
        // At 995 the same kind of frame adds three, on top of the two already listed: 2 + 3 = 5.
        view.getConteo().puntos = -8345 + 995;
        assertEquals(2 + 3, spawn().size());
    }

    @Test
    public void gameLoopDrawsFramesUnderTheHolderLockUntilTheSurfaceGoes() throws Exception {
        Canvas canvas = new Canvas(frame);
        AtomicInteger frames = new AtomicInteger();
        AtomicInteger unlocked = new AtomicInteger();
        SurfaceHolder[] surface = new SurfaceHolder[1];
        // GameView that counts frames and records any frame drawn without holding the holder's
        // monitor, which GameLoopThread takes around onDraw.
        GameView looped = new GameView(controller.get()) {
            @Override
            public SurfaceHolder getHolder() {
                // While surface[0] is null the constructor sees the real holder, so the view's
                // callback is registered there and can be fetched below.
                return surface[0] != null ? surface[0] : super.getHolder();
            }

            @Override
            protected void onDraw(Canvas c) {
                if (!Thread.holdsLock(getHolder())) {
                    unlocked.incrementAndGet();
                }
                frames.incrementAndGet();
                super.onDraw(c);
            }
        };
        looped.layout(0, 0, frame.getWidth(), frame.getHeight());
        SurfaceHolder.Callback callback = shadowOf(looped).getFakeSurfaceHolder().getCallbacks().iterator().next();
        // Holder whose lockCanvas returns the shared canvas; its other methods do nothing and
        // return null.
        surface[0] = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("lockCanvas") ? canvas : null);
        callback.surfaceCreated(surface[0]);
        // Waits at most 100 × 20 ms = 2 s for three frames.
        for (int i = 0; i < 100 && frames.get() < 3; i++) {
            Thread.sleep(20);
        }
        callback.surfaceDestroyed(surface[0]);
        int drawn = frames.get();
        assertTrue(drawn >= 3);
        assertEquals(0, unlocked.get());
        // 100 ms is about three ticks at 30 FPS. The count must not change, so the loop must have
        // ended by the time surfaceDestroyed returns.
        Thread.sleep(100);
        assertEquals("the loop stopped", drawn, frames.get());
        // A Java thread cannot be started twice, so frames resume only if surfaceCreated starts a
        // new loop thread.
        callback.surfaceCreated(surface[0]);
        for (int i = 0; i < 100 && frames.get() < drawn + 3; i++) {
            Thread.sleep(20);
        }
        callback.surfaceDestroyed(surface[0]);
        assertTrue("the loop runs again when the surface returns", frames.get() >= drawn + 3);
    }

    @Test
    public void tapRemovesSpriteScoresAndLeavesABloodMark() throws Exception {
        Sprite sprite = spawn().get(0);
        assertTrue(tap(sprite));
        assertTrue(ReflectionHelpers.<List<Sprite>>getField(view, "sprites").isEmpty());
        assertEquals(1, score());
        assertTrue(player("mp2").isPlaying());
        List<TempSprite> temps = ReflectionHelpers.getField(view, "temps");
        assertEquals(1, temps.size());
        // TempSprite's life starts at 15 and drops before the check: after 14 frames it is 1 and
        // the mark stays, and the 15th frame takes it to 0 and removes it.
        draw(14);
        assertEquals(1, temps.size());
        draw(1);
        assertTrue("the blood mark goes away", temps.isEmpty());
    }

    @Test
    public void escapedSpriteEndsTheGame() throws Exception {
        Sprite sprite = spawn().get(0);
        // ySpeed is 4 to 9, so a sprite leaves a view of height h within h/4 + 1 frames; the
        // 200-frame limit keeps the loop bounded.
        for (int i = 0; i < 200 && view.validar; i++) {
            draw(1);
        }
        assertFalse(view.validar);
        draw(1);
        assertEquals("the game-over image", Color.rgb(40, 40, 40), frame.getPixel(110, 210));
        // The sprite is now below the view, and tap's scan still reaches it there.
        tap(sprite);
        assertEquals("taps no longer score", 0, score());
    }

    @Test
    public void backReturnsTheShownScore() {
        view.getConteo().puntos += 12;
        try {
            // onBackPressed ends in System.exit, and the blocked exit throws out of it after the
            // result has been set.
            controller.get().onBackPressed();
        } catch (SecurityException expected) {
        }
        assertEquals(1, noExit.exits);
        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        // The extra holds the shown score, 12, not the raw puntos field.
        assertEquals(12, shadowOf(controller.get()).getResultIntent().getIntExtra("PUNTOS", -1));
    }

    @Test
    public void pauseAndDestroySaveTheScoreAndAHigherRecord() {
        archivito files = new archivito(RuntimeEnvironment.getApplication());
        files.escribirrecord("10");
        view.getConteo().puntos += 3;
        try {
            // The blocked exit comes out as a SecurityException, which is a RuntimeException, or
            // as a RuntimeException wrapping it.
            controller.pause();
        } catch (RuntimeException expected) {
        }
        assertEquals(1, noExit.exits);
        assertEquals("3", controller.get().convertir(files.leerscore()));
        // A score of 3 is below the record of 10, so the record stays.
        assertEquals("10", controller.get().convertir(files.leerrecord()));
        view.getConteo().puntos += 9;
        // Destroying saves again: 3 + 9 = 12 beats 10 and replaces the record.
        controller.destroy();
        assertEquals("12", controller.get().convertir(files.leerscore()));
        assertEquals("12", controller.get().convertir(files.leerrecord()));
        assertEquals("the music is released", ShadowMediaPlayer.State.END, shadowOf(player("mp")).getState());
    }

    @Test
    public void explosionPlaysThroughTheSoundManager() {
        // re() plays the explosion sound, and the shadow SoundPool records which raw resource was
        // played.
        controller.get().re();
        assertTrue(shadowOf(controller.get().sound.sndPool).wasResourcePlayed(R.raw.exp));
    }
}
