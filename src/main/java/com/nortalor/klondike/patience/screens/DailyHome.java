/*
 * Runs the daily challenge home screen. initViews inflates the layout into the activity's screen
 * frame and fills in today's and yesterday's dates, the avatar, the per-round scores and the theme
 * colours. It then reads the stored daily game and either asks the server for today's challenge or
 * sends or refreshes this user's round results. It reads shared state on MyApp (world best scores
 * and times, the user's rank, crownLimit, roundNum). It uses the isViewClickable flag to block
 * most buttons while the completion overlay or the clock error view is showing. onCurrentScreen
 * must run before the other methods, because they look up views that exist only after the layout
 * is inflated, and onLeaveScreen removes that layout again.
 */
package com.nortalor.klondike.patience.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.nortalor.klondike.patience.LdbScore;
import com.nortalor.klondike.patience.MyApp;
import com.nortalor.klondike.patience.ParentActivity;
import com.nortalor.klondike.patience.R;
import com.nortalor.klondike.patience.Screen;
import com.nortalor.klondike.patience.ScreenSwitchHandler;
import com.nortalor.klondike.patience.customviews.CircularNetworkImageView;
import com.nortalor.klondike.patience.customviews.SessionmRewards;
import com.nortalor.klondike.patience.helper.FacebookCallHandler;
import com.nortalor.klondike.patience.helper.VolleySingleton;
import com.nortalor.klondike.patience.servicehandler.GameServerInteraction;
import com.nortalor.klondike.patience.servicehandler.UserAccessClient;
import com.nortalor.klondike.patience.structure.Callback;
import com.nortalor.klondike.patience.structure.ResponseObject;
import com.nortalor.klondike.patience.utility.CommonUtils;
import com.nortalor.klondike.patience.utility.MyConstants;
import com.nortalor.klondike.patience.utility.SoundPoolManager;
import com.nortalor.klondike.patience.utility.Storage;
import com.nortalor.klondike.patience.utility.StorageHandler;
import com.sessionm.api.SessionM;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class DailyHome implements Screen {
    /**
     * Created on the first showProgress call and reused for every later request. dismissDialog
     * only hides it and never clears the field.
     */
    private ProgressDialog pDialog = null;
    /**
     * Checked by the notification, next-round, leaderboard and replay handlers, which do nothing
     * while it is false. startRaysAnimation and a server "message" response (clock error) set it
     * to false. stopRaysAnimation and the popup buttons set it back to true. The exit button
     * ignores it.
     */
    boolean isViewClickable = true;
    private Activity mActivity;
    /**
     * True only when the constructor received a Boolean. The completion overlay in
     * refreshWorldScore needs it, and together with isWorldScoreFetched it decides in initViews
     * whether results are resubmitted.
     */
    boolean isCalledFromGame = false;
    /**
     * Holds the Boolean passed in by the caller. It must be true for the completion overlay to
     * appear, and it picks the crown-regained sound rather than the plain crown sound in
     * submitScore.
     */
    boolean isScoreUpdated = false;

    /**
     * Any non-Boolean argument, null included, leaves both flags false, so the screen behaves as
     * if it were opened from a menu.
     */
    public DailyHome(Activity activity, Object obj) {
        mActivity = activity;
        if (obj != null && (obj instanceof Boolean)) {
            isCalledFromGame = true;
            isScoreUpdated = (Boolean) obj;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {

    }


    /**
     * Called by showNewScreen through the screen switch handler each time this screen becomes
     * current. It rebuilds every view before the analytics call.
     */
    @Override
    public void onCurrentScreen() {
        initViews();// Loading views

        CommonUtils.sendScreenNameToGoogleAnalytics(mActivity, MyConstants.SCREENNAME_DAILY_HOME);

    }


    /**
     * The order inside matters: the layout must be inflated before any findViewById below, and
     * refreshWorldScore runs first so that cached results show before any server reply arrives.
     */
    private void initViews() {

        //layout inflating
        FrameLayout appParentframeLayout = (FrameLayout) mActivity.findViewById(R.id.screen_frame_layout);
        // Inflating with the frame as root attaches daily_home to it. onLeaveScreen removes the
        // child found by dails_screen_id, so each visit starts with one copy of the layout.
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        inflater.inflate(R.layout.daily_home, appParentframeLayout);
        View dailyChallengeHomeView = appParentframeLayout.findViewById(R.id.dails_screen_id);
        dailyChallengeHomeView.setVisibility(View.VISIBLE);

        // getting current_date & initialising in the view

        Calendar today = Calendar.getInstance();
        // SimpleDateFormat uses the default locale here, so "MMM" gives the short month name in
        // the device language, and "dd" below gives a zero-padded day of the month.
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
        String monthName = monthFormat.format(today.getTime());

        TextView currentMonthTextView = (TextView) mActivity.findViewById(R.id.dc_month);
        currentMonthTextView.setText(monthName);
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
        String dateValue = dayFormat.format(today.getTime());
        TextView currentDateTextView = (TextView) mActivity.findViewById(R.id.dc_date);
        currentDateTextView.setText(dateValue);

        // curent_date-1 date init started
        Calendar yesterday = Calendar.getInstance();
        // Calendar.add rolls the month and year back as needed, so on the first day of a month the
        // lower labels show the previous month and its last day.
        yesterday.add(Calendar.DATE, -1);
        SimpleDateFormat prevDateFormat = new SimpleDateFormat("MMM");
        String prevMonthName = prevDateFormat.format(yesterday.getTime());
        TextView prevMonthTextView = (TextView) mActivity.findViewById(R.id.dc_btm_month);
        prevMonthTextView.setText(prevMonthName);
        prevDateFormat = new SimpleDateFormat("dd");
        String prevDateValue = prevDateFormat.format(yesterday.getTime());
        TextView prevDateTextView = (TextView) mActivity.findViewById(R.id.dc_btm_date);
        prevDateTextView.setText(prevDateValue);

        // curent_date-1 date init ended


        // checking game is open first time or not and open welcome dialog
        refreshWorldScore();
        // Keys read from this map across the class are date, position, score1 to score3, time1 to
        // time3, earnedTrophy and earnedCrown. Position "0", "1" and "2" lead to the labels Play
        // 1, Play 2 and Play 3. Position "3" turns the trophy on and hides the next button.
        HashMap<String, String> dailyGame = Storage.getDailyGame();
        if (!Storage.isDailyOpenedOnce()) {
            ParentActivity.showDialog(ParentActivity.DialogAction.DAILY_WELCOME, mActivity);//for welcome dialog
            Storage.setDailyOpenedOnce(true);
        }

        // A missing map, an empty map, or a game stored for another date all count as "no game
        // today". Each of these clears the old daily data and the replay number before today's
        // challenge is requested, so a stale replay cannot carry over into a new day.
        if (dailyGame == null || dailyGame.size() == 0 || (dailyGame != null && dailyGame.size() > 0 && !dailyGame.get("date").equals(CommonUtils.getTodaysDate()))) {
            // No game stored for today: fetch today's challenge from the server
            StorageHandler.resetDailyOldGameData();
            StorageHandler.setReplayGameNum(-1);
            getTodaysGame();
        } else {

            if (dailyGame != null && dailyGame.size() > 0 && dailyGame.get("date").equals(CommonUtils.getTodaysDate())) {

                refreshWorldScore();
                // When world scores were already fetched in this process and the screen was not
                // opened from a game, or when no round is finished yet (position not 1 to 3), only
                // the best scores are requested. Otherwise the stored scores, times and trophy and
                // crown flags are resubmitted. For example, position "2" after a game gives
                // submitScore, while position "2" opened from the menu after a fetch gives
                // getBestScore.
                if ((MyApp.isWorldScoreFetched && !isCalledFromGame)
                        || (!dailyGame.get("position").equals("1") && !dailyGame.get("position").equals("2") && !dailyGame.get("position").equals("3"))) {
                    String score1 = dailyGame.get("score1");
                    String score2 = dailyGame.get("score2");
                    String score3 = dailyGame.get("score3");
                    UserAccessClient.getBestScore(mActivity, score1, score2, score3);
                } else {
                    String score1 = dailyGame.get("score1");
                    String score2 = dailyGame.get("score2");
                    String score3 = dailyGame.get("score3");
                    String time1 = dailyGame.get("time1");
                    String time2 = dailyGame.get("time2");
                    String time3 = dailyGame.get("time3");
                    String trophy = dailyGame.get("earnedTrophy");
                    String crown = dailyGame.get("earnedCrown");
                    submitScore(score1, score2, score3, time1, time2, time3, trophy, crown);
                }
            }
        }


        // The default drawable is set first so the avatar shows something while a network image
        // loads or if it fails.
        CircularNetworkImageView usr_img_avtar = (CircularNetworkImageView) mActivity.findViewById(R.id.usr_img_avtar);
        usr_img_avtar.setDefaultImageResId(R.drawable.fb_default);


        ImageLoader imageLoader = VolleySingleton.getInstance().getImageLoader();
        String profileImageUrl = null;
        // The Facebook profile picture is used only when a Facebook user id exists and the avatar
        // setting is "fb" (case ignored). Otherwise a bundled drawable is picked by avatar name,
        // and setImageUrl(null) drops any earlier URL so that this default resource is what is
        // drawn.
        if (FacebookCallHandler.getSharedInstance().getUserId() != null && Storage.getAvatar().equalsIgnoreCase("fb")) {
            profileImageUrl = "https://graph.facebook" + ".com/" + FacebookCallHandler.getSharedInstance()
                    .getUserId() + "/picture?type=normal";
            usr_img_avtar.setImageUrl(profileImageUrl, imageLoader);
        } else {
            int imageId = CommonUtils.getProfileImage(Storage.getAvatar());
            usr_img_avtar.setImageUrl(null, imageLoader);
            usr_img_avtar.setDefaultImageResId(imageId);
        }
        TextView usr_name = (TextView) mActivity.findViewById(R.id.usr_name);
        usr_name.setText(Storage.getUserName());

        // adding listener for notification changing checkbox
        mActivity.findViewById(R.id.notify_checkbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the stored daily notification flag and the alarm, then shows a toast.
                // The checkbox's checked state is set from the same flag in refreshWorldScore,
                // once all three rounds are done.
                if (isViewClickable) {
                    if (StorageHandler.isDailyNotificationActive()) {
                        StorageHandler.setDailyNotification(false);
                        ((ParentActivity) mActivity).cancelAlarm();
                        showToast(mActivity.getString(R.string.noti_off));
                    } else if (!StorageHandler.isDailyNotificationActive()) {
                        StorageHandler.setDailyNotification(true);
                        ((ParentActivity) mActivity).cancelAlarm();
                        ((ParentActivity) mActivity).setAlarm();
                        showToast(mActivity.getString(R.string.noti_on));
                    }
                }
            }
        });

        // adding listener for next daily game button
        Button next = (Button) mActivity.findViewById(R.id.next_daily_game);
        next.setTypeface(MyApp.robotoRegular);
        // With today's game stored at position 0, 1 or 2, it opens screen 2 for the next round. At
        // position 3 or any other value, nothing happens. Without a game for today, it fetches
        // one, but only when the network is up.
        next.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                if (isViewClickable) {
                    HashMap<String, String> dailyGame = Storage.getDailyGame();

                    if (dailyGame != null && dailyGame.size() > 0 && dailyGame.get("date").equals(CommonUtils.getTodaysDate())) {

                        if (!dailyGame.get("position").equals("0") && !dailyGame.get("position").equals("1") && !dailyGame.get("position").equals("2")) {
                        } else {
                            // A saved game state together with a replay number means a replay was
                            // in progress. Clearing the replay number and old data here makes
                            // screen 2 start the next round instead of resuming that replay.
                            if ((StorageHandler.getGameState(true)) != null && (StorageHandler.getReplayGameNum() != -1)) {
                                // a replay number is saved: reset it and its old game data
                                StorageHandler.setReplayGameNum(-1);
                                StorageHandler.resetDailyOldGameData();

                            }
                            StorageHandler.setReplayGameNum(-1);
                            showNewScreen(2, true);
                        }
                    } else if (dailyGame == null || dailyGame.size() == 0 || (dailyGame != null && dailyGame.size() > 0 && (!dailyGame.get("date").equals(CommonUtils.getTodaysDate())))) {

                        if (CommonUtils.isNetworkAvailable(mActivity)) {
                            StorageHandler.setReplayGameNum(-1);
                            StorageHandler.resetDailyOldGameData();
                            getTodaysGame();
                        } else {
                            showToast(mActivity.getString(R.string.connection_error));
                        }
                    }
                }
            }
        });

        // The label is the position plus one, e.g. position "1" gives Play 2. No label is set for
        // position "3", since refreshWorldScore hides the button then.
        if (dailyGame != null && dailyGame.size() > 0 && dailyGame.get("position").equals("0")) {
            next.setText(mActivity.getString(R.string.daily_Play) + " 1");
        } else if (dailyGame != null && dailyGame.size() > 0 && dailyGame.get("position").equals("1")) {
            next.setText(mActivity.getString(R.string.daily_Play) + " 2");
        } else if (dailyGame != null && dailyGame.size() > 0 && dailyGame.get("position").equals("2")) {
            next.setText(mActivity.getString(R.string.daily_Play) + " 3");
        }


        Button exit_game = (Button) mActivity.findViewById(R.id.exit_daily_game);
        exit_game.setTypeface(MyApp.robotoRegular);
        // Not gated by isViewClickable, so it still leaves to screen 1 while the completion
        // overlay or the clock error view is showing.
        exit_game.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showNewScreen(1, false);
            }
        });

        // Both the yesterday leaderboard item and the bottom bar open screen 11, and only when a
        // network connection is available. Otherwise they show the connection error toast.
        mActivity.findViewById(R.id.daily_home_yesterday_leaderboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (isViewClickable) {
                    if (CommonUtils.isNetworkAvailable(mActivity)) {
                        showNewScreen(11, false);
                    } else {
                        showToast(mActivity.getString(R.string.connection_error));
                    }

                }
            }
        });
        mActivity.findViewById(R.id.daily_home_bottombar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isViewClickable) {
                    if (CommonUtils.isNetworkAvailable(mActivity)) {
                        showNewScreen(11, false);
                    } else {
                        showToast(mActivity.getString(R.string.connection_error));
                    }

                }
            }
        });
        ((TextView) mActivity.findViewById(R.id.daily_home_date)).setText(CommonUtils.getTodayDate());

        // Theme 1 selects setModernStyle, 2 setThirdStyle and 4 setClassicStyle1. Any other
        // value, including 3, selects setClassicStyle.
        if (StorageHandler.getGameTheme() == 1) {
            setModernStyle();
        } else if (StorageHandler.getGameTheme() == 2) {
            setThirdStyle();
        } else if (StorageHandler.getGameTheme() == 4) {
            setClassicStyle1();
        } else {
            setClassicStyle();
        }

        // Round panels and replay icons pass the zero-based round index with that round's score
        // key. The replay icons become visible only in refreshWorldScore, once their round is
        // complete.
        mActivity.findViewById(R.id.round_1_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replayGame(0, "score1");
            }
        });
        mActivity.findViewById(R.id.round_2_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replayGame(1, "score2");
            }
        });
        mActivity.findViewById(R.id.round_3_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                replayGame(2, "score3");
            }
        });
        mActivity.findViewById(R.id.replay1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//Starting round 1


                replayGame(0, "score1");
            }
        });
        mActivity.findViewById(R.id.replay2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//Starting round 2

                replayGame(1, "score2");
            }
        });

        mActivity.findViewById(R.id.replay3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//Starting round 3

                replayGame(2, "score3");
            }
        });
        // The claim text replaces the layout default only when the rewards session is valid. The
        // click always shares, and with a valid session it logs a crown action when the rank lies
        // in 1..crownLimit, else a trophy action. A rank of 0 or below counts as no crown.
        TextView share_to_claim = (TextView) mActivity.findViewById(R.id.share_to_claim);
        if (SessionmRewards.isSessionMValid) {
            share_to_claim.setText(mActivity.getString(R.string.share_to_claim));
        }
        share_to_claim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareOnFb();
                if (SessionmRewards.isSessionMValid) {


                    if (MyApp.userRank <= MyApp.crownLimit && MyApp.userRank > 0) {
                        CommonUtils.sendEvent(mActivity, "Daily challenge", "share", "crown");
                        SessionmRewards.logAction(SessionmRewards.ACTION_CROWN);
                    } else {
                        CommonUtils.sendEvent(mActivity, "Daily challenge", "share", "trophy");
                        SessionmRewards.logAction(SessionmRewards.ACTION_TROPHY);
                    }
                }
            }
        });
        // Opens the rewards portal activity directly. No isViewClickable check applies here.
        mActivity.findViewById(R.id.claim_rewards).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionM.getInstance().presentActivity(SessionM.ActivityType.PORTAL);


            }
        });

        // A positive MyApp.roundNum is the round to offer for reclaiming the crown.
        // showReclaimPopup sets it to -1 so the popup appears only once.
        if (MyApp.roundNum > 0) {
            showReclaimPopup(MyApp.roundNum);
        }

    }

    /**
     * Locks the screen while the completion overlay shows: most click handlers stop working and
     * the notification checkbox is disabled. The rays image then spins 0 to 359 degrees about its
     * centre every 3.6 seconds, restarting forever. stopRaysAnimation undoes all three.
     */
    private void startRaysAnimation() {

        isViewClickable = false;

        mActivity.findViewById(R.id.notify_checkbox).setEnabled(false);
        ImageView imageView = (ImageView) mActivity.findViewById(R.id.rays);
        Animation anim = new RotateAnimation(0.0f, 359.0f,
                Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
                .5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.RESTART);
        anim.setDuration(3600);
        // setFillAfter keeps the last rotation applied if the animation ends, and the null check
        // lets layouts without a rays view skip the animation.
        anim.setFillAfter(true);

        if (imageView != null) {
            imageView.setAnimation(anim);
        }

    }

    /**
     * Re-enables input and stops the spin. Callers hide the overlay, share panel and bottom-bar
     * overlay themselves before or around this call.
     */
    private void stopRaysAnimation() {
        mActivity.findViewById(R.id.notify_checkbox).setEnabled(true);
        isViewClickable = true;
        ImageView imageView = (ImageView) mActivity.findViewById(R.id.rays);
        if (imageView != null) {
            imageView.clearAnimation();
        }
    }


    /**
     * Shown near the top of the screen, 100 pixels down. Any exception while creating or showing
     * the toast is logged through ParentActivity instead of being thrown to the click handler.
     */
    void showToast(String message) {
        try {
            Toast toast = Toast.makeText(mActivity, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 100);
            toast.show();
        } catch (Exception e) {

            if (mActivity != null) {
                ((ParentActivity) mActivity).logHandledException(e);
            }

        }
    }


    /**
     * Only a round of today's game whose stored score is neither empty nor "0" can be replayed, so
     * a round finished with zero points cannot be. If the saved state is already a replay of this
     * same round it is resumed. Every other case, including no saved state, starts a fresh replay
     * through replayGame(int).
     */
    void replayGame(int roundNo, String scoreId) {
        if (isViewClickable) {
            HashMap<String, String> dailyGame = Storage.getDailyGame();
            if (dailyGame != null && dailyGame.size() > 0
                    && dailyGame.get("date").equals(CommonUtils.getTodaysDate())) {

                // Example: position "1" with score1 "340" and score2 "" lets replay1 work, while
                // replay2 does nothing.
                if (!dailyGame.get(scoreId).equals("") && !dailyGame.get(scoreId).equals("0")) {

                    if (((StorageHandler.getGameState(true)) != null)
                            && (StorageHandler.getReplayGameNum() == -1)) {
                        replayGame(roundNo);
                    } else if (((StorageHandler.getGameState(true)) != null)
                            && (StorageHandler.getReplayGameNum() != -1)) {
                        // the same round is already being replayed: resume it
                        if (StorageHandler.getReplayGameNum() == roundNo) {
                            showNewScreen(2, true);
                        } else {
                            replayGame(roundNo);
                        }

                    } else {
                        replayGame(roundNo);
                    }

                }

            }
        }
    }

    /**
     * After switching, onCurrentScreen is called on the new screen so it inflates and fills its
     * own views. The switch handler does not do this itself here. The ids used in this class are 1
     * (exit), 2 (play and replay) and 11 (leaderboard).
     */
    void showNewScreen(int screenId, boolean data) {
        ScreenSwitchHandler screenSwitchHandler = ((ParentActivity) mActivity).getScreenSwitchHandler();// Getting screen switch handler
        screenSwitchHandler.setCurrentScreenID(screenId, mActivity, data);//Calling for screen switching to specific screen
        Screen currentScreen = screenSwitchHandler.getCurrentScreen();
        currentScreen.onCurrentScreen();// Calling current screen reinitialise all views

    }

    // Starts a fresh replay of the given round
    public void replayGame(int num) {
        // The move count is zeroed and the old daily data cleared before the replay number is
        // stored. Screen 2 then finds a replay of round num (0 to 2) with no leftover moves.
        StorageHandler.setNumOfMoveMade(0, true);
        StorageHandler.resetDailyOldGameData();
        StorageHandler.setReplayGameNum(num);
        showNewScreen(2, true);
    }


    @Override
    public void onLeaveScreen() {

        // Removing the inflated view keeps the frame from holding a stale copy when initViews
        // inflates the layout again on the next visit.
        FrameLayout parentView = (FrameLayout) mActivity.findViewById(R.id.screen_frame_layout);
        View dailyChallengeHomeView = parentView.findViewById(R.id.dails_screen_id);
        parentView.removeView(dailyChallengeHomeView);

    }

    @Override
    public void onResume() {

    }

    @Override
    public int onBackPressed() {
        // Returns 0 after it has closed the completion overlay and 1 when the overlay was not
        // showing. Closing it also stops the rays and restores clicks.
        int result = 1;
        if (mActivity.findViewById(R.id.daily_challenge_completed).getVisibility() == View.VISIBLE) {
            mActivity.findViewById(R.id.daily_challenge_completed).setVisibility(View.GONE);
            mActivity.findViewById(R.id.share_to_claim_parent).setVisibility(View.GONE);
            mActivity.findViewById(R.id.daily_home_bottombar_overlay).setVisibility(View.GONE);
            stopRaysAnimation();
            result = 0;
            // A rank above crownLimit means no crown, so the user is offered the round with the
            // largest gap to the world best.
            if (MyApp.userRank > MyApp.crownLimit) {

                showAimForCrownPopUp();
            }

        }
        return result;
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
        // Restoring rebuilds the whole screen, since none of its state is written to the bundle.
        initViews();

    }

    @Override
    public void onClickAction(View source) {

    }

    @Override
    public void updateLeaderBoard(
            ArrayList<LdbScore> fbScoreData) {

    }


    /**
     * Returns the 1-based round where the user trails the world best by the most, or 0 when no
     * daily game is stored. Empty scores count as 0. A tie for the largest gap falls back to round
     * 1. Example: world 500/400/300 and user 450/100/250 give gaps 50/300/50, so the result is 2.
     * Gaps of 200/200/50 have no strict maximum, so the result is 1.
     */
    int getReplayRound() {

        int roundNum = 0;
        HashMap<String, String> dailyGame = Storage.getDailyGame();
        if (dailyGame != null) {

            String score_str1 = dailyGame.get("score1");
            // A missing score key would throw here, since equals is called on the map value
            // without a null check.
            if (score_str1.equals("")) {
                score_str1 = "0";
            }
            String score_str2 = dailyGame.get("score2");
            if (score_str2.equals("")) {
                score_str2 = "0";
            }
            String score_str3 = dailyGame.get("score3");
            if (score_str3.equals("")) {
                score_str3 = "0";
            }
            int userScore1 = Integer.parseInt(score_str1);
            int userScore2 = Integer.parseInt(score_str2);
            int userScore3 = Integer.parseInt(score_str3);

            int gap1, gap2, gap3;
            gap1 = MyApp.worldScore1 - userScore1;
            gap2 = MyApp.worldScore2 - userScore2;
            gap3 = MyApp.worldScore3 - userScore3;


            // Gaps can be negative when the user beats the world best, and the comparison still
            // simply picks the strictly largest gap.
            if (gap1 > gap2 && gap1 > gap3) {
                roundNum = 1;
            } else if (gap2 > gap1 && gap2 > gap3) {
                roundNum = 2;
            } else if (gap3 > gap1 && gap3 > gap2) {
                roundNum = 3;
            } else {
                roundNum = 1;
            }

        }
        return roundNum;
    }

    /**
     * Every path through this method ends with the overlay hidden and isViewClickable true. With
     * round 0 (no stored game) it closes the overlay directly. Otherwise it shows a dialog whose
     * single button replays the suggested round.
     */
    public void showAimForCrownPopUp() {

        final int round = getReplayRound();
        if (round > 0) {
            try {


                // The first message is formatted with crownLimit and the second with the 1-based
                // round, and the dialog shows them joined.
                final String strWinMsg = String.format(mActivity.getString(R.string.aim_for_crown_msg), MyApp.crownLimit);
                final String strWinMsg1 = String.format(mActivity.getString(R.string.aim_for_crown_msg1), round);

                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mActivity);


                alertBuilder.setTitle(mActivity.getResources().getString(R.string.aim_for_crown));
                alertBuilder.setMessage(strWinMsg + strWinMsg1);

                String btnText = mActivity.getString(R.string.daily_Play) + " " + round;
                // The dialog round is 1-based while replayGame takes a zero-based index, so round
                // 2 becomes replayGame(1, "score2").
                alertBuilder.setPositiveButton(btnText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isViewClickable = true;

                        if (mActivity != null) {
                            mActivity.findViewById(R.id.daily_challenge_completed).setVisibility(View.GONE);
                            mActivity.findViewById(R.id.share_to_claim_parent).setVisibility(View.GONE);
                            mActivity.findViewById(R.id.daily_home_bottombar_overlay).setVisibility(View.GONE);
                            stopRaysAnimation();

                            if (round == 1) {
                                replayGame(0, "score1");
                            } else if (round == 2) {
                                replayGame(1, "score2");
                            } else if (round == 3) {
                                replayGame(2, "score3");
                            }

                        }
                    }
                });


                // Back closes the overlay and the dialog without starting a replay. Returning
                // false does not mark the key event as handled.
                alertBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            isViewClickable = true;
                            mActivity.findViewById(R.id.daily_challenge_completed).setVisibility(View.GONE);
                            mActivity.findViewById(R.id.share_to_claim_parent).setVisibility(View.GONE);
                            mActivity.findViewById(R.id.daily_home_bottombar_overlay).setVisibility(View.GONE);
                            stopRaysAnimation();

                            dialog.dismiss();


                        }
                        return false;

                    }
                });


                alertBuilder.show();
            } catch (Exception e) {
                if (mActivity != null) {
                    ((ParentActivity) mActivity).logHandledException(e);
                }
            }
        } else {
            // No round to suggest, so only the overlay is closed and input unlocked.
            isViewClickable = true;
            mActivity.findViewById(R.id.daily_challenge_completed).setVisibility(View.GONE);
            mActivity.findViewById(R.id.share_to_claim_parent).setVisibility(View.GONE);
            mActivity.findViewById(R.id.daily_home_bottombar_overlay).setVisibility(View.GONE);
            stopRaysAnimation();

        }
    }

    /**
     * Does nothing when there is no activity or it is finishing. The dialog is built once and
     * shown again on later calls, and errors while showing it are logged.
     */
    private void showProgress() {
        try {
            if (mActivity != null) {
                if (!mActivity.isFinishing()) {
                    if (pDialog == null) {
                        pDialog = new ProgressDialog(mActivity);
                        pDialog.setMessage("Please wait...");
                        pDialog.setCancelable(true);
                    }
                    pDialog.show();
                }
            }
        } catch (Exception e) {

            if (mActivity != null) {
                ((ParentActivity) mActivity).logHandledException(e);
            }

        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden. Errors while dismissing
     * are logged.
     */
    private void dismissDialog() {
        try {
            if (pDialog != null) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        } catch (Exception e) {

            if (mActivity != null) {
                ((ParentActivity) mActivity).logHandledException(e);
            }

        }
    }


    /**
     * A user type of -1 only registers a guest, and the callback merely hides the progress dialog,
     * so a later call is needed to load the challenge. Otherwise today's challenge is requested
     * and the reply updates the next-round label, the trophy and the stored results view.
     */
    private void getTodaysGame() {
        showProgress();
        pDialog.setCancelable(true);
        if (Storage.getUserType() == -1) {
            UserAccessClient.registerGuest(mActivity, null, new Callback() {
                @Override
                public void responseReceived(ResponseObject jsonob) {

                    dismissDialog();
                }
            });
        } else {
            UserAccessClient.getTodayChallenge(mActivity, new Callback() {

                @Override
                public void responseReceived(ResponseObject jsonob) {
                    dismissDialog();
                    // The label uses the response's position exactly as initViews uses the stored
                    // one. Position "3" instead turns on the trophy image.
                    if (jsonob != null && jsonob.getStatus()) {

                        HashMap data = jsonob.getResponse();

                        Button next = (Button) mActivity.findViewById(R.id.next_daily_game);
                        if (data != null && data.size() > 0 && data.get("position").equals("0")) {
                            if (next != null) {
                                next.setText(mActivity.getString(R.string.daily_Play) + " 1");
                            }
                        } else if (data != null && data.size() > 0 && data.get("position").equals("1")) {

                            if (next != null) {
                                next.setText(mActivity.getString(R.string.daily_Play) + " 2");
                            }
                        } else if (data != null && data.size() > 0 && data.get("position").equals("2")) {

                            if (next != null) {
                                next.setText(mActivity.getString(R.string.daily_Play) + " 3");
                            }
                        }
                        ImageView trophyImage = (ImageView) mActivity.findViewById(R.id.trophyImg);
                        if (trophyImage != null && data != null && data.size() > 0 && data.get("position").equals("3")) {
                            if (trophyImage != null) {
                                trophyImage.setImageResource(R.drawable.daily_trophy_on);

                            }
                        }
                        // A missing next button means the layout is no longer attached, so
                        // refreshWorldScore is skipped. When it runs, it reads the stored daily
                        // game, not this response map.
                        if (next != null) {
                            refreshWorldScore();
                        }
                    } else {
                        if (jsonob != null) {
                            // A failed reply carrying "message" shows the clock error view and
                            // leaves isViewClickable false, so most buttons stay dead until the
                            // screen is rebuilt. Any other failure, or no reply at all, shows the
                            // error dialog.
                            if (jsonob.getResponse().containsKey("message")) {
                                isViewClickable = false;


                                View clockErrorView = mActivity.findViewById(R.id.clock_error_view);
                                if (clockErrorView != null) {
                                    clockErrorView.setVisibility(View.VISIBLE);
                                }

                            } else {

                                showErrorMessage();
                            }

                        } else {
                            showErrorMessage();
                        }
                    }
                }
            });
        }
    }

    /**
     * The error dialog is shown through ParentActivity and only when an activity is present.
     */
    void showErrorMessage() {

        if (mActivity != null) {
            ParentActivity.showDialog(ParentActivity.DialogAction.ERROR_MSG, mActivity);
        }


    }

    /**
     * score1, score2 and score3 carry rounds 1, 2 and 3.
     * Nothing is sent when the user number is -1. Empty scores and times go out as "0". Trophy and
     * crown flags are passed unchanged.
     */
    public void submitScore(String score1, String score2, String score3, String time1, String time2, String time3, String trophy, String crown) {
        // Blank values are replaced before sending so the request never carries an empty number
        // field. For example, after two rounds score3 and time3 go out as "0".
        if (Storage.getUserNo() != -1) {
            showProgress();
            String date = CommonUtils.getTodaysDate();
            if (score1.equals("")) {
                score1 = "0";
            }
            if (score2.equals("")) {
                score2 = "0";
            }
            if (score3.equals("")) {
                score3 = "0";
            }
            if (time1.equals("")) {
                time1 = "0";
            }
            if (time2.equals("")) {
                time2 = "0";
            }
            if (time3.equals("")) {
                time3 = "0";
            }

            // On success the world scores are marked fetched. Stats containing bestScore1 are
            // stored through updateDailyGameStats, and the crown state of a finished challenge is
            // then reconciled. A reply without bestScore1 but with "message" shows the clock error
            // view instead. refreshWorldScore runs after every reply, including failures.
            GameServerInteraction serverInteraction = GameServerInteraction.getServiceInteractionObject(mActivity);
            serverInteraction.submitScore(new Callback() {


                @Override
                public void responseReceived(ResponseObject jsonob) {
                    try {
                        dismissDialog();
                        if (jsonob != null && jsonob.getStatus()) {
                            MyApp.isWorldScoreFetched = true;
                            HashMap<String, Object> data = jsonob.getUserStat();
                            // Only a reply with bestScore1 updates the stored stats. Other
                            // successful replies change nothing here except the world-score flag.
                            if (data.containsKey("bestScore1")) {
                                UserAccessClient.updateDailyGameStats(data, mActivity);

                                HashMap<String, String> dailyGame = Storage.getDailyGame();
                                if (dailyGame != null) {

                                    // Only a completed challenge (position "3") gets the trophy
                                    // flag and a crown check.
                                    if (dailyGame.get("position").equals("3")) {
                                        dailyGame.put("earnedTrophy", "true");
                                        // Example with crownLimit 50: rank 73 with earnedCrown
                                        // "true" clears the flag and turns the crown image off.
                                        // Rank 12 with "false" grants the crown and shows the
                                        // overlay. Rank 0 matches none of the branches, so the
                                        // flags stay as they are.
                                        if (MyApp.userRank > MyApp.crownLimit && dailyGame.get("earnedCrown").equals("true")) {
                                            dailyGame.put("earnedCrown", "false");
                                            ImageView imageView = (ImageView) mActivity.findViewById(R.id.crownImg);
                                            if (imageView != null) {
                                                imageView.setImageResource(R.drawable.daily_crown_off);
                                            }

                                        } else if (MyApp.userRank <= MyApp.crownLimit && MyApp.userRank > 0 && dailyGame.get("earnedCrown").equals("false")) {
                                            // The overlay appears only when its view exists.
                                            // startRaysAnimation then locks input until back or a
                                            // popup closes it. The crown-regained sound plays when
                                            // the caller reported an updated score.
                                            dailyGame.put("earnedCrown", "true");
                                            View view = mActivity.findViewById(R.id.daily_challenge_completed);
                                            if (mActivity != null && view != null) {

                                                if (isScoreUpdated) {
                                                    SoundPoolManager.play(SoundPoolManager.CROWN_BACK_SOUND_ID);
                                                } else {
                                                    SoundPoolManager.play(SoundPoolManager.CROWN_SOUND_ID);
                                                }

                                                view.setVisibility(View.VISIBLE);
                                                mActivity.findViewById(R.id.share_to_claim_parent).setVisibility(View.VISIBLE);
                                                mActivity.findViewById(R.id.daily_home_bottombar_overlay).setVisibility(View.VISIBLE);
                                                startRaysAnimation();
                                                ((ImageView) mActivity.findViewById(R.id.trophy)).setImageResource(R.drawable.crown);


                                                ((ImageView) mActivity.findViewById(R.id.crownImg)).setImageResource(R.drawable.daily_crown_on);

                                                ((TextView) mActivity.findViewById(R.id.challenge_compltd)).setText(String.format(mActivity.getString(R.string.u_r_top_50), MyApp.crownLimit));
                                                CommonUtils.sendEvent(mActivity, "Daily challenge", "earned", "crown");

                                            }
                                        } else if (MyApp.userRank > MyApp.crownLimit && mActivity != null) {
                                            ((ImageView) mActivity.findViewById(R.id.crownImg)).setImageResource(R.drawable.daily_crown_off);

                                        }
                                        // The changed trophy and crown flags are written back only
                                        // on this position "3" path.
                                        Storage.setDailyGame(dailyGame);
                                    }
                                }
                            } else {
                                // Same clock error handling as getTodaysGame: input stays locked
                                // while the view is shown.
                                if (data.containsKey("message")) {
                                    isViewClickable = false;
                                    if (mActivity != null) {
                                        mActivity.findViewById(R.id.clock_error_view).setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                        // Runs whether the request succeeded or failed, so the screen shows the
                        // latest stored results either way.
                        if (mActivity != null) {
                            refreshWorldScore();
                        }

                    } catch (Exception e) {
                        if (mActivity != null) {
                            ((ParentActivity) mActivity).logHandledException(e);
                        }
                    }
                }
            }, CommonUtils.getAppVersion(mActivity), score1, date, score2, score3, time1, time2, time3, trophy, crown);


        }
    }

    /**
     * Fills the rank, the per-round user and best columns and the total score for today's game.
     * Each block runs when its round is done: position 1 fills round 1, position 2 rounds 1 and 2,
     * and position 3 all three. Any exception, such as an unparsable score, stops the update and
     * is discarded, leaving later views unchanged.
     */
    public void refreshWorldScore() {
        try {
            String rank;
            // A rank of 0 or below is shown as "-".
            if (MyApp.userRank > 0) {
                rank = "" + MyApp.userRank;
            } else {
                rank = "-";
            }
            TextView rankValue = ((TextView) mActivity.findViewById(R.id.rankValue));

            if (rankValue != null) {
                HashMap<String, String> dailyGame = Storage.getDailyGame();
                if (dailyGame != null && dailyGame.size() > 0 && dailyGame.get("date").equals(CommonUtils.getTodaysDate())) {
                    // Each later block overwrites scoreValue, so it ends up as the sum of all
                    // completed rounds.
                    if ((dailyGame.get("position").equals("1")) || (dailyGame.get("position").equals("2")) || (dailyGame.get("position").equals("3"))) {
                        rankValue.setText(rank);
                        String score1 = dailyGame.get("score1");


                        TextView usr_round_1_score = ((TextView) mActivity.findViewById(R.id.usr_round_1_score));

                        usr_round_1_score.setText(score1);

                        String secs = dailyGame.get("time1") + " secs";
                        ((TextView) mActivity.findViewById(R.id.usr_round_1_secs)).setText(secs);
                        String score;
                        String time;
                        // The best column shows the world best unless the user has beaten it.
                        // Example: world 480 in 95 seconds and user "520" in "110" show 520 and
                        // "110 secs". A tie keeps the world score and time.
                        if (MyApp.worldScore1 >= Integer.parseInt(score1)) {
                            score = MyApp.worldScore1 + "";
                        } else {
                            score = score1;
                        }
                        TextView bst_round_1_score = (TextView) mActivity.findViewById(R.id.bst_round_1_score);

                        bst_round_1_score.setText(score);


                        if (MyApp.worldScore1 >= Integer.parseInt(score1)) {
                            time = MyApp.worldTime1 + " secs";
                        } else {
                            time = dailyGame.get("time1") + " secs";
                        }

                        if (mActivity != null) {
                            ((TextView) mActivity.findViewById(R.id.bst_round_1_secs)).setText(time);
                            ((TextView) mActivity.findViewById(R.id.scoreValue)).setText(score1);
                            mActivity.findViewById(R.id.replay1).setVisibility(View.VISIBLE);

                        }
                    }
                    // Round 2 data shows once position reaches "2". The total here is score1 plus
                    // score2, and both must be numeric.
                    if ((dailyGame.get("position").equals("2")) || (dailyGame.get("position").equals("3"))) {
                        String score1 = dailyGame.get("score1");
                        String score2 = dailyGame.get("score2");
                        String secs = dailyGame.get("time2") + " secs";


                        ((TextView) mActivity.findViewById(R.id.usr_round_2_score)).setText(score2);


                        if (secs != null) {

                            ((TextView) mActivity.findViewById(R.id.usr_round_2_secs)).setText(secs);
                        }

                        String score;
                        if (MyApp.worldScore2 >= Integer.parseInt(score2)) {
                            score = MyApp.worldScore2 + "";
                        } else {
                            score = score2;
                        }
                        String time;
                        ((TextView) mActivity.findViewById(R.id.bst_round_2_score)).setText(score);

                        if (MyApp.worldScore2 >= Integer.parseInt(score2)) {
                            time = MyApp.worldTime2 + " secs";
                        } else {
                            time = dailyGame.get("time2") + " secs";
                        }

                        if (mActivity != null) {
                            ((TextView) mActivity.findViewById(R.id.bst_round_2_secs)).setText(time);
                            Integer totalScore = Integer.parseInt(score1) + Integer.parseInt(score2);
                            ((TextView) mActivity.findViewById(R.id.scoreValue)).setText(totalScore.toString());
                            mActivity.findViewById(R.id.replay2).setVisibility(View.VISIBLE);
                        }
                    }
                    // Finishing all three rounds turns the trophy on, reveals replay3, hides the
                    // next button and shows the notification checkbox.
                    if ((dailyGame.get("position").equals("3"))) {
                        String score1 = dailyGame.get("score1");
                        String score2 = dailyGame.get("score2");

                        String score3 = dailyGame.get("score3");

                        String secs = dailyGame.get("time3") + " secs";

                        ((TextView) mActivity.findViewById(R.id.usr_round_3_score)).setText(score3);


                        if (secs != null) {

                            ((TextView) mActivity.findViewById(R.id.usr_round_3_secs)).setText(secs);
                        }
                        String score;
                        if (MyApp.worldScore3 >= Integer.parseInt(score3)) {
                            score = MyApp.worldScore3 + "";
                        } else {
                            score = score3;
                        }
                        String time;
                        if (MyApp.worldScore3 >= Integer.parseInt(score3)) {
                            time = MyApp.worldTime3 + " secs";
                        } else {
                            time = dailyGame.get("time3") + " secs";
                        }

                        ((TextView) mActivity.findViewById(R.id.bst_round_3_score)).setText(score);
                        ((TextView) mActivity.findViewById(R.id.bst_round_3_secs)).setText(time);

                        // Example: rounds 340, 410 and 275 give a total of 1025.
                        Integer totalScore = Integer.parseInt(score1) + Integer.parseInt(score2) + Integer.parseInt(score3);

                        ((TextView) mActivity.findViewById(R.id.scoreValue)).setText(totalScore.toString());

                        ((ImageView) mActivity.findViewById(R.id.trophyImg)).setImageResource(R.drawable.daily_trophy_on);
                        mActivity.findViewById(R.id.replay3).setVisibility(View.VISIBLE);

                        mActivity.findViewById(R.id.next_daily_game).setVisibility(View.GONE);
                        mActivity.findViewById(R.id.notify_checkbox).setVisibility(View.VISIBLE);


                        // The checkbox mirrors the stored notification flag, which the click
                        // handler in initViews toggles.
                        if (StorageHandler.isDailyNotificationActive()) {
                            ((CheckBox) mActivity.findViewById(R.id.notify_checkbox)).setChecked(true);
                        } else {
                            ((CheckBox) mActivity.findViewById(R.id.notify_checkbox)).setChecked(false);

                        }


                        // The completion overlay appears only on arrival from a game with an
                        // updated score. startRaysAnimation locks input until the overlay is
                        // dismissed.
                        if (isCalledFromGame && isScoreUpdated && dailyGame.get("position").equals("3")) {
                            mActivity.findViewById(R.id.daily_challenge_completed).setVisibility(View.VISIBLE);
                            mActivity.findViewById(R.id.share_to_claim_parent).setVisibility(View.VISIBLE);
                            mActivity.findViewById(R.id.daily_home_bottombar_overlay).setVisibility(View.VISIBLE);
                            startRaysAnimation();
                        }


                        // The crown image is only turned on here, for a rank in 1..crownLimit.
                        // Turning it off happens in submitScore.
                        if (MyApp.userRank <= MyApp.crownLimit && MyApp.userRank > 0) {


                            ImageView imageView = (ImageView) mActivity.findViewById(R.id.crownImg);
                            if (imageView != null) {
                                imageView.setImageResource(R.drawable.daily_crown_on);

                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Theme 1: dark grey text, theme-03 replay icons, light blue bottom bar and blue name bar.
     */
    void setModernStyle() {

        setTextColor(mActivity.getResources().getColor(R.color.dark_grey));
        ((ImageView) mActivity.findViewById(R.id.replay1)).setImageResource(R.drawable.replay_theme_03);
        ((ImageView) mActivity.findViewById(R.id.replay2)).setImageResource(R.drawable.replay_theme_03);
        ((ImageView) mActivity.findViewById(R.id.replay3)).setImageResource(R.drawable.replay_theme_03);


        mActivity.findViewById(R.id.daily_home_bottombar).setBackgroundColor(mActivity.getResources().getColor(R.color.light_blue));
        mActivity.findViewById(R.id.name_bar).setBackgroundResource(R.drawable.round_corner_blue_transparent);

    }

    /**
     * Theme 2: dark grey text, theme-02 replay icons, light green bottom bar and green name bar.
     */
    void setThirdStyle() {

        setTextColor(mActivity.getResources().getColor(R.color.dark_grey));
        ((ImageView) mActivity.findViewById(R.id.replay1)).setImageResource(R.drawable.replay_theme_02);
        ((ImageView) mActivity.findViewById(R.id.replay2)).setImageResource(R.drawable.replay_theme_02);
        ((ImageView) mActivity.findViewById(R.id.replay3)).setImageResource(R.drawable.replay_theme_02);


        mActivity.findViewById(R.id.daily_home_bottombar).setBackgroundColor(mActivity.getResources().getColor(R.color.light_green));
        mActivity.findViewById(R.id.name_bar).setBackgroundResource(R.drawable.round_coner_green_transparent);

    }


    /**
     * Default theme: white text, theme-01 replay icons, dark blue bottom bar and navy name bar.
     */
    void setClassicStyle() {

        setTextColor(mActivity.getResources().getColor(R.color.white));
        ((ImageView) mActivity.findViewById(R.id.replay1)).setImageResource(R.drawable.replay_theme_01);
        ((ImageView) mActivity.findViewById(R.id.replay2)).setImageResource(R.drawable.replay_theme_01);
        ((ImageView) mActivity.findViewById(R.id.replay3)).setImageResource(R.drawable.replay_theme_01);


        mActivity.findViewById(R.id.daily_home_bottombar).setBackgroundColor(mActivity.getResources().getColor(R.color.light_dark_blue));
        mActivity.findViewById(R.id.name_bar).setBackgroundResource(R.drawable.round_corner_navy_blue_tansparent);

    }

    /**
     * Theme 4 also turns the six best-column score and time texts white. The other styles leave
     * them at their layout colours.
     */
    void setClassicStyle1() {
        int color1 = mActivity.getResources().getColor(R.color.white);
        setTextColor(color1);
        ((ImageView) mActivity.findViewById(R.id.replay1)).setImageResource(R.drawable.replay_theme_04);
        ((ImageView) mActivity.findViewById(R.id.replay2)).setImageResource(R.drawable.replay_theme_04);
        ((ImageView) mActivity.findViewById(R.id.replay3)).setImageResource(R.drawable.replay_theme_04);


        mActivity.findViewById(R.id.daily_home_bottombar).setBackgroundColor(mActivity.getResources().getColor(R.color.dark_green));
        mActivity.findViewById(R.id.name_bar).setBackgroundResource(R.drawable.round_corner_green_transparent);
        ((TextView) mActivity.findViewById(R.id.bst_round_3_score)).setTextColor(color1);
        ((TextView) mActivity.findViewById(R.id.bst_round_3_secs)).setTextColor(color1);
        ((TextView) mActivity.findViewById(R.id.bst_round_2_score)).setTextColor(color1);
        ((TextView) mActivity.findViewById(R.id.bst_round_2_secs)).setTextColor(color1);
        ((TextView) mActivity.findViewById(R.id.bst_round_1_score)).setTextColor(color1);
        ((TextView) mActivity.findViewById(R.id.bst_round_1_secs)).setTextColor(color1);

    }

    /**
     * Applies one colour to the name, rank and score labels and values, both column titles and the
     * checkbox text. The best-column values are not included.
     */
    void setTextColor(int color1) {
        ((TextView) mActivity.findViewById(R.id.usr_name)).setTextColor(color1);
        ((TextView) mActivity.findViewById(R.id.rankText)).setTextColor(color1);
        ((TextView) mActivity.findViewById(R.id.rankValue)).setTextColor(color1);
        ((TextView) mActivity.findViewById(R.id.scoreText)).setTextColor(color1);
        ((TextView) mActivity.findViewById(R.id.scoreValue)).setTextColor(color1);
        ((TextView) mActivity.findViewById(R.id.youTitle)).setTextColor(color1);
        ((TextView) mActivity.findViewById(R.id.bestTitle)).setTextColor(color1);
        ((CheckBox) mActivity.findViewById(R.id.notify_checkbox)).setTextColor(color1);
    }


    /**
     * Shown only for a positive round, 1-based like getReplayRound. Its button replays that round.
     * Back only dismisses the dialog and, unlike showAimForCrownPopUp, leaves the overlay state
     * alone.
     */
    public void showReclaimPopup(final int round) {
        if (round > 0) {
            try {

                // Clearing roundNum before building the dialog means that even a failure below
                // cannot make initViews show it again.
                MyApp.roundNum = -1;

                // Any failure playing the crown-lost sound is ignored, so the popup still appears.
                try {
                    ((ParentActivity) mActivity).play_sound(R.raw.crown_gone);
                } catch (Exception e) {

                }
                final String strWinMsg = String.format(mActivity.getString(R.string.reclaim_crown_msg), MyApp.crownLimit);

                final String strWinMsg1 = String.format(mActivity.getString(R.string.reclaim_crown_msg1), round);

                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mActivity);


                alertBuilder.setTitle(mActivity.getResources().getString(R.string.reclaim_crown));
                alertBuilder.setMessage(strWinMsg + strWinMsg1);

                String btnText = mActivity.getString(R.string.daily_Play) + " " + round;
                // Converts the 1-based round to the zero-based index and score key, as in
                // showAimForCrownPopUp.
                alertBuilder.setPositiveButton(btnText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        isViewClickable = true;
                        mActivity.findViewById(R.id.daily_challenge_completed).setVisibility(View.GONE);
                        mActivity.findViewById(R.id.share_to_claim_parent).setVisibility(View.GONE);
                        mActivity.findViewById(R.id.daily_home_bottombar_overlay).setVisibility(View.GONE);
                        stopRaysAnimation();

                        if (round == 1) {
                            replayGame(0, "score1");
                        } else if (round == 2) {
                            replayGame(1, "score2");
                        } else if (round == 3) {

                            replayGame(2, "score3");
                        }
                    }
                });


                // Dismisses on back. Returning false does not mark the key event as handled.
                alertBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                        }
                        return false;

                    }
                });


                alertBuilder.show();
            } catch (Exception e) {
                ((ParentActivity) mActivity).logHandledException(e);
            }
        }
        // Reset again so a zero or negative round also leaves roundNum at -1.
        MyApp.roundNum = -1;
    }

    /**
     * Shares the app link with the trophy text and image, or with the crown text and image when
     * the rank lies in 1..crownLimit, using the same rank test as the share click handler.
     */
    private void shareOnFb() {

        String desc = mActivity.getString(R.string.trophy_des);
        String imageUrl = "http://media.example:8080/docs/solitaire/solitaire_trophy.jpg";
        if (MyApp.userRank <= MyApp.crownLimit && MyApp.userRank > 0) {
            desc = mActivity.getString(R.string.crown_des);
            imageUrl = "http://media.example:8080/docs/solitaire/solitaire_crown.jpg";
        }
        FacebookCallHandler.getSharedInstance().sharingGameLinkOnFaceBook(imageUrl, desc, MyConstants.APP_URL);
    }


}
