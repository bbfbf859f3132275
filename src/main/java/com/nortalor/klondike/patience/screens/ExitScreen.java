/*
 * Shows an exit confirmation panel that already sits in the activity layout, by switching its
 * visibility on and off. The panel offers share, rate and exit actions. Becoming current wires the
 * click listeners, applies the theme's backgrounds and text colour, logs analytics and hides the
 * banner ad. Back shows the ad again and returns screen code 1, while the exit button finishes the
 * activity.
 */
package com.nortalor.klondike.patience.screens;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nortalor.klondike.patience.LdbScore;
import com.nortalor.klondike.patience.MyApp;
import com.nortalor.klondike.patience.ParentActivity;
import com.nortalor.klondike.patience.R;
import com.nortalor.klondike.patience.Screen;
import com.nortalor.klondike.patience.utility.CommonUtils;
import com.nortalor.klondike.patience.utility.MyConstants;
import com.nortalor.klondike.patience.utility.Storage;
import com.nortalor.klondike.patience.utility.StorageHandler;

import java.util.ArrayList;

public class ExitScreen implements Screen {
    final Activity mActivity;

    public ExitScreen(Activity activity, Object pojo) {
        mActivity = activity;
    }

    @Override
    public void onCurrentScreen() {
        initViews();
        CommonUtils.sendScreenNameToGoogleAnalytics(mActivity, MyConstants.SCREENNAME_EXIT);
        CommonUtils.sendEvent(mActivity, "Flow", "Exit", "Displayed");
        ((ParentActivity) mActivity).hideBannerAd();
    }

    private void initViews() {
        mActivity.findViewById(R.id.exit_screen).setVisibility(
                View.VISIBLE);
        // The share_exit view opens the system share sheet through onClickShare.
        mActivity.findViewById(R.id.share_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.sendEvent(mActivity, "Flow", "Exit",
                        "Share");
                onClickShare();
            }
        });


        // Despite its id, this button is labelled with share_btn yet its listener calls
        // onClickReview, which opens the market page.
        Button reviewButton = (Button) mActivity.findViewById(R.id.share_btn_text);
        // The spaces on each side widen the button label without changing the layout.
        reviewButton.setText("    " + mActivity.getString(R.string.share_btn) + "    ");
        reviewButton.setTypeface(MyApp.robotoRegular);

        Button exitButton = (Button) mActivity.findViewById(R.id.yes_btn_text);
        exitButton.setText("     " + mActivity.getString(R.string.exit) + "     ");
        exitButton.setTypeface(MyApp.robotoRegular);


        reviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onClickReview();

            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickExitYes(v);
            }
        });

        // Theme 1 selects modern, 2 third, 4 classic1, and any other value classic; each picks its
        // own background and share drawables.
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

        // The panel is only hidden, not removed, since it is part of the activity layout rather
        // than inflated here.
        mActivity.findViewById(R.id.exit_screen).setVisibility(
                View.GONE);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public int onBackPressed() {

        ((ParentActivity) mActivity).showBannerAd();
        CommonUtils.sendEvent(mActivity, "Flow", "Exit",
                "Back");
        return 1;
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
        // Restoring re-wires listeners and reapplies theme styling, because onSaveInstanceState
        // stores nothing.
        initViews();
    }

    public void onClickExitYes(View v) {
        CommonUtils.sendEvent(mActivity, "Flow", "Exit",
                "Exit");
        // Finishing the host activity closes the app's current activity, not just this panel.
        mActivity.finish();
    }

    public void onClickReview() {
        CommonUtils.sendEvent(mActivity, "Flow", "Exit",
                "Review");
        // The review is marked done both in the in-memory flag and in persisted storage before the
        // market opens.
        MyApp.isReviewDone = true;
        Storage.setShowReview(true);
        CommonUtils.launchMarket(mActivity);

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

    /**
     * The dark themes, modern and third, pair dark grey text with a black divider; the classic
     * themes use white text with a white translucent divider.
     */
    void setModernStyle() {
        setTextColor(mActivity.getResources().getColor(R.color.dark_grey));

        mActivity.findViewById(R.id.exit_screen).setBackgroundResource(
                R.drawable.bg_1);


        mActivity.findViewById(R.id.share_exit).setBackgroundResource(
                R.drawable.share_bg_theme_1);
        mActivity.findViewById(R.id.divider_exit).setBackgroundColor(mActivity.getResources().getColor(R.color.black));


    }

    void setThirdStyle() {
        setTextColor(mActivity.getResources().getColor(R.color.dark_grey));

        mActivity.findViewById(R.id.exit_screen).setBackgroundResource(
                R.drawable.bg_2);


        mActivity.findViewById(R.id.share_exit).setBackgroundResource(
                R.drawable.share_bg_theme_2);
        mActivity.findViewById(R.id.divider_exit).setBackgroundColor(mActivity.getResources().getColor(R.color.black));

    }

    void setClassicStyle() {
        setTextColor(mActivity.getResources().getColor(R.color.white));

        mActivity.findViewById(R.id.exit_screen).setBackgroundResource(
                R.drawable.bg_3);


        mActivity.findViewById(R.id.share_exit).setBackgroundResource(
                R.drawable.share_bg_theme_3);
        mActivity.findViewById(R.id.divider_exit).setBackgroundColor(mActivity.getResources().getColor(R.color.white_transparent_1));


    }

    void setClassicStyle1() {
        setTextColor(mActivity.getResources().getColor(R.color.white));

        mActivity.findViewById(R.id.exit_screen).setBackgroundResource(
                R.drawable.bg_4);


        mActivity.findViewById(R.id.share_exit).setBackgroundResource(
                R.drawable.share_bg_theme_4);
        mActivity.findViewById(R.id.divider_exit).setBackgroundColor(mActivity.getResources().getColor(R.color.white_transparent_1));

    }

    /**
     * Only the "leaving so early" heading is recoloured; button text keeps its own colour.
     */
    void setTextColor(int color) {
        ((TextView) mActivity.findViewById(
                R.id.leaving_so_early)).setTextColor(color);
    }

    /**
     * Builds the share text by prefixing a newline and swapping the placeholder for the app link.
     * It then opens a chooser for a plain-text ACTION_SEND with subject and body. A missing string
     * resource throws NotFoundException, which is swallowed, so no share sheet appears.
     */
    public void onClickShare() {

        try {
            String url = MyConstants.APP_URL;
            String body = mActivity.getResources().getString(R.string.share_body);
            body = "\n" + body;
            // When APP_URL is null the placeholder text is left unreplaced in the body.
            if (url != null) {

                // "lll" is the placeholder for the app link in the share text
                body = body.replace("lll", MyConstants.APP_URL);

            }

            Intent sendIntent = new Intent();
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getResources().getText(R.string.share_sub));
            sendIntent.putExtra(Intent.EXTRA_TEXT, body);
            sendIntent.setType("text/plain");
            if (mActivity != null) {
                mActivity.startActivity(Intent.createChooser(sendIntent, mActivity.getResources()
                        .getText(R.string.share)));
            }

        } catch (Resources.NotFoundException e) {

        }

    }


}
