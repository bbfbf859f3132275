/*
 * Shows one server-configured notification each time the alarm rings, then re-arms the alarm.
 * onReceive hands the work to the SetNotification task. Its doInBackground checks the network and
 * loads parameters into the outer fields through getNotificationParams. It shows the notification
 * when the switch is "1" and the checked package is absent, then ends by calling setAlarm with the
 * server hour. Because doInBackground calls setAlarm whether or not anything was shown, each ring
 * schedules the next, and onPostExecute releases the broadcast held open by goAsync.
 */
package com.nortalor.klondike.patience.notification;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.nortalor.klondike.patience.MyApp;
import com.nortalor.klondike.patience.R;

import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MyAlarm extends BroadcastReceiver{
    public static final int DEFAULT_HOUR = 17;
    /**
     * Shared between getNotificationParams, which overwrites them from the server map, and
     * SetNotification, which reads them; when no map is accepted these initial values stand, so
     * hour falls back to "17".
     */
    String title = "";
    String message = "";
    String isOn = "no";
    String hour = "17";
    String className = "";
    String url = "";
    String packageCheck = "";
    int message_id = 0;

    public MyAlarm() {
    }

    @Override
    public void onReceive(Context c, Intent intent) {

        Log.e("BsWNotification", "On alarm ring tring tring");
        // Network and package work runs on the AsyncTask thread rather than in onReceive on the
        // main thread; goAsync keeps the broadcast, and so the process, alive until it ends.
        SetNotification task = new SetNotification();
        task.pendingResult = goAsync();
        task.execute();
    }

    /**
     * Scans every installed application for an exact package-name match, returning true at the
     * first hit and false for an empty list.
     */
    public boolean isPackageExists(String targetPackage){
        boolean exists = false;
        PackageManager pm = MyApp.getContext().getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);

        for (ApplicationInfo packageInfo : packages) {
            if(packageInfo.packageName.equals(targetPackage)) { exists = true; break;}
        }
        return exists;
    }

    /**
     * Sent to the server with each parameter request; a NameNotFoundException yields "1.0".
     */
    public String getVersion(){
        String version = "";
        try {
            PackageInfo pInfo = MyApp.getContext().getPackageManager().getPackageInfo(MyApp.getContext().getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "1.0";
            e.printStackTrace();
        }
        return version;
    }
    boolean getNotificationParams(){
        boolean result = false;
        Log.i("BsWNotification", "Getting notification params");
        HashMap<String, String> map = ServerInteraction.callServiceToGetNotificationParams(getVersion());
        if(map != null) Log.i("BsWNotification", "Got map from server of size " + map.size());
        else Log.i("BsWNotification", "Got null map");
        String message_id_str = "0";
        // The size test counts entries, not particular keys; a null map or one with fewer than
        // eight entries leaves every field untouched and the method returns false.
        if(map != null && map.size() >= 8){
            try{
                title = map.get("title");
                message = map.get("message");
                isOn = map.get("is_on");
                hour = map.get("time");
                url = map.get("url");
                packageCheck = map.get("package_check");
                className = map.get("activity_name");
                message_id_str = map.get("id");
                result = true;
            } catch(Exception e){}
            try{
                // An id of "42" gives 42; a null or non-numeric id throws NumberFormatException
                // and message_id becomes 0.
                message_id = Integer.parseInt(message_id_str);
            }catch(Exception e){
                message_id = 0;
            }
            Log.i("BsWNotification", "Parameters rcvd  " );
        }
        return result;
    }

    /**
     * Schedules one RTC_WAKEUP alarm at hour:min, with min taken from ServerInteraction.getMins().
     * Request code 0 with the same intent means each call replaces the previous alarm, and
     * cancelAlarm matches it.
     */
    public void setAlarm(int hour, boolean isReboot) {
        Log.i("BsWNotification", "Set alarm at " + hour);
        Context context = MyApp.getContext();
        // The minute comes from ServerInteraction rather than a parameter, so hour 17 with a
        // stored minute of 30 targets 17:30.
        int min = ServerInteraction.getMins();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, MyAlarm.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);

        Date date = new Date();
        Calendar current = Calendar.getInstance();
        current.setTime(date);

        Calendar alarmTime = Calendar.getInstance();
        alarmTime.setTime(date);
        alarmTime.set(Calendar.HOUR_OF_DAY, hour);
        alarmTime.set(Calendar.MINUTE, min);
        alarmTime.set(Calendar.SECOND, 0);
        alarmTime.set(Calendar.MILLISECOND, 0);

        // Example: called at 18:00 for 17:30, the time is already past, so the day of year is
        // bumped and the alarm lands at 17:30 tomorrow; Calendar's default lenient mode carries
        // the last day of a year into the next. With isReboot true a past time is kept as is.
        if(!isReboot && alarmTime.before(current)) {
            int day_of_the_year = alarmTime.get(Calendar.DAY_OF_YEAR) + 1;
            alarmTime.set(Calendar.DAY_OF_YEAR, day_of_the_year);
            Log.i("BsWNotification", "Alarm time before current time");
        }
        // set registers a one-shot alarm; the daily repeat comes only from SetNotification calling
        // setAlarm again after each ring.
        alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), pendingIntent);
        Log.i("BsWNotification", "Alarm Set at " + alarmTime.get(Calendar.HOUR_OF_DAY) + ":" + alarmTime.get(Calendar.MINUTE));
    }

    public void cancelAlarm(Context context)
    {
        Intent intent = new Intent(context, MyAlarm.class);
        // An intent equal to the one in setAlarm, with the same request code 0, lets AlarmManager
        // match and cancel the scheduled alarm.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }

    /**
     * Inner class so doInBackground can fill and read the enclosing MyAlarm's fields; its URL
     * parameters are not used and its result is always null.
     */
    public class SetNotification extends AsyncTask<URL, Integer, Long>{
        PendingResult pendingResult;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.i("BsWNotification", "0.0000");
        }

        @Override
        protected void onPostExecute(Long result) {
            // pendingResult is null when the task was started other than from onReceive; otherwise
            // finish ends the broadcast kept open by goAsync.
            if (pendingResult != null)
                pendingResult.finish();
        }

        @Override
        protected Long doInBackground(URL... params) {

            Context context = MyApp.getContext();
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

            // Offline, no parameters are fetched and no notification is shown, but the alarm below
            // is still rescheduled.
            if (activeNetwork != null && activeNetwork.isConnected())
            {

                if(getNotificationParams())
                {
	                Log.i("BsWNotification", "3");
                    // Only the exact string "1" turns the notification on.
                    if(isOn.compareTo("1") == 0)
                    {
                        boolean packageInstalled = false;
                        // An empty packageCheck skips the check; if the named package is
                        // installed, the notification is suppressed.
                        if(packageCheck.length() > 0)
                            packageInstalled = isPackageExists(packageCheck);

                        if(!packageInstalled)
                        {
                            Intent notificationIntent = new Intent(context, NotificationClicked.class);
                            // The extras added below tell NotificationClicked where to go; with
                            // neither url nor className it opens its default link.
                            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            if(url.length() > 0)
                            {
                                Log.i("BsWNotification", "Url is : " + url);
                                notificationIntent.putExtra("url", url);
                            }
                            if(className.length() > 0)
                            {
                                Log.i("BsWNotification", "classname is : " + className);
                                notificationIntent.putExtra("cn", className);
                            }

                            // Request code 0 with FLAG_UPDATE_CURRENT reuses the same
                            // PendingIntent and replaces its extras, so a click uses the latest
                            // url and cn.
                            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);

                            NotificationCompat.Builder  mBuilder =
                                    new NotificationCompat.Builder(context)
                                            .setSmallIcon(R.drawable.notification_icon)
                                            .setContentTitle(title)
                                            .setContentText(message)
                                            .setAutoCancel(true);

                            mBuilder.setContentIntent(contentIntent);
                            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            // The fixed notification id 0 makes each new notification replace any
                            // still showing.
                            mNotificationManager.notify(0, mBuilder.build());
                            Log.i("BsWNotification", "Notification shown!!!");
                            ServerInteraction.saveMsgId(message_id);

                            if(url.length() > 0) NotificationUtils.sendNotificationEvent("solitaire", NotificationUtils.NOTIFICATION_SHOWN, url);
                            if(className.length() > 0) NotificationUtils.sendNotificationEvent("solitaire", NotificationUtils.NOTIFICATION_SHOWN, className);
                        }
                    }
                }
            }
            // hour holds the server's "time" string: "9" gives 9, while null or non-numeric text
            // falls back to DEFAULT_HOUR 17.
            int hr = DEFAULT_HOUR;
            try{
                hr = Integer.parseInt(hour);
            } catch(Exception e){}
            setAlarm(hr, false);
            return null;
        }
    }
}
