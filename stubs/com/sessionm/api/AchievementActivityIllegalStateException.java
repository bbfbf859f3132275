// Stand-in for the SessionM rewards SDK's AchievementActivityIllegalStateException: a popup
// notice out of turn (the stand-in raises none).
package com.sessionm.api;

public class AchievementActivityIllegalStateException extends Exception {
}
