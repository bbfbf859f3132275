/*
 * Keeps the single active screen and replaces it by numeric id, from 1 (HomeScreen) to 13
 * (GlobalLeaderboard). Each switch builds a fresh screen object from the activity and a payload.
 * Any outgoing screen gets onLeaveScreen before the swap. clean returns to the empty state without
 * that callback.
 */
package com.nortalor.klondike.patience;

import android.app.Activity;

import com.nortalor.klondike.patience.screens.AboutScreen;
import com.nortalor.klondike.patience.screens.ChangeNameScreenBackup;
import com.nortalor.klondike.patience.screens.DailyHome;
import com.nortalor.klondike.patience.screens.DailyLdbScreen;
import com.nortalor.klondike.patience.screens.ExitScreen;
import com.nortalor.klondike.patience.screens.FriendsLeaderboardScreen;
import com.nortalor.klondike.patience.screens.GameOver;
import com.nortalor.klondike.patience.screens.GameScreen;
import com.nortalor.klondike.patience.screens.GlobalLeaderboard;
import com.nortalor.klondike.patience.screens.HelpScreen;
import com.nortalor.klondike.patience.screens.HomeScreen;
import com.nortalor.klondike.patience.screens.HowToPlay;
import com.nortalor.klondike.patience.screens.SettingsScreen;

public class ScreenSwitchHandler {

    /**
     * -1 together with a null object means that no screen has been set yet, or that clean was
     * called.
     */
    private int currentScreenID = -1;
    private Screen currentScreenObject = null;

    public void setCurrentScreenID(int screenID, Activity activity, Object data) {
        // This also runs for an unknown id, so the old screen that stays in place has already been
        // told it was left.
        if (currentScreenObject != null) {
            currentScreenObject.onLeaveScreen();
        }

        // The id is stored before the lookup, so after an unknown id getCurrentScreenID reports
        // that id while getCurrentScreen still returns the previous object.
        currentScreenID = screenID;

        // unknown ids leave the previous screen object in place
        if (currentScreenID == 1) {
            // Every switch builds a new instance; returning to a screen id never reuses the
            // earlier object.
            currentScreenObject = new HomeScreen(activity, data);
        } else if (currentScreenID == 2) {
            currentScreenObject = new GameScreen(activity, data);
        } else if (currentScreenID == 3) {
            currentScreenObject = new SettingsScreen(activity, data);
        } else if (currentScreenID == 4) {
            currentScreenObject = new ExitScreen(activity, data);
        } else if (currentScreenID == 5) {
            currentScreenObject = new GameOver(activity, data);
        } else if (currentScreenID == 6) {
            currentScreenObject = new AboutScreen(activity, data);
        } else if (currentScreenID == 7) {
            currentScreenObject = new HelpScreen(activity, data);
        } else if (currentScreenID == 8) {
            currentScreenObject = new FriendsLeaderboardScreen(activity, data);
        } else if (currentScreenID == 9) {
            currentScreenObject = new HowToPlay(activity, data);
        } else if (currentScreenID == 10) {
            currentScreenObject = new DailyHome(activity, data);
        } else if (currentScreenID == 11) {
            currentScreenObject = new DailyLdbScreen(activity, data);
        } else if (currentScreenID == 12) {
            currentScreenObject = new ChangeNameScreenBackup(activity, data);
        } else if (currentScreenID == 13) {
            currentScreenObject = new GlobalLeaderboard(activity, data);
        }
    }

    public Screen getCurrentScreen() {
        return currentScreenObject;
    }

    public int getCurrentScreenID() {
        return currentScreenID;
    }

    /**
     * Drops the screen without calling onLeaveScreen, so the screen being cleared is not notified.
     */
    public void clean() {
        currentScreenObject = null;
        currentScreenID = -1;
    }
}
