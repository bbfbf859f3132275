/*
 * Shows the player's own best score and, after a Facebook login, a friends leaderboard inside the
 * activity's shared screen frame. onCurrentScreen requests the global leaderboard status, then
 * initviews inflates the layout, wires the login, invite and world-score buttons, and fills the
 * list. The list first gets a single row built from the stored high score. If the user is logged
 * in, that row is then replaced by the leaderboard cached on the ParentActivity, or a
 * GET_LEADERBOARD action is queued when nothing is cached. updateLeaderBoard later re-reads that
 * cache, and onLeaveScreen removes the inflated layout again.
 */
package com.nortalor.klondike.patience.screens;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortalor.klondike.patience.FbAdapter;
import com.nortalor.klondike.patience.LdbScore;
import com.nortalor.klondike.patience.MyApp;
import com.nortalor.klondike.patience.ParentActivity;
import com.nortalor.klondike.patience.R;
import com.nortalor.klondike.patience.Screen;
import com.nortalor.klondike.patience.ScreenSwitchHandler;
import com.nortalor.klondike.patience.helper.FacebookCallHandler;
import com.nortalor.klondike.patience.servicehandler.UserAccessClient;
import com.nortalor.klondike.patience.utility.CommonUtils;
import com.nortalor.klondike.patience.utility.MyConstants;
import com.nortalor.klondike.patience.utility.Storage;
import com.nortalor.klondike.patience.utility.StorageHandler;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * Class is responsible for showing facebook friends leaderboard data
 */
public class FriendsLeaderboardScreen implements Screen {
    /**
     * Host activity; several methods cast it to ParentActivity, so it must be one for those paths
     * to work.
     */
    private Activity activity;
    /**
     * Null until initviews runs; while it is null, showTopScoreBoard and handleLeaderBoardResponse
     * do nothing.
     */
    private RecyclerView mListView;

    /**
     * Constructor for the screen
     */
    public FriendsLeaderboardScreen(Activity activity, Object data) {
        // The data argument is not stored or used by this screen.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onCurrentScreen() {
        UserAccessClient.getGlobalLeaderboardStatus(activity);
        initviews();
        CommonUtils.sendScreenNameToGoogleAnalytics(activity, MyConstants.SCREENNAME_LEADERBOARD);
    }

