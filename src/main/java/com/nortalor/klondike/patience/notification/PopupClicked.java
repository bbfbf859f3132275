/*
 * Activity that a Yes click in SetPopUp's dialog starts: it reads the url and cn extras, then on
 * the main loop opens the chosen target and finishes itself.
 */
package com.nortalor.klondike.patience.notification;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

/**
 * Uses the same target order as NotificationClicked: url, then class className, then the default
 * store link. It sends no click event.
 */
public class PopupClicked extends Activity {
    /**
     * Delay before the target opens; 0 means the runnable runs on the next main-loop pass after
     * onCreate returns.
     */
    protected int delayMillis = 0;
    String url = "";
    String className = "";
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(final Bundle icicle) {
        super.onCreate(icicle);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras both strings stay empty and the default link is used.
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
        final Runnable close = new Runnable() {
            @Override
            public void run() {
                Intent targetIntent;
                String defaultUrl = "https://play.google.com/store/apps/developer?id=Example+Developer";
                targetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(defaultUrl));
                try{
                    // A non-empty url wins even when a class name is also present.
                    if(url.length() > 0)
                    {
                        targetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    }
                    else
                    if(className.length() > 0)
                    {
                        try{
                            // A name that Class.forName cannot load throws, and the default link
                            // is used instead.
                            targetIntent = new Intent(PopupClicked.this.getApplicationContext(), Class.forName(className));
                        } catch(Exception e){
                            targetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(defaultUrl));
                        }
                    }
                    else{
                        targetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(defaultUrl));
                    }
                } catch(Exception e){
                    targetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(defaultUrl));
                }
                // setFlags replaces the intent's flags with CLEAR_TOP alone.
                targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try{
                    // When no app can handle the intent, the ActivityNotFoundException is ignored.
                    startActivity(targetIntent);
                } catch(ActivityNotFoundException e){
                }
                // Reached after the start attempt whether or not it succeeded, so this activity
                // closes itself.
                finish();
            }
        };
        // postpone the close()
        handler.postDelayed(close, delayMillis);
    }
}
