/*
 * Decides in the background whether to show a promotional dialog, then shows it on the main
 * thread. doInBackground checks the network and loads the server parameters into the fields
 * through getPopupParams. It returns 1 only when the popup is on, the checked package is absent
 * and the stored popup date differs from today. onPostExecute then builds a Yes/No AlertDialog on
 * the given context; Yes starts PopupClicked with a url or cn extra. The dialog field is kept so
 * dismissDialog can close it later.
 */
package com.nortalor.klondike.patience.notification;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.nortalor.klondike.patience.MyApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SetPopUp extends AsyncTask<String, Void, Integer> {

	Context context;
	AlertDialog.Builder alertBuilder;
	/**
	 * Set only in onPostExecute, so it stays null until a dialog has been built.
	 */
	AlertDialog dialog;
	String message = "";
    String isOn = "no";
    String className = "";
    String url = "";
    String packageCheck = "";
    int message_id = 0;

	public SetPopUp(Context c) {
		context = c;
	}

	@Override
	protected Integer doInBackground(String... params) {
		int result = 0;

		ConnectivityManager conMgr = (ConnectivityManager) MyApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

		// Offline, result stays 0 and no dialog appears.
		if (activeNetwork != null && activeNetwork.isConnected())
		{
			if(getPopupParams()){
				if(isOn.compareTo("1") == 0)
				{
                    boolean packageInstalled = false;
                    if(packageCheck.length() > 0)
                        packageInstalled = isPackageExists(packageCheck);

                    if(!packageInstalled)
                    {
                        // Today is formatted as yyyy-MM-dd in the default time zone and compared,
                        // ignoring case, with the stored popup date; equal strings leave result at
                        // 0.
                        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
                        Date now = new Date();
                        String today = sdfDate.format(now);

                        String lastShown = ServerInteraction.getPopupDate();
                        if(lastShown.compareToIgnoreCase(today) != 0)
                            result = 1;
                    }
				}
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if(result == 1){
			// With no url, the event label is className, which may be empty.
			if((url != null) && (url.length() > 0)) NotificationUtils.sendNotificationEvent("solitaire", NotificationUtils.POPUP_SHOWN, url);
			else NotificationUtils.sendNotificationEvent("solitaire", NotificationUtils.POPUP_SHOWN, className);

			alertBuilder = new AlertDialog.Builder(context);
			alertBuilder.setMessage(message)
		    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int which) {
		        	   Intent intent = new Intent(context, PopupClicked.class);
		   				// url takes priority; with neither set, PopupClicked gets no extras and
		   				// opens its default link.
		   				if((url != null) && (url.length() > 0))
		   				{
		   				    NotificationUtils.sendNotificationEvent("solitaire", NotificationUtils.POPUP_CLICKED_YES, url);
		   					Log.i("BsWPopup", "Url is : " + url);
		   					intent.putExtra("url", url);
		   				}
		   				else if((className != null) && (className.length() > 0))
                        {
                            NotificationUtils.sendNotificationEvent("solitaire", NotificationUtils.POPUP_CLICKED_YES, className);
		   					Log.i("BsWPopup", "classname is : " + className);
		   					intent.putExtra("cn", className);
		   				}
						// The message id is saved only on Yes, before the activity starts.
						ServerInteraction.savePopupMsgId(message_id);
		   				context.startActivity(intent);
		           }
		       })
		   .setNegativeButton("No", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                // No never records the message id; it only closes the dialog and reports
		                // the click.
		                dialog.cancel();
						if((url != null) && (url.length() > 0)) NotificationUtils.sendNotificationEvent("solitaire", NotificationUtils.POPUP_CLICKED_NO, url);
						else if((className != null) && (className.length() > 0)) NotificationUtils.sendNotificationEvent("solitaire", NotificationUtils.POPUP_CLICKED_NO, className);
		           }
		       })
		   .setTitle("New game!");

			dialog = alertBuilder.create();

			// An exception from show is swallowed, and the popup date below is saved either way.
			try{
				dialog.show();
            } catch(Exception e){}
			ServerInteraction.savePopupDate();
		}
	}

	/**
	 * Scans every installed application for an exact package-name match, logging the count first.
	 */
	public boolean isPackageExists(String targetPackage){
        boolean exists = false;
        PackageManager pm = MyApp.getContext().getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
	    Log.i("BsWPopup", "No of pckgs : " + packages.size());

        for (ApplicationInfo packageInfo : packages) {
            if(packageInfo.packageName.equals(targetPackage)) { exists = true; break;}
        }
        return exists;
    }

	/**
	 * Does nothing when no dialog was built or it is not showing; any exception from dismiss is
	 * ignored.
	 */
	public void dismissDialog(){
        try{
            if(dialog != null)
            if(dialog.isShowing())
			dialog.dismiss();
        } catch(Exception e){}
	}

	/**
	 * Needs at least six entries in the server map; then the six fields take the values for the
	 * keys below and true is returned, otherwise nothing changes and false is returned.
	 */
	boolean getPopupParams(){
		boolean result = false;
		Log.i("BsWPopup", "Getting popup params");
		HashMap<String, String> map = ServerInteraction.callServiceToGetPopupParams(getVersion());
		if(map != null) Log.i("BsWPopup", "Got map from server of size " + map.size());
		else Log.i("BsWPopup", "Got null map");
		String message_id_str = "0";
		if(map != null && map.size() >= 6){
			try{
				message = map.get("message");
				isOn = map.get("is_on");
				url = map.get("url");
				packageCheck = map.get("package_check");
				className = map.get("activity_name");
                message_id_str = map.get("id");
				result = true;
            } catch(Exception e){}
            try{
                // An id of "7" gives 7; null or non-numeric text gives 0.
                message_id = Integer.parseInt(message_id_str);
            }catch(Exception e){
                message_id = 0;
            }
		}
		return result;
	}

	/**
	 * Sent to the server with the popup request; it is the app's versionName, or "1.0" when the
	 * package info is missing.
	 */
	public static String getVersion(){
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
}