    void initviews() {
        FrameLayout applicationParentFrameLayout = (FrameLayout) activity.findViewById(R.id.screen_frame_layout);
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // Passing the frame as root attaches the inflated layout to it, so the lookups below
        // search the newly added views.
        layoutInflater.inflate(R.layout.friends_leaderboards, applicationParentFrameLayout);

        LinearLayout screenLayout = (LinearLayout) applicationParentFrameLayout.findViewById(R.id.friends_leader_board_id);


        mListView = (RecyclerView) screenLayout.findViewById(R.id.friendsListview);

        mListView.setLayoutManager(new LinearLayoutManager(activity));
        // The string's "fff" placeholder becomes "3", the same count that
        // handleLeaderBoardResponse uses as its threshold for hiding this warning.
        String warningText = activity.getString(R.string.participate_warning).replace("fff", "3");
        ((TextView) activity.findViewById(R.id.not_able_particiapte)).setText(warningText);

        Button authBtn = (Button) screenLayout.findViewById(R.id.authButton_ldb);
        authBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click only starts a login when none is active; when logged in, the button is
                // hidden by the branch below anyway.
                if (!FacebookCallHandler.getSharedInstance().isUserLogin()) {
                    CommonUtils.sendEvent(activity, "Flow", "Leaderboard Screen", "Fb Login");
                    FacebookCallHandler.getSharedInstance().onClickLogin();
                }
            }
        });
        // Login state decides whether the login button and participation warning are visible;
        // handleLeaderBoardResponse may change the warning again.
        if (FacebookCallHandler.getSharedInstance().isUserLogin()) {
            authBtn.setVisibility(View.GONE);
            activity.findViewById(R.id.not_able_particiapte).setVisibility(View.INVISIBLE);
        } else {
            authBtn.setVisibility(View.VISIBLE);
            activity.findViewById(R.id.not_able_particiapte).setVisibility(View.VISIBLE);
        }
        // The single "you" row goes in first, so the list shows something even when the friends
        // data is missing or too short to replace it.
        showTopScoreBoard();

        if (FacebookCallHandler.getSharedInstance().isUserLogin()) {
            // With no cached leaderboard on the activity, a GET_LEADERBOARD action is queued and
            // run at once; otherwise the cached array is rendered right away.
            if (((ParentActivity) activity).getFbLeaderboard() == null) {
                FacebookCallHandler.getSharedInstance().setPendingAction(FacebookCallHandler.PendingAction.GET_LEADERBOARD);
                FacebookCallHandler.getSharedInstance().handlePendingAction();
            } else {
                handleLeaderBoardResponse(((ParentActivity) activity).getFbLeaderboard());
            }
        }
        Button invitation = (Button) activity.findViewById(R.id.invite_friends);
        invitation.setTypeface(MyApp.robotoRegular);

        invitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FacebookCallHandler.getSharedInstance().onClickAppInviteButton();
            }
        });
        View check_top_score = activity.findViewById(R.id.check_top_score);
        // The world-score entry is hidden whenever APP_URL contains that address, but its click
        // listener is still attached below.
        if (MyConstants.APP_URL != null && MyConstants.APP_URL.contains("http://www.amazon.com")) {
            check_top_score.setVisibility(View.GONE);
        }

        check_top_score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.sendEvent(activity, "Flow", "Leaderboard Screen", "World Top Score");
                // With showServerLdb set, switches to screen ID 13 and calls onCurrentScreen on
                // the new current screen directly; otherwise delegates to
                // ParentActivity.showLeaderBoard.
                if (MyApp.showServerLdb) {
                    ScreenSwitchHandler screenSwitchHandler = ((ParentActivity) activity).getScreenSwitchHandler();
                    screenSwitchHandler.setCurrentScreenID(13, activity, null);
                    screenSwitchHandler.getCurrentScreen().onCurrentScreen();
                } else {
                    ((ParentActivity) activity).showLeaderBoard();
                }

            }
        });

        // Theme 3 gives classic, 2 gives third, 4 gives classic1, and any other value, such as 1,
        // gives modern.
        if (StorageHandler.getGameTheme() == 3) {
            setClassicStyle();
        } else if (StorageHandler.getGameTheme() == 2) {
            setThirdStyle();
        } else if (StorageHandler.getGameTheme() == 4) {
            setClassicStyle1();
        } else {
            setModernStyle();
        }
    }

    /**
     * Builds a one-element JsonArray for the local player with rank 1, an empty fbId and the
     * localized "you" name. It passes -1 as the adapter colour, where the friends list passes a
     * theme colour. With high_score 0 or below, it hides the list and the Facebook login view and
     * shows the not-played message instead.
     */
    public void showTopScoreBoard() {
        if (mListView != null) {
            if (StorageHandler.high_score > 0) {
                JsonArray user_data_array = new JsonArray();
                JsonObject scoreRow = new JsonObject();
                scoreRow.addProperty("rank", 1);
                scoreRow.addProperty("userId", Storage.getUserNo());
                scoreRow.addProperty("score", StorageHandler.high_score);
                scoreRow.addProperty("fbId", "");
                scoreRow.addProperty("name", activity.getString(R.string.you));
                scoreRow.addProperty("avtar", Storage.getAvatar());
                scoreRow.addProperty("country", CommonUtils.getCountryCode(activity));


                user_data_array.add(scoreRow);

                FbAdapter adapter = new FbAdapter(activity, user_data_array, -1);
                mListView.setVisibility(View.VISIBLE);
                mListView.setAdapter(adapter);
                activity.findViewById(R.id.game_not_played).setVisibility(View.GONE);
            } else {
                mListView.setVisibility(View.INVISIBLE);
                activity.findViewById(R.id.game_not_played).setVisibility(View.VISIBLE);
                LinearLayout facebook_login_view = (LinearLayout) activity.findViewById(R.id.facebook_login_view);
                facebook_login_view.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClickAction(View view) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Logs the back event and returns 1 to the code that handles back navigation.
     */
    @Override
    public int onBackPressed() {
        CommonUtils.sendEvent(activity, "Flow", "Leaderboard Screen", "Back");
        return 1;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onLeaveScreen() {
        // Removes only the layout found by its root id; mListView keeps its reference to the
        // detached RecyclerView.
        FrameLayout applicationParentFrameLayout = (FrameLayout) activity.findViewById(R.id.screen_frame_layout);
        LinearLayout screenLayout = (LinearLayout) applicationParentFrameLayout.findViewById(R.id.friends_leader_board_id);
        applicationParentFrameLayout.removeView(screenLayout);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restoring the state rebuilds everything through initviews, which inflates a fresh layout
        // and attaches new listeners.
        initviews();
    }

    @Override
    public void updateLeaderBoard(ArrayList<LdbScore> fbScoreData) {

        if (activity != null) {
            // The passed list is ignored; the JsonArray cached on the ParentActivity is rendered
            // instead.
            handleLeaderBoardResponse(((ParentActivity) activity).getFbLeaderboard());
        }
    }

    void setModernStyle() {
        setTextColor(activity.getResources().getColor(R.color.dark_grey));
        activity.findViewById(R.id.ldb_heading).setBackgroundColor(activity.getResources().getColor(R.color.light_blue_transparent));
    }

    void setThirdStyle() {
        setTextColor(activity.getResources().getColor(R.color.dark_grey));
        activity.findViewById(R.id.ldb_heading).setBackgroundColor(activity.getResources().getColor(R.color.light_green_transparent));
    }

    void setClassicStyle() {
        setTextColor(activity.getResources().getColor(R.color.white));
        activity.findViewById(R.id.ldb_heading).setBackgroundColor(activity.getResources().getColor(R.color.light_dark_blue_transparent));
    }

    void setClassicStyle1() {
        setTextColor(activity.getResources().getColor(R.color.white));
        activity.findViewById(R.id.ldb_heading).setBackgroundColor(activity.getResources().getColor(R.color.dark_green_transparent));
    }

    /**
     * One colour is applied to the heading text, the divider background and the participation
     * warning.
     */
    void setTextColor(int color) {
        ((TextView) activity.findViewById(R.id.heading)).setTextColor(color);
        activity.findViewById(R.id.friends_divider).setBackgroundColor(color);
        ((TextView) activity.findViewById(R.id.not_able_particiapte)).setTextColor(color);
    }

    /**
     * Does nothing when the list or the leaderboard is null. An empty array hides the list and
     * shows the not-played message. With 1 or 2 entries, for example, it shows the warning and the
     * invite button but keeps the earlier adapter, so the single "you" row stays. With 3 or more
     * entries it installs an FbAdapter with the themed colour. Exceptions are printed and
     * otherwise swallowed.
     */
    private void handleLeaderBoardResponse(JsonArray leaderboard) {
        RecyclerView mListView = this.mListView;
        try {
            if (mListView != null && leaderboard != null) {
                if (leaderboard != null && leaderboard.size() > 0) {
                    // The event's second field is the entry count as text, for example "5" for
                    // five friends.
                    CommonUtils.sendEvent(activity, "Leaderboard", "" + leaderboard.size(), null);

                    Button invitation = (Button) activity.findViewById(R.id.invite_friends);
                    if (leaderboard.size() < 3) {
                        activity.findViewById(R.id.not_able_particiapte).setVisibility(View.VISIBLE);
                        invitation.setVisibility(View.VISIBLE);
                    } else {
                        activity.findViewById(R.id.not_able_particiapte).setVisibility(View.INVISIBLE);
                        invitation.setVisibility(View.GONE);
                        int colorCode = activity.getResources().getColor(R.color.black_transparent_1);
                        FbAdapter adapter = new FbAdapter(activity, leaderboard, colorCode);
                        mListView.setAdapter(adapter);
                        mListView.setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.game_not_played).setVisibility(View.GONE);

                    }
                    CommonUtils.sendEvent(activity, "Flow", "Leaderboard Screen", "Displayed");
                } else {
                    mListView.setVisibility(View.INVISIBLE);
                    activity.findViewById(R.id.game_not_played).setVisibility(View.VISIBLE);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
