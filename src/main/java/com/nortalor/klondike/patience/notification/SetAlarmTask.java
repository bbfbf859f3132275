/*
 * Reschedules the daily notification alarm on a background thread; OnBootReciever starts it after
 * a restart. When online it asks the server for the hour, otherwise it keeps 17, then calls
 * MyAlarm.setAlarm.
 */
package com.nortalor.klondike.patience.notification;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.nortalor.klondike.patience.MyApp;

public class SetAlarmTask extends AsyncTask<String, Integer, Long>{
	public static final int DEFAULT_HOUR = 17;
	
	@Override
	protected Long doInBackground(String... params) {
		MyAlarm alarm = new MyAlarm();
		int hour = DEFAULT_HOUR;

		ConnectivityManager conMgr = (ConnectivityManager) MyApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

		// Offline, hour stays at DEFAULT_HOUR.
		if (activeNetwork != null && activeNetwork.isConnected())
		{
			// The returned hour is passed on without a range check.
			hour =  ServerInteraction.callServiceToGetTime(getVersion());
		}

		Log.i("BsWNotification", "Setting Alarm: In AlarmTask");
		// isReboot false means a time already past today moves to tomorrow.
		alarm.setAlarm(hour, false);
		return null;
	}	
	
	/**
	 * Falls back to "1.0" when the package info cannot be found.
	 */
	public String getVersion(){
        String version = "";
        try {
            PackageInfo pInfo = MyApp.getContext().getPackageManager().getPackageInfo(MyApp.getContext().getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "1.0";
    	    Log.i("BsWNotification", "Err in gettting config file name : " + e.getMessage());
            e.printStackTrace();
        }
        return version;
    }
}
