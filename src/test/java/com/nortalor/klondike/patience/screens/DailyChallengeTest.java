/*
 * Runs the daily challenge under Robolectric against StubServer in three tests. The first feeds
 * server round data into UserAccessClient.updateDailyGameStats, once with no stored game and once
 * with blank scores. The second holds the records endpoint open until the 15 s watchdog shows the
 * error dialog. The main test registers a rival who scores 5000 in each round today and yesterday.
 * It then plays all three rounds as a guest, replays one and opens yesterday's leaderboard.
 * finishRound rigs each dealt game so auto-complete ends it at once with a chosen score. The
 * shared callback stores each server answer in received for waitFor to poll.
 */
package com.nortalor.klondike.patience.screens;

import static com.nortalor.klondike.patience.screens.ScreenTestBase.click;
import static com.nortalor.klondike.patience.screens.ScreenTestBase.launchThenGoOnline;
import static com.nortalor.klondike.patience.screens.ScreenTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nortalor.klondike.patience.MyApp;
import com.nortalor.klondike.patience.ParentActivity;
import com.nortalor.klondike.patience.R;
import com.nortalor.klondike.patience.game.Card;
import com.nortalor.klondike.patience.game.Deck;
import com.nortalor.klondike.patience.game.GameView;
import com.nortalor.klondike.patience.servicehandler.GameServerInteraction;
import com.nortalor.klondike.patience.servicehandler.UserAccessClient;
import com.nortalor.klondike.patience.structure.Callback;
import com.nortalor.klondike.patience.structure.ResponseObject;
import com.nortalor.klondike.patience.stubserver.StubServer;
import com.nortalor.klondike.patience.utility.CommonUtils;
import com.nortalor.klondike.patience.utility.Storage;
import com.nortalor.klondike.patience.utility.StorageHandler;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The daily challenge against the server stand-in, with a rival who played today and yesterday.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyChallengeTest {

    /**
     * Path of the daily game records endpoint. The timeout test binds its own hanging handler
     * here.
     */
    static final String RECORDS = "/SolitaireGameRecordDaily/GameRecordClientInteraction";

    ParentActivity activity;
    ResponseObject received;

    final Callback callback = new Callback() {
        @Override
        public void responseReceived(ResponseObject jsonob) {
            received = jsonob;
        }
    };

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The rival's three rounds of 5000 for the date. */
    void rivalPlays(GameServerInteraction gsi, String date) throws Exception {
        // Cleared so the wait below ends only on this submission's answer.
        received = null;
        gsi.submitScore(callback, "1.0", "5000", date, "5000", "5000", "30", "30", "30", "true", "false");
        waitFor(() -> received != null);
    }

    /** Leaves only the king of clubs off its foundation, then lets auto-complete end the round. */
    GameView finishRound(GameView previous, int score) throws Exception {
        // Each round deals a fresh GameView. Comparing against the previous view keeps the wait
        // from passing on the old one.
        waitFor(() -> game().mainView != null && game().mainView != previous);
        GameView view = game().mainView;
        // Empties every pile so the deal is replaced by a layout the test controls.
        for (Deck deck : view.getmSourceDecks()) deck.getmCards().clear();
        for (Deck deck : view.getmTargetDecks()) deck.getmCards().clear();
        view.getmWasteDeck().getmCards().clear();
        view.getmWasteDeck2().getmCards().clear();
        // Card i gets rank i % 13 + 1 and suit index i / 13, and goes face up onto that suit's
        // target. The one exception is i = 12, rank 13 of suit 0, which goes to the first source
        // pile instead. By contrast, i = 25, rank 13 of suit 1, stays on target 1.
        for (int i = 0; i < 52; i++) {
            Deck deck = i == 12 ? view.getmSourceDecks().get(0) : view.getmTargetDecks().get(i / 13);
            deck.getmCards().add(new Card(i % 13 + 1, Card.CardLand.values()[i / 13], true));
        }
        // Set 10 below the wanted score because the finished round shows the wanted value. For
        // example, 990 becomes the 1000 asserted after the first round.
        view.setScore(score - 10);
        click(activity, R.id.auto_complete);
        // The round is over once the game view is made invisible.
        waitFor(() -> view.getVisibility() == View.INVISIBLE);
        return view;
    }

    GameScreen game() {
        return (GameScreen) activity.getScreenSwitchHandler().getCurrentScreen();
    }

    void launch() {
        activity = launchThenGoOnline();
    }

    /** The server's round scores merge into no stored game, and into blank local scores. */
    @Test
    public void serverScoresMergeWithNoStoredGameAndWithBlankScores() throws Exception {
        launch();
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("bestScore1", 5000.0);
        data.put("crownLimit", 50.0);
        data.put("score1", "");
        data.put("time1", "");
        // With no stored game, the merge leaves it null rather than creating one.
        Storage.setDailyGame(null);
        UserAccessClient.updateDailyGameStats(data, activity);
        assertEquals(null, Storage.getDailyGame());

        HashMap<String, String> daily = new HashMap<String, String>();
        daily.put("score1", "");
        Storage.setDailyGame(daily);
        // A blank local score1 stays blank even though the server reports a best score.
        UserAccessClient.updateDailyGameStats(data, activity);
        assertEquals("", Storage.getDailyGame().get("score1"));
    }

    @Test
    public void challengeThatTimesOutShowsTheErrorDialog() throws Exception {
        HttpServer server = StubServer.start(0);
        Storage.setIsFirstTime(false);
        Storage.setDailyOpenedOnce(true);
        // A stored guest user, so the click goes straight to fetching the challenge without
        // registering first.
        Storage.setUserNo(1);
        Storage.setUserType(0);
        launch();
        // the server holds its answer past the 15 s watchdog
        CountDownLatch answer = new CountDownLatch(1);
        server.createContext(RECORDS, exchange -> {
            try {
                // Blocks for up to 20 s or until released, then answers 500 with no body.
                answer.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        try {
            click(activity, R.id.daily_home_caller);
            Dialog progress = ShadowDialog.getLatestDialog();
            // Advances the main looper's clock by 15 s, so the watchdog fires while the request is
            // still held.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            // Releases the handler thread. The finally block releases it again in case an assert
            // fails first, and a second countDown has no effect.
            answer.countDown();
            // The progress dialog is replaced by the error dialog.
            waitFor(() -> ShadowDialog.getLatestDialog() != progress);
            assertEquals(activity.getString(R.string.error), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
            assertEquals(null, Storage.getDailyGame());
        } finally {
            answer.countDown();
            server.removeContext(RECORDS);
        }
    }

    @Test
    public void playsTheThreeRoundsReplaysOneAndSeesYesterdaysLeaderboard() throws Exception {
        StubServer.start(0);
        Storage.setIsFirstTime(false);
        Storage.setDailyOpenedOnce(true);
        StorageHandler.setFallAnimActive(false);
        launch();
        GameServerInteraction gsi = GameServerInteraction.getServiceInteractionObject(activity);
        gsi.registerUser("1.0", "rival", "Rival", null, "rival", callback);
        waitFor(() -> received != null);
        // Stores the rival's details so the two submissions below go out as the rival. The user
        // number and type are then set to -1, so the next daily visit registers a new guest.
        UserAccessClient.updateUserDetails(received);
        rivalPlays(gsi, CommonUtils.getTodaysDate());
        rivalPlays(gsi, CommonUtils.getLastDate());
        Storage.setUserNo(-1);
        Storage.setUserType(-1);

        // the first visit registers the guest, the button then fetches today's challenge
        click(activity, R.id.daily_home_caller);
        assertEquals(10, activity.getScreenSwitchHandler().getCurrentScreenID());
        waitFor(() -> Storage.getUserType() == 0);
        click(activity, R.id.next_daily_game);
        // Waits until the fetched challenge is stored and the rival's 5000 has arrived as the
        // world score.
        waitFor(() -> Storage.getDailyGame() != null && MyApp.worldScore1 == 5000);
        assertEquals(activity.getString(R.string.daily_Play) + " 1", text(R.id.next_daily_game));

        click(activity, R.id.next_daily_game);
        // the looper runs each round's popup through, so the next round is dealt at once
        GameView round = finishRound(null, 1000);
        assertEquals("1000", text(R.id.game_cUserScore));
        assertEquals("5000", text(R.id.game_worldScore));
        round = finishRound(round, 800);
        assertEquals("800", text(R.id.game_cUserScore));
        assertEquals("5000", text(R.id.game_worldScore));
        finishRound(round, 600);

        // after round 3 the screen submits the rounds and the server ranks the guest second
        assertEquals(10, activity.getScreenSwitchHandler().getCurrentScreenID());
        waitFor(() -> "2".equals(text(R.id.rankValue)));
        // 2400 is the sum of the three rounds: 1000 + 800 + 600.
        assertEquals("2400", text(R.id.scoreValue));
        assertEquals("600", text(R.id.usr_round_3_score));
        assertEquals("5000", text(R.id.bst_round_3_score));
        // The stored game keeps the position and crown flag that the server sent back with the
        // ranking.
        assertEquals("3", Storage.getDailyGame().get("position"));
        assertEquals("true", Storage.getDailyGame().get("earnedCrown"));
        activity.onBackPressed();

        // a replay that scores less keeps the first score
        click(activity, R.id.replay1);
        // The replay scores 500, below round 1's 1000, so the result reads oops and the stored
        // score1 stays 1000.
        finishRound(null, 500);
        assertEquals(activity.getString(R.string.oops), text(R.id.roundCompleted));
        click(activity, R.id.dc_close);
        assertEquals(10, activity.getScreenSwitchHandler().getCurrentScreenID());
        assertEquals("1000", Storage.getDailyGame().get("score1"));

        click(activity, R.id.daily_home_yesterday_leaderboard);
        assertEquals(11, activity.getScreenSwitchHandler().getCurrentScreenID());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.listView);
        // Waits for the two entries. After the looper idles and the rows are laid out, the first
        // row is the rival's.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Rival", ((TextView) list.getChildAt(0).findViewById(R.id.daily_name)).getText().toString());
    }
}
