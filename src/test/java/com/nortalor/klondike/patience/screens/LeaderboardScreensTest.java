/*
 * Opens the friends leaderboard from Home, first offline and then online. Offline, the tap only
 * raises the connection-error toast and Home stays current. Once the network info saved in
 * ScreenTestBase.setUp is restored, the tap opens screen 8, whose list holds one row: the player,
 * with the stored high score. A back press returns Home.
 */
package com.nortalor.klondike.patience.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.nortalor.klondike.patience.R;
import com.nortalor.klondike.patience.utility.StorageHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LeaderboardScreensTest extends ScreenTestBase {

    @Test
    public void friendsLeaderboardOpensOnlineFromHomeWithOwnHighScoreAndBackReturnsHome() {
        StorageHandler.high_score = 900;
        launch();
        click(activity, R.id.leaderboaed);
        assertEquals(1, screen());
        assertEquals(activity.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
        // Restores the network info that setUp saved before it cleared it.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        click(activity, R.id.leaderboaed);
        assertEquals(8, screen());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.friendsListview);
        // Only the player's own row is listed, so child 0 is that row.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.you), ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("900", ((TextView) list.getChildAt(0).findViewById(R.id.score)).getText().toString());
        back();
        assertEquals(1, screen());
    }
}
