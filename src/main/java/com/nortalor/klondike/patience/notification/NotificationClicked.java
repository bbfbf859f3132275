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
	protected int _splashTime = 0;
	String url = "";
	String cn = "";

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
				cn = bundle.getString("cn");
			}
		}

		final Handler handler = new Handler();
		// Picks the target in this order: url, then an activity class named cn, then the default
		// store link. A cn that fails Class.forName, or any other exception, falls back to the
		// default link.
		final Runnable close = new Runnable() {
			@Override
			public void run() {
				final Map<String, String> articleParams = new HashMap<String, String>();
				Intent i;
				String galabel;
				String defaultUrl = "https://play.google.com/store/apps/developer?id=Example+Developer";

				i = new Intent(Intent.ACTION_VIEW, Uri.parse(defaultUrl));
				Log.e("BsWNotification", "In run: close()");
				articleParams.put(NotificationUtils.FLURRY_PROMOTED_URL, defaultUrl);
				try{
					if(url.length() > 0)
					{
						i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						articleParams.put(NotificationUtils.FLURRY_PROMOTED_URL, url);
						galabel = url;
					}
					else
						if(cn.length() > 0)
						{
							try{
								i = new Intent(NotificationClicked.this.getApplicationContext(), Class.forName(cn));
								articleParams.put(NotificationUtils.FLURRY_PROMOTED_URL, cn);
								galabel = cn;
							} catch(Exception e){
								i = new Intent(Intent.ACTION_VIEW, Uri.parse(defaultUrl));
								articleParams.put(NotificationUtils.FLURRY_PROMOTED_URL, defaultUrl);
								galabel = defaultUrl;
							}
						}
						else{
							i = new Intent(Intent.ACTION_VIEW, Uri.parse(defaultUrl));
							articleParams.put(NotificationUtils.FLURRY_PROMOTED_URL, defaultUrl);
							galabel = defaultUrl;
						}
				} catch(Exception e){
					i = new Intent(Intent.ACTION_VIEW, Uri.parse(defaultUrl));
					articleParams.put(NotificationUtils.FLURRY_PROMOTED_URL, defaultUrl);
					galabel = defaultUrl;
				}
				// finish() runs even when no activity handles the intent, so this screen never
				// stays open.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				try{
					NotificationUtils.sendNotificationEvent("solitaire", NotificationUtils.NOTIFICATION_CLICKED, galabel);
					startActivity(i);
				} catch(ActivityNotFoundException e){
					e.printStackTrace();
					Log.e("BsWNotification", "Exception:" + e.getMessage());

				}
				finish();



			}
		};

		// With _splashTime 0, the runnable runs on the next main-loop pass after onCreate returns.
		handler.postDelayed(close, _splashTime);
	}


}
