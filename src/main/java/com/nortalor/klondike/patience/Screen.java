/*
 * Callbacks that each app screen implements: activity-style lifecycle and state saving, plus hooks
 * for becoming current, leaving, clicks, back presses that return an int, and leaderboard updates.
 */
package com.nortalor.klondike.patience;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

public interface Screen {
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onCurrentScreen();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onSaveInstanceState(Bundle bnd);

    void onRestoreInstanceState(Bundle bnd);

    void onClickAction(View view);

    void onLeaveScreen();

    int onBackPressed();

    void updateLeaderBoard(ArrayList<LdbScore> list);
}
