/*
 * Checks which screen a launch opens and the Home to Exit back-press loop. A first install goes
 * straight to the game (screen 2). A later launch shows Home (screen 1), filled from the
 * statistics stored before launch. A back press on Home opens Exit (screen 4), and another returns
 * Home.
 */
package com.nortalor.klondike.patience.screens;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.nortalor.klondike.patience.MyApp;
import com.nortalor.klondike.patience.R;
import com.nortalor.klondike.patience.utility.Storage;
import com.nortalor.klondike.patience.utility.StorageHandler;

import org.junit.Test;

public class HomeAndExitTest extends ScreenTestBase {

    @Test
    public void firstInstallOpensTheGame() {
        // Marking the first install undoes the later-launch state that ScreenTestBase.setUp
        // stores.
        Storage.setIsFirstTime(true);
        launch();
        assertEquals(2, screen());
    }

    @Test
    public void laterLaunchOpensHomeWithStoredStatistics() {
        StorageHandler.setScoringType(0);
        StorageHandler.setGameType(3);
        StorageHandler.setGameCount(12);
        StorageHandler.setGameSolved(5);
        // The high score is written to the field directly instead of through a setter, and Home
        // reads it back as "900".
        StorageHandler.high_score = 900;
        StorageHandler.setBestTime(300);
        StorageHandler.setVegasGameCount(0);
        launch();
        assertEquals(1, screen());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_screen).getVisibility());
        assertEquals("12", text(R.id.home_games_played_val));
        assertEquals("5", text(R.id.home_games_solved_val));
        assertEquals("900", text(R.id.home_high_score_val));
        assertEquals("300", text(R.id.best_time_val));
        assertEquals("-", text(R.id.home_games_played_val_pager2));
        assertEquals("Standard. Draw 3", text(R.id.game_details));
    }

    @Test
    public void backOnHomeShowsExitAndBackThereReturnsHome() {
        // Starts the session's Home counter at the interstitial frequency. The final assertion
        // expects two more than this after two Home visits.
        MyApp.home_count_in_this_session = MyApp.INTERSTITIAL_FREQUENCY;
        launch();
        back();
        assertEquals(4, screen());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.exit_screen).getVisibility());
        back();
        assertEquals(1, screen());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_screen).getVisibility());
        // two home visits, the first with an ad, count two
        assertEquals(MyApp.INTERSTITIAL_FREQUENCY + 2, MyApp.home_count_in_this_session);
    }
}
