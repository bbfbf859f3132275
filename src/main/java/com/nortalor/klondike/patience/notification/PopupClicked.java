package com.nortalor.klondike.patience.notification;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

/**
 * Uses the same target order as NotificationClicked: url, then class cn, then the default store
 * link. It sends no click event.
 */
public class PopupClicked extends Activity {
    protected int _splashTime = 0;
    String url = "";
    String cn = "";
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(final Bundle icicle) {
        super.onCreate(icicle);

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
        final Runnable close = new Runnable() {
            @Override
            public void run() {
                Intent i;
                String defaultUrl = "https://play.google.com/store/apps/developer?id=Example+Developer";
                i = new Intent(Intent.ACTION_VIEW, Uri.parse(defaultUrl));
                try{
                    if(url.length() > 0)
                    {
                        i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    }
                    else
                    if(cn.length() > 0)
                    {
                        try{
                            i = new Intent(PopupClicked.this.getApplicationContext(), Class.forName(cn));
                        } catch(Exception e){
                            i = new Intent(Intent.ACTION_VIEW, Uri.parse(defaultUrl));
                        }
                    }
                    else{
                        i = new Intent(Intent.ACTION_VIEW, Uri.parse(defaultUrl));
                    }
                } catch(Exception e){
                    i = new Intent(Intent.ACTION_VIEW, Uri.parse(defaultUrl));
                }
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try{
                    // A missing handler is ignored.
                    startActivity(i);
                } catch(ActivityNotFoundException e){
                }
                // finish() runs in every case, so this screen never stays open.
                finish();
            }
        };
        // postpone the close()
        handler.postDelayed(close, _splashTime);
    }
}
