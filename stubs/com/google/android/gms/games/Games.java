/*
 * Keeps each leaderboard's best score in a static in-process map shared by every client, whereas
 * the real service stores scores on Google's servers.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play games services. Its leaderboards live in this process: each keeps the
 * best score submitted while the client is connected.
 */
public final class Games {
    public static final Api API = new Api();
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    public static final class Leaderboards {
        public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
        public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";
        public static final String EXTRA_SCORE = "score";

        private static final Map<String, Long> best = new HashMap<String, Long>();

        public static synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            if (client.isConnected() && (!best.containsKey(leaderboardId) || best.get(leaderboardId) < score)) {
                best.put(leaderboardId, score);
            }
        }

        public static synchronized Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            Intent intent = new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
            if (best.containsKey(leaderboardId)) {
                intent.putExtra(EXTRA_SCORE, best.get(leaderboardId).longValue());
            }
            return intent;
        }
    }
}
