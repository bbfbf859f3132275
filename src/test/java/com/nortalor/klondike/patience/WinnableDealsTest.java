/*
 * Robolectric tests of choosing a winnable deal from Home once the built-in deals are used up:
 * fetching and dealing from the server, the offline fallback to a random deal, and keeping deals
 * that arrive after the activity is destroyed.
 */
package com.nortalor.klondike.patience;

import static com.nortalor.klondike.patience.screens.ScreenTestBase.launchThenGoOnline;
import static com.nortalor.klondike.patience.screens.ScreenTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.nortalor.klondike.patience.screens.GameScreen;
import com.nortalor.klondike.patience.stubserver.StubServer;
import com.nortalor.klondike.patience.utility.Storage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * Home's play with winnable deals chosen, once the app's built-in deals are used up.
 */
@RunWith(RobolectricTestRunner.class)
public class WinnableDealsTest {

    ParentActivity activity;
    ConnectivityManager connectivity;

    // launched offline, so the start's promo popup stays away
    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
        Storage.setIsFirstTime(false);
        // An empty default game together with the cleared first-time flag puts the app past its
        // built-in deals.
        Storage.setDefaultGame("");
        connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        activity = launchThenGoOnline();
    }

    /**
     * Opens the play menu, picks winnable and starts a game.
     */
    void playWinnable() {
        activity.findViewById(R.id.play_view).performClick();
        // Lets main-thread work posted by the first click run before the next views are looked up
        // and clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.winnable).performClick();
        activity.findViewById(R.id.play_game).performClick();
    }

    /**
     * Screen ID 2 is the one these tests expect a game to show; the cast to GameScreen relies on
     * it.
     */
    String dealt() {
        assertEquals(2, activity.getScreenSwitchHandler().getCurrentScreenID());
        return ((GameScreen) activity.getScreenSwitchHandler().getCurrentScreen()).mainView.game_id;
    }

    @Test
    public void dealsAWinnableDealFetchedFromTheServer() throws Exception {
        playWinnable();
        // The server answer is asynchronous, so the test polls until the dealt id is recorded as
        // seen.
        waitFor(() -> Storage.getSeenWinnableGame() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String id = dealt();
        // Exactly one deal is marked seen, and it is the one on the table.
        assertEquals(Arrays.asList(id), Arrays.asList(Storage.getSeenWinnableGame().keySet().toArray()));
        // The third test sees 20 deals arrive when nothing is dealt, so 19 here means the dealt
        // deal left the pool.
        assertEquals(19, Storage.getWinnableGame().size());
        // The fetched list is the comma-joined id string that CommonUtils.addFetchedGames builds;
        // it must hold the dealt id and every id still pooled.
        List<String> fetched = Arrays.asList(Storage.getFetchedGame().split(","));
        assertTrue(fetched.contains(id));
        assertTrue(fetched.containsAll(Storage.getWinnableGame().keySet()));
    }

    @Test
    public void offlineWithNoDealLeftOffersARandomDeal() {
        // With no active network info, CommonUtils.isNetworkAvailable answers false, so nothing
        // can be fetched.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        playWinnable();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.winnable_msg), shadowOf(dialog).getMessage());
        // Accepting the dialog falls back to a random deal.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // GameViewTest shows "-1" deals a fresh random table each time.
        assertEquals("-1", dealt());
    }

    /** Deals that arrive after the activity is gone are kept for the next play. */
    @Test
    public void dealsFetchedAfterTheActivityIsDestroyedAreKept() throws Exception {
        playWinnable();
        // Destroying the activity right after the request is sent means the answer arrives with no
        // live activity.
        activity.onDestroy();
        // All 20 fetched deals still reach the stored pool.
        waitFor(() -> Storage.getWinnableGame() != null && Storage.getWinnableGame().size() == 20);
        // Drains any main-thread work the late answer posted, so it runs inside this test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
