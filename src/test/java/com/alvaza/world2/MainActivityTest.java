/*
 * Robolectric tests of the menu, MainActivity, run against the ads and Play services classes of
 * this build. Ads load at once, sign-in connects only when the user clicks, and leaderboards keep
 * their best score in a static map. play() imitates a finished game by handing back a result with
 * a PUNTOS extra, as juego does on back. Leaderboard checks first read the board's current best
 * and then work relative to it.
 */
package com.alvaza.world2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Leaderboard id from the app's string resources; the ranking intent must carry this id.
     */
    private final String board = RuntimeEnvironment.getApplication().getString(R.string.leaderboard_candyworld);

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private long best(MainActivity menu) {
        // The board's best score, or 0 while nothing has been submitted.
        return Games.Leaderboards.getLeaderboardIntent(menu.getApiClient(), board).getLongExtra(Games.Leaderboards.EXTRA_SCORE, 0);
    }

    /** Plays a game through the Play button and hands its result back as juego does. */
    private void play(MainActivity menu, int puntos) {
        menu.findViewById(R.id.play_button).performClick();
        ShadowActivity.IntentForResult game = shadowOf(menu).getNextStartedActivityForResult();
        // Delivers the result to onActivityResult with the request code the menu used to start the
        // game.
        shadowOf(menu).receiveResult(game.intent, Activity.RESULT_OK, new Intent().putExtra("PUNTOS", puntos));
    }

    @Test
    public void menuShowsSavedTextsLoadsRecordAndAds() {
        archivito files = new archivito(RuntimeEnvironment.getApplication());
        files.escribir("hola");
        files.escribirscore("12");
        files.escribirrecord("40");
        MainActivity menu = start();
        // Each saved text comes back with a trailing newline.
        assertEquals("hola\n", text(menu, R.id.etiqueta_uno));
        assertEquals("12\n", text(menu, R.id.etiqueta_1));
        assertEquals("40\n", text(menu, R.id.etiqueta));
        assertEquals(40, menu.rec);
        assertTrue(((LinearLayout) menu.findViewById(R.id.publicidad)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void loadedInterstitialShowsOnce() {
        MainActivity menu = start();
        menu.displayInterstitial();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        menu.displayInterstitial();
        // show() clears the loaded flag, so unless the ad is loaded again no new dialog opens, and
        // the latest one is still the dismissed one.
        assertFalse("an interstitial shows once per load", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void playStartsTheGameForResultOne() {
        MainActivity menu = start();
        menu.findViewById(R.id.play_button).performClick();
        assertEquals(menu.getString(R.string.menuplay), ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult game = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(juego.class.getName(), game.intent.getComponent().getClassName());
        assertEquals(1, game.requestCode);
    }

    @Test
    public void gameResultSavesScoreAndReplacesRecordOnlyWhenHigher() {
        MainActivity menu = start();
        play(menu, 25);
        // startsWith is used because the label ends with a newline.
        assertTrue("no record yet: the score becomes it", text(menu, R.id.etiqueta).startsWith("25"));
        assertTrue(menu.f);
        play(menu, 70);
        assertTrue(text(menu, R.id.etiqueta_1).startsWith("70"));
        assertTrue(text(menu, R.id.etiqueta).startsWith("70"));
        assertEquals(70, menu.rec);
        // 30 is below the record of 70, so the last score changes and the record does not.
        play(menu, 30);
        assertTrue(text(menu, R.id.etiqueta_1).startsWith("30"));
        assertTrue(text(menu, R.id.etiqueta).startsWith("70"));
        assertEquals(70, menu.recordf);
    }

    @Test
    public void convertirKeepsTheFirstCharacterAndTheDigitsAfterIt() {
        MainActivity menu = start();
        // "123\n" loses its newline and "-5x" its x, while the leading sign is kept.
        assertEquals("123", menu.convertir("123\n"));
        assertEquals("-5", menu.convertir("-5x"));
    }

    @Test
    public void signInSwapsTheButtons() {
        MainActivity menu = start();
        // BaseGameActivity reports a failed sign-in when a start has no connection, so the menu
        // shows the sign-in button.
        assertTrue("a start without sign-in fails", shown(menu, R.id.sign_in_button));
        assertFalse(shown(menu, R.id.sign_out_button));
        menu.findViewById(R.id.sign_in_button).performClick();
        assertTrue(menu.isSignedIn());
        assertFalse(shown(menu, R.id.sign_in_button));
        assertTrue(shown(menu, R.id.sign_out_button));
    }

    @Test
    public void signOutSwapsBackAndSendsTheRecord() {
        MainActivity menu = start();
        menu.findViewById(R.id.sign_in_button).performClick();
        long before = best(menu);
        // A score 100 above the board's best. Sign-out must submit the record while the client is
        // still connected, because submitScore ignores a disconnected client; only then does the
        // board reach before + 100.
        play(menu, (int) before + 100);
        menu.findViewById(R.id.sign_out_button).performClick();
        assertFalse(menu.isSignedIn());
        assertTrue(shown(menu, R.id.sign_in_button));
        assertFalse(shown(menu, R.id.sign_out_button));
        assertEquals(before + 100, best(menu));
    }

    @Test
    public void rankingShowsTheLeaderboardOnlyWhenSignedIn() {
        MainActivity menu = start();
        // While signed out, the ranking button shows the not-available alert and starts no
        // activity.
        menu.findViewById(R.id.ranking).performClick();
        assertTrue(menu.f);
        assertEquals(menu.getString(R.string.leaderboards_not_available),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(menu).getNextStartedActivityForResult());

        menu.findViewById(R.id.sign_in_button).performClick();
        // A record above the board's best, so the submission raises the board and the intent
        // carries this value.
        menu.rec = (int) best(menu) + 1;
        menu.findViewById(R.id.ranking).performClick();
        ShadowActivity.IntentForResult board = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(MainActivity.REQUEST_LEADERBOARD, board.requestCode);
        assertEquals(this.board, board.intent.getStringExtra(Games.Leaderboards.EXTRA_LEADERBOARD_ID));
        assertEquals(menu.rec, board.intent.getLongExtra(Games.Leaderboards.EXTRA_SCORE, 0));
    }

    @Test
    public void exitMessageClosesTheMenu() {
        MainActivity menu = start();
        menu.salir();
        // salir() registers for this action, and idling the main looper delivers the broadcast.
        menu.sendBroadcast(new Intent("cualquier.nombre.TERMINAR_ACT_1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isFinishing());
    }
}
