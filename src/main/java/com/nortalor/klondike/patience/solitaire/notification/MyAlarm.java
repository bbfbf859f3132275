/*
 * Runs a daily loop in which an alarm broadcast may post one notification configured by a server.
 * When the alarm fires, onReceive starts a NotificationTask on a background thread. The task
 * checks the network, calls loadParams to copy the server's map into the receiver's fields, and
 * reads those fields to decide whether to build and post the notification. Whatever happens, it
 * ends by calling scheduleAlarm with the server's hour, or 17 by default, so the next alarm is
 * always armed.
 */
package com.nortalor.klondike.patience.solitaire.notification;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.nortalor.klondike.patience.solitaire.MyApp;
import com.nortalor.klondike.patience.solitaire.R;

import analytics.EventLogger;

import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MyAlarm extends BroadcastReceiver {

    String title = "";
    String message = "";

    /**
     * isOn must equal "1" for anything to be posted, so the default "no" keeps notifications off
     * until a server response says otherwise.
     */
    String isOn = "no";
    String time = "17"; // standard notification time 5pm
    String activityName = "";
    String url = "";
    String packageCheck = "";
    /**
     * Server-supplied id that is reported back through NotificationServer.onNotificationShown; it
     * falls back to 0 when the id is missing or not numeric.
     */
    int id = 0;


    /**
     * Builds today's date at notificationHour and the server's minute, then arms one wakeup alarm.
     * For example, at 18:30 with hour 17, minute 0 and force false, 17:00 has already passed, so
     * the alarm is set for 17:00 tomorrow. With force true a past time is kept, and AlarmManager
     * then fires it at once.
     */
    public void scheduleAlarm(int notificationHour, boolean force) {
        Log.i("BsWNotification", "Set alarm at " + notificationHour);
        Context context = MyApp.getContext();
        int minute = NotificationServer.getMinute();
        AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, MyAlarm.class);
        // Request code 0 and an intent aimed at this receiver give an equal PendingIntent on each
        // call, so each set replaces the alarm armed before instead of adding a second one.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        Date d = new Date();
        Calendar currentCal = Calendar.getInstance();
        currentCal.setTime(d);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        calendar.set(Calendar.HOUR_OF_DAY, notificationHour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // unless forced, a time already passed today moves to tomorrow
        if (!force && calendar.before(currentCal)) {
            // Calendar is lenient by default, so on the last day of a year, adding one to
            // DAY_OF_YEAR rolls over to 1 January of the next year.
            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);
            Log.i("BsWNotification", "Alarm time before current time");
        }

        alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
        Log.i("BsWNotification", "Alarm Set at " + calendar.get(Calendar.HOUR_OF_DAY) + ":"+calendar.get(Calendar.MINUTE));
    }


    /**
     * Fetches the map for this app version and copies its entries into the fields that
     * doInBackground reads afterwards. It returns true only when the map has at least 8 entries
     * and the copy finishes; a key missing from the map leaves its field null.
     */
    boolean loadParams() {
        Log.i("BsWNotification", "Getting notification params");
        HashMap<String, String> params = NotificationServer.fetchParams(getVersionName());
        if (params != null)
            Log.i("BsWNotification", "Got map from server of size " + params.size());
        else
            Log.i("BsWNotification", "Got null map");
        boolean paramsReceived = false;
        // fewer than 8 entries means the response is incomplete
        if (params != null && params.size() >= 8) {
            String idS = "0";
            try {
                title = params.get("title");
                message = params.get("message");
                isOn = params.get("is_on");
                time = params.get("time");

                url = params.get("url");
                packageCheck = params.get("package_check");
                activityName = params.get("activity_name");


                idS=params.get("id");
                paramsReceived = true;
            } catch (Exception e) {
            }
            // The id is parsed on its own, so a missing or non-numeric id only resets id to 0 and
            // does not change the returned result.
            try {
                id = Integer.parseInt(idS);
            }
            catch (Exception e){id = 0;}
            Log.i("BsWNotification", "Parameters rcvd  ");
        }

        return paramsReceived;
    }

    /**
     * Version name of this package, sent to fetchParams; it stays "1.0" if the package manager
     * cannot find the app's own package.
     */
    public String getVersionName() {
        String versionCode = "1.0";
        try {
            versionCode = MyApp.getContext().getPackageManager().getPackageInfo(MyApp.getContext().getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * Scans every installed application and compares package names exactly; the result decides
     * whether the notification is held back.
     */
    public boolean isAppInstalled(String uri) {
        PackageManager pm = MyApp.getContext().getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications(0);
        for (ApplicationInfo info : apps){
            if (info.packageName.equals(uri)) {

                return true;
            }
        }

        return false;
    }


    /**
     * Inner class, so the background work reads and writes the enclosing receiver's fields
     * directly.
     */
    public class NotificationTask extends AsyncTask<URL, Integer, Long> {
        /**
         * Set by onReceive before execute; finishing it ends the asynchronous broadcast.
         */
        PendingResult pendingResult;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.i("BsWNotification", "0.0000");
        }

        @Override
        protected void onPostExecute(Long result) {
            if (pendingResult != null)
                pendingResult.finish();
        }

        @Override
        protected Long doInBackground(URL... urls) {

            Context context = MyApp.getContext();
            ConnectivityManager conMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
            // With no active connection the fetch and the notification are skipped, but the
            // reschedule below still runs.
            if (netInfo != null && netInfo.isConnected()) {
                if (loadParams()) {

                    Log.i("BsWNotification", "3");

                    // it is on or not
                    if (isOn.compareTo("1") == 0) {
                        boolean isApp = false;
                        // An empty packageCheck means no check is made, so isApp stays false and
                        // the notification is posted.
                        if (packageCheck.length() > 0) {
                            isApp = isAppInstalled(packageCheck);
                        }
                        // the package to check is not installed
                        if (!isApp) {
                            Intent resultIntent = new Intent(context, NotificationClicked.class);
                            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            if (url.length() > 0) {
                                Log.i("BsWNotification", "Url is : " + url);
                                resultIntent.putExtra("url", url);
                            }

                            if (activityName.length() > 0) {
                                Log.i("BsWNotification", "classname is : " + activityName);
                                resultIntent.putExtra("cn", activityName);
                            }

                            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
                            // replaces its extras with this intent's, so a tap opens the url or cn
                            // set for the latest notification.
                            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            NotificationCompat.Builder mBuilder =
                                    new NotificationCompat.Builder(context)
                                            .setSmallIcon(R.drawable.notification_icon)
                                            .setContentTitle(title)
                                            .setContentText(message)
                                            .setAutoCancel(true);

                            mBuilder.setContentIntent(resultPendingIntent);

                            // Gets an instance of the NotificationManager service
                            NotificationManager mNotifyMgr =
                                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            // Builds the notification and issues it.
                            mNotifyMgr.notify(0, mBuilder.build());

                            Log.i("BsWNotification", "Notification shown!!!");

                            // Reports the server id, then logs a shown event for each target that
                            // was set.
                            NotificationServer.onNotificationShown(id);
                            if (url.length() > 0)
                                EventLogger.logEvent("solitaire", EventLogger.shown, url);
                            if (activityName.length() > 0)
                                EventLogger.logEvent("solitaire", EventLogger.shown, activityName);

                        }
                    }
                }
            }
            // A time that is missing or not a number keeps 17; for example, "9" schedules 09:mm,
            // and if that hour has passed today the alarm moves to tomorrow.
            int hour = 17;
            try{
                hour = Integer.parseInt(time);
            }
            catch(Exception e) {
                // keep the default hour
            }

            // Reached on every path, shown or not, and with force false, so the daily cycle keeps
            // going.
            scheduleAlarm(hour, false);
            return null;

        }

    }



    /**
     * Each ring starts one NotificationTask; execute is called here on the main thread, where
     * onReceive runs.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("BsWNotification", "On alarm ring tring tring");
        // goAsync keeps the broadcast, and so the process, alive until the task ends
        NotificationTask task = new NotificationTask();
        task.pendingResult = goAsync();
        task.execute();
    }


}
