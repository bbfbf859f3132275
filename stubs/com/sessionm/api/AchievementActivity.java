// Stand-in for the SessionM rewards SDK's AchievementActivity: the app's own reward popup, which
// reports to the log when it was shown and dismissed.
package com.sessionm.api;

import android.util.Log;

public abstract class AchievementActivity {

    private final AchievementData achievement;

    public AchievementActivity(AchievementData achievement) {
        this.achievement = achievement;
    }

    public void notifyPresented() throws AchievementActivityIllegalStateException {
        Log.i("SessionM", "presented " + achievement.getName());
    }

    public void notifyDismissed(AchievementDismissType type) throws AchievementActivityIllegalStateException {
        Log.i("SessionM", "dismissed " + achievement.getName() + ": " + type);
    }

    public enum AchievementDismissType {
        CLAIMED,
        CANCELLED
    }
}
