// Stand-in for Flurry's FlurryAgent: records its set-up and sessions to the log, sends nothing.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

/**
 * Unlike Flurry's agent, which reports sessions to its service, this stub only logs. Its Builder
 * ignores every setting except the listener, and onStartSession calls that listener at once on the
 * calling thread.
 */
public class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    private static FlurryAgentListener listener;

    public static void onStartSession(Context context) {
        Log.i(TAG, "session start: " + context.getClass().getSimpleName());
        if (listener != null) {
            listener.onSessionStarted();
        }
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "session end: " + context.getClass().getSimpleName());
    }

    public static class Builder {

        private FlurryAgentListener listener;

        public Builder withListener(FlurryAgentListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withLogEnabled(boolean logEnabled) {
            return this;
        }

        public Builder withLogLevel(int logLevel) {
            return this;
        }

        public Builder withContinueSessionMillis(long continueSessionMillis) {
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean captureUncaughtExceptions) {
            return this;
        }

        public Builder withPulseEnabled(boolean pulseEnabled) {
            return this;
        }

        public void build(Context context, String apiKey) {
            FlurryAgent.listener = listener;
            Log.i(TAG, "init " + apiKey);
        }
    }
}
