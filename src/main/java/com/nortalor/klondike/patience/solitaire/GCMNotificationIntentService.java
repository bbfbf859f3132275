/*
 * Turns incoming push messages into notifications. onMessageReceived takes the JSON string stored
 * under the "msg" key, and parseData reads TITLE, MSG and BMSG from it and chooses a path.
 * Payloads with "round" go to sendBigNotification, but only while today's stored daily game is at
 * position "3". Other payloads go to createNotification according to SCREEN. Both paths post
 * nothing unless Storage.isDailyNotificationActiveForService is true. A tap on either notification
 * opens ParentActivity with the payload's values as extras.
 */
package com.nortalor.klondike.patience.solitaire;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.nortalor.klondike.patience.ParentActivity;
import com.nortalor.klondike.patience.utility.CommonUtils;
import com.nortalor.klondike.patience.utility.Storage;
import com.google.android.gms.gcm.GcmListenerService;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

//this class will handle received push 
//including creating notification and setting up pending intent
public class GCMNotificationIntentService extends GcmListenerService {
    /**
     * Serves as both the notification id and the PendingIntent request code for big notifications
     * whose round is 0 or less, so a new one of these replaces the previous one.
     */
    private static final int notifyID = 9001;
    /**
     * Used the same way for notifications with a positive round, so round and non-round
     * notifications do not replace each other.
     */
    private static final int roundNotifyID = 9003;
    @Override
    public void onMessageReceived(String from, Bundle data) {
        if (data != null) {
            // A missing key gives null and nothing is shown, while a value under the key that is
            // not a String would throw ClassCastException from the cast.
            String message = (String) data.get(ApplicationConstants.MSG_KEY);
            if (message != null) {
                parseData(message);

            }
        }
    }


    @Override
    public void onDeletedMessages() {

    }

    @Override
    public void onMessageSent(String msgId) {

    }

