/*
 * Shows the previous day's daily leaderboard inside the activity's shared screen frame. When the
 * screen becomes current, it inflates its layout into that frame, asks the game server for the
 * rankings and labels the header with yesterday's month and day. It then applies one of the theme
 * colour sets. The server callback turns the JSON reply into rows and marks the local player as
 * "you" when Facebook login is absent. It hands the rows, with the player, guest and award
 * objects, to the recycler adapter. Leaving removes the inflated layout, and back navigation
 * returns a screen code fixed in the constructor.
 */
package com.nortalor.klondike.patience.screens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nortalor.klondike.patience.LdbScore;
import com.nortalor.klondike.patience.LeaderboardRow;
import com.nortalor.klondike.patience.MyApp;
import com.nortalor.klondike.patience.MyRecyclerAdapter;
import com.nortalor.klondike.patience.ParentActivity;
import com.nortalor.klondike.patience.R;
import com.nortalor.klondike.patience.Screen;
import com.nortalor.klondike.patience.helper.FacebookCallHandler;
import com.nortalor.klondike.patience.servicehandler.GameServerInteraction;
import com.nortalor.klondike.patience.structure.Callback;
import com.nortalor.klondike.patience.structure.ResponseObject;
import com.nortalor.klondike.patience.utility.CommonUtils;
import com.nortalor.klondike.patience.utility.MyConstants;
import com.nortalor.klondike.patience.utility.Storage;
import com.nortalor.klondike.patience.utility.StorageHandler;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DailyLdbScreen implements Screen {
    private Activity mActivity;
    private RecyclerView mRecyclerView;
    private ProgressDialog pDialog = null;
    private MyRecyclerAdapter adapter;
    /**
     * Screen code returned by onBackPressed: 1 by default, or 10 when the constructor received
     * Boolean false.
     */
    int callerScreen = 1;

    public DailyLdbScreen(Activity activity, Object pojo) {
        mActivity = activity;
        // Only a Boolean false switches the back target to 10; null, true or an object of any
        // other type keeps 1.
        if (pojo != null && pojo instanceof Boolean && !(Boolean) pojo) {
            callerScreen = 10;
        }
    }

    @Override
    public void onCurrentScreen() {
        initViews();
        CommonUtils.sendScreenNameToGoogleAnalytics(mActivity,
                MyConstants.SCREENNAME_DAILY_LDB);
    }

    /**
     * Each call inflates another copy of daily_leaderboard into the shared frame and starts a new
     * server request; onLeaveScreen removes the copy found by id.
     */
    private void initViews() {
        FrameLayout applicationParentFrameLayout = (FrameLayout) mActivity
                .findViewById(R.id.screen_frame_layout);
        LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
        layoutInflater.inflate(R.layout.daily_leaderboard,
                applicationParentFrameLayout);
        applicationParentFrameLayout.findViewById(R.id.daily_ldb_screen)
                .setVisibility(View.VISIBLE);

        getLeaderboard();

        // The daily leaderboard shows yesterday's results
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);

        // Both formats read the same instant, so month and day always agree. On the 1st of March
        // this shows "Feb" with "28" or "29". "dd" is zero-padded, so the 5th shows as "05".
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");

        String formattedMonth = monthFormat.format(yesterday.getTime());
        ((TextView) mActivity.findViewById(R.id.ldb_date))
                .setText(formattedMonth);

        SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
        String formattedDate = dayFormat.format(yesterday.getTime());
        ((TextView) mActivity.findViewById(R.id.daily_ranking_header))
                .setText(formattedDate);


        mRecyclerView = (RecyclerView) mActivity.findViewById(R.id.listView);
        // A LinearLayoutManager with no orientation given lays the rows out as a vertical list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        // Despite its id, this button starts the Facebook login flow.
        Button submitScoreButton = (Button) mActivity.findViewById(R.id.daily_submit_score);
        submitScoreButton.setTypeface(MyApp.robotoRegular);
        submitScoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.sendEvent(mActivity, "Flow",
                        "Leaderboard Screen", "Fb Login");

                FacebookCallHandler.getSharedInstance().onClickLogin();
            }
        });

        // Theme 1 selects the modern colours, 2 the third, 4 classic1, and any other value,
        // including 3, the classic colours. Themes 1 and 2 give dark grey headers, and the rest
        // give white.
        if (StorageHandler.getGameTheme() == 1) {
            setModernStyle();
        } else if (StorageHandler.getGameTheme() == 2) {
            setThirdStyle();
        } else if (StorageHandler.getGameTheme() == 4) {
            setClassicStyle1();
        } else {
            setClassicStyle();
        }


    }

    @Override
    public void onLeaveScreen() {
        // Removing the inflated view, rather than hiding it, keeps repeated visits from stacking
        // layouts in the frame.
        FrameLayout applicationParentFrameLayout = (FrameLayout) mActivity
                .findViewById(R.id.screen_frame_layout);
        View screenLayout = applicationParentFrameLayout
                .findViewById(R.id.daily_ldb_screen);
        applicationParentFrameLayout.removeView(screenLayout);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {

    }

    @Override
    public int onBackPressed() {

        // Returns the code chosen in the constructor, 1 or 10.
        return callerScreen;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restoring rebuilds the views and fetches the leaderboard again, because
        // onSaveInstanceState stores nothing.
        initViews();
    }

    @Override
    public void onClickAction(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void updateLeaderBoard(ArrayList<LdbScore> fbScoreData) {

    }

    public void getLeaderboard() {

        showProgress();
        // This date is sent to the server together with the app version as the last two arguments
        // of the request.
        String date = CommonUtils.getLastDate();
        GameServerInteraction serverInteraction = GameServerInteraction
                .getServiceInteractionObject(mActivity);
        serverInteraction.getLeaderboard(new Callback() {
            @Override
            public void responseReceived(ResponseObject jsonob) {
                // The spinner is dismissed first, so it closes on every outcome, including a null
                // response.
                dismissDialog();

                if (jsonob != null) {
                    // Rows are parsed only when the status is true and a user stat is present; any
                    // other reply shows the error dialog.
                    if (jsonob.getStatus() && jsonob.getUserStat() != null) {

                        JsonObject leaderboard = jsonob.getJson();

                        List<LeaderboardRow> leaderboardRows = new ArrayList<>();
                        JsonObject playerInfo = null, guestInfo = null, awardsPlayer = null, awardsGuest = null;
                        boolean playerOnList = false;
                        // Any exception while parsing ends the loop silently; rows added before it
                        // stay in the list and are still shown.
                        try {
                            if (leaderboard.has("leaderboard")) {
                                JsonArray entries = leaderboard
                                        .getAsJsonArray("leaderboard");
                                for (int i = 0; i < entries.size(); i++) {
                                    JsonObject entry = (JsonObject) entries.get(i);

                                    // profileId and name stay empty for every server entry except
                                    // the player's own row.
                                    String profileId = "";
                                    String name = "";
                                    // toString gives the element's JSON text, so a bare number
                                    // such as 12 parses, but a quoted "12" throws and stops
                                    // parsing through the catch below.
                                    int rank = Integer.parseInt(entry.get("rank").toString());
                                    int score = Integer.parseInt(entry.get("score").toString());
                                    int userId = Integer.parseInt(entry.get("userId").toString());
                                    int userType = Integer.parseInt(entry.get("userType").toString());

                                    // A guest who is not logged in sees own entry as "you" without rank or score
                                    if (mActivity != null && (!FacebookCallHandler.getSharedInstance().isUserLogin()) &&

                                            userId == Storage.getUserNo() && userType == Storage.getUserType()) {
                                        // Set so that the block below does not append a second
                                        // "you" row.
                                        playerOnList = true;
                                        score = 0;
                                        rank = 0;
                                        name = mActivity.getResources().getString(R.string.you_name);
                                    }


                                    leaderboardRows.add(new LeaderboardRow(rank, userId, score, profileId, name, userType));
                                }

                                // Each of these four objects stays null when its key is absent and
                                // reaches the adapter as null.
                                if (leaderboard.has("playerInfo")) {
                                    playerInfo = leaderboard.getAsJsonObject("playerInfo");
                                }

                                if (leaderboard.has("guestInfo")) {
                                    guestInfo = leaderboard.getAsJsonObject("guestInfo");
                                }
                                if (leaderboard.has("awardsPlayer")) {
                                    awardsPlayer = leaderboard.getAsJsonObject("awardsPlayer");
                                }
                                if (leaderboard.has("awardsGuest")) {
                                    awardsGuest = leaderboard.getAsJsonObject("awardsGuest");
                                }
                            }
                        } catch (Exception ex) {

                        }


                        // A player who is not logged in sees the submit bar whenever any rows
                        // exist. If the server list lacks that player, a "you" row with rank and
                        // score 0 is appended. For example, 10 server rows without the player
                        // become 11.
                        if (mActivity != null && (!FacebookCallHandler.getSharedInstance().isUserLogin())) {
                            if (leaderboardRows.size() > 0) {

                                View view = mActivity.findViewById(R.id.submit_score_btn_bar);
                                if (view != null) {
                                    view.setVisibility(View.VISIBLE);
                                }
                                if (!playerOnList) {
                                    leaderboardRows.add(new LeaderboardRow(0, Storage.getUserNo(), 0, "", mActivity.getResources().getString(R.string.you_name), Storage.getUserType()));
                                }
                            }

                        }

                        if (mActivity != null) {

                            // The adapter is rebuilt on every response, replacing any earlier one
                            // on mRecyclerView.
                            int colorCode = mActivity.getResources().getColor(R.color.black_transparent_1);
                            adapter = new MyRecyclerAdapter(mActivity,
                                    leaderboardRows, playerInfo, guestInfo, awardsPlayer, awardsGuest, colorCode,true);
                            mRecyclerView.setAdapter(adapter);
                            // The seen date is stored only after a successful reply, and even when
                            // that reply held no rows.
                            Storage.setLdbSeenDate(CommonUtils.getTodaysDate());

                            // An empty list is still set on the adapter, so the table is cleared
                            // before the error dialog appears.
                            if (leaderboardRows.size() == 0) {
                                showErrorPopup(mActivity);
                            }

                        }


                    } else {
                        showErrorPopup(mActivity);
                    }

                } else {
                    showErrorPopup(mActivity);
                }

            }
        }, CommonUtils.getAppVersion(mActivity), date);


    }

    /**
     * Uses mActivity, not the ctx argument, and requires the host to be a ParentActivity.
     */
    void showErrorPopup(Activity ctx) {
        if (mActivity != null) {
            ((ParentActivity) mActivity).showErrorDialog();
        }
    }


    /**
     * One dialog is created lazily and reused across requests. It cannot be cancelled by the user,
     * so it stays until dismissDialog runs. Exceptions from creating or showing it are logged
     * through the host instead of propagating.
     */
    void showProgress() {
        try {
            if (pDialog == null) {
                pDialog = new ProgressDialog(mActivity);
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
            }
            pDialog.show();
        } catch (Exception e) {
            if (mActivity != null) {
                ((ParentActivity) mActivity).logHandledException(e);
            }
        }
    }

    /**
     * Does nothing when showProgress never created the dialog; exceptions are logged like in
     * showProgress.
     */
    void dismissDialog() {
        try {
            if (pDialog != null) {
                pDialog.dismiss();
            }
        } catch (Exception e) {
            if (mActivity != null) {
                ((ParentActivity) mActivity).logHandledException(e);
            }
        }
    }

    /**
     * Modern and third themes use the same dark grey text and black translucent divider.
     */
    void setModernStyle() {
        setTextColor(mActivity.getResources().getColor(R.color.dark_grey), mActivity.getResources().getColor(R.color.black_transparent));
    }

    void setThirdStyle() {
        setTextColor(mActivity.getResources().getColor(R.color.dark_grey), mActivity.getResources().getColor(R.color.black_transparent));

    }

    /**
     * Both classic variants use white text with a white translucent divider.
     */
    void setClassicStyle() {
        setTextColor(mActivity.getResources().getColor(R.color.white), mActivity.getResources().getColor(R.color.white_transparent));

    }

    void setClassicStyle1() {
        setTextColor(mActivity.getResources().getColor(R.color.white), mActivity.getResources().getColor(R.color.white_transparent));

    }

    /**
     * Colours the four column headers with the text colour and the divider line beneath them with
     * the second colour.
     */
    void setTextColor(int color, int dividerColor) {

        ((TextView) mActivity.findViewById(R.id.daily_column_rank)).setTextColor(color);
        ((TextView) mActivity.findViewById(R.id.daily_column_name)).setTextColor(color);
        ((TextView) mActivity.findViewById(R.id.daily_column_score)).setTextColor(color);
        ((TextView) mActivity.findViewById(R.id.daily_column_country)).setTextColor(color);

        mActivity.findViewById(R.id.daily_column_divider).setBackgroundColor(dividerColor);


    }
}
