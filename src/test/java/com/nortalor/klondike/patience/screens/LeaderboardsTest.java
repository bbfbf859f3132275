/*
 * Runs the global leaderboard end to end against the local test server. The test registers a
 * guest, stores a best score for each of three modes, and wins a rigged game so that those scores
 * are sent. It then opens the friends board and the top-score board, and switches modes to compare
 * each mode's first row. A separate adapter test binds one row whose player profile has no
 * country.
 */
package com.nortalor.klondike.patience.screens;

import static com.nortalor.klondike.patience.screens.ScreenTestBase.click;
import static com.nortalor.klondike.patience.screens.ScreenTestBase.launchThenGoOnline;
import static com.nortalor.klondike.patience.screens.ScreenTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nortalor.klondike.patience.CustomViewHolder;
import com.nortalor.klondike.patience.LeaderboardRow;
import com.nortalor.klondike.patience.MyApp;
import com.nortalor.klondike.patience.MyRecyclerAdapter;
import com.nortalor.klondike.patience.ParentActivity;
import com.nortalor.klondike.patience.R;
import com.nortalor.klondike.patience.game.Card;
import com.nortalor.klondike.patience.game.Deck;
import com.nortalor.klondike.patience.game.GameView;
import com.nortalor.klondike.patience.servicehandler.UserAccessClient;
import com.nortalor.klondike.patience.structure.Callback;
import com.nortalor.klondike.patience.structure.ResponseObject;
import com.nortalor.klondike.patience.stubserver.StubServer;
import com.nortalor.klondike.patience.utility.Storage;
import com.nortalor.klondike.patience.utility.StorageHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The global leaderboard by mode, from statistics the app sent the server stand-in at a won game.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardsTest {

    /**
     * Set from launchThenGoOnline in the test. winAGame drives it.
     */
    ParentActivity activity;
    /**
     * Written on the registration callback's thread and polled by waitFor, so the test goes on
     * only after the server has answered.
     */
    boolean answered;

    final Callback callback = new Callback() {
        @Override
        public void responseReceived(ResponseObject jsonob) {
            answered = true;
        }
    };

    /**
     * Runs the main looper first, so rows that a mode switch queues are bound before child 0 is
     * read.
     */
    String topScore(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.getChildAt(0).findViewById(R.id.daily_score)).getText().toString();
    }

    /** Plays a standard game whose last two cards autocomplete home, then goes back Home. */
    void winAGame() throws Exception {
        StorageHandler.setScoringType(0);
        StorageHandler.setStandard_game_type(0);
        // With the fall animation turned off, the game-over screen can appear without waiting for
        // the animation.
        StorageHandler.setFallAnimActive(false);
        click(activity, R.id.play_view);
        GameView view = ((GameScreen) activity.getScreenSwitchHandler().getCurrentScreen()).mainView;
        // Empties every tableau pile and the waste, so the only cards left in play are the two
        // added below.
        for (Deck deck : view.getmSourceDecks()) deck.getmCards().clear();
        view.getmWasteDeck().getmCards().clear();
        // Foundation 0 gets values 1 to 11 and the other three get 1 to 13. Only the 12 and 13 of
        // suit 0 are missing.
        for (int i = 0; i < 4; i++) {
            Deck foundation = view.getmTargetDecks().get(i);
            foundation.getmCards().clear();
            for (int value = 1; value <= (i == 0 ? 11 : 13); value++) {
                foundation.getmCards().add(new Card(value, Card.CardLand.values()[i], true));
            }
        }
        // Deals the missing king and queen of suit 0 face up onto the first two tableau piles, so
        // a double tap can move the queen and then the king home.
        view.getmSourceDecks().get(0).getmCards().add(new Card(13, Card.CardLand.values()[0], true));
        view.getmSourceDecks().get(1).getmCards().add(new Card(12, Card.CardLand.values()[0], true));
        view.onDoubleTap();
        // Autocomplete finishes over later looper turns, so the test polls for the game-over flag
        // instead of asserting right away.
        waitFor(() -> view.isGameover);
        ScreenTestBase.idle();
        assertEquals(5, activity.getScreenSwitchHandler().getCurrentScreenID());
        // As in GameAndGameOverTest, the first back press stays on game over and the second
        // returns Home.
        activity.onBackPressed();
        activity.onBackPressed();
        ScreenTestBase.idle();
    }

    @Test
    public void globalLeaderboardShowsEachModesBestScoresAndBackReturnsToFriends() throws Exception {
        // Port 0 binds any free port.
        StubServer.start(0);
        Storage.setIsFirstTime(false);
        activity = launchThenGoOnline();
        // Registers as a guest first, so that the statistics sent on the win belong to a
        // server-side user.
        UserAccessClient.registerGuest(activity, null, callback);
        waitFor(() -> answered);
        // Each mode gets its own count and best score (standard 9999, Vegas 999, cumulative Vegas
        // 888), which the three topScore checks below expect in turn.
        StorageHandler.setGameCount(5);
        StorageHandler.setHighScore(9999);
        StorageHandler.setVegasGameCount(2);
        StorageHandler.setVegasHighScore(999);
        StorageHandler.setVegasCumGameCount(1);
        StorageHandler.setVegasCumHighScore(888);
        winAGame();

        // Cleared before the tap, so the wait that follows sees only the value set by this
        // leaderboard request.
        MyApp.showServerLdb = false;
        click(activity, R.id.leaderboaed);
        waitFor(() -> MyApp.showServerLdb);
        click(activity, R.id.check_top_score);
        assertEquals(13, activity.getScreenSwitchHandler().getCurrentScreenID());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.listView);
        // The list fills asynchronously from the server's answer, so the test waits for a
        // non-empty adapter before reading a row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals("9999", topScore(list));
        click(activity, R.id.vegasLeaderBoard);
        assertEquals("999", topScore(list));
        click(activity, R.id.cVegasLeaderBoard);
        assertEquals("888", topScore(list));
        // Back from the global board goes to the friends board (8), not to Home.
        activity.onBackPressed();
        assertEquals(8, activity.getScreenSwitchHandler().getCurrentScreenID());
    }

    /** A listed player whose profile has no country shows a blank country. */
    @Test
    public void aProfileWithoutACountryShowsABlankCountry() {
        // The players object has an entry under key "42", which matches the row's id 42, with a
        // name and no country field.
        JsonObject players = JsonParser.parseString("{\"42\":{\"name\":\"Ann\"}}").getAsJsonObject();
        MyRecyclerAdapter adapter = new MyRecyclerAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(new LeaderboardRow(1, 42, 500, "", "Ann", 1)), players, new JsonObject(),
                new JsonObject(), new JsonObject(), 0, false);
        // Creates and binds the holder directly through the adapter, with no activity or
        // RecyclerView.
        CustomViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("Ann", ((TextView) holder.itemView.findViewById(R.id.daily_name)).getText().toString());
        // The missing country is shown as a single space, not as empty text.
        assertEquals(" ", ((TextView) holder.itemView.findViewById(R.id.daily_country)).getText().toString());
    }
}
