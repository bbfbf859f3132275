package com.nortalor.klondike.patience.notification;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/*
 * This activity is launched when user clicks the notification:
 * 1. Url given
 * 2. Class name of an activity in the project given
 * 3. if none given then link of our app is launched
 */

public class NotificationClicked extends Activity {
	protected int delayMillis = 0;
	String url = "";
	String className = "";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		Log.e("BsWNotification", "In notification clicked");
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle != null)
		{
			if(bundle.containsKey("url"))
			{
				url = bundle.getString("url");
			}
			if(bundle.containsKey("cn"))
			{
				className = bundle.getString("cn");
			}
		}

		final Handler handler = new Handler();
		// Picks the target in this order: url, then the activity class className, then the default
		// store link. A className that fails Class.forName, or any other exception, falls back to
		// the default link.
		final Runnable close = new Runnable() {
			@Override
			public void run() {
				final Map<String, String> eventParams = new HashMap<String, String>();
				Intent targetIntent;
				String eventLabel;
				String defaultUrl = "https://play.google.com/store/apps/developer?id=Example+Developer";

				targetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(defaultUrl));
				Log.e("BsWNotification", "In run: close()");
				eventParams.put(NotificationUtils.FLURRY_PROMOTED_URL, defaultUrl);
				try{
					if(url.length() > 0)
					{
						targetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						eventParams.put(NotificationUtils.FLURRY_PROMOTED_URL, url);
						eventLabel = url;
					}
					else
						if(className.length() > 0)
						{
							try{
								targetIntent = new Intent(NotificationClicked.this.getApplicationContext(), Class.forName(className));
								eventParams.put(NotificationUtils.FLURRY_PROMOTED_URL, className);
								eventLabel = className;
							} catch(Exception e){
								targetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(defaultUrl));
								eventParams.put(NotificationUtils.FLURRY_PROMOTED_URL, defaultUrl);
								eventLabel = defaultUrl;
							}
						}
						else{
							targetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(defaultUrl));
							eventParams.put(NotificationUtils.FLURRY_PROMOTED_URL, defaultUrl);
							eventLabel = defaultUrl;
						}
				} catch(Exception e){
					targetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(defaultUrl));
					eventParams.put(NotificationUtils.FLURRY_PROMOTED_URL, defaultUrl);
					eventLabel = defaultUrl;
				}
				// finish() runs even when no activity handles the intent, so this screen never
				// stays open.
				targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				try{
					NotificationUtils.sendNotificationEvent("solitaire", NotificationUtils.NOTIFICATION_CLICKED, eventLabel);
					startActivity(targetIntent);
				} catch(ActivityNotFoundException e){
					e.printStackTrace();
					Log.e("BsWNotification", "Exception:" + e.getMessage());

				}
				finish();



			}
		};

		// With delayMillis 0, the runnable runs on the next main-loop pass after onCreate returns.
		handler.postDelayed(close, delayMillis);
	}


}
