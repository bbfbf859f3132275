/*
 * Runs the solitaire play screen. It inflates the game layout into the activity's screen frame,
 * hosts a GameView board, and sends bottom-bar and more-options clicks to undo, hints, restart,
 * new deal, settings and daily-game navigation. One Handler drives two one-second tickers, the
 * visible clock in secs and the achievement counter, and stopTimer cancels both. Pause and leave
 * save every pile as JSON through serializeData and updatePrefs, and onResume restarts the clock
 * from the saved state string. Restart, new deal and each next daily round replace the GameView
 * with a fresh one; a finished game either slides a daily round popup or animates the bars away
 * before switching screens.
 */
package com.nortalor.klondike.patience.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortalor.klondike.patience.LdbScore;
import com.nortalor.klondike.patience.MyApp;
import com.nortalor.klondike.patience.ParentActivity;
import com.nortalor.klondike.patience.R;
import com.nortalor.klondike.patience.Screen;
import com.nortalor.klondike.patience.ScreenSwitchHandler;
import com.nortalor.klondike.patience.WinnableAccessClient;
import com.nortalor.klondike.patience.customviews.RobotoMTextView;
import com.nortalor.klondike.patience.game.Card;
import com.nortalor.klondike.patience.game.CardCrux;
import com.nortalor.klondike.patience.game.Deck;
import com.nortalor.klondike.patience.game.GameView;
import com.nortalor.klondike.patience.game.Movement;
import com.nortalor.klondike.patience.servicehandler.UserAccessClient;
import com.nortalor.klondike.patience.structure.Winnable;
import com.nortalor.klondike.patience.utility.CommonUtils;
import com.nortalor.klondike.patience.utility.MyConstants;
import com.nortalor.klondike.patience.utility.Storage;
import com.nortalor.klondike.patience.utility.StorageHandler;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Serves as both the Screen callbacks that the hosting activity calls and the single click
 * listener shared by the bar buttons; onClick picks the action by view id.
 */
public class GameScreen implements Screen, View.OnClickListener {

    /**
     * Replaced rather than reused on restart, new deal and next daily round: the old view is
     * removed from mainLayout and this field stays null until a posted runnable adds the new view,
     * which is why many methods here check it for null first.
     */
    public GameView mainView;

    /**
     * Elapsed game seconds for the clock. setTimerText shows the current value and then adds one.
     * The value is saved with the game state and reset to 0 on restart, new deal and the next
     * daily round.
     */
    public int secs = 0;
    /**
     * Seconds counted by achTimerIncrement whether or not the clock is visible; onLeaveScreen
     * stores it and onResume resumes counting from its current value.
     */
    public int achivement_secs = 0;
    /**
     * Holds whether the more-options panel was open, so a rebuilt screen can reopen it with the
     * same rotate animation.
     */
    final String BOTTOM_BAR_VISIBILITY = "is_btm_bar_visible";
    /**
     * The no-argument constructor binds to the looper of the constructing thread, so both tickers
     * and the delayed board rebuild in hideOptionView run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Guards startTimer and achivementTimer so a second call while a ticker runs posts no second
     * runnable; two copies would move a counter twice per second. stopTimer clears both flags.
     */
    private boolean isTimerRunning, isAchTimerRunning;
    private FrameLayout mainLayout;
    /**
     * Cleared when a more-options slide starts and set again only when marginAnimator finishes an
     * animation on more_option_view, so taps during the slide cannot start a competing animation.
     */
    private boolean isMoreOptionClickable = true;
    private Activity mActivity;
    /**
     * Set by onRestoreInstanceState; onResume sees it once, skips restarting the timers and clears
     * it. initViews passes its negation to the new GameView.
     */
    private boolean isRestored = false;
    public boolean isDaily = false;
    /**
     * -1 means a normal daily round, not a replay; otherwise it is the zero-based round being
     * replayed, so replay 2 is shown as round 3 and picks the score3 entry in currentGameOver.
     */
    public int replayGameNum = -1;
    /**
     * Set when the user taps replay on the round popup, cleared by the close button or back.
     * moveSliderAndContinue reads it to choose between replaying the round and leaving for the
     * game-over screen.
     */
    boolean replayFromDaily = false;

    /**
     * Read when a replayed daily round ends: it picks the popup's icon and title and decides
     * whether the popup slides away on its own after four seconds.
     */
    public boolean isScoreImproved = false;

    /**
     * Only a Boolean payload is read. It sets the daily flag and loads the stored replay round,
     * even when the Boolean is false. Null or any other type leaves a standard game with
     * replayGameNum at -1.
     */
    public GameScreen(Activity activity, Object data) {
        mActivity = activity;
        if (data != null) {
            if (data instanceof Boolean) {
                isDaily = (Boolean) data;
                replayGameNum = StorageHandler.getReplayGameNum();
            }
        }
    }

    /**
     * Entry point when the screen switcher makes this screen current. It asks the activity for a
     * top score, builds the views with the options panel closed, then reports the screen and a
     * display event through CommonUtils.
     */
    @Override
    public void onCurrentScreen() {

        ((ParentActivity) mActivity).getTopScore("YOUR_LEADERBOARD_ID_1");
        initViews(false);

        CommonUtils.sendScreenNameToGoogleAnalytics(mActivity,
                MyConstants.SCREENNAME_GAME);
        CommonUtils.sendEvent(mActivity, "Flow",
                "Game", "Displayed");

    }

    /**
     * Each call inflates another copy of gamescreen_layout into screen_frame_layout and creates a
     * new GameView. onLeaveScreen is where the game_screen layout is removed again. The two
     * activity flags are cleared first, before the board exists.
     */
    private void initViews(boolean isBottomBarVisible) {

        ((ParentActivity) mActivity).isViewAnimated = false;
        ((ParentActivity) mActivity).isViewRestored = false;

        FrameLayout applicationParentFrameLayout = (FrameLayout) mActivity
                .findViewById(R.id.screen_frame_layout);

        LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
        layoutInflater.inflate(R.layout.gamescreen_layout, applicationParentFrameLayout);

        mainLayout = (FrameLayout) mActivity.findViewById(R.id.game_view);

        mainView = new GameView(mActivity, this, false, !isRestored);
        mainLayout.addView(mainView);

        // Bottom margin for the panel, applied with zero duration. Daily mode halves it, so 80 px
        // would become 40. It also hides the deal, settings and daily-game rows with their
        // dividers and shows the sound toggle.
        int barMargin = mActivity.getResources().getDimensionPixelSize(
                R.dimen.more_option_view_btm_mar);
        if (isDaily) {
            barMargin /= 2;
            mActivity.findViewById(R.id.game_screen_sound).setVisibility(View.VISIBLE);
            mActivity.findViewById(R.id.game_screen_setting).setVisibility(View.GONE);
            mActivity.findViewById(R.id.deal).setVisibility(View.GONE);
            mActivity.findViewById(R.id.divider_1).setVisibility(View.GONE);
            mActivity.findViewById(R.id.play_daily_game).setVisibility(View.GONE);
            mActivity.findViewById(R.id.divider_play_daily_game).setVisibility(View.GONE);
        } else {
            mActivity.findViewById(R.id.game_screen_sound).setVisibility(View.GONE);
            mActivity.findViewById(R.id.game_screen_setting).setVisibility(View.VISIBLE);
            mActivity.findViewById(R.id.deal).setVisibility(View.VISIBLE);
            mActivity.findViewById(R.id.divider_1).setVisibility(View.VISIBLE);

            mActivity.findViewById(R.id.play_daily_game).setVisibility(View.VISIBLE);
            mActivity.findViewById(R.id.divider_play_daily_game).setVisibility(View.VISIBLE);
        }

        LinearLayout moreOptionView = (LinearLayout) mActivity.findViewById(R.id.more_option_view);
        marginAnimator(0, barMargin, moreOptionView, 0, 1);
        setListeners();

        // On restore with the panel open, this replays the opening rotation and moves the panel's
        // bottom margin from minus its height up to 0 over that rotation's duration.
        if (isBottomBarVisible) {
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.rotate1);
            mActivity.findViewById(R.id.more_options).startAnimation(animation);
            moreOptionView.setVisibility(View.VISIBLE);
            int animDuration = (int) animation.getDuration();
            marginAnimator(-moreOptionView.getHeight(), 0, moreOptionView, animDuration, 1);
        }
        // Theme 1 maps to the modern look, 2 to the third, 4 to the second classic variant, and
        // every other value, including 0 and 3, to the default classic look.
        if (StorageHandler.getGameTheme() == 1) {
            setModernStyle();
        } else if (StorageHandler.getGameTheme() == 2) {
            setThirdStyle();
        } else if (StorageHandler.getGameTheme() == 4) {
            setClassicStyle1();
        } else {
            setClassicStyle();
        }

