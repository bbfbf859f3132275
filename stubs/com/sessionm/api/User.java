// Stand-in for the SessionM rewards SDK's User: the local user, who has no rewards.
package com.sessionm.api;

public class User {

    public int getUnclaimedAchievementCount() {
        return 0;
    }
}
