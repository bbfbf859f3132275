// Stand-in for the SessionM rewards SDK's SessionM: a session with one local user and no rewards.
// It starts with the first activity, tells its listener of the state and the user, and records
// the actions and activity events the app reports to the log.
package com.sessionm.api;

import android.app.Activity;
import android.util.Log;

public class SessionM {

    private static final String TAG = "SessionM";

    private static SessionM instance;

    private final User user = new User();
    private State state = State.STOPPED;
    private SessionListener listener;

    public static synchronized SessionM getInstance() {
        if (instance == null) {
            instance = new SessionM();
        }
        return instance;
    }

    public void setSessionListener(SessionListener listener) {
        this.listener = listener;
    }

    public void onActivityStart(Activity activity) {
        Log.i(TAG, "start " + activity.getClass().getSimpleName());
        if (state == State.STOPPED) {
            setState(State.STARTING);
            setState(State.STARTED_ONLINE);
            if (listener != null) {
                listener.onUserUpdated(this, user);
            }
        }
    }

    public void onActivityResume(Activity activity) {
        Log.i(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public void onActivityPause(Activity activity) {
        Log.i(TAG, "pause " + activity.getClass().getSimpleName());
    }

    public void onActivityStop(Activity activity) {
        Log.i(TAG, "stop " + activity.getClass().getSimpleName());
        setState(State.STOPPED);
    }

    private void setState(State state) {
        this.state = state;
        if (listener != null) {
            listener.onSessionStateChanged(this, state);
        }
    }

    public void logAction(String action) {
        Log.i(TAG, "action " + action);
    }

    public AchievementData getUnclaimedAchievement() {
        return null;
    }

    /** There is no portal to show. */
    public boolean presentActivity(ActivityType type) {
        Log.i(TAG, "present " + type);
        return false;
    }

    public enum ActivityType {
        PORTAL
    }

    public enum State {
        STOPPED,
        STARTING,
        STARTED_ONLINE
    }
}
