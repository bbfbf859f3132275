/*
 * Runs one end-to-end flow of the app under Robolectric against StubServer. Two friend accounts
 * are registered on the server first. The test then logs in with Facebook from the leaderboard
 * screen, waits for the friends list, sends an invite and shares from the daily screen. The
 * Facebook user and friend IDs are passed through system properties. logOut clears those
 * properties after each test, along with the current token and profile, so no login state carries
 * into the next test. Steps that depend on a server answer poll with waitFor before asserting.
 */
package com.nortalor.klondike.patience.helper;

import static com.nortalor.klondike.patience.screens.ScreenTestBase.click;
import static com.nortalor.klondike.patience.screens.ScreenTestBase.launchThenGoOnline;
import static com.nortalor.klondike.patience.screens.ScreenTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.nortalor.klondike.patience.MyApp;
import com.nortalor.klondike.patience.ParentActivity;
import com.nortalor.klondike.patience.R;
import com.nortalor.klondike.patience.servicehandler.GameServerInteraction;
import com.nortalor.klondike.patience.structure.Callback;
import com.nortalor.klondike.patience.structure.ResponseObject;
import com.nortalor.klondike.patience.stubserver.StubServer;
import com.nortalor.klondike.patience.utility.Storage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Facebook login through the stand-in on the friends leaderboard, whose friends play on the
 * server stand-in; then an invite and a share.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookJobsTest {

    ParentActivity activity;
    /**
     * Set by the registration callback and reset to null before each call, so waitFor only sees
     * that call's answer.
     */
    ResponseObject received;

    @After
    public void logOut() {
        // Resets the static Facebook SDK login state so a later test starts logged out.
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
        System.clearProperty("facebook.stub.user.id");
        System.clearProperty("facebook.stub.friends");
    }

    @Test
    public void logsInSeesTheFriendsLeaderboardInvitesAndShares() throws Exception {
        StubServer.start(0);
        System.setProperty("facebook.stub.user.id", "900");
        // The friend IDs match the accounts the loop below registers on the server.
        System.setProperty("facebook.stub.friends", "901,902");
        Storage.setIsFirstTime(false);
        activity = launchThenGoOnline();
        for (String friend : new String[] {"901", "902"}) {
            received = null;
            // Registers the friends one at a time and waits for each answer before making the next
            // call.
            GameServerInteraction.getServiceInteractionObject(activity).registerUser("1.0", friend, "Friend" + friend, null, friend, new Callback() {
                @Override
                public void responseReceived(ResponseObject jsonob) {
                    received = jsonob;
                }
            });
            waitFor(() -> received != null);
        }

        click(activity, R.id.leaderboaed);
        assertEquals(8, activity.getScreenSwitchHandler().getCurrentScreenID());
        click(activity, R.id.authButton_ldb);
        // Login is done once the stored user type turns to 1. The looper is then idled so the
        // callbacks queued on the main thread run and show the dialog.
        waitFor(() -> Storage.getUserType() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Login alone leaves the stored name at "Local".
        assertEquals("Local", Storage.getUserName());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.friendsListview);
        // The list is filled asynchronously, so the test waits until its adapter exists and holds
        // three items.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        click(activity, R.id.invite_friends);
        assertEquals(activity.getString(R.string.invite_friends_send), ShadowToast.getTextOfLatestToast());

        // the daily screen fetches today's challenge and the world scores before the share
        activity.onBackPressed();
        // Set to -1 so the wait below can tell when the daily screen's fetch has stored a fresh
        // rank, which is any value of 0 or more.
        MyApp.userRank = -1;
        click(activity, R.id.daily_home_caller);
        waitFor(() -> MyApp.userRank >= 0);
        // A successful share shows the shared toast and hides the button.
        click(activity, R.id.share_to_claim);
        assertEquals(activity.getString(R.string.shared), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.share_to_claim).getVisibility());
    }
}
