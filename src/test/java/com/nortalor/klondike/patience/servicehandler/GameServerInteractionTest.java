/*
 * Runs GameServerInteraction and SendHttpRequestTask against a local HttpServer. The callback
 * stores each answer and raises a flag, and await() polls that flag through waitFor and then
 * clears it for the next request. The tests cover: registering guest and linked users; uploading
 * stats and getting them back on a later registration; a null answer for an unknown path or a
 * closed port; a "TimeOut" failure when the server holds its answer past the watchdog; and the
 * wait dialog following the activity that asks.
 */
package com.nortalor.klondike.patience.servicehandler;

import static com.nortalor.klondike.patience.screens.ScreenTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.AsyncTask;
import android.os.Looper;

import com.nortalor.klondike.patience.structure.Callback;
import com.nortalor.klondike.patience.structure.ResponseObject;
import com.nortalor.klondike.patience.stubserver.StubServer;
import com.nortalor.klondike.patience.utility.Storage;
import com.nortalor.klondike.patience.utility.StorageHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameServerInteractionTest {

    /**
     * The request path that getTopScorer calls. The timeout test stalls it.
     */
    static final String RECORDS = "/SolitaireGameRecordDaily/GameRecordClientInteraction";

    HttpServer server;
    GameServerInteraction gsi;
    ResponseObject received;
    /**
     * Set on each answer and cleared by await(), so each await waits for a fresh response.
     */
    boolean called;
    final Callback callback = new Callback() {
        @Override
        public void responseReceived(ResponseObject jsonob) {
            received = jsonob;
            called = true;
        }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 binds a free port, which is read back later through server.getAddress().
        server = StubServer.start(0);
        gsi = GameServerInteraction.getServiceInteractionObject(RuntimeEnvironment.getApplication());
    }

    /**
     * Clearing the flag after the wait keeps a past answer from satisfying the next await.
     */
    void await() throws InterruptedException {
        waitFor(() -> called);
        called = false;
    }

    /**
     * Passes the same id twice, along with the name "Ana". The answer is applied through
     * updateUserDetails, which fills Storage and StorageHandler from it.
     */
    void register(String fbId) throws InterruptedException {
        gsi.registerUser("1.0", fbId, "Ana", null, fbId, callback);
        await();
        UserAccessClient.updateUserDetails(received);
    }

    @Test
    public void registersUsersAndGivesBackTheirStats() throws Exception {
        // Registering with no id gives user type 0, and registering with an id gives user type 1.
        register(null);
        assertEquals(0, Storage.getUserType());
        // A fresh id each run, so this registration creates a new user on the server.
        String fbId = "" + System.nanoTime();
        register(fbId);
        assertEquals(1, Storage.getUserType());

        StorageHandler.setGameCount(7);
        StorageHandler.setGameSolved(3);
        StorageHandler.setHighScore(4210);
        gsi.insertUpdateUserStats("1.0", callback);
        await();
        // Local stats are wiped, so the values asserted below can only come from registering again
        // with the same id.
        StorageHandler.resetStats();
        register(fbId);
        assertEquals(7, StorageHandler.game_played);
        assertEquals(3, StorageHandler.game_solved);
        assertEquals(4210, StorageHandler.high_score);
    }

    @Test
    public void errorStatusNoServerAndTimeOut() throws Exception {
        HttpRequestObject request = new HttpRequestObject();
        request.jsonParams = "{}";
        // An unknown path on the live server. The task answers with null instead of a response
        // object.
        request.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/nothing";
        new SendHttpRequestTask(callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
        await();
        assertNull(received);
        // Port 1 on loopback: the connection fails, and the answer is again null.
        request.url = "http://127.0.0.1:1" + RECORDS;
        new SendHttpRequestTask(callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
        await();
        assertNull(received);

        // the server holds the answer past the 15 s watchdog
        final CountDownLatch answer = new CountDownLatch(1);
        // The handler blocks for up to 20 s on the latch before replying 500, longer than the
        // watchdog waits.
        server.createContext(RECORDS, exchange -> {
            try {
                answer.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        try {
            gsi.getTopScorer("1.0", callback);
            // Advances the main looper's clock by 15 s, which fires the watchdog while the server
            // is still blocked.
            shadowOf(Looper.getMainLooper()).idleFor(15, TimeUnit.SECONDS);
            // Releasing the server here lets the stalled request end. The answer checked below is
            // still the timeout.
            answer.countDown();
            await();
            assertFalse(received.getStatus());
            assertEquals("TimeOut", received.getErrorMessage());
        } finally {
            // Runs even when an assertion fails, so the server thread is not left blocked and the
            // stalled path is removed for other tests.
            answer.countDown();
            server.removeContext(RECORDS);
        }
    }

    /** After a dismiss, the wait dialog shows on the next activity that asks, not on a gone one. */
    @Test
    public void theWaitDialogShowsOnTheActivityThatAsks() {
        // The dialog is shown and dismissed on the first activity, which is then destroyed before
        // the second activity asks.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        UserAccessClient.showProgress(first.get());
        UserAccessClient.dismissDialog();
        first.destroy();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        UserAccessClient.showProgress(second);
        // The dialog's context wraps the second activity, so it was built for that one and not
        // reused from the destroyed one.
        assertEquals(second, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        UserAccessClient.dismissDialog();
    }
}
