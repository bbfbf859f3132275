// Stand-in for the SessionM rewards SDK's AchievementData: an earned reward (the stand-in's user
// earns none, so none is ever made).
package com.sessionm.api;

public class AchievementData {

    public String getName() {
        return null;
    }

    public int getMpointValue() {
        return 0;
    }

    public String getAchievementIconURL() {
        return null;
    }
}
