/*
 * Checks the notification paths against StubServer under Robolectric: the promo popup shown when
 * ParentActivity starts, the daily notification posted by the MyAlarm receiver, and the HTTPS
 * default of the notification server URL. The popup and the notification each hand off to a small
 * click activity, PopupClicked or NotificationClicked. opensParentActivity checks that each click
 * activity is declared, starts ParentActivity and finishes. The alarm tests also check that
 * MyAlarm schedules its next alarm. When MyAlarm runs as a real broadcast, the test checks that it
 * goes asynchronous and that its pending result completes.
 */
package com.nortalor.klondike.patience.notification;

import static com.nortalor.klondike.patience.screens.ScreenTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.nortalor.klondike.patience.ParentActivity;
import com.nortalor.klondike.patience.stubserver.StubServer;
import com.nortalor.klondike.patience.utility.Storage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The notification server stand-in's promo popup and daily notification open the app's screen
 * they name.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerPopupTest {

    Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
        app = RuntimeEnvironment.getApplication();
    }

    /** The click activity, declared in the manifest, opens its target and closes. */
    void opensParentActivity(Class<? extends android.app.Activity> clicked, Intent intent) {
        // Fails if the intent does not resolve, which happens when the click activity is not in
        // the manifest.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        android.app.Activity activity = Robolectric.buildActivity(clicked, intent).setup().get();
        // Idles the main looper so work posted during setup, such as starting the target, runs
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ParentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void promoPopupAtStartOpensItsTarget() throws Exception {
        Storage.setIsFirstTime(false);
        ParentActivity parent = Robolectric.buildActivity(ParentActivity.class).setup().get();
        // The popup comes after a server call, so the test polls until an AlertDialog is the
        // latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("New game!", shadowOf(popup).getTitle());
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button starts the click activity, not ParentActivity itself. Its intent is
        // passed on to the shared check.
        Intent click = shadowOf(parent).getNextStartedActivity();
        assertEquals(PopupClicked.class.getName(), click.getComponent().getClassName());
        opensParentActivity(PopupClicked.class, click);
    }

    @Test
    public void dailyNotificationOpensItsTargetAndTheAlarmIsSetAgain() throws Exception {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Exactly one receiver matches an explicit MyAlarm intent, which shows it is registered in
        // the manifest.
        assertEquals(1, app.getPackageManager().queryBroadcastReceivers(new Intent(app, MyAlarm.class), 0).size());
        // Calls onReceive directly, outside a real broadcast, then waits for the next alarm to be
        // scheduled before reading the notification.
        new MyAlarm().onReceive(app, new Intent(app, MyAlarm.class));
        waitFor(() -> shadowOf(alarms).getScheduledAlarms().size() == 1);
        // Looks up the notification posted with ID 0. Its content intent carries the intent that
        // starts the click activity.
        Notification shown = shadowOf(notifications).getNotification(0);
        assertNotNull(shown);
        opensParentActivity(NotificationClicked.class, shadowOf(shown.contentIntent).getSavedIntent());
    }

    /** The alarm's broadcast stays open until its work has set the next alarm. */
    @Test
    public void theAlarmBroadcastEndsAfterTheNextAlarmIsSet() throws Exception {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        BroadcastReceiver receiver = new MyAlarm();
        // Registered at run time for a made-up action, so sendBroadcast delivers to it with a real
        // pending result.
        app.registerReceiver(receiver, new IntentFilter("ring"));
        app.sendBroadcast(new Intent("ring"));
        shadowOf(Looper.getMainLooper()).idle();
        // wentAsync is true only if onReceive called goAsync. The wait then holds until the
        // pending result's future is done.
        assertTrue(shadowOf(receiver).wentAsync());
        waitFor(() -> shadowOf(shadowOf(receiver).getOriginalPendingResult()).getFuture().isDone());
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void theNotificationServerIsCalledOverHttpsByDefault() {
        // clearProperty returns the old value, which the finally block puts back so later tests
        // see it again.
        String server = System.clearProperty("klondike.server");
        try {
            assertTrue(ServerInteraction.serverUrl().startsWith("https://"));
        } finally {
            System.setProperty("klondike.server", server);
        }
    }
}
