/*
 * Checks navigation between screens through the ScreenTestBase helpers, which launch the activity
 * and report the current screen ID. The first test opens daily home with the welcome flag cleared
 * and a game stored for today. It checks the welcome dialog, the shown name and round score, and
 * that back returns to screen 1. The second test checks that the daily leaderboard does not open
 * offline, and that back returns to whichever screen opened it.
 */
package com.nortalor.klondike.patience.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.nortalor.klondike.patience.R;
import com.nortalor.klondike.patience.utility.CommonUtils;
import com.nortalor.klondike.patience.utility.Storage;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

public class DailyScreensTest extends ScreenTestBase {

    @Test
    public void dailyHomeFromHomeWelcomesAndShowsTheStoredRoundsAndBackReturnsHome() {
        Storage.setUserName("Ann");
        Storage.setDailyOpenedOnce(false);
        HashMap<String, String> daily = new HashMap<String, String>();
        daily.put("date", CommonUtils.getTodaysDate());
        daily.put("position", "1");
        daily.put("score1", "120");
        daily.put("time1", "95");
        launch();
        // Stored after launch and before the click, so the daily screen shows this game when it
        // opens.
        Storage.setDailyGame(daily);
        activity.findViewById(R.id.daily_home_caller).performClick();
        assertEquals(10, screen());
        AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(welcome.isShowing());
        assertEquals(activity.getString(R.string.daily_clng), shadowOf(welcome).getTitle().toString());
        // The name and round fields are filled only after the main looper runs.
        idle();
        assertEquals("Ann", text(R.id.usr_name));
        assertEquals("120", text(R.id.usr_round_1_score));
        back();
        assertEquals(1, screen());
    }

    @Test
    public void dailyLeaderboardOpensOnlineFromHomeAndDailyHomeAndBackReturnsThere() {
        launch();
        click(activity, R.id.yesterday_leaderboard);
        assertEquals(1, screen());
        // Offline, the click stays on screen 1 and only shows the connection error toast.
        assertEquals(activity.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
        // Restores a network so the second click opens the leaderboard.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        click(activity, R.id.yesterday_leaderboard);
        assertEquals(11, screen());
        back();
        assertEquals(1, screen());
        click(activity, R.id.daily_home_caller1);
        click(activity, R.id.daily_home_yesterday_leaderboard);
        assertEquals(11, screen());
        back();
        assertEquals(10, screen());
    }
}
