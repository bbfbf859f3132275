/*
 * Gives each screen test one known starting state and small helpers around ParentActivity. setUp
 * stores the later-launch flags, clears any saved game, points the server property at a dead
 * address, and takes the device offline after saving its network info so that a test can go online
 * again. Tests call launch() to build the activity, then click(), back(), text() and screen() to
 * drive and read it. Each of these helpers advances the main looper, so that delayed work posted
 * by the screens runs before the next assertion.
 */
package com.nortalor.klondike.patience.screens;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.nortalor.klondike.patience.ParentActivity;
import com.nortalor.klondike.patience.utility.Storage;
import com.nortalor.klondike.patience.utility.StorageHandler;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shared start for the screen tests: a later launch (not the first install, daily screen seen,
 * no saved game) of ParentActivity, offline, with the servers on an unused local port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    /**
     * Set by launch() and used by every instance helper. A test that builds the activity itself
     * must assign it.
     */
    ParentActivity activity;
    ConnectivityManager connectivity;
    /**
     * The active network info as it was before setUp cleared it. Tests pass it back to
     * shadowOf(connectivity) to go online.
     */
    NetworkInfo online;

    @Before
    public void setUp() throws Exception {
        // Requests go to port 9 on the loopback address.
        System.setProperty("klondike.server", "http://127.0.0.1:9");
        Storage.setIsFirstTime(false);
        Storage.setDailyOpenedOnce(true);
        StorageHandler.resetOldGameData();
        connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Read before the next line replaces it with null, which is what leaves a way back online.
        online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /**
     * setup() runs the activity through create, start and resume. idle() then lets the screen's
     * posted work finish.
     */
    void launch() {
        activity = Robolectric.buildActivity(ParentActivity.class).setup().get();
        idle();
    }

    /** Starts ParentActivity offline, so the start's promo popup stays away, then goes online. */
    public static ParentActivity launchThenGoOnline() {
        // The network info is saved and cleared before setup(), so the promo popup at startup
        // stays away. It is restored only after the activity is built.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ParentActivity activity = Robolectric.buildActivity(ParentActivity.class).setup().get();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        return activity;
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the looper, so any screen switch that the click posts is finished before the caller
        // checks screen().
        idle();
    }

    /** Runs the main looper until done holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 1000 times with a 10 ms sleep, about 10 s in total. Each pass runs the main
        // looper, so callbacks posted from a background thread get delivered.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last pass.
        assertTrue(done.getAsBoolean());
    }

    void back() {
        activity.onBackPressed();
        idle();
    }

    String text(int id) {
        // Trimmed, so padding spaces in the layout text do not affect the comparisons.
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    int screen() {
        return activity.getScreenSwitchHandler().getCurrentScreenID();
    }

    static void idle() {
        // Advances the looper's clock by 3 s, so work posted with delays of up to that long also
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
