// Stand-in for the Facebook SDK's AppEventsLogger: records app events to the log, sends nothing.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

    public static void activateApp(Context context) {
        Log.i("AppEventsLogger", "activate " + context.getClass().getSimpleName());
    }

    public static void deactivateApp(Context context) {
        Log.i("AppEventsLogger", "deactivate " + context.getClass().getSimpleName());
    }
}
