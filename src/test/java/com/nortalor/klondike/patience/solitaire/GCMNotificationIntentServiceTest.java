/*
 * Feeds JSON push payloads to GCMNotificationIntentService through Robolectric and inspects the
 * notifications it posts. A payload with a round posts notification 9003. Its saved intent opens
 * the daily screen (10), which sets MyApp.crownLimit and shows the reclaim-crown message. A
 * payload with SCREEN posts notification 1, whose intent carries the screen as "screen_name". A
 * SCREEN push that follows a round push leaves notification 9003 with its round and no screen.
 */
package com.nortalor.klondike.patience.solitaire;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.nortalor.klondike.patience.MyApp;
import com.nortalor.klondike.patience.ParentActivity;
import com.nortalor.klondike.patience.stubserver.StubServer;
import com.nortalor.klondike.patience.utility.CommonUtils;
import com.nortalor.klondike.patience.utility.Storage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class GCMNotificationIntentServiceTest {

    /** A crown-lost push after today's challenge is done: its notification opens the daily screen
     * (10), which takes the round (MyApp.roundNum) and crown limit into its reclaim-crown dialog. */
    @Test
    public void aRoundMessageOpensTheReclaimCrownPathOfTheDailyScreen() throws Exception {
        // Started because the daily screen may call the server when it opens.
        StubServer.start(0);
        Context context = RuntimeEnvironment.getApplication();
        // Stores today's daily game with position 3, so the service treats today's challenge as
        // already played.
        HashMap<String, String> daily = new HashMap<String, String>();
        daily.put("date", CommonUtils.getTodaysDate());
        daily.put("position", "3");
        Storage.setDailyGame(daily);

        Intent push = new Intent(context, GCMNotificationIntentService.class).putExtra(ApplicationConstants.MSG_KEY,
                "{\"TITLE\":\"Crown lost\",\"MSG\":\"Reclaim it\",\"BMSG\":\"\",\"round\":2,\"crownLimit\":25}");
        // create() followed by startCommand delivers the push intent to the service once.
        Robolectric.buildService(GCMNotificationIntentService.class, push).create().startCommand(0, 1);
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(9003);
        // The intent saved in the pending intent is what a tap on the notification would launch.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();

        // Launching with the notification's intent, instead of tapping it, shows where that tap
        // leads.
        ParentActivity activity = Robolectric.buildActivity(ParentActivity.class, open).setup().get();
        assertEquals(10, activity.getScreenSwitchHandler().getCurrentScreenID());
        assertEquals(25, MyApp.crownLimit);
        // The message is built from crownLimit 25 and round 2 from the payload.
        assertEquals("You have dropped out of the top 25. Replay round 2 to win your crown back.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** A "Home" push and then an "ldb" push: the notification left opens the leaderboard (11). */
    @Test
    public void aSecondPushOpensItsOwnScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // Both pushes use notification id 1, so the second one replaces the first.
        for (String screen : new String[]{"Home", "ldb"}) {
            Intent push = new Intent(context, GCMNotificationIntentService.class).putExtra(ApplicationConstants.MSG_KEY,
                    "{\"TITLE\":\"Daily\",\"MSG\":\"Play\",\"BMSG\":\"\",\"SCREEN\":\"" + screen + "\"}");
            Robolectric.buildService(GCMNotificationIntentService.class, push).create().startCommand(0, 1);
        }
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        // "ldb" is stored as screen_name 11.
        assertEquals(11, shadowOf(notification.contentIntent).getSavedIntent().getIntExtra("screen_name", 0));
    }

    /** An "ldb" push after a crown-lost one: the crown notification still opens its round. */
    @Test
    public void aLaterPushLeavesTheCrownNotificationItsRound() {
        Context context = RuntimeEnvironment.getApplication();
        HashMap<String, String> daily = new HashMap<String, String>();
        daily.put("date", CommonUtils.getTodaysDate());
        daily.put("position", "3");
        Storage.setDailyGame(daily);
        // The first push carries only a round, and the second only SCREEN "ldb".
        for (String extra : new String[]{"\"round\":2", "\"SCREEN\":\"ldb\""}) {
            Intent push = new Intent(context, GCMNotificationIntentService.class).putExtra(ApplicationConstants.MSG_KEY,
                    "{\"TITLE\":\"Daily\",\"MSG\":\"Play\",\"BMSG\":\"\"," + extra + "}");
            Robolectric.buildService(GCMNotificationIntentService.class, push).create().startCommand(0, 1);
        }
        Notification crown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(9003);
        Intent open = shadowOf(crown.contentIntent).getSavedIntent();
        // The later push did not overwrite notification 9003: it still carries round 2 and no
        // screen_name.
        assertEquals(2, open.getIntExtra("round", 0));
        assertEquals(0, open.getIntExtra("screen_name", 0));
    }
}
