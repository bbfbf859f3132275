/*
 * Handles the alarm broadcasts that AlarmHandler schedules with the DAY or NIGHT action. On NIGHT
 * it posts a notification only when all of these hold: daily notifications are enabled, the stored
 * daily game is dated today, its position is not "3", and a saved game state exists. The
 * notification asks the player to complete the unfinished game, and tapping it opens
 * ParentActivity in a fresh task with screen code 10. getMessageId and getLdbMessageId map a small
 * index to one of several string resources.
 */
package com.nortalor.klondike.patience.solitaire;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.nortalor.klondike.patience.ParentActivity;
import com.nortalor.klondike.patience.utility.CommonUtils;
import com.nortalor.klondike.patience.utility.Storage;
import com.nortalor.klondike.patience.utility.StorageHandler;

import java.util.HashMap;

public class MyReceiver extends BroadcastReceiver {
    /**
     * DAY and NIGHT are intent actions. A cancel must pass the same action that setAlarm used, or
     * the alarm's intent will not match.
     */
    public static final String DAY = "com.nortalor.klondike.patience.solitaire.DAY";
    public static final String NIGHT = "com.nortalor.klondike.patience.solitaire.NIGHT";

    public MyReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            intent.getIntExtra("requestcode", 0);

            // The action alone selects the branch, so a broadcast with any other action produces
            // no notification.
            if (intent.getAction().equals(DAY)) {

            } else if (intent.getAction().equals(NIGHT)) {
                if (Storage.isDailyNotificationActiveForService()) {
                    HashMap<String, String> dailyGame = Storage.getDailyGame(context);
                    if (dailyGame != null && dailyGame.size() > 0) {
                        // The stored game must carry today's date in the same format that
                        // CommonUtils.getTodaysDate returns, because the two strings are compared
                        // exactly.
                        if (dailyGame.get("date").equals(CommonUtils
                                .getTodaysDate())) {
                            if (dailyGame.get("position").equals("3")) {

                            } else {
                                // A non-null saved game state is what shows that there is an
                                // unfinished game to remind the player about.
                                if (StorageHandler.getGameState(true) != null) {
                                    // The same string serves as both the msg extra and the shown
                                    // text.
                                    createNotification(context, context.getString(R.string.complete_uinfinished_game),
                                            context.getString(R.string.complete_uinfinished_game), 10);
                                }

                            }
                        }

                    }


                }


            }
        }
    }

    /**
     * Maps 0 to 3 onto the four daily-challenge strings, and any other value falls back to the
     * first. For example, 2 gives daily_chlng_play2 and 7 gives daily_chlng_play.
     */
    int getMessageId(int random) {
        int messageId = R.string.daily_chlng_play;
        if (random == 0) {
            messageId = R.string.daily_chlng_play;
        } else if (random == 1) {
            messageId = R.string.daily_chlng_play1;
        } else if (random == 2) {
            messageId = R.string.daily_chlng_play2;
        } else if (random == 3) {
            messageId = R.string.daily_chlng_play3;

        }
        return messageId;
    }

    /**
     * Maps 0 to 4 onto the five leaderboard strings, with any other value falling back to
     * daily_ldb_avail. For example, 4 gives daily_ldb_avail4.
     */
    int getLdbMessageId(int random) {
        int messageId = R.string.daily_ldb_avail;
        if (random == 0) {
            messageId = R.string.daily_ldb_avail;
        } else if (random == 1) {
            messageId = R.string.daily_ldb_avail1;
        } else if (random == 2) {
            messageId = R.string.daily_ldb_avail2;
        } else if (random == 3) {
            messageId = R.string.daily_ldb_avail3;
        } else if (random == 4) {
            messageId = R.string.daily_ldb_avail4;

        }
        return messageId;
    }

    /**
     * Posts under notification id 1, the same id that
     * GCMNotificationIntentService.createNotification uses, so either one replaces a shown
     * notification from the other.
     */
    public void createNotification(Context context, String msg, String msg1, int screen) {

        Intent intent = new Intent(context,
                ParentActivity.class);
        // NEW_TASK is needed to start an activity from a receiver context. CLEAR_TASK makes
        // ParentActivity start in a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("screen_name", screen);
        intent.putExtra("msg", msg);
        // The request code is the current time in milliseconds truncated to int, so calls made in
        // different milliseconds get separate PendingIntents instead of reusing one.
        PendingIntent pIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                intent, 0);


        // Build notification
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();


        bigText.bigText(msg1);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.notification_icon)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(msg1).setStyle(bigText).setAutoCancel(true)
                ;

        mBuilder.setContentIntent(pIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // mId allows you to update the notification later on.
        mNotificationManager.notify(1, mBuilder.build());
    }
}
