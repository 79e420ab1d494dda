/*
 * Finds the launcher activity through the package manager instead of naming it, then follows the
 * intent that the Play button started to build the game. Both screens are drawn into bitmaps and
 * written out as PNG files.
 */
package com.alvaza.world2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app as Android starts it, with Robolectric as the device: the manifest's launcher
 * activity, then the game that its Play button asks for. Saves target/menu.png and target/game.png.
 * Run with: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        Context app = RuntimeEnvironment.getApplication();
        // Resolved from the manifest's main launcher entry; without one this is null and the next
        // line throws.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> start = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity menu = Robolectric.buildActivity(start, launcher).setup().get();
        View window = menu.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        save(shot, "target/menu.png");

        menu.findViewById(R.id.play_button).performClick();
        // The intent the menu passed to startActivityForResult; building juego from it gives the
        // game the same extras.
        Intent play = shadowOf(menu).getNextStartedActivityForResult().intent;
        juego game = Robolectric.buildActivity(juego.class, play).setup().get();
        GameView view = (GameView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        View gameWindow = game.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(gameWindow.getWidth(), gameWindow.getHeight(), Bitmap.Config.ARGB_8888);
        // The GameView is drawn directly, because a SurfaceView's picture lives on its own surface
        // and not in the window's draw.
        view.onDraw(new Canvas(frame));
        save(frame, "target/game.png");
    }

    private static void save(Bitmap bitmap, String path) throws Exception {
        // The path is relative to the working directory, which under Maven is the module folder.
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + path);
    }
}