        // Auto-complete hides its own button first, then starts the board's double-tap action,
        // which plays out the remaining moves.
        mActivity.findViewById(R.id.auto_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.sendEvent(mActivity, "Flow", "Game",
                        "Autocomplete");
                showAutoCompleteBtn(false);
                mainView.onDoubleTap();
            }
        });

        // Sets the sound row's label from the stored preference; setBottomBarItems does the same
        // when a theme is applied.
        if (StorageHandler.getSound()) {
            ((TextView) mActivity.findViewById(R.id.game_screen_sound)).setText(mActivity.getString(R.string.sound_on));
        } else {
            ((TextView) mActivity.findViewById(R.id.game_screen_sound)).setText(mActivity.getString(R.string.sound_off));
        }
    }

    /**
     * Posts to the UI thread, so board threads may call it. It does nothing if the activity is
     * gone or the button is no longer in the layout.
     */
    public void showAutoCompleteBtn(final boolean isVisible) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View view = mActivity.findViewById(R.id.auto_complete);
                    if (view != null) {
                        if (isVisible) view.setVisibility(View.VISIBLE);
                        else view.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Round stays 0 for standard games. For a daily game the stored position plus one is used
     * unless a replay is active: position "1" shows round 2, and replayGameNum 2 shows round 3.
     */
    public void showGameDetails() {
        TextView currentGameDetail = (TextView) mActivity.findViewById(R.id.game_details_gamescreen);
        int round = 0;
        if (isDaily) {
            HashMap<String, String> dailyGame = Storage.getDailyGame();
            // Daily game
            if (dailyGame != null && replayGameNum == -1) {
                round = Integer.parseInt(dailyGame.get("position")) + 1;
            } else {
                // replay game
                round = replayGameNum + 1;
            }
        }
        ((ParentActivity) mActivity).displayCurrentGameDetails(currentGameDetail, "", isDaily, round);
    }

    /**
     * The clock is shown for daily games, or for scoring types 0 and 1 when the timer preference
     * is on; otherwise it is kept INVISIBLE, not GONE, so the layout does not shift. The time
     * string is read only when the clock is not already running. Null or "" keeps the current
     * secs, and back passes "" + secs to resume unchanged. Any exception is swallowed.
     */
    public void startTimer(String time) {
        try {
            if (mainView != null) {
                if (isDaily || ((mainView.activeScoringType == 0 || mainView.activeScoringType == 1) && StorageHandler.getTimer())) {
                    mActivity.findViewById(R.id.game_time).setVisibility(View.VISIBLE);
                    mActivity.findViewById(R.id.timer_clock).setVisibility(View.VISIBLE);
                } else {
                    mActivity.findViewById(R.id.game_time).setVisibility(View.INVISIBLE);
                    mActivity.findViewById(R.id.timer_clock).setVisibility(View.INVISIBLE);
                }
            }

            if (!isTimerRunning) {
                isTimerRunning = true;
                if (time != null && !time.equals("")) secs = Integer.parseInt(time);
                handler.post(timerIncrement);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts the achievement ticker from achTime unless it is already running; onResume passes the
     * current counter so counting continues.
     */
    public void achivementTimer(int achTime) {
        if (!isAchTimerRunning) {
            isAchTimerRunning = true;
            achivement_secs = achTime;
            handler.post(achTimerIncrement);
        }
    }

    /**
     * Each tick shows and advances secs, then posts itself again one second later. It stops only
     * when stopTimer removes it from the handler.
     */
    Runnable timerIncrement = new Runnable() {
        public void run() {

            setTimerText();
            handler.postDelayed(timerIncrement, 1000);
        }
    };

    /**
     * Counts achievement seconds without touching the UI and posts itself again each second until
     * stopTimer removes it.
     */
    Runnable achTimerIncrement = new Runnable() {
        public void run() {
            achivement_secs++;
            handler.postDelayed(achTimerIncrement, 1000);
        }
    };


    /**
     * Reads a JSON array written by serializeData; the TypeToken tells Gson the element type.
     * Malformed JSON is caught and the empty list made beforehand is returned.
     */
    public ArrayList<CardCrux> deserializeDeck(String deckString) {
        Type type = new TypeToken<ArrayList<CardCrux>>() {
        }.getType();
        ArrayList<CardCrux> cards = new ArrayList<CardCrux>();
        try {
            cards = new Gson().fromJson(deckString, type);
        } catch (JsonSyntaxException e) {

        }
        return cards;
    }

    /**
     * Turns the board into JSON strings, one per pile: the waste pile, the second waste pile, each
     * target deck and each source deck. StorageHandler gets them with clock, score, timer,
     * scoring, draw count and waste-use count. callType is passed through unchanged: this class
     * uses 2 for daily games and 0 otherwise. Any exception is swallowed.
     */
    public void serializeData(int callType) {
        try {

            // Same generic type that deserializeDeck uses, so each stored string can be read back
            // by it.
            Type type = new TypeToken<ArrayList<CardCrux>>() {
            }.getType();

            ArrayList<CardCrux> cardsCrux = new ArrayList<>();
            for (Card card : mainView.getmWasteDeck().getmCards()) {
                CardCrux c = new CardCrux(card.mCardValue, card.mCardLand,
                        card.mTurned, 0, 0, card.mRect);
                cardsCrux.add(c);
            }
            String wastedeckString = new Gson().toJson(cardsCrux, type);
            cardsCrux = new ArrayList<>();
            // Only this pile keeps flipcardnum and undoCardPosNum; every other pile writes 0 for
            // both.
            for (Card card : mainView.getmWasteDeck2().getmCards()) {
                CardCrux c = new CardCrux(card.mCardValue, card.mCardLand,
                        card.mTurned, card.flipcardnum, card.undoCardPosNum,
                        card.mRect);
                cardsCrux.add(c);
            }
            String wastedeck2String = new Gson().toJson(cardsCrux, type);
            List<Deck> targets = mainView.getmTargetDecks();
            // Arrays fixed at 4 target and 7 source strings; a slot stays null if its list is
            // shorter.
            String[] targetStrings = new String[4];
            int i = 0;
            for (Deck deck : targets) {
                cardsCrux = new ArrayList<>();
                for (Card card : deck.getmCards()) {
                    CardCrux c = new CardCrux(card.mCardValue, card.mCardLand, card.mTurned, 0, 0, card.mRect);
                    cardsCrux.add(c);
                }
                String targetString = new Gson().toJson(cardsCrux, type);
                targetStrings[i] = targetString;
                i++;
            }
            List<Deck> sources = mainView.getmSourceDecks();
            String[] sourceStrings = new String[7];
            for (int j = 0; j < sources.size(); j++) {
                cardsCrux = new ArrayList<>();
                for (Card card : sources.get(j).getmCards()) {
                    CardCrux c = new CardCrux(card.mCardValue, card.mCardLand,
                            card.mTurned, 0, 0, card.mRect);
                    cardsCrux.add(c);
                }
                String sourceString = new Gson().toJson(cardsCrux, type);
                sourceStrings[j] = sourceString;
            }

            StorageHandler.saveGameState(wastedeckString, wastedeck2String,
                    sourceStrings, targetStrings, secs, mainView.getScore(), callType,
                    StorageHandler.getTimer(), mainView.activeScoringType, mainView.drawCardNumber,
                    mainView.noOfTimesCardsGetFromWaste1,
                    StorageHandler.getStandard_game_type());

        } catch (Exception e) {
        }
    }

    /**
     * Every listed button shares this object as its listener, so a new button needs both a line
     * here and a branch in onClick.
     */
    public void setListeners() {

        mActivity.findViewById(R.id.more_options_parent).setOnClickListener(this);
        mActivity.findViewById(R.id.game_undo_parent).setOnClickListener(this);
        mActivity.findViewById(R.id.deal).setOnClickListener(this);
        mActivity.findViewById(R.id.play_daily_game).setOnClickListener(this);
        mActivity.findViewById(R.id.hints_parent).setOnClickListener(this);
        mActivity.findViewById(R.id.solution).setOnClickListener(this);
        mActivity.findViewById(R.id.game_screen_setting).setOnClickListener(this);
        mActivity.findViewById(R.id.restart).setOnClickListener(this);
        mActivity.findViewById(R.id.game_screen_sound).setOnClickListener(this);
        mActivity.findViewById(R.id.star).setOnClickListener(this);
    }

    @Override
    public void onClickAction(View view) {
    }

    /**
     * Stops both tickers before saving so the stored secs is final. Only an unfinished game is
     * saved, as type 2 for daily or 0. Target decks free their resources, then the whole
     * game_screen layout is removed from the shared frame.
     */
    @Override
    public void onLeaveScreen() {
        stopTimer();

        if (mainView != null && !mainView.isGameover) {
            if (isDaily) {
                serializeData(2);
            } else {
                serializeData(0);
            }
        }

        updatePrefs();

        Storage.setTIME_ACHIVEMENTS(achivement_secs);

        if (mainView != null) {
            for (int i = 0; i < mainView.mTargetDecks.size(); i++) {
                if (mainView.mTargetDecks.get(i) != null) {
                    mainView.mTargetDecks.get(i).releaseResources();
                }
            }
        }

        FrameLayout applicationParentFrameLayout = (FrameLayout) mActivity
                .findViewById(R.id.screen_frame_layout);
        RelativeLayout screenLayout = (RelativeLayout) applicationParentFrameLayout
                .findViewById(R.id.game_screen);

        applicationParentFrameLayout.removeView(screenLayout);

    }

    /**
     * Changes the score on the calling thread but posts the label update to the UI thread. Both
     * strings are built first, so adding -15 to 100 shows the score label in small type followed
     * by 85.
     */
    public void addToScore(int value) {
        try {
            mainView.setScore(mainView.getScore() + value);
            final String scoreLabel = mActivity.getString(R.string.score);
            final String score = "" + mainView.getScore();
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RobotoMTextView scoreView = (RobotoMTextView) mActivity.findViewById(R.id.game_score);
                    if (scoreView != null)
                        scoreView.setText(Html.fromHtml("<small>" + scoreLabel + "</small>  " + score));
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    /**
     * The saved state is a "__"-separated string whose fifth field, index 4, is the elapsed time,
     * so a stored 125 restarts the clock at 2:05. After a restore, the timers are left alone once
     * and the flag is cleared. When a board exists, its threads restart in every case.
     */
    @Override
    public void onResume() {
        if (!isRestored) {
            String stateString;
            stateString = StorageHandler.getGameState(isDaily);
            if (stateString != null) {
                String time = stateString.split("__")[4];
                startTimer(time);
            }

            achivementTimer(achivement_secs);
        } else {
            isRestored = false;
        }

        if ((mainView != null) && (mainView.isMoving)) {
        }
        if (mainView != null) {
            mainView.startFallThread();
            mainView.startGameThread();
        }
    }

    /**
     * Returns 0 in every branch except the unfinished game, which returns 10 for a daily game and
     * 1 otherwise after stopping the clock and saving preferences.
     */
    @Override
    public int onBackPressed() {
        int nextScreen;
        LinearLayout moreOptionView = (LinearLayout) mActivity.findViewById(R.id.more_option_view);
        ImageButton close = (ImageButton) mActivity.findViewById(R.id.dc_close);

        // First back closes the open options panel and resumes the clock. isMoreOptionClickable is
        // forced false even when no slide started, until a panel animation ends.
        if (moreOptionView != null && moreOptionView.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.rotate2);

            if (isMoreOptionClickable) {
                mActivity.findViewById(R.id.more_options).startAnimation(animation);
                marginAnimator(0, -moreOptionView.getHeight(), moreOptionView, (int) animation.getDuration(), 1);
                startTimer("" + secs);
            }
            isMoreOptionClickable = false;
            nextScreen = 0;
        } else if (mainView != null && mainView.isAutoCompleteActive) {
            nextScreen = 0;
        } else if (mainView != null && !mainView.isGameover) {
            stopTimer();
            updatePrefs();
            CommonUtils.sendEvent(mActivity, "Flow", "Game",
                    "Back");
            nextScreen = isDaily ? 10 : 1;
        } else if (close != null && close.getVisibility() == View.VISIBLE) {
            close.setVisibility(View.INVISIBLE);
            RelativeLayout popup = (RelativeLayout) mActivity.findViewById(R.id.roundComplete);
            int adsHeight = mActivity.getResources().getDimensionPixelSize(
                    R.dimen.ads_size);
            final int screenH = mActivity.findViewById(R.id.main_screen_id).getHeight() - adsHeight;
            int initH = (screenH - popup.getHeight()) / 2;
            replayFromDaily = false;
            StorageHandler.setReplayGameNum(-1);
            moveSliderAndContinue(popup, initH, screenH, 0);
            nextScreen = 0;
        } else {
            nextScreen = 0;
        }
        return nextScreen;
    }

    /**
     * Any dragged card is returned before the board threads are stopped and joined, and
     * serializeData then reads the piles. Unlike onLeaveScreen, this save does not check
     * isGameover.
     */
    @Override
    public void onPause() {
        if (mainView != null) {
            if (mainView.isMoving) {
                mainView.resetMovingCard();
            }
            mainView.stopFallThread();
            mainView.joinThread("");
        }
        stopTimer();
        if (isDaily) {
            serializeData(2);
        } else {
            serializeData(0);
        }
        updatePrefs();
    }

    /**
     * Saves the undo list for the current mode, then the standard or daily game state, the move
     * count, and the tap and drag counters kept on MyApp.
     */
    private void updatePrefs() {
        StorageHandler.setUndoListToPrefs(isDaily);
        if (!isDaily) {
            StorageHandler.setNoOfCardUsedFromWaste();
            StorageHandler.saveGameState();
        } else {
            StorageHandler.saveDailyGameState();
        }
        StorageHandler.setNumOfMoveMade(isDaily);

        Storage.setTapCount(MyApp.tapCount);
        Storage.setDragCount(MyApp.dragCount);
    }

    /**
     * Only a running auto-complete is told to stop its thread; everything else is saved in
     * onPause.
     */
    @Override
    public void onStop() {
        if (mainView != null && mainView.isAutoCompleteActive) {
            mainView.isThreadRunning = false;
        }
    }

    @Override
    public void onDestroy() {

    }

    /**
     * The key written here is the one read in onRestoreInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores false when the panel is missing from the layout or hidden, so a restore without
        // it starts with the panel closed.
        LinearLayout moreOptionView = (LinearLayout) mActivity.findViewById(R.id.more_option_view);
        if (moreOptionView != null && moreOptionView.getVisibility() == View.VISIBLE) {
            outState.putBoolean(BOTTOM_BAR_VISIBILITY, true);
        } else {
            outState.putBoolean(BOTTOM_BAR_VISIBILITY, false);
        }
    }

    /**
     * Rebuilds the views 100 ms later on the UI thread, reopening the options panel if it was
     * saved as open. isRestored makes the next onResume skip restarting the timers.
     */
    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        isRestored = true;
        new android.os.Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        initViews(savedInstanceState.getBoolean(BOTTOM_BAR_VISIBILITY));
                    }
                });
            }
        }, 100);
    }

    @Override
    public void updateLeaderBoard(ArrayList<LdbScore> fbScoreData) {
    }

    /**
     * Most actions first pass isViewClickable, so they are ignored while a hint, undo, single tap,
     * auto-complete or standard-option overlay is active. Sound and star taps skip that check, and
     * settings also needs no finger on the board.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.game_undo_parent) {
            if (isViewClickable()) {
                // Marks undo as used on both the board and storage, so the flag outlives this
                // view.
                mainView.isUndoUsed = true;
                mainView.undoAMove();
                mainView.invalidate();
                mainView.invalidate();
                Storage.setUNDO_USED(true);
            }

        } else if (viewId == R.id.deal) {
            if (isViewClickable()) {
                CommonUtils.sendEvent(mActivity, "Flow", "Game",
                        "New Deal");

                // Two events are sent: one from the stored settings and one from the running
                // game's scoring, draw count and game id. The two can differ if settings changed
                // mid-game. A game_id of "-1" is passed to getGameType as -1, anything else as 1.
                int winning = mainView.game_id.equals("-1") ? -1 : 1;
                String newDealAction = CommonUtils.getGameType(StorageHandler.getScoringType(),
                        Storage.getWinningDealStatus()) + ":Draw " + StorageHandler.getGameType()
                        + ":" +
                        StorageHandler.getTimer();
                CommonUtils.sendEvent(mActivity, "New Deal", newDealAction, "Game");
                String action_left_deal = CommonUtils.getGameType(mainView.activeScoringType, winning) + ":Draw " +
                        mainView.drawCardNumber + ":" + StorageHandler.getTimer();
                CommonUtils.sendEvent(mActivity, "Game Left", action_left_deal,
                        "New Deal", mainView.getScore());
                callForNewDeal();

            }
        } else if (viewId == R.id.hints_parent) {
            if (isViewClickable()) {
                if (mainView != null && !mainView.isAutoCompleteActive)
                    mainView.showHints();
            }
        } else if (viewId == R.id.game_screen_sound) {
            // Flips the stored sound preference and writes the label for the new state.
            if (StorageHandler.getSound()) {
                ((TextView) mActivity.findViewById(R.id.game_screen_sound)).setText(mActivity.getString(R.string.sound_off));
                StorageHandler.setSound(false);
            } else {
                ((TextView) mActivity.findViewById(R.id.game_screen_sound)).setText(mActivity.getString(R.string.sound_on));
                StorageHandler.setSound(true);
            }
        } else if (viewId == R.id.restart) {
            if (isViewClickable()) {
                CommonUtils.sendEvent(mActivity, "Flow", "Game",
                        "Restart");

                int winning = mainView.game_id.equals("-1") ? -1 : 1;
                String action_left = CommonUtils.getGameType(mainView.activeScoringType, winning) + ":Draw " +
                        mainView.drawCardNumber + ":" + StorageHandler.getTimer();
                CommonUtils.sendEvent(mActivity, "Game Left", action_left, "Restart", mainView.getScore());

                // With moves made and the warning pop-up not disabled, a standard game asks
                // through the activity's restart dialog, while a daily game restarts at once; with
                // no moves the game restarts without asking.
                if (StorageHandler.getNumOfMoveMade(isDaily) > 0 &&
                        !Storage.getWarningPopUp()) {
                    if (isDaily) {
                        restartGame();
                    } else ((ParentActivity) mActivity).restartDialog();
                } else {
                    restartGame();
                }

            }
        } else if (viewId == R.id.more_options_parent) {
            // Opening or closing the options panel is blocked during auto-complete, and any use is
            // recorded in storage.
            if (mainView != null && !mainView.isAutoCompleteActive) {
                if (isViewClickable()) {
                    handleMoreOption();
                    StorageHandler.setOptionMenuUsed(true);
                }
            }
        } else if (viewId == R.id.play_daily_game) {
            if (isViewClickable()) {
                ((ParentActivity) mActivity).showDailyHomeScreen(10);

            }

        } else if (viewId == R.id.game_screen_setting) {
            // Stops the clock, records this screen as caller 2, then has the switch handler make
            // screen 3 current and runs its onCurrentScreen.
            if (isViewClickable() && (mainView != null && !mainView.isTouchDown)) {
                CommonUtils.sendEvent(mActivity, "Flow", "Game",
                        "Settings");
                stopTimer();
                if (mActivity != null) {
                    ((ParentActivity) mActivity).callerScreenNum = 2;
                    ScreenSwitchHandler screenSwitchHandler = ((ParentActivity) mActivity)
                            .getScreenSwitchHandler();
                    screenSwitchHandler.setCurrentScreenID(
                            3, mActivity,
                            2);
                    screenSwitchHandler.getCurrentScreen().onCurrentScreen();
                }
            }

        } else if (viewId == R.id.star) {
            // The star only shows a toast; showStarImage decides when it is visible.
            String msg = mActivity.getResources().getString(R.string.its_winning_deal);
            ((ParentActivity) mActivity).showCustomToast(msg);

        }

    }

    /**
     * For standard game type -1 with scoring type 0, the activity plays a ripple animation while
     * the buttons and board are disabled and hidden; changeButtonClick(true) brings them back.
     * Every other case goes through the winnable check.
     */
    private void callForNewDeal() {
        if (StorageHandler.getStandard_game_type() == -1
                && StorageHandler.getScoringType() == 0) {
            ((ParentActivity) mActivity).startRippleAnim();
            changeButtonClick(false);
            mainView.setVisibility(View.INVISIBLE);
        } else {
            checkForWinnableDataAndStartNewDeal(true);
        }
    }

    /**
     * Winnable mode with data left: a user request after moves made, with the warning not
     * disabled, goes to the activity's newDeal, and scoring 0 with standard type 1 shows a dialog
     * instead of repeating the only seen game. Winnable mode with no data left asks the server for
     * more. Outside winnable mode, only the warning rule applies before startNewDeal.
     */
    public void checkForWinnableDataAndStartNewDeal(boolean userRequested) {
        if (((ParentActivity) mActivity).isWinnableGame()) {
            if (((ParentActivity) mActivity).canContinueWinnable()) {
                if (StorageHandler.getNumOfMoveMade(isDaily) > 0 &&
                        !Storage.getWarningPopUp()
                        && userRequested) {
                    ((ParentActivity) mActivity).newDeal();
                } else if (StorageHandler.getScoringType() == 0
                        && StorageHandler.getStandard_game_type() == 1) {
                    if (isSameGameRepeating()) {
                        ((ParentActivity) mActivity).showWinnableDialog();
                    } else startNewDeal();
                } else {
                    startNewDeal();
                }
            } else {
                ((ParentActivity) mActivity).getDataFromServer
                        (2, StorageHandler.getGameType(), true);
            }
        } else {
            if (StorageHandler.getNumOfMoveMade(isDaily) > 0 &&
                    !Storage.getWarningPopUp())
                ((ParentActivity) mActivity).newDeal();
            else
                startNewDeal();
        }
    }

    /**
     * Checks the seen list only when the unseen winnable list for the current draw type is empty.
     * It returns true only if the seen list has exactly one entry and its key is the current game
     * id. With one key the random index is always 0.
     */
    private boolean isSameGameRepeating() {
        HashMap<String, Winnable> winnableGames = null;
        if (StorageHandler.getGameType() == 1) {
            winnableGames = Storage.getWinnableGame();
        } else {
            winnableGames = Storage.getWinnableGameDraw3();
        }
        if (winnableGames == null || winnableGames.size() == 0) {
            if (StorageHandler.getGameType() == 1) {
                winnableGames = Storage.getSeenWinnableGame();
            } else {
                winnableGames = Storage.getSeenWinnableGameDraw3();
            }
            if (winnableGames != null && winnableGames.size() == 1) {
                Object[] gameIds = winnableGames.keySet().toArray();
                // generate random index number
                Random random = new Random();
                int randomIndex = random.nextInt(gameIds.length);
                // get random key
                String id = (String) gameIds[randomIndex];
                if (id.equals(mainView.game_id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A game counts as winnable when its id is neither "-1" nor "".
     */
    public boolean isGameWinnable() {
        return !mainView.game_id.equals("-1") && !mainView.game_id.equals("");
    }

    /**
     * Disabling blocks the bar buttons and board touches but leaves the board as it is; enabling
     * also makes the board visible again after callForNewDeal hid it.
     */
    public void changeButtonClick(boolean enabled) {

        if (mActivity != null) {
            mActivity.findViewById(R.id.restart).setClickable(enabled);
            mActivity.findViewById(R.id.deal).setClickable(enabled);
            mActivity.findViewById(R.id.game_screen_setting).setClickable(enabled);
            mActivity.findViewById(R.id.star).setClickable(enabled);
        }
        if (mainView != null) {
            mainView.setTouchEnabled(enabled);
            if (enabled)
                mainView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Daily games always show the star with the crown image; a standard game shows it only when
     * game_id is not "-1".
     */
    public void showStarImage() {
        if (isDaily) {
            mActivity.findViewById(R.id.star).setVisibility(View.VISIBLE);
            ((ImageView) mActivity.findViewById(R.id.star)).setImageResource(R.drawable.daily_crown_on);
        } else {
            if (!mainView.game_id.equals("-1")) {
                mActivity.findViewById(R.id.star).setVisibility(View.VISIBLE);
            } else {
                mActivity.findViewById(R.id.star).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the undo list in memory and preferences before leaving. Daily games go to screen 10
     * with canSubmitScore and reset the daily data and replay round. Standard games go to screen 5
     * and clear the stored solution list.
     */
    private void callGameOver(boolean canSubmitScore) {
        showAutoCompleteBtn(false);
        StorageHandler.setUndoList(null, isDaily);
        StorageHandler.setUndoListToPrefs(isDaily);
        ScreenSwitchHandler screenSwitchHandler = ((ParentActivity) mActivity).getScreenSwitchHandler();
        if (screenSwitchHandler != null && isDaily) {
            screenSwitchHandler.setCurrentScreenID(10, mActivity, canSubmitScore);
            screenSwitchHandler.getCurrentScreen().onCurrentScreen();

            StorageHandler.resetDailyOldGameData();
            StorageHandler.setReplayGameNum(-1);
        } else if (screenSwitchHandler != null && !isDaily) {
            screenSwitchHandler.setCurrentScreenID(5, mActivity, null);
            screenSwitchHandler.getCurrentScreen().onCurrentScreen();
            Storage.setSolutionList(null);
        }
    }

    /**
     * INVISIBLE opens the panel and pauses the clock; VISIBLE resumes the clock and closes it. A
     * GONE panel is left as it is.
     */
    private void handleMoreOption() {
        LinearLayout view = (LinearLayout) mActivity.findViewById(R.id.more_option_view);

        if (view.getVisibility() == View.INVISIBLE) {
            stopTimer();
            showMoreOption(view);
        } else if (view.getVisibility() == View.VISIBLE) {
            startTimer("" + secs);
            hideMoreOption(view);
        }
    }

    /**
     * Undo and hints are hidden while the panel is open; marginAnimator shows them again when a
     * closing slide ends below zero.
     */
    private void showMoreOption(View view) {
        if (isMoreOptionClickable) {
            isMoreOptionClickable = false;
            view.setVisibility(View.VISIBLE);
            mActivity.findViewById(R.id.game_undo_parent).setVisibility(View.INVISIBLE);
            mActivity.findViewById(R.id.hints_parent).setVisibility(View.INVISIBLE);
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.rotate1);
            mActivity.findViewById(R.id.more_options).startAnimation(animation);
            marginAnimator(-view.getHeight(), 0, view, (int) animation.getDuration(), 1);

        }
    }

    /**
     * Closing slides the bottom margin from 0 to minus the panel height; the end listener then
     * hides the panel and re-enables clicks.
     */
    public void hideMoreOption(View view) {
        if (isMoreOptionClickable) {
            isMoreOptionClickable = false;

            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.rotate2);
            mActivity.findViewById(R.id.more_options).startAnimation(animation);

            marginAnimator(0, -view.getHeight(), view, (int) animation.getDuration(), 1);

        }
    }


    /**
     * Scoring type 1 and type 2 submit to different leaderboard ids; scoring type 0 submits
     * nothing.
     */
    private void submitScoreOnGoogle() {
        if (mainView != null && mainView.activeScoringType == 1) {
            ((ParentActivity) mActivity).submitScoreOverGoogle("YOUR_LEADERBOARD_ID_2", mainView.getScore());
        } else if (mainView != null && mainView.activeScoringType == 2) {
            ((ParentActivity) mActivity).submitScoreOverGoogle("YOUR_LEADERBOARD_ID_3", mainView.getScore());
        }
    }

    /**
     * A standard restart clears the cumulative move count and marks the game as restarted; a daily
     * restart leaves both alone. Both keep the current game id.
     */
    public void restartGame() {
        if (!isDaily) {
            StorageHandler.setNumOfCumMoveMade(0);
            Storage.setRESTARTED(true);
        }
        commonStuffForRestartAndNewDeal(true);
    }

    /**
     * A new deal clears the restart and undo flags and the old game data before the board is
     * rebuilt without a game id.
     */
    public void startNewDeal() {
        Storage.setRESTARTED(false);
        Storage.setUNDO_USED(false);
        StorageHandler.resetOldGameData();
        commonStuffForRestartAndNewDeal(false);
    }

    /**
     * Standard games submit the score first. The teardown runs in a post on mainLayout and stops
     * if the board is already detached, so a second tap before the rebuild does nothing.
     */
    private void commonStuffForRestartAndNewDeal(final boolean isRestart) {
        if (!isDaily) {
            submitScoreOnGoogle();
        }
        mainLayout.post(new Runnable() {
            @Override
            public void run() {
                if (mainView == null || mainView.getParent() == null)
                    return;
                // Must run before mainView is cleared, because it reads the board's scoring type
                // and score to update stats; the id is saved for the same reason.
                boolean isCountIncreasable = canIncreaseGameCount();
                final String id = mainView.game_id;
                ((FrameLayout) mainView.getParent()).removeView(mainView);
                mainView = null;

                // Standard games also reset the stored achievement time, waste-card count and win
                // streak; daily games keep them.
                if (!isDaily) {
                    Storage.setTIME_ACHIVEMENTS(0);
                    Storage.setNoOfCardUsedFromWaste(0);
                    Storage.setNUM_OF_WIN_IN_ROW(0);
                }
                achivement_secs = 0;
                secs = 0;
                StorageHandler.setNumOfMoveMade(0, isDaily);


                hideOptionView(isCountIncreasable, isRestart, id);

            }
        });
    }

    /**
     * Only a game with at least one move counts. Stats are updated from the board's scoring type
     * and score, and the result tells hideOptionView whether the game count may grow.
     */
    private boolean canIncreaseGameCount() {
        boolean isCountIncreasable = false;

        if (StorageHandler.getNumOfMoveMade(isDaily) > 0) {
            isCountIncreasable = true;
            if (mActivity != null && mainView != null) {
                ((ParentActivity) mActivity).updateStats(mainView.activeScoringType,
                        mainView.getScore());
            }
        }
        return isCountIncreasable;
    }

    /**
     * Closes the options panel in 50 ms if no slide is running, then builds the new board.
     * isCountIncreasable is passed in but not read here.
     */
    private void hideOptionView(final boolean isCountIncreasable, final boolean isGameRestarted, final String gameId) {
        LinearLayout moreOptionView = (LinearLayout) mActivity.findViewById(R.id.more_option_view);

        if (isMoreOptionClickable) {
            isMoreOptionClickable = false;
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.rotate2);
            animation.setDuration(50);
            ImageView image = (ImageView) mActivity.findViewById(R.id.more_options);
            if (image != null)
                image.startAnimation(animation);

            if (moreOptionView != null)
                marginAnimator(0, -moreOptionView.getHeight(), moreOptionView, 50, 1);


        }


        // The 60 ms delay starts the new board just after the 50 ms close. The extra post and
        // runOnUiThread put the creation on the UI thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mainLayout != null) {
                    mainLayout.post(new Runnable() {
                        @Override
                        public void run() {

                            if (mActivity != null)
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A restarted board reuses the saved game id so it stays
                                        // the same deal; a new deal keeps the id the new GameView
                                        // gives itself. The view id comes from the current time in
                                        // milliseconds cast to int.
                                        mainView = new GameView(mActivity, GameScreen.this, isGameRestarted, false);
                                        mainView.setId((int) System.currentTimeMillis());
                                        mainView.isGameRestarted = isGameRestarted;
                                        mainLayout.addView(mainView);
                                        if (isGameRestarted)
                                            mainView.game_id = gameId;
                                    }
                                });
                        }
                    });
                }
            }
        }, 60);
    }

    /**
     * Returns false while the board is missing or busy, or while either standard-option overlay is
     * visible. Any exception, such as a missing overlay view, is logged and also gives false.
     */
    boolean isViewClickable() {
        boolean clickable = false;
        try {
            if (mainView != null && !mainView.isHintAvail && !mainView.isUndoActive
                    && !mainView.isOneTapped && !mainView.isAutoCompleteActive &&
                    mActivity.findViewById(R.id.standard_option_after_selection).getVisibility() != View.VISIBLE
                    && mActivity.findViewById(R.id.standard_option).getVisibility() != View.VISIBLE) {
                clickable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clickable;
    }

    /**
     * Formats secs as minutes and zero-padded seconds and then adds one: 65 shows "1:05", 75 shows
     * "1:15". Exceptions, such as a removed clock view, skip both the display and the increment.
     */
    void setTimerText() {
        try {
            int min = secs / 60;
            int sec = secs % 60;
            TextView timer_tv = (TextView) mActivity.findViewById(R.id.game_time);
            String time;
            if (sec < 10) {
                time = min + ":0" + sec;
            } else {
                time = min + ":" + sec;
            }
            timer_tv.setText(time);
            secs++;
        } catch (Exception e) {

        }
    }

    /**
     * Clears both running flags first so the next startTimer or achivementTimer posts a fresh
     * runnable, then removes both tickers from the handler.
     */
    public void stopTimer() {
        isTimerRunning = false;
        isAchTimerRunning = false;
        try {
            if (handler != null)
                handler.removeCallbacks(timerIncrement);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (handler != null)
            handler.removeCallbacks(achTimerIncrement);
    }

    /**
     * Modern and third themes share dark-grey text, the first icon set and grey dividers; they
     * differ only in the blue or green heading, bar selector and popup background.
     */
    void setModernStyle() {
        setTextColor(mActivity.getResources().getColor(
                R.color.dark_grey),
                mActivity.getResources().getColor(R.color.light_blue));
        ((ImageView) mActivity.findViewById(R.id.game_undo))
                .setImageResource(R.drawable.undo_1);
        ((ImageView) mActivity.findViewById(R.id.hints))
                .setImageResource(R.drawable.hint_1);
        ((ImageView) mActivity.findViewById(R.id.solution_icn))
                .setImageResource(R.drawable.solution);
        ((ImageView) mActivity.findViewById(R.id.more_options))
                .setImageResource(R.drawable.plus_1);
        ((ImageView) mActivity.findViewById(R.id.timer_clock))
                .setImageResource(R.drawable.time_1);
        setBottomBarItems(R.drawable.bg_selector, R.color.light_blue_transparent);
        mActivity.findViewById(R.id.divider_1).setBackgroundColor(mActivity.getResources().getColor(R.color.gray_transparent));
        mActivity.findViewById(R.id.divider_2).setBackgroundColor(mActivity.getResources().getColor(R.color.gray_transparent));
        mActivity.findViewById(R.id.divider_play_daily_game).setBackgroundColor(mActivity.getResources().getColor(R.color.gray_transparent));
        mActivity.findViewById(R.id.roundComplete).setBackgroundResource(R.drawable.round_corner_blue);
    }

    void setThirdStyle() {
        setTextColor(mActivity.getResources().getColor(
                R.color.dark_grey),
                mActivity.getResources().getColor(R.color.light_green));
        ((ImageView) mActivity.findViewById(R.id.game_undo))
                .setImageResource(R.drawable.undo_1);
        ((ImageView) mActivity.findViewById(R.id.hints))
                .setImageResource(R.drawable.hint_1);
        ((ImageView) mActivity.findViewById(R.id.solution_icn))
                .setImageResource(R.drawable.solution);
        ((ImageView) mActivity.findViewById(R.id.timer_clock))
                .setImageResource(R.drawable.time_1);
        ((ImageView) mActivity.findViewById(R.id.more_options))
                .setImageResource(R.drawable.plus_1);
        setBottomBarItems(R.drawable.bg_selector1, R.color.light_green_transparent);
        mActivity.findViewById(R.id.divider_1).setBackgroundColor(mActivity.getResources().getColor(R.color.gray_transparent));
        mActivity.findViewById(R.id.divider_2).setBackgroundColor(mActivity.getResources().getColor(R.color.gray_transparent));
        mActivity.findViewById(R.id.divider_play_daily_game).setBackgroundColor(mActivity.getResources().getColor(R.color.gray_transparent));
        mActivity.findViewById(R.id.roundComplete).setBackgroundResource(R.drawable.round_corner_green);
    }

    /**
     * Both classic themes use white text, the second icon set, white dividers and the dark blue
     * popup background; they differ in heading colour and bar selector.
     */
    void setClassicStyle() {
        setTextColor(mActivity.getResources().getColor(
                R.color.white), mActivity.getResources().getColor(R.color.light_dark_blue));
        ((ImageView) mActivity.findViewById(R.id.game_undo))
                .setImageResource(R.drawable.undo_2);
        ((ImageView) mActivity.findViewById(R.id.hints))
                .setImageResource(R.drawable.hint_2);
        ((ImageView) mActivity.findViewById(R.id.solution_icn))
                .setImageResource(R.drawable.solution_2);
        ((ImageView) mActivity.findViewById(R.id.timer_clock))
                .setImageResource(R.drawable.time_2);
        ((ImageView) mActivity.findViewById(R.id.more_options))
                .setImageResource(R.drawable.plus_2);
        setBottomBarItems(R.drawable.bg_selector2, R.color.light_dark_blue_transparent);
        mActivity.findViewById(R.id.roundComplete).setBackgroundResource(R.drawable.round_corner_dark_blue);

        mActivity.findViewById(R.id.divider_1).setBackgroundColor(mActivity.getResources().getColor(R.color.white_transparent));
        mActivity.findViewById(R.id.divider_2).setBackgroundColor(mActivity.getResources().getColor(R.color.white_transparent));
        mActivity.findViewById(R.id.divider_play_daily_game).setBackgroundColor(mActivity.getResources().getColor(R.color.white_transparent));
    }

    void setClassicStyle1() {
        setTextColor(mActivity.getResources().getColor(R.color.white), mActivity
                .getResources().getColor(R.color.dark_green));
        ((ImageView) mActivity.findViewById(R.id.game_undo))
                .setImageResource(R.drawable.undo_2);
        ((ImageView) mActivity.findViewById(R.id.hints))
                .setImageResource(R.drawable.hint_2);
        ((ImageView) mActivity.findViewById(R.id.solution_icn))
                .setImageResource(R.drawable.solution_2);
        ((ImageView) mActivity.findViewById(R.id.timer_clock))
                .setImageResource(R.drawable.time_2);

        ((ImageView) mActivity.findViewById(R.id.more_options))
                .setImageResource(R.drawable.plus_2);
        setBottomBarItems(R.drawable.bg_selector_4, R.color.dark_green_transparent);
        mActivity.findViewById(R.id.roundComplete).setBackgroundResource(R.drawable.round_corner_dark_blue);
        mActivity.findViewById(R.id.divider_1).setBackgroundColor(mActivity.getResources().getColor(R.color.white_transparent));
        mActivity.findViewById(R.id.divider_2).setBackgroundColor(mActivity.getResources().getColor(R.color.white_transparent));
        mActivity.findViewById(R.id.divider_play_daily_game).setBackgroundColor(mActivity.getResources().getColor(R.color.white_transparent));
    }

    /**
     * Applies one selector to every bar button and a colour to the bar itself, then refreshes the
     * sound label from the stored preference.
     */
    private void setBottomBarItems(int bg_selector, int color) {
        mActivity.findViewById(R.id.restart).setBackgroundResource(bg_selector);
        mActivity.findViewById(R.id.deal).setBackgroundResource(bg_selector);
        mActivity.findViewById(R.id.game_screen_setting).setBackgroundResource(bg_selector);
        mActivity.findViewById(R.id.game_screen_sound).setBackgroundResource(bg_selector);
        mActivity.findViewById(R.id.more_options_parent).setBackgroundResource(bg_selector);
        mActivity.findViewById(R.id.hints_parent).setBackgroundResource(bg_selector);
        mActivity.findViewById(R.id.solution).setBackgroundResource(bg_selector);
        mActivity.findViewById(R.id.game_undo_parent).setBackgroundResource(bg_selector);
        mActivity.findViewById(R.id.play_daily_game).setBackgroundResource(bg_selector);
        mActivity.findViewById(R.id.bottom_bar).setBackgroundColor(mActivity.getResources().getColor(color));
        if (StorageHandler.getSound()) {
            ((TextView) mActivity.findViewById(R.id.game_screen_sound)).setText(mActivity.getString(R.string.sound_on));
        } else {
            ((TextView) mActivity.findViewById(R.id.game_screen_sound)).setText(mActivity.getString(R.string.sound_off));
        }
    }

    /**
     * The first colour goes to the score, clock and game-details text; the heading colour becomes
     * the options panel's background.
     */
    void setTextColor(int color, int headingColor) {
        ((TextView) mActivity.findViewById(R.id.game_score))
                .setTextColor(color);
        ((TextView) mActivity.findViewById(R.id.game_time))
                .setTextColor(color);
        ((TextView) mActivity.findViewById(R.id.game_details_gamescreen))
                .setTextColor(color);
        mActivity.findViewById(R.id.more_option_view).setBackgroundColor(headingColor);
    }

    /**
     * Animates one margin of a view held in a RelativeLayout from start to end over duration ms.
     * The end listener acts on the view id: the top bar starts game over and the options panel
     * re-enables clicks.
     */
    public void marginAnimator(int start, final int end,
                               final View animatedView, int duration, final int direction) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) animatedView
                        .getLayoutParams();
                // Direction 0 drives the top margin, as in upAnimation; any other value drives the
                // bottom margin, as in the options panel and bottom bar.
                if (direction == 0) {
                    lp.setMargins(0, (int) animation.getAnimatedValue(), 0, 0);
                } else {
                    lp.setMargins(0, 0, 0, (int) animation.getAnimatedValue());
                }
                animatedView.setLayoutParams(lp);
            }
        });
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Any slide ending below zero counts as an exit, so the view is hidden and undo
                // and hints reappear. This also covers the game-end slides in upAnimation.
                if (end < 0) {
                    animatedView.setVisibility(View.INVISIBLE);

                    try {
                        if (mActivity.findViewById(R.id.game_undo_parent) != null) {
                            mActivity.findViewById(R.id.game_undo_parent).setVisibility(View.VISIBLE);
                            mActivity.findViewById(R.id.hints_parent).setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Only the top-bar slide in upAnimation ends here; it starts game over on the UI
                // thread.
                if (animatedView.getId() == R.id.game_topbar) {
                    mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            currentGameOver();
                        }
                    });
                }
                if (animatedView.getId() == R.id.more_option_view) {
                    isMoreOptionClickable = true;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }

    /**
     * Returns 0 before the layout exists or before it has been measured.
     */
    public int getViewHeight() {
        int height = 0;
        if (mainLayout != null) {
            height = mainLayout.getHeight();
        }
        return height;
    }

    /**
     * Setting the top margin to value and the bottom margin to -value moves the popup without
     * changing its height. It slides over a fixed 1000 ms.
     */
    public void moveSlider(final RelativeLayout slider, int oldY, int newY) {
        android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofInt(oldY, newY);
        animator.addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) slider.getLayoutParams();
                params.setMargins(0, value, 0, -value);
                slider.setLayoutParams(params);
            }
        });
        animator.setDuration(1000);
        animator.start();
    }

    /**
     * Same 1000 ms slide as moveSlider, after delay ms, then the end listener chooses what follows
     * the round: the next daily round, a replay or the game-over screen.
     */
    public void moveSliderAndContinue(final RelativeLayout slider, int oldY, final int newY, long delay) {
        android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofInt(oldY, newY);
        animator.addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) slider.getLayoutParams();
                params.setMargins(0, value, 0, -value);
                slider.setLayoutParams(params);

            }
        });

        animator.addListener(new android.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(android.animation.Animator animator) {

            }

            @Override
            public void onAnimationEnd(android.animation.Animator animator) {
                // Normal daily round: positions below 3 clear the undo list and daily data and
                // start the next round, and position 3 or more ends the daily game with score
                // submission. A replay is played again only if the score did not improve and the
                // user chose replay; every other replay ends without submitting.
                if (replayGameNum == -1) {
                    if (Integer.parseInt(Storage.getDailyGame().get("position")) < 3) {
                        StorageHandler.setUndoList(null, isDaily);
                        StorageHandler.resetDailyOldGameData();
                        StorageHandler.setReplayGameNum(-1);
                        playDailyNextRound(false);
                    } else {
                        callGameOver(true);
                    }
                } else {
                    if (!isScoreImproved && replayFromDaily) {
                        playDailyNextRound(true);
                    } else if (!isScoreImproved && !replayFromDaily) {
                        StorageHandler.setReplayGameNum(-1);
                        callGameOver(false);
                    } else {
                        StorageHandler.setReplayGameNum(-1);
                        callGameOver(false);
                    }
                }

                // If last game than go to GAME OVER Screen
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animator) {

            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animator) {

            }
        });
        animator.setStartDelay(delay);
        animator.setDuration(1000);
        animator.start();
    }

    /**
     * Resets the clocks and move count, then builds a fresh board on the UI thread. When
     * isGameRestarted is true the replayed round is played again. It also shows the bars, details
     * and star that currentGameOver hid.
     */
    private void playDailyNextRound(final boolean isGameRestarted) {
        if (mActivity == null || mainLayout == null) {
            return;
        }
        achivement_secs = 0;
        secs = 0;
        StorageHandler.setNumOfMoveMade(0, isDaily);
        mainLayout.removeView(mainView);
        mainView = null;
        if (mainLayout != null)
            mainLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (mActivity != null)
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mainView = new GameView(mActivity, GameScreen.this, isGameRestarted, false);
                                mainView.setId((int) System.currentTimeMillis());
                                mainView.isGameRestarted = isGameRestarted;
                                mainLayout.addView(mainView);
                                mActivity.findViewById(R.id.game_topbar).setVisibility(View.VISIBLE);
                                mActivity.findViewById(R.id.bottom_bar).setVisibility(View.VISIBLE);
                                mActivity.findViewById(R.id.game_details_gamescreen).setVisibility(View.VISIBLE);
                                mActivity.findViewById(R.id.star).setVisibility(View.VISIBLE);
                                isMoreOptionClickable = true;
                            }
                        });
                }
            });
    }

    /**
     * Daily games show the round popup instead of going straight to game over. The popup is placed
     * just above the screen with a top margin of minus its height, then slides to the centre.
     * Standard games go straight to callGameOver with score submission.
     */
    public void currentGameOver() {
        if (isDaily) {
            final RelativeLayout popup = (RelativeLayout) mActivity.findViewById(R.id.roundComplete);
            int adsHeight = mActivity.getResources().getDimensionPixelSize(
                    R.dimen.ads_size);
            final int screenH = mActivity.findViewById(R.id.main_screen_id).getHeight() - adsHeight;
            // Centre position below the top: with a 1800 px main screen, 100 px ads and a 500 px
            // popup, screenH is 1700 and initH is (1700 - 500) / 2 = 600.
            final int initH = (screenH - popup.getHeight()) / 2;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) popup.getLayoutParams();
            params.setMargins(0, -popup.getHeight(), 0, 0);
            popup.setLayoutParams(params);
            popup.setVisibility(View.VISIBLE);
            final HashMap<String, String> dailyGame = Storage.getDailyGame();
            int score = 0;
            int best = 0;
            if (dailyGame != null) {
                ((TextView) mActivity.findViewById(R.id.roundNum)).setText(""
                        + (replayGameNum + 1));

                // A replay takes its score and world best from its zero-based round; a normal
                // round uses the stored position, where "1" means score1. Any other position
                // leaves both at 0.
                if (replayGameNum == 0) {
                    score = Integer.parseInt(dailyGame.get("score1"));
                    best = MyApp.worldScore1;
                } else if (replayGameNum == 1) {
                    score = Integer.parseInt(dailyGame.get("score2"));
                    best = MyApp.worldScore2;
                } else if (replayGameNum == 2) {
                    score = Integer.parseInt(dailyGame.get("score3"));
                    best = MyApp.worldScore3;
                } else {
                    if (dailyGame.get("position").equals("1")) {
                        score = Integer.parseInt(dailyGame.get("score1"));
                        best = MyApp.worldScore1;
                    } else if (dailyGame.get("position").equals("2")) {
                        score = Integer.parseInt(dailyGame.get("score2"));
                        best = MyApp.worldScore2;
                    } else if (dailyGame.get("position").equals("3")) {
                        score = Integer.parseInt(dailyGame.get("score3"));
                        best = MyApp.worldScore3;
                    }
                    ((TextView) mActivity.findViewById(R.id.roundNum)).setText(""
                            + dailyGame.get("position"));
                }
                ((TextView) mActivity.findViewById(R.id.game_cUserScore)).setText(score
                        + "");
                ((TextView) mActivity.findViewById(R.id.game_worldScore)).setText(best
                        + "");
                // A world best of 0 is shown as "-".
                if (best == 0)
                    ((TextView) mActivity.findViewById(R.id.game_worldScore)).setText("-");
            }

            mainView.setVisibility(View.INVISIBLE);
            mActivity.findViewById(R.id.game_topbar).setVisibility(View.INVISIBLE);
            mActivity.findViewById(R.id.bottom_bar).setVisibility(View.INVISIBLE);
            mActivity.findViewById(R.id.game_details_gamescreen).setVisibility(View.INVISIBLE);
            mActivity.findViewById(R.id.star).setVisibility(View.INVISIBLE);


            // A normal round ends by sending the daily scores to the server. A replay shows
            // whether the score improved; if it did not, close and replay buttons are offered, and
            // if it did, the title depends on whether the score reaches the world best.
            if (replayGameNum == -1) {
// Call service
                syncDailyData();

            } else {
                mActivity.findViewById(R.id.scoreIndicator).setVisibility(View.VISIBLE);
                final ImageButton close = (ImageButton) mActivity.findViewById(R.id.dc_close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setVisibility(View.INVISIBLE);
                        replayFromDaily = false;
                        StorageHandler.setReplayGameNum(-1);
                        moveSliderAndContinue(popup, initH, screenH, 0);
                    }
                });
                Button daily_game_replay = (Button) mActivity.findViewById(R.id.daily_game_replay);
                daily_game_replay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close.setVisibility(View.INVISIBLE);
                        replayFromDaily = true;
                        moveSliderAndContinue(popup, initH, screenH, 0);
                    }
                });
                if (!isScoreImproved) {
                    ((ImageView) mActivity.findViewById(R.id.scoreIndicator)).setImageResource(R.drawable.score_down);
                    ((TextView) mActivity.findViewById(R.id.roundCompleted)).setText(mActivity.getString(R.string.oops));
                    close.setVisibility(View.VISIBLE);
                    mActivity.findViewById(R.id.daily_game_replay_parent).setVisibility(View.VISIBLE);
                } else {
                    mActivity.findViewById(R.id.daily_game_replay_parent).setVisibility(View.GONE);
                    ((ImageView) mActivity.findViewById(R.id.scoreIndicator)).setImageResource(R.drawable.score_up);
                    if (score >= best)
                        ((TextView) mActivity.findViewById(R.id.roundCompleted)).setText(mActivity.getString(R.string.u_r_king));
                    else
                        ((TextView) mActivity.findViewById(R.id.roundCompleted)).setText(mActivity.getString(R.string.score_improved));
                }

            }

            // Slides the popup to the centre. A normal round or an improved replay then slides off
            // after a 4000 ms delay and continues by itself; an unimproved replay waits for close,
            // replay or back.
            moveSlider(popup, -popup.getHeight(), initH);
            if (replayGameNum == -1) {
                StorageHandler.setReplayGameNum(-1);
                moveSliderAndContinue(popup, initH, screenH, 4000);
            } else if (isScoreImproved) {
                moveSliderAndContinue(popup, initH, screenH, 4000);
            }
        } else {
            callGameOver(true);
        }
    }

    /**
     * Sends all three daily scores and times with the trophy and crown flags, but only while the
     * stored position is "1" or "2".
     */
    private void syncDailyData() {
        HashMap<String, String> dailyGame = Storage.getDailyGame();
        if (dailyGame.get("position").equals("1") || dailyGame.get("position").equals("2")) {
            UserAccessClient.submitScore(dailyGame.get("score1"), dailyGame.get("score2"), dailyGame.get("score3"), dailyGame.get("time1"),
                    dailyGame.get("time2"), dailyGame.get("time3"), dailyGame.get("earnedTrophy"), dailyGame.get("earnedCrown"), mActivity);
        }
    }

    /**
     * Daily games go straight to the popup. Standard games slide the top bar up by its height and
     * the board up by a quarter of its height, and slide the bottom bar down, all over 700 ms; the
     * top bar's end then calls currentGameOver.
     */
    public void upAnimation() {
        if (isDaily) {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    currentGameOver();
                }
            });


        } else {
            LinearLayout topBar = (LinearLayout) mActivity
                    .findViewById(R.id.game_topbar);
            FrameLayout gameView = (FrameLayout) mActivity
                    .findViewById(R.id.game_view);
            int newY = -topBar.getHeight();
            marginAnimator(0, newY, topBar, 700, 0);
            marginAnimator(0, -(gameView.getHeight() / 4), gameView, 700, 0);
            LinearLayout bottomBar = (LinearLayout) mActivity
                    .findViewById(R.id.bottom_bar);
            marginAnimator(0, -bottomBar.getHeight(), bottomBar, 700, 1);
        }
    }


    /**
     * Marks the tip as shown, both on the board and in storage, before building the dialog, so it
     * is not offered again. The message depends on daily mode, and the dialog can only be
     * dismissed with its OK button.
     */
    public void showGameTipDialog() {
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mainView.isPopUpShownOnce = true;
                    StorageHandler
                            .setHardTimePopUpShow(mainView.isPopUpShownOnce);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            mActivity);

                    alertDialogBuilder.setPositiveButton(mActivity.getResources()
                            .getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });

                    if (isDaily) {
                        alertDialogBuilder.setMessage(mActivity.getResources().getString(
                                R.string.can_restart_new_game));
                    } else {
                        alertDialogBuilder.setMessage(mActivity.getResources().getString(
                                R.string.can_start_new_game));
                    }
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.show();
                }
            });

        } catch (Exception e) {
            if (mActivity != null) {
                ((ParentActivity) mActivity).logHandledException(e);
            }
        }
    }

    /**
     * Records an empty waste and source string together with the draw count and game id;
     * exceptions such as a null board are swallowed.
     */
    public void saveGameAsStringToStorage() {
        try {
            String waste = "";
            String source = "";
            StorageHandler.recordGame(waste, source, mainView.drawCardNumber,
                    mainView.game_id);
        } catch (Exception e) {

        }
    }

    /**
     * Only scoring type 0 with a non-null id is handled. The solution is sent only when the id is
     * not "-1" and the stored solution has at least one step; the step count and the elapsed secs
     * go with it.
     */
    public void updateWinnableGameData(int recommend, String score, String gameId, int draw) {
        if (mainView == null || mainView.activeScoringType != 0 || gameId == null) {
            return;
        }
        int steps = 0;
        if (Storage.getSolutionList() != null) {
            steps = Storage.getSolutionList().size();
        }
        if (!gameId.equals("-1") && steps > 0) {
            String solution = parseSolution(draw, Storage.getSolutionString());
            WinnableAccessClient.updateSolutionOnServer(mActivity, gameId, secs + "", score, solution, steps + "");
        }
    }

    /**
     * Draw 1 uses the draw-one parser; any other value, such as 3, uses the draw-three parser.
     */
    String parseSolution(int draw, String solution) {
        return (draw == 1) ? Movement.parseSolutionForServerDraw1(solution) :
                Movement.parseSolutionForServerDraw3(solution);
    }

    /**
     * Shows an interstitial ad after the first run, for every game count in this session that is a
     * multiple of the frequency; with a frequency of 3, games 3, 6 and 9 would show one.
     */
    public void showAds() {
        if (!Storage.getIsFirstTime() && MyApp.game_count_in_this_session > 0 &&
                MyApp.game_count_in_this_session % MyApp.INTERSTITIAL_FREQUENCY_GAME == 0) {
            ((ParentActivity) mActivity).showInterstitialAd();
        }
    }
}
