/*
 * Opens Settings and uses the on and off reminder buttons to set and cancel MyReceiver's repeating
 * NIGHT alarm. While the alarm is set, the test checks its time and interval. It then stores
 * today's daily game with a saved game state, fires the alarm, and reads the reminder
 * notification. tearDown clears the daily data afterwards, so the saved daily game does not carry
 * into other tests.
 */
package com.nortalor.klondike.patience.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.nortalor.klondike.patience.ParentActivity;
import com.nortalor.klondike.patience.ScreenSwitchHandler;
import com.nortalor.klondike.patience.stubserver.StubServer;
import com.nortalor.klondike.patience.utility.CommonUtils;
import com.nortalor.klondike.patience.utility.Storage;
import com.nortalor.klondike.patience.utility.StorageHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    @After
    public void tearDown() {
        // The test stores a daily game and a saved game state. Clearing them keeps later tests
        // from seeing an unfinished daily game.
        StorageHandler.resetDailyOldGameData();
    }

    /** Settings' reminder switch: on sets MyReceiver's NIGHT alarm at 20:00, whose broadcast
     * reminds of today's unfinished daily game; off cancels it. */
    @Test
    public void theReminderSwitchSetsAndCancelsTheNightAlarmThatRemindsOfTheDailyGame() throws Exception {
        StubServer.start(0);
        ParentActivity activity = Robolectric.buildActivity(ParentActivity.class).setup().get();
        ScreenSwitchHandler screens = activity.getScreenSwitchHandler();
        // Switches to Settings (3) directly and calls onCurrentScreen, which lays out the reminder
        // buttons without going through Home.
        screens.setCurrentScreenID(3, activity, null);
        screens.getCurrentScreen().onCurrentScreen();
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

        // Off and then on, so the alarm is newly set whatever reminder state was stored.
        activity.findViewById(R.id.off_noti).performClick();
        activity.findViewById(R.id.on_noti).performClick();
        ScheduledAlarm alarm = nightAlarm(alarms);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        // Repeats daily, with a trigger time at 20:00 local time.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        HashMap<String, String> daily = new HashMap<String, String>();
        daily.put("date", CommonUtils.getTodaysDate());
        daily.put("position", "1");
        Storage.setDailyGame(daily);
        // Together with today's daily entry, this saved state is the unfinished daily game that
        // the reminder text refers to.
        StorageHandler.saveGameState("w", "w2", new String[]{"f"}, new String[]{"p"}, 0, 0, 2, false, 1, 1, 0, 1);
        shadowOf(alarms).fireAlarm(alarm);
        // Delivery of the broadcast is posted to the main looper, so it has to run before the
        // notification exists.
        shadowOf(Looper.getMainLooper()).idle();
        Notification reminder = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        assertEquals(activity.getString(R.string.complete_uinfinished_game),
                reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        activity.findViewById(R.id.off_noti).performClick();
        // Off removes the alarm, so the lookup finds no NIGHT alarm.
        assertNull(nightAlarm(alarms));
    }

    /**
     * Finds the first scheduled alarm whose pending intent has the NIGHT action, or returns null
     * if there is none. Other alarms the app schedules are skipped.
     */
    private static ScheduledAlarm nightAlarm(AlarmManager alarms) {
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (MyReceiver.NIGHT.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }
}
