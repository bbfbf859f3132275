// Stand-in for the SessionM rewards SDK's SessionListener: told of the session and its user.
package com.sessionm.api;

import com.sessionm.api.message.data.MessageData;

public interface SessionListener {

    void onUserUpdated(SessionM session, User user);

    void onUnclaimedAchievement(SessionM session, AchievementData achievement);

    void onSessionStateChanged(SessionM session, SessionM.State state);

    void onSessionFailed(SessionM session, int error);

    void onUserActivitiesUpdated(SessionM session);

    void onNotificationMessage(SessionM session, MessageData message);

    void onReceiptUpdated(SessionM session, String receipt);

    void onOrderStatusUpdated(SessionM session, String order);

    void onMessageUpdated(SessionM session, MessageData message);
}