    @Override
    public void onSendError(String msgId, String error) {

    }
    private void parseData(String msg) {
        try {
            JSONObject payload = new JSONObject(msg);
            // getString throws JSONException when TITLE, MSG or BMSG is absent, so a payload
            // lacking any of the three ends in the catch block and shows nothing.
            String title = payload.getString("TITLE");
            String message = payload.getString("MSG");
            String big_text = payload.getString("BMSG");
            if(payload.has("round")) {
                int round = payload.getInt("round");
                // 50 is used when the payload has no crownLimit, and the "crown lost" event is
                // sent only when crownLimit is present.
                int crownLimit = 50;
                if (payload.has("crownLimit")) {
                    CommonUtils.sendEvent(null, "Notification", "crown lost", "shown");
                    crownLimit = payload.getInt("crownLimit");
                }
                HashMap<String, String> dailyGame = Storage.getDailyGame();
                // The round notification needs a stored daily game dated today with position "3".
                // For example, a game stored for today at position "2" shows nothing.
                if (dailyGame != null && dailyGame.size() > 0 && dailyGame.get("date").equals(CommonUtils.getTodaysDate())
                        && dailyGame.get("position").equals("3")) {
                    // The payload MSG is passed twice, once as the intent's msg extra and once as
                    // the visible content text.
                    sendBigNotification(message, title, message, big_text, round, crownLimit);
                }
            }else{
                // Without "round", SCREEN selects the notification. The leaderboard one is skipped
                // once the leaderboard was seen today. Codes 11 and 10 reach ParentActivity as
                // screen_name. Any other SCREEN value shows nothing.
                if(payload.has("SCREEN")){
                   String screen= payload.getString("SCREEN");
                    if(screen.equalsIgnoreCase("ldb")){
                        String date=Storage.getLdbSeenDate();
                        if(!date.equals(CommonUtils.getTodaysDate())){
                            // On this path the shown title is the app name, the resource string
                            // travels only as the msg extra, and MSG becomes the content text.
                            createNotification(this, getString(R.string.daily_ldb_avail), message, big_text, 11);
                        }
                    }else if(screen.equalsIgnoreCase("Home")){
                        createNotification(this, getString(R.string.daily_chlng_play), message, big_text, 10);

                    }
                }

            }



        } catch (JSONException e) {
            // A malformed payload is only logged, and no notification is posted.
            e.printStackTrace();
        }
    }
    /**
     * msg is carried to ParentActivity as an extra, msg1 is the collapsed text, and big_text is
     * the expanded text. The notification is posted under id 1, so each call replaces the previous
     * one of this kind.
     */
    private void createNotification(Context context,String msg,String msg1,String big_text,int screen){
        if(Storage.isDailyNotificationActiveForService()) {

            Intent intent = new Intent(context,
                    ParentActivity.class);
            // SINGLE_TOP reuses ParentActivity if it is already on top, and the extras then arrive
            // through onNewIntent.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("screen_name", screen);
            intent.putExtra("msg", msg);
            // The request code is the notification id 1, so the round notifications keep their own
            // intents. FLAG_ONE_SHOT: the intent can be sent only once. FLAG_UPDATE_CURRENT gives
            // the notification this message replaces this message's extras.
            PendingIntent pIntent = PendingIntent.getActivity(this, 1,
                    intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            // An empty BMSG falls back to the MSG text, so the expanded view is never blank.
            if (big_text.length() == 0) {
                big_text = msg1;
            }

            // Build notification
            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();


            bigText.bigText(big_text);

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
    /**
     * Unlike createNotification, the title here comes from the payload, and the round and
     * crownLimit values are handed to ParentActivity through the intent.
     */
    private void sendBigNotification(String msg,String title,String message,String big_text,int round,int crownLimit){
        boolean dailyNotificationActiveForService=Storage.isDailyNotificationActiveForService();
        try {
            if (dailyNotificationActiveForService) {
                boolean isBigNotification = false;
                // BigTextStyle is applied only for a non-empty big_text; otherwise the
                // notification shows just the collapsed text.
                if (big_text != null && big_text.length() > 0) {
                    isBigNotification = true;
                }

                Intent resultIntent = new Intent(this, ParentActivity.class);
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                resultIntent.putExtra("msg", msg);
                resultIntent.putExtra("round", round);
                resultIntent.putExtra("crownLimit", crownLimit);
                // Each notification id has its own request code, so one tap leaves the others' intents
                PendingIntent resultPendingIntent = PendingIntent.getActivity(this, round > 0 ? roundNotifyID : notifyID,
                        resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(
                        this).setContentTitle(title).setContentText(message).setSmallIcon(
                        R.drawable.notification_icon);

                if (isBigNotification) {
                    mNotifyBuilder.setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(big_text));

                }
                mNotifyBuilder.setContentIntent(resultPendingIntent);

                // Defaults are built up as a bitmask. Including DEFAULT_SOUND would make the
                // platform play the default sound instead of the one given to setSound. For
                // example, round 2 gives DEFAULT_LIGHTS only and plays the applause sound, while
                // round 0 gives DEFAULT_SOUND | DEFAULT_LIGHTS.
                int defaults = 0;


                if(round>0) {
                    // Builds an android.resource URI from the package name and the raw resource
                    // id, which lets the builder play a sound bundled with the app.
                    mNotifyBuilder.setSound(Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.applause));

                }else {
                    defaults = defaults | Notification.DEFAULT_SOUND;
                }

                defaults = defaults | Notification.DEFAULT_LIGHTS;

                mNotifyBuilder.setDefaults(defaults);


                mNotifyBuilder.setAutoCancel(true);
                if(round>0) {
                    mNotificationManager.notify(roundNotifyID, mNotifyBuilder.build());
                }else {
                    mNotificationManager.notify(notifyID, mNotifyBuilder.build());
                }
            }
        } catch (Exception e) {
        }
    }
}
