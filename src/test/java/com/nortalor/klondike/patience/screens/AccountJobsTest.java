/*
 * Exercises the settings screen against StubServer: renaming with a new avatar, renaming while
 * offline, and resetting statistics when the server accepts or refuses. setUp launches the app,
 * goes online, registers a guest and waits for its callback before opening settings. Each test
 * therefore starts with a user the server knows. Results are checked through the latest toast text
 * and the values held in Storage and StorageHandler. The tests that need a server answer wait on
 * the toast first.
 */
package com.nortalor.klondike.patience.screens;

import static com.nortalor.klondike.patience.screens.ScreenTestBase.click;
import static com.nortalor.klondike.patience.screens.ScreenTestBase.launchThenGoOnline;
import static com.nortalor.klondike.patience.screens.ScreenTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.nortalor.klondike.patience.ParentActivity;
import com.nortalor.klondike.patience.R;
import com.nortalor.klondike.patience.servicehandler.UserAccessClient;
import com.nortalor.klondike.patience.structure.Callback;
import com.nortalor.klondike.patience.structure.ResponseObject;
import com.nortalor.klondike.patience.stubserver.StubServer;
import com.nortalor.klondike.patience.utility.Storage;
import com.nortalor.klondike.patience.utility.StorageHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A guest registered on the server stand-in changes name and avatar and resets the statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    ParentActivity activity;
    ConnectivityManager connectivity;
    /**
     * Set by the guest registration callback. setUp polls it before going on.
     */
    boolean registered;

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
        Storage.setIsFirstTime(false);
        // launched offline, so the start's promo popup stays away
        connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        activity = launchThenGoOnline();
        UserAccessClient.registerGuest(activity, null, new Callback() {
            @Override
            public void responseReceived(ResponseObject jsonob) {
                registered = true;
            }
        });
        waitFor(() -> registered);
        // Every test starts on the settings screen opened here.
        click(activity, R.id.home_setting);
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void changesNameAndAvatar() throws Exception {
        click(activity, R.id.change_name_row);
        ((EditText) activity.findViewById(R.id.editText1)).setText("Zed");
        GridView grid = (GridView) activity.findViewById(R.id.imageGridView);
        // Picks the avatar at position 3, which is stored as "pic_3.png" as checked below.
        grid.performItemClick(null, 3, 3);
        activity.findViewById(R.id.call_continue).performClick();
        // The success toast marks the end of the server round trip. Only then are the stored
        // values read.
        waitFor(() -> activity.getString(R.string.op_success).equals(toast()));
        assertEquals("Zed", Storage.getUserName());
        assertEquals("pic_3.png", Storage.getAvatar());
        // A successful change switches to screen 3, while the offline case below stays on screen
        // 12.
        assertEquals(3, activity.getScreenSwitchHandler().getCurrentScreenID());
    }

    @Test
    public void offlineNameChangeOnlySaysSo() throws Exception {
        String name = Storage.getUserName();
        click(activity, R.id.change_name_row);
        ((EditText) activity.findViewById(R.id.editText1)).setText("Zed");
        // The network is removed after typing but before Continue, so the check happens at the
        // moment of sending.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.call_continue).performClick();
        // Asserted with no wait: the offline case shows its toast at once and leaves the stored
        // name unchanged.
        assertEquals(activity.getString(R.string.connection_error), toast());
        assertEquals(name, Storage.getUserName());
        assertEquals(12, activity.getScreenSwitchHandler().getCurrentScreenID());
    }

    @Test
    public void resetsStatisticsOnTheServerAndHere() throws Exception {
        // A non-zero count makes the reset's effect on game_played visible.
        StorageHandler.setGameCount(7);
        click(activity, R.id.reset_row);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.getString(R.string.reset_success).equals(toast()));
        assertEquals(0, StorageHandler.game_played);
    }

    @Test
    public void resetRefusedByTheServerKeepsTheStatistics() throws Exception {
        StorageHandler.setGameCount(7);
        // Shifts the stored user number by 1000 so it no longer matches the registered guest, and
        // the server refuses the reset.
        Storage.setUserNo(Storage.getUserNo() + 1000);
        click(activity, R.id.reset_row);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.getString(R.string.cant_complete_clear_user_stats_ops).equals(toast()));
        assertEquals(7, StorageHandler.game_played);
    }
}
