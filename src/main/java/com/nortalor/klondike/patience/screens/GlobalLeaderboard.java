/*
 * Shows the server's global leaderboard in three tabs: standard, vegas and cvegas. onCurrentScreen
 * inflates the layout, wires the tab buttons and starts one asynchronous fetch. The callback
 * stores the whole JSON in response, and both the callback and the tab clicks pass one tab's
 * sub-object to showStandardLdb. That method turns the sub-object into LeaderboardRow entries and
 * a fresh MyRecyclerAdapter. selectedTab is the shared state linking these steps: the buttons set
 * it, setTextColor reads it to highlight a tab, and the fetch callback reads it to choose which
 * key to show.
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
import com.nortalor.klondike.patience.MyRecyclerAdapter;
import com.nortalor.klondike.patience.R;
import com.nortalor.klondike.patience.Screen;
import com.nortalor.klondike.patience.servicehandler.UserAccessClient;
import com.nortalor.klondike.patience.structure.Callback;
import com.nortalor.klondike.patience.structure.ResponseObject;
import com.nortalor.klondike.patience.utility.CommonUtils;
import com.nortalor.klondike.patience.utility.MyConstants;
import com.nortalor.klondike.patience.utility.StorageHandler;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class GlobalLeaderboard implements Screen {

    /**
     * Null until the first successful fetch; tab clicks made before then only clear the list and
     * restyle the buttons.
     */
    JsonObject response;
    private RecyclerView mRecyclerView;
    // progress dialog
    private ProgressDialog pDialog = null;
    private Activity mActivity;
    /**
     * Value returned by onBackPressed; every constructor path leaves it at 8.
     */
    int callerScreen = 8;
    /**
     * Replaced by a new instance on every showStandardLdb call.
     */
    private MyRecyclerAdapter adapter;

    public GlobalLeaderboard(Activity activity, Object data) {
        mActivity = activity;
        // A Boolean false argument assigns 8, the same value as the field's initializer.
        if (data != null && (data instanceof Boolean) && !(Boolean) data) {
            callerScreen = 8;
        }
    }

    @Override
    public void onCurrentScreen() {
        initViews();
        CommonUtils.sendScreenNameToGoogleAnalytics(mActivity, MyConstants.SCREENNAME_GLOBAL_LDB);
    }

    private void initViews() {
        FrameLayout applicationParentFrameLayout = (FrameLayout) mActivity.findViewById(R.id.screen_frame_layout);
        LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
        layoutInflater.inflate(R.layout.global_leader_board, applicationParentFrameLayout);


        // Looked up through the whole activity rather than the frame that was just inflated.
        mRecyclerView = (RecyclerView) mActivity.findViewById(R.id.listView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        // The fetch starts before the tab listeners exist; its callback runs later and reads
        // whatever selectedTab holds at that moment.
        getLeaderboard();
        Button standard = (Button) mActivity.findViewById(R.id.standardLeaderBoard);
        standard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the list first means it stays empty when response lacks this tab's key.
                mRecyclerView.setAdapter(null);
                // selectedTab must be set before setTheme, because setTextColor picks the
                // highlighted button from it.
                selectedTab = 1;
                setTheme();
                // Tab switches reuse the stored response and never fetch again.
                if (response != null && response.has("standardData")) {
                    showStandardLdb(response.getAsJsonObject("standardData"));
                }
            }
        });

        Button vegas = (Button) mActivity.findViewById(R.id.vegasLeaderBoard);
        vegas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.setAdapter(null);
                selectedTab = 2;
                setTheme();
                if (response != null && response.has("vegasBestData")) {
                    showStandardLdb(response.getAsJsonObject("vegasBestData"));
                }
            }
        });

        Button cVegas = (Button) mActivity.findViewById(R.id.cVegasLeaderBoard);
        cVegas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.setAdapter(null);
                selectedTab = 3;
                setTheme();
                if (response != null && response.has("cvegasBestData")) {
                    showStandardLdb(response.getAsJsonObject("cvegasBestData"));
                }
            }
        });
        // The initial highlight follows the current selectedTab value. initViews never resets it.
        setTheme();
    }

    /**
     * Theme 1 gives modern, 2 gives third, 4 gives classic1, and any other value, including 3,
     * gives classic. This default differs from FriendsLeaderboardScreen, where the fallback is
     * modern.
     */
    void setTheme() {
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
    public void onCreate(Bundle savedInstanceState) {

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

    @Override
    public int onBackPressed() {
        // Returns callerScreen, which is 8 as constructed.
        return callerScreen;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onLeaveScreen() {
        // Removes the view found by the global_ldb_screen id from the shared frame.
        FrameLayout applicationParentFrameLayout = (FrameLayout) mActivity.findViewById(R.id.screen_frame_layout);
        View screenLayout = applicationParentFrameLayout.findViewById(R.id.global_ldb_screen);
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
        // Restoring the state rebuilds the views and starts a new fetch through initViews.
        initViews();
    }

    @Override
    public void updateLeaderBoard(ArrayList<LdbScore> fbScoreData) {

    }

    /**
     * The progress dialog is dismissed before the result is checked, so it also closes on failure.
     * A failed call leaves response unchanged. Success shows the tab that selectedTab names.
     */
    public void getLeaderboard() {
        // The dialog is cancelable, so the user can close it early; the callback still stores and
        // shows the data when it arrives.
        showProgress();
        UserAccessClient.getGlobalLeaderboard(mActivity, new Callback() {
            @Override
            public void responseReceived(ResponseObject jsonob) {
                dismissDialog();
                // A response counts as successful only when it is non-null, its status is true and
                // its user statistics are present.
                if (jsonob != null && jsonob.getStatus() && jsonob.getUserStat() != null) {
                    response = jsonob.getJson();
                    // Maps the tab number to a key: 2 gives vegasBestData, 3 gives cvegasBestData,
                    // and anything else gives standardData. If the user switches tabs during
                    // loading, the tab active when the reply arrives is the one shown.
                    String key = selectedTab == 2 ? "vegasBestData" : selectedTab == 3 ? "cvegasBestData" : "standardData";
                    if (response.has(key) && mActivity != null) {
                        showStandardLdb(response.getAsJsonObject(key));
                    }
                }
            }
        });
    }

    /**
     * tabData is one tab's sub-object of the response field.
     */
    private void showStandardLdb(JsonObject tabData) {

        /**
         * Rows shown in the list view.
         */
        List<LeaderboardRow> leaderboardRows = new ArrayList<>();
        JsonObject playerInfo = null;
        JsonObject guestInfo = null;
        JsonObject awardsPlayer = null;
        JsonObject awardsGuest = null;
        try {
            // Without a leaderboard key, the rows stay empty and all four info objects stay null,
            // yet an adapter is still installed and shows an empty list.
            if (tabData.has("leaderboard")) {
                JsonArray entries = tabData.getAsJsonArray("leaderboard");

                // Any exception in this loop, such as a missing field or a ClassCastException,
                // jumps to the empty catch. Rows parsed before it are kept, while later entries
                // and all four info objects are skipped.
                for (int i = 0; i < entries.size(); i++) {
                    JsonObject entry = (JsonObject) entries.get(i);
                    // Profile ID and name are always passed as empty strings.
                    String profileId = "";
                    String name = "";

                    // Parses each field's JSON text. A number such as 5 parses, but a quoted "5"
                    // keeps its quotes and throws NumberFormatException.
                    int rank = Integer.parseInt(entry.get("rank").toString());
                    int score = Integer.parseInt(entry.get("score").toString());
                    int userId = Integer.parseInt(entry.get("userId").toString());
                    int userType = Integer.parseInt(entry.get("userType").toString());
                    leaderboardRows.add(new LeaderboardRow(rank, userId, score, profileId, name, userType));
                }
                if (tabData.has("playerInfo")) {
                    playerInfo = tabData.getAsJsonObject("playerInfo");
                }
                if (tabData.has("guestInfo")) {
                    guestInfo = tabData.getAsJsonObject("guestInfo");
                }

                if (tabData.has("awardsPlayer")) {
                    awardsPlayer = tabData.getAsJsonObject("awardsPlayer");
                }

                if (tabData.has("awardsGuest")) {
                    awardsGuest = tabData.getAsJsonObject("awardsGuest");
                }
            }
        } catch (Exception e) {
        }
        // light_dark_blue covers theme 3 and any theme other than 1, 2 and 4.
        int colorCode = mActivity.getResources().getColor(R.color.light_dark_blue);
        if (StorageHandler.getGameTheme() == 1) {
            colorCode = mActivity.getResources().getColor(R.color.light_blue);
        } else if (StorageHandler.getGameTheme() == 2) {
            colorCode = mActivity.getResources().getColor(R.color.light_green);
        } else if (StorageHandler.getGameTheme() == 4) {
            colorCode = mActivity.getResources().getColor(R.color.dark_green);
        }

        adapter = new MyRecyclerAdapter(mActivity, leaderboardRows, playerInfo, guestInfo, awardsPlayer, awardsGuest, colorCode, false);
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(adapter);
        }

    }

    /**
     * The dialog is created once and reused on later calls.
     */
    void showProgress() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(mActivity);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(true);
        }
        pDialog.show();
    }

    /**
     * Does nothing if showProgress was never called.
     */
    void dismissDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    /**
     * 1 is standard, 2 vegas and 3 cvegas; it is not reset between initViews calls.
     */
    int selectedTab = 1;

    void setModernStyle() {
        setTextColor(mActivity.getResources().getColor(R.color.dark_grey), mActivity.getResources().getColor(R.color.black_transparent), mActivity.getResources().getColor(R.color.light_blue), mActivity.getResources().getColor(R.color.white_theme_black));
    }

    void setThirdStyle() {
        setTextColor(mActivity.getResources().getColor(R.color.dark_grey), mActivity.getResources().getColor(R.color.black_transparent), mActivity.getResources().getColor(R.color.light_green), mActivity.getResources().getColor(R.color.gray_theme_black));
    }

    void setClassicStyle() {
        setTextColor(mActivity.getResources().getColor(R.color.white), mActivity.getResources().getColor(R.color.white_transparent), mActivity.getResources().getColor(R.color.light_dark_blue), mActivity.getResources().getColor(R.color.green_theme_black));
    }

    void setClassicStyle1() {
        setTextColor(mActivity.getResources().getColor(R.color.white), mActivity.getResources().getColor(R.color.white_transparent), mActivity.getResources().getColor(R.color.dark_green), mActivity.getResources().getColor(R.color.dark_green));
    }

    /**
     * The column headers get textColor. The selected tab gets highlightColor with white text, and
     * the other two get a transparent background with unselectedTextColor. If selectedTab is
     * outside 1 to 3, no tab button is restyled.
     */
    void setTextColor(int textColor, int dividerColor, int highlightColor, int unselectedTextColor) {
        ((TextView) mActivity.findViewById(R.id.daily_column_rank)).setTextColor(textColor);
        ((TextView) mActivity.findViewById(R.id.daily_column_name)).setTextColor(textColor);
        ((TextView) mActivity.findViewById(R.id.daily_column_score)).setTextColor(textColor);

        Button standard = (Button) mActivity.findViewById(R.id.standardLeaderBoard);
        Button vegas = (Button) mActivity.findViewById(R.id.vegasLeaderBoard);
        Button cVegas = (Button) mActivity.findViewById(R.id.cVegasLeaderBoard);

        if (selectedTab == 1) {
            standard.setBackgroundColor(highlightColor);
            standard.setTextColor(mActivity.getResources().getColor(R.color.white));
            vegas.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
            vegas.setTextColor(unselectedTextColor);
            cVegas.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
            cVegas.setTextColor(unselectedTextColor);
        }

        if (selectedTab == 2) {
            vegas.setBackgroundColor(highlightColor);
            vegas.setTextColor(mActivity.getResources().getColor(R.color.white));
            standard.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
            standard.setTextColor(unselectedTextColor);
            cVegas.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
            cVegas.setTextColor(unselectedTextColor);
        }
        if (selectedTab == 3) {
            cVegas.setBackgroundColor(highlightColor);
            cVegas.setTextColor(mActivity.getResources().getColor(R.color.white));
            standard.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
            standard.setTextColor(unselectedTextColor);
            vegas.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
            vegas.setTextColor(unselectedTextColor);
        }

        // The main divider matches the highlighted tab colour, and the column divider uses
        // dividerColor.
        mActivity.findViewById(R.id.global_divider).setBackgroundColor(highlightColor);
        mActivity.findViewById(R.id.daily_column_divider).setBackgroundColor(dividerColor);
    }
}
