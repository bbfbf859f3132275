/*
 * Connects the game to the SessionM SDK through static state. initialize stores the activity and
 * registers the listener, whose onUserUpdated records the latest unclaimed achievement in
 * mAchievement while the session is valid. After a session failure the flag is cleared and the
 * portal button and settings container are hidden; later user updates only repeat that hiding.
 * Game code reports progress through logAction with the ACTION_ keys, and RewardView clears
 * mAchievement when its popup closes.
 */
package com.nortalor.klondike.patience.customviews;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.nortalor.klondike.patience.ParentActivity;
import com.nortalor.klondike.patience.R;
import com.sessionm.api.AchievementActivity;
import com.sessionm.api.AchievementActivityIllegalStateException;
import com.sessionm.api.AchievementData;
import com.sessionm.api.SessionListener;
import com.sessionm.api.SessionM;
import com.sessionm.api.User;
import com.sessionm.api.message.data.MessageData;

/**
 * Static holder for the SessionM listener, the current reward view and the pending achievement.
 * initialize must run before any listener callback, because the callbacks use mainActivity.
 */
public class SessionmRewards {
    /**
     * Read by dismissRewardView; nothing in this class assigns it.
     */
    public static RewardView rewardView;
    /**
     * Latest unclaimed achievement from the SDK. It is overwritten on each qualifying update and
     * set to null by RewardView's claim and dismiss.
     */
    public static AchievementData mAchievement;
    /**
     * Action keys for logAction, sent to the SDK exactly as written.
     */
    public static String ACTION_ROYAL_MOVE = "jqk_to_top";
    public static String ACTION_USE_WASTE = "use_5_from_waste";
    public static String ACTION_ACE = "aces_on_top";
    public static String ACTION_UNDO = "no_undo";
    public static String ACTION_USE_ALL = "use_all_3";
    public static String ACTION_SHARE = "share_achievement";
    public static String ACTION_TRY_ALL = "try_all_modes";
    public static String ACTION_BEST_SCORE = "beat_your_score";
    public static String ACTION_WIN = "win";
    public static String ACTION_PROFITABLE = "go_profitable";
    public static String ACTION_EARN_50 = "earn_50";
    public static String ACTION_TWICE_VICTORIOUS = "twice_victorious";
    public static String ACTION_BUNCH_5 = "bunch_of_fives";
    public static String ACTION_SOCIAL_1 = "social-1";
    public static String ACTION_BEE = "bee";
    public static String ACTION_FB_FAN = "fb_fan";
    public static String ACTION_FRIENDLY_COMPETITOR = "friendly_competitor";
    public static String ACTION_TROPHY = "trophy";
    public static String ACTION_CROWN = "golden_crown";
    public static String ACTION_GPLUS = "plus_one";
    static Activity mainActivity = null;
    /**
     * Starts true. Once onSessionFailed sets it to false, onUserUpdated stops looking at
     * achievements.
     */
    public static boolean isSessionMValid = true;
    public static SessionListener sessionListener = new SessionListener() {
        @Override
        public void onUserUpdated(SessionM session, User user) {
            if (isSessionMValid) {
                // Only a positive unclaimed count triggers a fetch; zero leaves mAchievement as it
                // was.
                int unclaimedAchievements = user.getUnclaimedAchievementCount();
                if (unclaimedAchievements > 0) {
                    AchievementData achievement = SessionM.getInstance().getUnclaimedAchievement();
                    // The cast expects initialize to have been given a ParentActivity.
                    ParentActivity activity = (ParentActivity) mainActivity;
                    activity.getScreenSwitchHandler();

                    Log.e("SessionM", "User updated");
                    if (achievement != null) {
                        Log.e("SessionM", "Achieveemnt not null");
                        // A null from the SDK keeps the previous mAchievement rather than clearing
                        // it.
                        mAchievement = achievement;
                    } else {
                        Log.e("SessionM", "Achieveemnt NULL");
                    }
                }
            } else {
                // portalButton must exist in the current layout, while setting_parent is optional
                // and checked for null first.
                mainActivity.findViewById(R.id.portalButton).setVisibility(View.GONE);
                if(mainActivity.findViewById(R.id.setting_parent) != null) {
                    mainActivity.findViewById(R.id.setting_parent).setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onUnclaimedAchievement(SessionM sessionM, AchievementData achievement) {
        }

        @Override
        public void onSessionStateChanged(SessionM session, SessionM.State state) {
            if (state == SessionM.State.STARTED_ONLINE || state == SessionM.State.STOPPED
                    || state != SessionM.State.STARTING) {
            }
        }

        @Override
        public void onSessionFailed(SessionM session, int error) {
            // The error code is not inspected. Any failure disables SessionM handling and hides
            // the same views that onUserUpdated hides.
            isSessionMValid = false;
            mainActivity.findViewById(R.id.portalButton).setVisibility(View.GONE);
            if(mainActivity.findViewById(R.id.setting_parent) != null) {
                mainActivity.findViewById(R.id.setting_parent).setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onUserActivitiesUpdated(SessionM sessionM) {
        }

        @Override
        public void onNotificationMessage(SessionM sessionM, MessageData messageData) {
        }

        @Override
        public void onReceiptUpdated(SessionM sessionM, String s) {
        }

        @Override
        public void onOrderStatusUpdated(SessionM sessionM, String s) {
        }

        @Override
        public void onMessageUpdated(SessionM sessionM, MessageData messageData) {
        }
    };

    public static void initialize(Activity activity) {
        // Stored before the listener is registered, so a callback arriving right after
        // registration already finds the activity.
        mainActivity = activity;
        SessionM.getInstance().setSessionListener(sessionListener);
    }

    public static void logAction(String action) {
        // Forwards the key unchanged; for example, ACTION_WIN sends "win".
        SessionM.getInstance().logAction(action);
    }

    /**
     * Requires rewardView to be set. It only notifies the SDK with CANCELLED: unlike
     * RewardView.dismiss, it neither hides the layout nor clears mAchievement.
     */
    public static void dismissRewardView(){
        try {
            // Only AchievementActivityIllegalStateException is caught and logged; any other
            // exception propagates to the caller.
            rewardView.notifyDismissed(AchievementActivity.AchievementDismissType.CANCELLED);
        } catch (AchievementActivityIllegalStateException e) {
            Log.e("Test", "Error: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
