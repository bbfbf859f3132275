package com.nortalor.klondike.patience.screens;

import static org.junit.Assert.assertEquals;


import com.nortalor.klondike.patience.R;
import com.nortalor.klondike.patience.utility.StorageHandler;

import org.junit.Test;

public class GameAndGameOverTest extends ScreenTestBase {

    void playFromHome() {
        StorageHandler.setScoringType(1);
        StorageHandler.setGameType(3);
        StorageHandler.setStandard_game_type(0);
        launch();
        click(activity, R.id.play_view);
    }

    @Test
    public void playOnHomeOpensTheGameAndBackReturnsHome() {
        playFromHome();
        assertEquals(2, screen());
        assertEquals("Vegas. Draw 3", text(R.id.game_details_gamescreen));
        back();
        assertEquals(1, screen());
    }

    @Test
    public void finishedGameOpensGameOverWithItsScoreAndBackGoesHome() {
        StorageHandler.setScoringType(0);
        StorageHandler.setGameType(1);
        StorageHandler.setStandard_game_type(0);
        launch();
        click(activity, R.id.play_view);
        activity.curentGameStats = "350,125,0,1,1,40,-1";
        ((GameScreen) activity.getScreenSwitchHandler().getCurrentScreen()).currentGameOver();
        idle();
        assertEquals(5, screen());
        assertEquals("350", text(R.id.score_go));
        assertEquals("2:05 MIN", text(R.id.time_go));
        back();
        assertEquals(5, screen());
        back();
        assertEquals(1, screen());
    }
}
