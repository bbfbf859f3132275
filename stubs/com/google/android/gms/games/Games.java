// Stand-in for Google Play Games (sign-in, achievements, leaderboards): signing in needs a Google
// account, which this machine lacks, so sign-in always fails and no player is ever signed in.
// Achievement and leaderboard calls belong to a signed-in player: without one each is skipped (and
// logged).
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Games {

    private static final String TAG = "Games";

    /** Tries to sign a player in and answers whether one is signed in: never, here. */
    public static boolean signIn(Activity activity) {
        Log.i(TAG, "sign-in failed: no Google account");
        return false;
    }

    public static void unlock(Context context, String achievementId) {
        Log.i(TAG, "unlock " + achievementId + " skipped: no signed-in player");
    }

    public static void increment(Context context, String achievementId, int numSteps) {
        Log.i(TAG, "increment " + achievementId + " skipped: no signed-in player");
    }

    public static void submitScore(Context context, String leaderboardId, long score) {
        Log.i(TAG, "score for " + leaderboardId + " skipped: no signed-in player");
    }

    public static void loadPlayerScore(Context context, String leaderboardId) {
        Log.i(TAG, "loading the score of " + leaderboardId + " skipped: no signed-in player");
    }
}
