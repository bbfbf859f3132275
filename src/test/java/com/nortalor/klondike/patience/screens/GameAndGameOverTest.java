/*
 * Drives the game screen from Home through the activity. One test starts a Vegas game, draws once,
 * deals anew and goes back to check the stored loss on Home. The other injects finished-game
 * statistics, opens the game-over screen, reads the score and time it shows, and then walks back
 * to Home. Both rely on ScreenTestBase for launch, clicks, back presses and looper idling.
 */
package com.nortalor.klondike.patience.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.MotionEvent;

import com.nortalor.klondike.patience.MyApp;
import com.nortalor.klondike.patience.R;
import com.nortalor.klondike.patience.utility.StorageHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class GameAndGameOverTest extends ScreenTestBase {

    /**
     * Stores the scoring and game-type choices before launch() so that the activity reads them.
     * With scoring 1 and game type 3, the game header reads "Vegas. Draw 3".
     */
    void playFromHome() {
        StorageHandler.setScoringType(1);
        StorageHandler.setGameType(3);
        StorageHandler.setStandard_game_type(0);
        launch();
        click(activity, R.id.play_view);
    }

    /** A Vegas game left by a new deal after one draw ends at -52: Home shows it as the worst. */
    @Test
    public void playOnHomeOpensTheGameAndBackReturnsHome() {
        playFromHome();
        assertEquals(2, screen());
        assertEquals("Vegas. Draw 3", text(R.id.game_details_gamescreen));
        GameScreen game = (GameScreen) activity.getScreenSwitchHandler().getCurrentScreen();
        // Taps a point one fourteenth of the view's width in from both its top and left edges,
        // where the stock pile is expected. The same down and up pair is used in
        // SettingsScreensTest.
        int stock = game.mainView.getWidth() / 14;
        game.mainView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, stock, stock, 0));
        game.mainView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, stock, stock, 0));
        game.startNewDeal();
        idle();
        back();
        assertEquals(1, screen());
        assertEquals("-52", text(R.id.home_lost_val));
    }

    @Test
    public void finishedGameOpensGameOverWithItsScoreAndBackGoesHome() {
        StorageHandler.setScoringType(0);
        StorageHandler.setGameType(1);
        StorageHandler.setStandard_game_type(0);
        // Zeroing the session counter makes this the session's first game over, which the log
        // check below depends on.
        MyApp.gameover_count_in_this_session = 0;
        launch();
        click(activity, R.id.play_view);
        // The first two fields become the score and the elapsed seconds on screen 5. 125 s is 2
        // min 5 s, shown as "2:05 MIN".
        activity.currentGameStats = "350,125,0,1,1,40,-1";
        ((GameScreen) activity.getScreenSwitchHandler().getCurrentScreen()).currentGameOver();
        idle();
        assertEquals(5, screen());
        assertEquals("350", text(R.id.score_go));
        assertEquals("2:05 MIN", text(R.id.time_go));
        // the session's first game over earns no twice-victorious reward
        assertFalse(ShadowLog.getLogsForTag("SessionM").stream().anyMatch(log -> log.msg.contains("twice_victorious")));
        // The first back press leaves screen 5 showing, and only the second one returns Home.
        back();
        assertEquals(5, screen());
        back();
        assertEquals(1, screen());
    }
}
