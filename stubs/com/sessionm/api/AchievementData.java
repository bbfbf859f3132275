// Stand-in for the SessionM rewards SDK's AchievementData: an earned reward (the stand-in's user
// earns none).
package com.sessionm.api;

public class AchievementData {

    private final String name;
    private final int mpointValue;
    private final String achievementIconURL;

    public AchievementData(String name, int mpointValue, String achievementIconURL) {
        this.name = name;
        this.mpointValue = mpointValue;
        this.achievementIconURL = achievementIconURL;
    }

    public String getName() {
        return name;
    }

    public int getMpointValue() {
        return mpointValue;
    }

    public String getAchievementIconURL() {
        return achievementIconURL;
    }
}
