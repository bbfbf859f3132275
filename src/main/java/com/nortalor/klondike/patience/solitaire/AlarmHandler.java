package com.nortalor.klondike.patience.solitaire;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;
import java.util.Date;

/**
 * Handles the setting and cancelation of alarms for daily notifications.
 */
public class AlarmHandler {

    /**
     * The cancel alarm.
     *
     * @param context     the context
     * @param requestcode the requestcode
     * @param action      the action
     */
    public static void cancelAlarm(Context context, int requestcode, String action) {
        // AlarmManager.cancel removes any alarm whose PendingIntent has this request code and an
        // equal intent (action, data, component, not extras), so the action is the one setAlarm
        // gave. The PendingIntent is cancelled too, so setAlarm's FLAG_NO_CREATE lookup no longer
        // finds it.
        Intent intent = new Intent(context, MyReceiver.class);
        intent.setAction(action);
        PendingIntent sender = PendingIntent.getBroadcast(context, requestcode,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
        sender.cancel();

    }

    /**
     * The set alarm.
     *
     * @param context     the context
     * @param calendar    the calendar
     * @param requestcode the requestcode
     * @param action      the action
     */
    @SuppressLint("NewApi")
    public static void setAlarm(Context context, Calendar calendar,
                                int requestcode, String action) {
        Intent myIntent = new Intent(context, MyReceiver.class);
        myIntent.setAction(action);
        myIntent.putExtra("requestcode", requestcode);
        // FLAG_NO_CREATE only looks up an existing PendingIntent for this request code and action.
        // If one exists, the alarm is treated as already scheduled and left unchanged.
        boolean alarmUp = (PendingIntent.getBroadcast(context, requestcode, myIntent, PendingIntent.FLAG_NO_CREATE) != null);
        if (!alarmUp) {
            AlarmManager alarmManager = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                    requestcode, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Date date = new Date();
            Calendar currentDate = Calendar.getInstance();
            currentDate.setTime(date);

            // A time already passed today is moved to the same time tomorrow
            if (calendar.before(currentDate)) {
                // Only one day is added, so a time more than a day old stays in the past. The
                // caller's Calendar is modified. Lenient Calendar rolls over the year end, e.g.
                // day 365 of a non-leap year plus one becomes January 1.
                int day_of_the_year = calendar
                        .get(Calendar.DAY_OF_YEAR);
                day_of_the_year = day_of_the_year + 1;
                calendar.set(Calendar.DAY_OF_YEAR, day_of_the_year);
            }

            // From API 19 on, repeating alarms are inexact anyway. RTC alarms do not wake the
            // device.
            if (Build.VERSION.SDK_INT < 19) {
                alarmManager.setRepeating(AlarmManager.RTC,
                        calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                        pendingIntent);
            } else {
                alarmManager.setInexactRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                        pendingIntent);
            }

        }

    }
}
