/*
 * Opens the target of a tapped notification and then closes itself, so this activity shows nothing
 * of its own. It reads the url and cn extras set by MyAlarm and, after delayMillis, starts the
 * chosen target, logs a click event and finishes. A non-empty url takes priority over a class
 * name; if neither is set, or the class cannot be loaded, a fixed store web address is opened.
 */
package com.nortalor.klondike.patience.solitaire.notification;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import analytics.EventLogger;

import java.util.HashMap;

public class NotificationClicked extends Activity {
    /**
     * With a delay of 0 the Runnable still runs only after onCreate returns, once the main looper
     * reaches it.
     */
    protected int delayMillis = 0;
    // this is url
    String url = "";
    String className = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        Log.e("BsWNotification", "In notification clicked");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            // read the target url and activity class name
            if (extras.containsKey("url")) {
                this.url = extras.getString("url");
            }
            if (extras.containsKey("cn")) {
                this.className = extras.getString("cn");
            }

        }
        // The Handler is created on the main thread, so the redirect, startActivity and finish all
        // run there.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                HashMap<String,String> params = new HashMap<String, String>();
                // uri is the value reported in the click event; it keeps the fixed address when
                // loading the class fails.
                String uri = "https://play.google.com/store/apps/developer?id=Example+Games";
                Intent targetIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(uri));
                Log.e("BsWNotification", "In run: close()");
                params.put(EventLogger.target,"https://play.google.com/store/apps/developer?id=Example+Games");
                try {
                    if(url.length() > 0)
                    {
                        targetIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        params.put(EventLogger.target, url);
                        uri = url;
                    } else if(className.length() > 0)  {
                        try {
                            // Class.forName resolves the name through this app's class loader; an
                            // unknown name throws, and the catch switches to the fixed address.
                            targetIntent = new Intent(getApplicationContext(),
                                    Class.forName(className));
                            params.put(EventLogger.target, className);
                            uri = className;
                        } catch(Exception e) {
                            targetIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/developer?id=Example+Games"));
                            params.put(EventLogger.target,"https://play.google.com/store/apps/developer?id=Example+Games");
                        }
                    } else {
                        targetIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/developer?id=Example+Games"));
                        params.put(EventLogger.target,"https://play.google.com/store/apps/developer?id=Example+Games");
                    }
                }catch (Exception e) {
                    targetIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=Example+Games"));
                    params.put(EventLogger.target,"https://play.google.com/store/apps/developer?id=Example+Games");
                }
                // If the target activity is already in the task, the activities above it are
                // cleared rather than a copy being stacked on top.
                targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {

                    // analytics messaging
                    EventLogger.logEvent("solitaire", EventLogger.clicked, uri);
                    // An ActivityNotFoundException, for example when no app can view the URI, is
                    // only logged; finish below still runs.
                    startActivity(targetIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Log.e("BsWNotification", "Exception:"+e.getMessage());
                }
                finish();
            }
        }, delayMillis);

    }



}
