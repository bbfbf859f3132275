/*
 * Base activity for the solitaire game. It holds a ScreenManager that swaps screen objects (home,
 * game, solution and others) inside one layout, and it passes lifecycle calls, back presses,
 * clicks and permission results to whichever screen is current. Starting a game goes through
 * startOrLoadGame. That method resumes a saved game, fetches deals from GamesApi behind a progress
 * dialog, or falls back to locally stored deals, and then advanceToScreen moves to or refreshes
 * the game screen. showDialog builds a popup for each DialogType through DialogHelper. onStart
 * picks the first screen on a fresh launch, the save/restore pair carries session, achievement and
 * solution state across recreation, and a one-second Runnable updates the daily timer labels
 * between onResume and onPause.
 */
package com.nortalor.klondike.patience.solitaire;

import screens.GameScreen;
import screens.HomeScreen;
import screens.SolutionScreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import api.GamesApi;
import api.UserApi;

import base.BaseScreen;

import com.nortalor.klondike.patience.solitaire.customviews.HorizontalPager;
import com.nortalor.klondike.patience.solitaire.game.AchievementData;
import com.nortalor.klondike.patience.solitaire.notification.NotificationTask;
import com.facebook.CallbackManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import data.GameEntry;
import data.ResponseCallback;

import helpers.DialogHelper;
import helpers.ServicesManager;

import utils.ActivityHolder;
import utils.AppUtils;
import utils.GameSettings;
import utils.Links;
import utils.Prefs;
import utils.SessionCache;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses supply board rendering and card input through the abstract hooks. This class keeps
 * navigation, dialogs, deal loading and lifecycle bookkeeping.
 */
public abstract class ParentActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Default crown threshold. A notification intent carrying "round" overwrites it with its
     * "crownLimit" extra, or with -1 when that extra is absent.
     */
    public static int crownLimit = 50;
    /**
     * Round number read from a notification intent. -1 means none, and only a value above 0 opens
     * screen 10.
     */
    public static int notificationRound = -1;
    /**
     * Chooses which review dialog onBackPressed opens: the SHOW_REVIEW_SERVER dialog when true,
     * otherwise the local confirm dialog from showReviewPopup.
     */
    public static boolean useServerReview = true;
    public static String modeSetting1;
    public static String modeSetting;
    public static String flipSetting;
    public static String flipSetting1;
    public static String flipMode;
    public static String flipMode1;
    public static String flipSettingChange;
    public static int selectedOption = 1;
    public static boolean sessionFlag;
    /**
     * Sum of the three daily round scores for the current score date, recomputed in onStart.
     */
    public static int dailyTotalScore;
    public static int standardPrimary = 2, standardSecondary = 2, vegasPrimary = 1, vegasSecondary = 1, cumulativePrimary = 2, cumulativeSecondary = 2;
    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState. A value survives
     * recreation only if both sides use the same key.
     */
    private final String standardPlayedKey = "isStandardGamePlayed", vegasPlayedKey = "isVegasGamePlayed", vegasCumPlayedKey = "isVegasCumGamePlayed", viewAnimatedKey = "isViewAnimated", unlockedAchKey = "unlockedAch", newUnlockedAchKey = "newUnlockedAch", viewRestoredKey = "isViewRestored", scoreTimeKey = "score_time";
    public String scoreTime;
    public boolean reviewOnBack;
    /**
     * Created in onCreate or onRestoreInstanceState, and released and set to null in onDestroy.
     * Most methods use it without a null check, so they assume the activity is between those two
     * points.
     */
    public ScreenManager screenManager = null;
    public boolean isViewAnimated = false, isViewRestored = false, isStandardPlayed = false, isVegasPlayed = false, isVegasCumPlayed = false;
    public ArrayList<String> unlockedAchievements = new ArrayList<String>(), achievementLog = new ArrayList<String>();
    public ArrayList<String> newUnlockedAchievements = new ArrayList<String>();
    public ArrayList<AchievementData> newUnlockedAchievementData = new ArrayList<AchievementData>();
    public int screenIndex = 0;
    public int currentScreen = 1;
    /**
     * Set once the user confirms the no-winnable-deals dialog, and reset on each fresh start in
     * onStart.
     */
    boolean winnableErrorShown;
    /**
     * Kept as a field so the button listeners can dismiss it and onPause can close it if it is
     * still showing.
     */
    Dialog chooseDealDialog;
    private boolean isResumed = false;
    private NotificationTask notificationTask;
    private ProgressDialog progressDialog;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the main looper.
     */
    private Handler uiHandler = new Handler();
    private JsonObject solutionData;
    protected boolean isPaused = false;
    /**
     * Updates the daily timer labels and posts itself again after 1000 ms. onResume starts the
     * chain and onPause removes it, so only one chain runs while the activity is in the
     * foreground.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateTimers();
                }
            });
            uiHandler.postDelayed(refreshRunnable, 1000);
        }
    };
    /**
     * Callback manager created in onCreate and handed to ServicesManager. onActivityResult
     * forwards most results to it.
     */
    private CallbackManager callbackManager = null;
    private DialogHelper dialogHelper = null;
    public boolean isNewDealShown = false;
    public boolean isSolutionPopupShown = false;
    /**
     * Compared against 15 in onBackPressed to decide when the review prompt may appear, and reset
     * to 0 when it does.
     */
    public int backPressCount = 0;
    /**
     * True once a review dialog has been shown, loaded from Prefs on a fresh start. It blocks
     * further review prompts in onBackPressed and is required before the invite prompt can appear.
     */
    public boolean reviewShown = false;
    public int sessionWins = 0;
    public int dailyWinCount = 0;
    public int hintCount = 0;
    public int vegasWinCount = 0;
    public int winsInSession = 0;
    public int cumWinCount = 0;
    public int undoCount = 0, moveCount = 0, classicWinCount = 0;
    public int timerCount = 0;
    public int scoreValue = 0;
    public int bonusValue = 0;
    public int streakCount = 0;
    public int lastScore = 0, lastMoves = 0;
    public int replayCount = 0;
    public boolean isDialogShowing = false;
    /**
     * The bundle passed to onCreate. onStart treats null as a fresh launch, and only then chooses
     * the start screen and starts the notification task.
     */
    Bundle savedInstanceState = null;
    private FirebaseAnalytics analytics;

    /**
     * Shown while deals are fetched. It is not cancelable, so it stays up until the response
     * handler closes it through dismissProgressDialog. Each call creates a new dialog, so the
     * field holds only the latest one.
     */
    private void showProgressDialog() {
        try {
            String dialogMsg = getResources().getString(com.nortalor.klondike.patience.solitaire.R.string.fetch);
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(dialogMsg);
            progressDialog.setCancelable(false);
            if (!progressDialog.isShowing())
                progressDialog.show();
        } catch (Exception ex) {
            handleError(ex);
        }
    }

    private void showDailyStartPopup() {
        // Today's date is stored before the popup opens, which makes checkDailyPopup skip it for
        // the rest of the day.
        Prefs.setDailyPopupDate(AppUtils.getToday());
        showDialog(DialogType.DAILY_START_POPUP, this);
    }

    private void dismissProgressDialog() {
        try {
            // Posted to the UI thread so it works whichever thread the API callback runs on.
            // Dismissing only a showing dialog makes repeated calls harmless.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Number of deals to request so the pool fills up to 20. A pool of 18 asks for 2, and a null
     * pool asks for 20. A pool already above 20 gives a negative count.
     */
    private int countFreeSlots(HashMap<String, GameEntry> hash) {
        if (hash != null)
            return 20 - hash.size();
        return 20;
    }

    /**
     * Updates both the home timer and the daily-challenge timer, skipping any label not in the
     * current layout. Called each second by refreshRunnable and once in onStart.
     */
    private void updateTimers() {
        if (findViewById(com.nortalor.klondike.patience.solitaire.R.id.daily_home_timer) != null)
            ((TextView) findViewById(com.nortalor.klondike.patience.solitaire.R.id.daily_home_timer)).setText(AppUtils.getTimerText());
        if (findViewById(com.nortalor.klondike.patience.solitaire.R.id.dc_timer) != null)
            ((TextView) findViewById(com.nortalor.klondike.patience.solitaire.R.id.dc_timer)).setText(AppUtils.getTimerText());
    }

    /**
     * Wins summed over standard, Vegas and cumulative Vegas. onBackPressed needs at least 2 before
     * it offers a review.
     */
    private int getTotalWinCount() {
        return GameSettings.gamesSolved + GameSettings.getVegasWon() + GameSettings.getCumulativeWon();
    }

    /**
     * Called by the catch blocks of showProgressDialog and showToast.
     */
    public abstract void handleError(Exception ex);

    /**
     * Acts according to the current screen. On the game screen (2) it loads a winnable deal when
     * winFlag is true, otherwise a random new deal. On the home screen (1) it starts a game, and
     * on the solution screen (5) it starts the deal. Other screens are left alone.
     */
    private void startSelectedDeal(boolean winFlag) {
        BaseScreen screen = screenManager.getScreen();
        if (screenManager != null && screenManager.getScreenId() == 2) {
            if (winFlag)
                ((GameScreen) screen).loadWinnableDeal(false);
            else
                ((GameScreen) screen).newDeal();
        } else if (screenManager != null && screenManager.getScreenId() == 1)
            ((HomeScreen) screen).startGame(screenManager);
        else if (screenManager != null && screenManager.getScreenId() == 5) {
            ((SolutionScreen) screen).startDeal();
        }
    }

    /**
     * A fetch happens only when the draw-one pool is empty or holds a single deal; otherwise a
     * stored deal is played at once. The game-mode parameter is sent only with the first page
     * (offset 0).
     */
    private void loadDrawOneGames(final int next) {
        if (Prefs.getDrawOneGames() == null || Prefs.getDrawOneGames().size() <= 1) {
            // The stored offset is sent with the request and replaced by the "offset" the response
            // returns, so each fetch continues where the last one ended. It starts at 0.
            int offset = Prefs.getInt(this, "offset_draw_1", 0);
            String gameMode = offset == 0 ? Prefs.getGameModeParam() : "";
            // Requests draw-one deals (draw count 1), as many as countFreeSlots allows for the
            // current pool.
            GamesApi.fetchDrawOneGames(this, 1, countFreeSlots(Prefs.getDrawOneGames()), gameMode, next, new ResponseCallback() {
                @Override
                public void onResponse(JsonObject response) {
                    // Closes the progress dialog opened by startOrLoadGame before any branch runs,
                    // whether the response succeeded or failed.
                    dismissProgressDialog();
                    if (response != null && response.has("status") && response.get("status").getAsBoolean()) {
                        JsonObject mainObject = response.get("response").getAsJsonObject();
                        if (mainObject.has("games")) {
                            // The "games" value is itself a JSON string, so Gson parses it a
                            // second time into a map of deals.
                            String games = mainObject.get("games").getAsString();
                            HashMap hash = new Gson().fromJson(games, HashMap.class);
                            // Only a non-empty map is saved and leads to advanceToScreen. An empty
                            // map, a missing "games" or a failed status all fall back to
                            // handleNoGamesAvailable with draw mode 1.
                            if (hash != null && hash.size() > 0) {
                                AppUtils.saveDrawOneGames(hash);
                                advanceToScreen(next);
                            } else
                                handleNoGamesAvailable(next, 1);
                        } else
                            handleNoGamesAvailable(next, 1);
                        // The offset is saved whenever the response carries one, including when no
                        // games came back.
                        if (mainObject.has("offset")) {
                            int offset = mainObject.get("offset").getAsInt();
                            Prefs.putInt(ParentActivity.this, "offset_draw_1", offset);
                        }
                    } else
                        handleNoGamesAvailable(next, 1);
                }
            }, offset);
        } else {
            // The pool already has two or more deals, so no request is sent. Any progress dialog
            // is closed and the flow moves on.
            dismissProgressDialog();
            advanceToScreen(next);
        }
    }

    /**
     * Same flow as loadDrawOneGames for the draw-three pool, using its own offset key
     * "offset_draw_3" and draw count 3.
     */
    private void loadDrawThreeGames(final int next) {
        if (Prefs.getDrawThreeGames() == null || Prefs.getDrawThreeGames().size() <= 1) {
            int offset = Prefs.getInt(this, "offset_draw_3", 0);
            String gameMode = offset == 0 ? Prefs.getGameModeParam() : "";
            GamesApi.fetchDrawThreeGames(this, 3, countFreeSlots(Prefs.getDrawThreeGames()), gameMode, new ResponseCallback() {
                @Override
                public void onResponse(JsonObject response) {
                    dismissProgressDialog();
                    if (response != null && response.has("status") && response.get("status").getAsBoolean()) {
                        JsonObject mainObject = response.get("response").getAsJsonObject();
                        if (mainObject.has("games")) {
                            String games = mainObject.get("games").getAsString();
                            HashMap hash = new Gson().fromJson(games, HashMap.class);
                            if (hash != null && hash.size() > 0) {
                                AppUtils.saveDrawThreeGames(hash);
                                advanceToScreen(next);
                            } else
                                handleNoGamesAvailable(next, 3);
                        }
                        if (mainObject.has("offset")) {
                            int offset = mainObject.get("offset").getAsInt();
                            Prefs.putInt(ParentActivity.this, "offset_draw_3", offset);
                        }

                    } else
                        handleNoGamesAvailable(next, 3);
                }
            }, offset);
        } else {
            dismissProgressDialog();
            advanceToScreen(next);
        }
    }

    // falls back to locally stored games when the server gives none or cannot be reached
    private void handleNoGamesAvailable(int next, int mode) {
        // Uses the stored pool of the requested draw mode: 1 selects draw-one, and any other value
        // selects draw-three.
        HashMap<String, GameEntry> hash;
        if (mode == 1)
            hash = Prefs.getStoredDrawOneGames();
        else
            hash = Prefs.getStoredDrawThreeGames();

        boolean isSavedGame;
        // A saved in-progress game is checked only when the stored pool is empty. With stored
        // deals present, the pool takes precedence.
        if (hash == null || hash.size() == 0) {
            isSavedGame = mode == 1 ? Prefs.getSavedDrawOneGame().length() > 0 : Prefs.getSavedDrawThreeGame().length() > 0;
        } else {
            isSavedGame = false;
        }

        if (hash != null && hash.size() > 0) {
            // With a single stored deal, the random pick always returns that deal. If it is the
            // deal already on the board, dealing again would repeat it, so the no-winnable dialog
            // is shown instead.
            if (next == 2 && hash.size() == 1) {
                Object[] keys = hash.keySet().toArray();
                String key = (String) keys[new Random().nextInt(keys.length)];
                BaseScreen game = screenManager.getScreen();
                if (game instanceof GameScreen && key.equals(((GameScreen) game).board.gameId))
                    showWinnableErrorDialog();
                else
                    advanceToScreen(next);
            } else {
                advanceToScreen(next);
            }
        } else if (isSavedGame) {
            advanceToScreen(next);
        } else {
            // Nothing to play at all, neither stored deals nor a saved game.
            showWinnableErrorDialog();
        }
    }

    private boolean hasDailyGameToday() {
        // True only when daily data exists, its "date" equals today's daily date, and a saved
        // daily game is present.
        boolean hasGameToday = false;
        HashMap<String, String> hash = Prefs.getDailyData();
        if (hash != null && hash.size() > 0 && hash.get("date").equals(AppUtils.getDailyDate()) && GameSettings.getSavedGame(true) != null)
            hasGameToday = true;
        return hasGameToday;
    }

    private void applyScreenBackground() {
        // Background setting 1 to 4 picks the matching drawable. Any other value keeps the
        // layout's default background. It needs the content view already set, which onCreate does
        // first.
        if (GameSettings.getBackground() == 1) {
            findViewById(com.nortalor.klondike.patience.solitaire.R.id.main_screen_id).setBackgroundResource(com.nortalor.klondike.patience.solitaire.R.drawable.bg_1);
        } else if (GameSettings.getBackground() == 2) {
            findViewById(com.nortalor.klondike.patience.solitaire.R.id.main_screen_id).setBackgroundResource(com.nortalor.klondike.patience.solitaire.R.drawable.bg_2);
        } else if (GameSettings.getBackground() == 4) {
            findViewById(com.nortalor.klondike.patience.solitaire.R.id.main_screen_id).setBackgroundResource(com.nortalor.klondike.patience.solitaire.R.drawable.bg_4);
        } else if (GameSettings.getBackground() == 3) {
            findViewById(com.nortalor.klondike.patience.solitaire.R.id.main_screen_id).setBackgroundResource(com.nortalor.klondike.patience.solitaire.R.drawable.bg_3);
        }
    }


    /**
     * Board hooks implemented by subclasses. The methods with empty bodies here are optional
     * overrides.
     */
    public abstract void prepareGameView();

    public abstract void setupGameLayout(ViewGroup layout);

    public void onGameReady() {
    }

    public abstract void onGameFinished();

    public abstract void onUndoRequested();

    public abstract void applyDealSetting(boolean isWinnable);

    public abstract void setupTopBar(ViewGroup topBar);

    public void onSettingsChanged() {
    }

    public void onResumeGame() {
    }

    public abstract void onHintRequested();

    public void onAnalyticsEvent(String category, String action) {
    }

    public abstract void refreshBoard();

    public abstract void onStockTapped();

    public abstract void onWasteTapped();

    public abstract void onTableauTapped();

    public void onFoundationTapped() {
    }

    public abstract void onFlipTapped();

    public abstract String getGameTitle();

    public abstract Drawable getBackgroundDrawable();

    public abstract Drawable getCardBackDrawable();

    public abstract void setupBottomBar(LinearLayout bar);

    public abstract void setupFooter(LinearLayout footer);

    public abstract void setupOverlay(RelativeLayout layout);

    public void onOverlayHidden() {
    }

    public abstract void clearBoard();

    public abstract void onUndoAvailable();

    public abstract void moveCard(String selectedCard, int gameState);

    public abstract void resetSolution();

    public void play() {
    }

    public void playSound(int resourceId) {
        // Each call makes its own MediaPlayer and releases it when playback completes, so
        // overlapping sounds each play to the end. MediaPlayer.create returns null on failure, and
        // the exception that follows is swallowed, so a bad resource simply plays nothing.
        if (GameSettings.isSoundOn()) {
            try {
                MediaPlayer mediaPlayer = MediaPlayer.create(this, resourceId);
                mediaPlayer.setVolume(1.0f, 1.0f);
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        try {
                            mp.release();
                        } catch (Exception e) {

                        }

                    }
                });
            } catch (Exception ex) {
            }
        }
    }

    public abstract void startAutoMove();

    public abstract void showCardInfo(String selectedCard, int gameState);

    public abstract boolean canUndo();

    public abstract void highlightCard(String highlightCard);

    public abstract boolean isGameWon();

    public abstract boolean hasMoves();

    public void restartGame() {
        // Only opens the RESTART confirmation popup. It does not restart the game directly.
        showDialog(DialogType.RESTART, this);
    }

    public void setSolutionData(JsonObject data) {
        // Kept so onSaveInstanceState can write it as a JSON string and onRestoreInstanceState can
        // parse it back.
        solutionData = data;
    }

    // marks the given Firebase user property as set
    protected void setAnalyticsProperty(String key) {
        // Needs the analytics instance created in onCreate.
        analytics.setUserProperty(key, "true");
    }

    public void showChangeSettingsPopup() {
        showDialog(DialogType.CHANGE_SETTINGS, this);
    }

    public void showToast(String msg) {
        try {
            Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
            // A short toast placed at the top of the screen, offset 100 pixels down.
            toast.setGravity(Gravity.TOP, 0, 100);
            toast.show();
        } catch (Exception ex) {
            handleError(ex);
        }
    }

    public boolean hasSavedGames() {
        // True when the stored pool for the current draw mode holds any deal. Draw mode 1 selects
        // draw-one, any other value draw-three.
        int drawMode = GameSettings.getDrawMode();
        boolean hasGames = false;
        HashMap<String, GameEntry> hash;
        if (drawMode == 1)
            hash = Prefs.getDrawOneGames();
        else
            hash = Prefs.getDrawThreeGames();

        if (hash != null && hash.size() > 0)
            hasGames = true;
        return hasGames;
    }

    /**
     * Shows the dialog that belongs to the given type.
     *
     * @param type     is of dialog type
     * @param activity
     */
    public void showDialog(DialogType type, Activity activity) {
        // dialogHelper is set to null in onDestroy, so no dialog of any type is shown after that.
        if (getDialogHelper() != null) {
            Dialog dialog = null;
            switch (type) {
                case DAILY_WELCOME:
                    dialog = getDialogHelper().createMessageDialog(
                            MyApp.getInstance().getString(com.nortalor.klondike.patience.solitaire.R.string.daily_clng),
                            MyApp.getInstance().getResources().getString(com.nortalor.klondike.patience.solitaire.R.string.whats_new_msg),
                            MyApp.getInstance().getResources().getString(com.nortalor.klondike.patience.solitaire.R.string.got_it), -1,
                            type, true);
                    if (dialog != null) {
                        dialog.getWindow().getAttributes().windowAnimations = com.nortalor.klondike.patience.solitaire.R.style.CustomDialogAnimation1;
                        dialog.show();
                    }
                    break;
                case DAILY_GAME_LOAD_ERROR_MSG:
                    // This error appears only while screen 10 is current. Requested elsewhere, it
                    // is dropped.
                    if (screenManager != null && screenManager.getScreenId() == 10) {
                        dialog = getDialogHelper()
                                .createMessageDialog(
                                        null,
                                        MyApp
                                                .getInstance()
                                                .getResources()
                                                .getString(com.nortalor.klondike.patience.solitaire.R.string.daily_game_load_error),
                                        MyApp.getInstance().getResources().getString(com.nortalor.klondike.patience.solitaire.R.string.ok),
                                        com.nortalor.klondike.patience.solitaire.R.drawable.ic_launcher, type, true);
                        if (dialog != null) {
                            dialog.getWindow().getAttributes().windowAnimations = com.nortalor.klondike.patience.solitaire.R.style.CustomDialogAnimation;
                            dialog.show();
                        }
                    }
                    break;
                case ERROR_MSG:
                    dialog = getDialogHelper().createMessageDialog(null,
                            MyApp.getInstance().getResources().getString(com.nortalor.klondike.patience.solitaire.R.string.error),
                            MyApp.getInstance().getResources().getString(com.nortalor.klondike.patience.solitaire.R.string.ok), -1, type,
                            true);
                    if (dialog != null) {
                        dialog.getWindow().getAttributes().windowAnimations = com.nortalor.klondike.patience.solitaire.R.style.CustomDialogAnimation;
                        dialog.show();
                    }
                    break;
                case DAILY_START_POPUP:
                    getDialogHelper().showDailyStartDialog();
                    break;
                case SHOW_REVIEW:
                    dialog = getDialogHelper().createConfirmDialog(null,
                            MyApp.getInstance().getResources().getString(com.nortalor.klondike.patience.solitaire.R.string.rating),
                            MyApp.getInstance().getResources().getString(com.nortalor.klondike.patience.solitaire.R.string.now),
                            MyApp.getInstance().getResources().getString(com.nortalor.klondike.patience.solitaire.R.string.later),
                            com.nortalor.klondike.patience.solitaire.R.drawable.ic_launcher, type, true);
                    // reviewShown is set only when the dialog was actually created, which blocks
                    // further review prompts for the session.
                    if (dialog != null) {
                        AppUtils.trackEvent(activity, "Review", "Displayed", "Popup");
                        reviewShown = true;
                        dialog.show();
                    }
                    break;
                case RESTART:
                    // RESTART and NEW_DEAL use the action popup with two labels, while
                    // SOLUTION_POPUP_NO_ACTIVITY passes only one.
                    getDialogHelper()
                            .showActionPopup(activity.getString(com.nortalor.klondike.patience.solitaire.R.string.yes), activity.getString(com.nortalor.klondike.patience.solitaire.R.string.no), type);
                    break;
                case CHANGE_SETTINGS:
                    dialog = getDialogHelper()
                            .createConfirmDialog(
                                    null,
                                    MyApp
                                            .getInstance()
                                            .getResources()
                                            .getString(
                                                    com.nortalor.klondike.patience.solitaire.R.string.setting_change),
                                    MyApp.getInstance().getResources().getString(
                                            com.nortalor.klondike.patience.solitaire.R.string.change_now),
                                    MyApp.getInstance().getResources().getString(
                                            com.nortalor.klondike.patience.solitaire.R.string.change_later),
                                    com.nortalor.klondike.patience.solitaire.R.drawable.ic_launcher, type, true);
                    if (dialog != null) {
                        AppUtils.trackEvent(activity, "Change settings popup", "Displayed", null);
                        dialog.show();
                    }
                    break;
                case CLEAR_STATS_WARNING:
                    // Unlike most message dialogs, this confirm dialog passes false as its last
                    // argument.
                    dialog = getDialogHelper()
                            .createConfirmDialog(
                                    "",
                                    MyApp
                                            .getInstance()
                                            .getResources()
                                            .getString(
                                                    com.nortalor.klondike.patience.solitaire.R.string.reset_sure),
                                    MyApp.getInstance().getResources().getString(com.nortalor.klondike.patience.solitaire.R.string.yes),
                                    MyApp
                                            .getInstance()
                                            .getResources()
                                            .getString(
                                                    com.nortalor.klondike.patience.solitaire.R.string.cancel),
                                    -1, type, false);
                    if (dialog != null)
                        dialog.show();

                    break;
                case NEW_DEAL:
                    getDialogHelper().showActionPopup(
                            activity.getString(com.nortalor.klondike.patience.solitaire.R.string.new_game),
                            activity.getString(com.nortalor.klondike.patience.solitaire.R.string.retry), type);
                    break;
                case SOLUTION_EXIT_TO_GAME:
                    dialog = getDialogHelper().createChoiceDialog(
                            "",
                            MyApp.getInstance().getResources()
                                    .getString(com.nortalor.klondike.patience.solitaire.R.string.solution_exit_popup_msg_1),
                            MyApp.getInstance().getResources().getString(com.nortalor.klondike.patience.solitaire.R.string.yes).toUpperCase(),
                            MyApp.getInstance().getResources().getString(com.nortalor.klondike.patience.solitaire.R.string.no).toUpperCase(),
                            null, -1, type, false);
                    if (dialog != null)
                        dialog.show();
                    break;
                case SOLUTION_POPUP_NO_ACTIVITY:
                    getDialogHelper().showActionPopup(
                            activity.getString(com.nortalor.klondike.patience.solitaire.R.string.show_solution),
                            null, type);
                    break;
                case SOLUTION_STOP_TO_GAME:
                    dialog = getDialogHelper().createChoiceDialog(
                            "",
                            MyApp.getInstance().getResources().getString(com.nortalor.klondike.patience.solitaire.R.string.game_stop),
                            MyApp.getInstance().getResources().getString(com.nortalor.klondike.patience.solitaire.R.string.resume),
                            MyApp.getInstance().getResources().getString(com.nortalor.klondike.patience.solitaire.R.string.yes).toUpperCase(),
                            null, -1, type, false);
                    if (dialog != null)
                        dialog.show();
                    break;
                case SOLUTION_STOP_TO_GAMEOVER:
                    dialog = getDialogHelper().createChoiceDialog(
                            "",
                            MyApp.getInstance().getResources()
                                    .getString(com.nortalor.klondike.patience.solitaire.R.string.solution_exit_popup_msg_2),
                            MyApp.getInstance().getResources().getString(com.nortalor.klondike.patience.solitaire.R.string.replay).toUpperCase(),
                            null, null, -1, type, false);
                    if (dialog != null)
                        dialog.show();
                    break;
                case SOLUTION_OVER_TO_GAME:
                    dialog = getDialogHelper().createChoiceDialog(
                            "",
                            MyApp.getInstance().getResources()
                                    .getString(com.nortalor.klondike.patience.solitaire.R.string.solution_exit_popup_msg),
                            MyApp.getInstance().getResources().getString(com.nortalor.klondike.patience.solitaire.R.string.resume),
                            MyApp.getInstance().getResources().getString(com.nortalor.klondike.patience.solitaire.R.string.restart).toUpperCase(),
                            null, -1, type, false);
                    if (dialog != null)
                        dialog.show();
                    break;
                case SOLUTION_OVER_TO_GAMEOVER:
                    dialog = getDialogHelper().createChoiceDialog(
                            "",
                            MyApp.getInstance().getResources()
                                    .getString(com.nortalor.klondike.patience.solitaire.R.string.solution_exit_popup_msg_2),
                            MyApp.getInstance().getResources()
                                    .getString(com.nortalor.klondike.patience.solitaire.R.string.restart_game), null,
                            null, -1, type, false);
                    if (dialog != null)
                        dialog.show();
                    break;
                case INVITE_FB:
                    dialog = getDialogHelper().createMessageDialog(
                            null,
                            MyApp.getInstance()
                                    .getResources()
                                    .getString(
                                            com.nortalor.klondike.patience.solitaire.R.string.invite_popup_message),
                            MyApp.getInstance()
                                    .getResources()
                                    .getString(
                                            com.nortalor.klondike.patience.solitaire.R.string.invite_friends_message),
                            -1, type, true);
                    if (dialog != null) {
                        AppUtils.trackEvent(activity, "Popup", "Invite", "Shown");
                        dialog.show();
                    }

                    break;
                case LOGIN_POPUP:
                    dialog = getDialogHelper().createMessageDialog(
                            activity.getString(com.nortalor.klondike.patience.solitaire.R.string.welcom) + " "
                                    + Prefs.getUserName(),
                            MyApp.getInstance().getResources().getString(com.nortalor.klondike.patience.solitaire.R.string.you_are_logged_in_text),
                            MyApp.getInstance().getResources().getString(com.nortalor.klondike.patience.solitaire.R.string.ok), -1, type, false);
                    // The login is registered with UserApi only when the welcome dialog could be
                    // built.
                    if (dialog != null) {
                        UserApi.registerLogin(this);
                        dialog.show();
                    }
                    break;
                case SHOW_REVIEW_SERVER:
                    getDialogHelper().showServerReview();
                    break;
                case SOLUTION_WHATS_NEW:
                    getDialogHelper().showSolutionWhatsNew();
                    break;
                case SUBSCRIPTION:
                    getDialogHelper().showSubscription(ServicesManager.getInstance().getSubscriptionDetails());
                    break;
                // Types without a case here, namely NONE, G_PLUS and NEW_DEAL_RANDOM, show
                // nothing.
                default:
                    break;
            }
        }

    }

    public DialogHelper getDialogHelper() {
        return dialogHelper;
    }

    public void checkDailyPopup() {
        ScreenManager s = getScreenManager();
        // Runs at most once per day, because showDailyStartPopup stores today's date. It never
        // runs while the game screen (2) is current.
        if (!Prefs.getDailyPopupDate().equals(AppUtils.getToday()) && s.getScreenId() != 2) {
            HashMap<String, String> hash = Prefs.getDailyData();
            // With no daily data, the popup shows. With data, it shows only for today's daily
            // date, no saved daily game and "position" equal to "0".
            if (hash == null)
                showDailyStartPopup();
            else if (hash.size() > 0 && hash.get("date").equals(AppUtils.getDailyDate()) && GameSettings.getSavedGame(true) == null && hash.get("position").equals("0"))
                showDailyStartPopup();
        }
    }

    /**
     * Switches with the flag false and shows the new screen. Use switchScreenWithFlag to pass the
     * flag.
     */
    public void switchScreen(int screen) {
        ScreenManager s = getScreenManager();
        s.setScreen(screen, this, false);
        s.getScreen().show();
    }

    public void checkSolutionWhatsNew() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ScreenManager manager = getScreenManager();
                // Shown only on the game screen and only while Prefs reports it not yet shown. The
                // screen prepares its view before the dialog opens.
                if (manager != null && !Prefs.isSolutionWhatsNewShown() && manager.getScreenId() == 2) {
                    BaseScreen screen = manager.getScreen();
                    if (screen != null) {
                        ((GameScreen) screen).prepareWhatsNew();
                        showDialog(DialogType.SOLUTION_WHATS_NEW, ParentActivity.this);
                    }
                }
            }
        });
    }

    public void showInvitePromptIfNeeded() {
        if (!Prefs.hasInvited()) {
            int totalWins = GameSettings.gamesSolved + GameSettings.getVegasWon() + GameSettings.getCumulativeWon();
            // Days since the last invite. Today is formatted and parsed again so both dates fall
            // at midnight. For example, a last invite two days back gives 2, so no prompt.
            int diffInDays = 0;
            Date d = new Date();
            final SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.getDefault());
            String today = fmt.format(d);
            try {
                if (Prefs.getLastInviteDate() != null) {
                    Date inviteDate = fmt.parse(today);
                    Date lastDate = fmt.parse(Prefs.getLastInviteDate());
                    diffInDays = (int) TimeUnit.DAYS.convert(
                            inviteDate.getTime() - lastDate.getTime(),
                            TimeUnit.MILLISECONDS);
                } else
                    diffInDays = 3;
            } catch (ParseException pe) {

            }
            // Needs more than 10 total wins, a review dialog already shown, and at least 3 days
            // since the last invite. Today's date is stored before the dialog opens, so the gap
            // starts again.
            if (totalWins > 10 && reviewShown && diffInDays >= 3) {
                Prefs.setLastInviteDate(today);
                showDialog(DialogType.INVITE_FB, this);
            }
        }
    }

    public void showLoginPopup() {
        showDialog(DialogType.LOGIN_POPUP, this);
    }

    public void showDialogType(DialogType type) {
        showDialog(type, this);
    }

    public void showReviewPopup() {
        showDialog(DialogType.SHOW_REVIEW, this);
    }

    /**
     * Selects the popup built in showDialog. Constants with no case there show nothing.
     */
    public enum DialogType {
        NONE, DAILY_WELCOME, DAILY_GAME_LOAD_ERROR_MSG, ERROR_MSG, DAILY_START_POPUP, SHOW_REVIEW, G_PLUS, RESTART, NEW_DEAL, CHANGE_SETTINGS, INVITE_FB, LOGIN_POPUP, CLEAR_STATS_WARNING, SOLUTION_EXIT_TO_GAME, SOLUTION_OVER_TO_GAME, SOLUTION_OVER_TO_GAMEOVER, SOLUTION_POPUP_NO_ACTIVITY, SOLUTION_STOP_TO_GAME, SOLUTION_STOP_TO_GAMEOVER, SHOW_REVIEW_SERVER, SOLUTION_WHATS_NEW, NEW_DEAL_RANDOM, SUBSCRIPTION
    }

    public void updateGameInfoText(TextView winsTV, String moves, boolean isDaily, int roundNo) {
        String draw = "", game;
        int drawCount, gameStyle;
        // A move count of "-1" means no count is shown.
        String movesText = moves.equals("-1") ? "" : moves;
        HorizontalPager pager = (HorizontalPager) findViewById(com.nortalor.klondike.patience.solitaire.R.id.pager);
        // With a saved game, its fields are split on "__": index 8 is the draw count (blank means
        // 1) and index 9 the game style (blank means 0). For example, fields[8] "3" and fields[9]
        // "1" give the Vegas label, pager page 1 and the draw-three label.
        if (pager != null && GameSettings.getSavedGame(isDaily) != null) {
            String savedGame = GameSettings.getSavedGame(isDaily);
            String[] fields = savedGame.split("__");
            draw = fields[8];
            game = fields[9];
            drawCount = (draw != null && !draw.equals("")) ? Integer.parseInt(draw) : 1;
            gameStyle = (game != null && !game.equals("")) ? Integer.parseInt(game) : 0;
            if (gameStyle == 0) {
                game = getResources().getString(com.nortalor.klondike.patience.solitaire.R.string.standard);
                pager.setCurrentPage(0);

            } else if (gameStyle == 1) {
                game = getResources().getString(com.nortalor.klondike.patience.solitaire.R.string.vegas);
                pager.setCurrentPage(1);
            } else if (gameStyle == 2) {
                game = getResources().getString(
                        com.nortalor.klondike.patience.solitaire.R.string.cumulative_vegas_in_a_line);
                pager.setCurrentPage(2);
            } else
                game = "";
            winsTV.setText(game + ". "
                    + (drawCount == 1 ? getResources().getString(com.nortalor.klondike.patience.solitaire.R.string.draw1) : getResources().getString(com.nortalor.klondike.patience.solitaire.R.string.draw3))
                    + " " + movesText);
        } else if (pager != null) {
            game = "";
            int mode = GameSettings.getGameMode();
            int drawMode = GameSettings.getDrawMode();
            if (mode == 0) {
                game = getResources().getString(com.nortalor.klondike.patience.solitaire.R.string.standard);
                pager.setCurrentPage(0);
            } else if (mode == 1) {
                game = getResources().getString(com.nortalor.klondike.patience.solitaire.R.string.vegas);
                pager.setCurrentPage(1);
            } else if (mode == 2) {
                game = getResources().getString(
                        com.nortalor.klondike.patience.solitaire.R.string.cumulative_vegas_in_a_line);
                pager.setCurrentPage(2);
            }
            winsTV.setText(game
                    + ". "
                    + (drawMode == 1 ? getResources().getString(com.nortalor.klondike.patience.solitaire.R.string.draw1)
                    : getResources().getString(com.nortalor.klondike.patience.solitaire.R.string.draw3))
                    + " " + movesText);

        }
        // For daily games, the round label replaces whatever text was set above.
        if (isDaily)
            winsTV.setText(getString(com.nortalor.klondike.patience.solitaire.R.string.round) + " " + roundNo);
    }

    /**
     * Checks in order: a saved game of that draw mode is resumed; otherwise, when online, deals
     * are fetched behind a progress dialog; when offline, stored deals are used. drawMode 1
     * selects draw-one, any other value draw-three.
     */
    public void startOrLoadGame(final int next, int drawMode, boolean hasGames) {
        boolean isSavedGame;
        if (drawMode == 1)
            isSavedGame = Prefs.getSavedDrawOneGame().length() > 0;
        else
            isSavedGame = Prefs.getSavedDrawThreeGame().length() > 0;
        if (isSavedGame) {
            advanceToScreen(next);
        } else if (AppUtils.isOnline(this)) {
            showProgressDialog();
            if (drawMode == 1) {
                loadDrawOneGames(next);
            } else
                loadDrawThreeGames(next);
        } else
            handleNoGamesAvailable(next, drawMode);
    }

    private void advanceToScreen(int next) {
        // next 2 means the caller is on the game screen, so a new deal is dealt in place and any
        // exception from it is swallowed. Any other value switches to screen 2, passing the
        // current screen id, and shows it.
        if (next == 2) {
            BaseScreen dScreen = screenManager.getScreen();
            try {
                if (dScreen instanceof GameScreen)
                    ((GameScreen) dScreen).newDeal();
            } catch (Exception ex) {
            }
        } else {
            screenManager.setScreen(2, this, screenManager.getScreenId());
            screenManager.getScreen().show();
        }
    }

    public void updateStatsViews() {
        try {
            // Runs only when the home stats views are in the layout. For each mode, counts are
            // shown when at least one game was played; otherwise every value reads "-" and the
            // mode's not-played view becomes visible.
            if (findViewById(com.nortalor.klondike.patience.solitaire.R.id.home_games_played_val) != null) {
                int gamesPlayed = GameSettings.gamesPlayed;
                int gamesSolved = GameSettings.gamesSolved, hScore = GameSettings.highScore, bestTime = GameSettings.bestTime;
                if (gamesPlayed > 0) {
                    ((TextView) findViewById(com.nortalor.klondike.patience.solitaire.R.id.home_games_played_val)).setText(gamesPlayed + "");
                    ((TextView) findViewById(com.nortalor.klondike.patience.solitaire.R.id.home_games_solved_val)).setText(gamesSolved + "");
                    ((TextView) findViewById(com.nortalor.klondike.patience.solitaire.R.id.home_high_score_val)).setText(hScore + "");
                    ((TextView) findViewById(com.nortalor.klondike.patience.solitaire.R.id.best_time_val)).setText(bestTime + "");
                    findViewById(com.nortalor.klondike.patience.solitaire.R.id.home_stats_layout_pager2).setVisibility(View.VISIBLE);
                    findViewById(com.nortalor.klondike.patience.solitaire.R.id.standard_not_played).setVisibility(View.GONE);
                } else {
                    ((TextView) findViewById(com.nortalor.klondike.patience.solitaire.R.id.home_games_played_val)).setText("-");
                    ((TextView) findViewById(com.nortalor.klondike.patience.solitaire.R.id.home_games_solved_val)).setText("-");
                    ((TextView) findViewById(com.nortalor.klondike.patience.solitaire.R.id.home_high_score_val)).setText("-");
                    ((TextView) findViewById(com.nortalor.klondike.patience.solitaire.R.id.best_time_val)).setText("-");
                    findViewById(com.nortalor.klondike.patience.solitaire.R.id.home_stats_layout_pager2).setVisibility(View.GONE);
                    findViewById(com.nortalor.klondike.patience.solitaire.R.id.standard_not_played).setVisibility(View.VISIBLE);
                }

                int played = GameSettings.getVegasPlayed(), won = GameSettings.getVegasWon(), earnings = GameSettings.getVegasEarned(), lost = GameSettings.getVegasLost();
                if (played > 0) {
                    ((TextView) findViewById(com.nortalor.klondike.patience.solitaire.R.id.home_games_played_val_pager2)).setText(played + "");
                    ((TextView) findViewById(com.nortalor.klondike.patience.solitaire.R.id.home_won_val)).setText(won + "");
                    ((TextView) findViewById(com.nortalor.klondike.patience.solitaire.R.id.home_earned_val)).setText(earnings + "");
                    ((TextView) findViewById(com.nortalor.klondike.patience.solitaire.R.id.home_lost_val)).setText(lost + "");
                    findViewById(com.nortalor.klondike.patience.solitaire.R.id.home_stats_layout_pager3).setVisibility(View.VISIBLE);
                    findViewById(com.nortalor.klondike.patience.solitaire.R.id.vegas_not_played).setVisibility(View.GONE);
                } else {
                    ((TextView) findViewById(com.nortalor.klondike.patience.solitaire.R.id.home_games_played_val_pager2)).setText("-");
                    ((TextView) findViewById(com.nortalor.klondike.patience.solitaire.R.id.home_won_val)).setText("-");
                    ((TextView) findViewById(com.nortalor.klondike.patience.solitaire.R.id.home_earned_val)).setText("-");
                    ((TextView) findViewById(com.nortalor.klondike.patience.solitaire.R.id.home_lost_val)).setText("-");
                    findViewById(com.nortalor.klondike.patience.solitaire.R.id.home_stats_layout_pager3).setVisibility(View.GONE);
                    findViewById(com.nortalor.klondike.patience.solitaire.R.id.vegas_not_played).setVisibility(View.VISIBLE);
                }

                int cumPlayed = GameSettings.getCumulativePlayed(), cumWon = GameSettings.getCumulativeWon(), cumEarning = GameSettings.getCumulativeEarned(), cumLost = GameSettings.getCumulativeLost();
                if (cumPlayed > 0) {
                    ((TextView) findViewById(com.nortalor.klondike.patience.solitaire.R.id.cum_games_played_val_pager2)).setText(cumPlayed + "");
                    ((TextView) findViewById(com.nortalor.klondike.patience.solitaire.R.id.cum_won_val)).setText(cumWon + "");
                    ((TextView) findViewById(com.nortalor.klondike.patience.solitaire.R.id.cum_earned_val)).setText(cumEarning + "");
                    ((TextView) findViewById(com.nortalor.klondike.patience.solitaire.R.id.cum_lost_val)).setText(cumLost + "");
                    findViewById(com.nortalor.klondike.patience.solitaire.R.id.home_stats_layout_pager4).setVisibility(View.VISIBLE);
                    findViewById(com.nortalor.klondike.patience.solitaire.R.id.cvegas_not_played).setVisibility(View.GONE);
                } else {
                    ((TextView) findViewById(com.nortalor.klondike.patience.solitaire.R.id.cum_games_played_val_pager2)).setText("-");
                    ((TextView) findViewById(com.nortalor.klondike.patience.solitaire.R.id.cum_won_val)).setText("-");
                    ((TextView) findViewById(com.nortalor.klondike.patience.solitaire.R.id.cum_earned_val)).setText("-");
                    ((TextView) findViewById(com.nortalor.klondike.patience.solitaire.R.id.cum_lost_val)).setText("-");
                    findViewById(com.nortalor.klondike.patience.solitaire.R.id.home_stats_layout_pager4).setVisibility(View.GONE);
                    findViewById(com.nortalor.klondike.patience.solitaire.R.id.cvegas_not_played).setVisibility(View.VISIBLE);
                }

                int dailyScore = GameSettings.getDailyBestScore();
                int crown = GameSettings.getDailyCrowns();
                int trophy = GameSettings.getDailyTrophies();
                // The daily best score decides which daily panel is visible. Crowns, rank and
                // trophies each show "-" when 0 or less, and the trophy count fills two labels.
                if (dailyScore > 0) {
                    findViewById(com.nortalor.klondike.patience.solitaire.R.id.home_stats_layout_pager1).setVisibility(View.VISIBLE);
                    findViewById(com.nortalor.klondike.patience.solitaire.R.id.daily_not_played).setVisibility(View.GONE);
                    ((TextView) findViewById(com.nortalor.klondike.patience.solitaire.R.id.stats_daily_best_score_val)).setText(dailyScore + "");
                } else {
                    findViewById(com.nortalor.klondike.patience.solitaire.R.id.daily_not_played).setVisibility(View.VISIBLE);
                    findViewById(com.nortalor.klondike.patience.solitaire.R.id.home_stats_layout_pager1).setVisibility(View.GONE);
                    ((TextView) findViewById(com.nortalor.klondike.patience.solitaire.R.id.stats_daily_best_score_val)).setText("-");
                }

                if (crown > 0)
                    ((TextView) findViewById(com.nortalor.klondike.patience.solitaire.R.id.stats_daily_crown_won)).setText(crown + "");
                else
                    ((TextView) findViewById(com.nortalor.klondike.patience.solitaire.R.id.stats_daily_crown_won)).setText("-");
                if (GameSettings.getDailyRank() > 0)
                    ((TextView) findViewById(com.nortalor.klondike.patience.solitaire.R.id.stats_rank_value)).setText(GameSettings.getDailyRank() + "");
                else
                    ((TextView) findViewById(com.nortalor.klondike.patience.solitaire.R.id.stats_rank_value)).setText("-");
                if (trophy > 0) {
                    ((TextView) findViewById(com.nortalor.klondike.patience.solitaire.R.id.stats_daily_won_value)).setText(trophy + "");
                    ((TextView) findViewById(com.nortalor.klondike.patience.solitaire.R.id.stats_daily_trophy_won)).setText(trophy + "");
                } else {
                    ((TextView) findViewById(com.nortalor.klondike.patience.solitaire.R.id.stats_daily_won_value)).setText("-");
                    ((TextView) findViewById(com.nortalor.klondike.patience.solitaire.R.id.stats_daily_trophy_won)).setText("-");
                }

            }
        } catch (Exception ex) {
        }
    }

    public void showWinnableErrorDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setPositiveButton(
                    getResources().getString(com.nortalor.klondike.patience.solitaire.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming resets winnableIndex to 0 and starts a random deal:
                            // through newDeal on the game screen, otherwise by switching to screen
                            // 2 with the current id.
                            GameSettings.winnableIndex = 0;
                            String mode = AppUtils.getModeLabel(GameSettings.getGameMode(), Prefs.getModeVariant())
                                    + ":Draw " + GameSettings.getDrawMode() + ":"
                                    + GameSettings.getGameVariant();
                            AppUtils.trackEvent(ParentActivity.this, "No winnable left", mode,
                                    "Random");

                            if (screenManager != null) {
                                if (screenManager.getScreenId() == 2) {
                                    ((GameScreen) screenManager.getScreen())
                                            .newDeal();

                                } else {
                                    screenManager
                                            .setScreen(2,
                                                    ParentActivity.this,
                                                    screenManager.getScreenId());
                                    screenManager.getScreen().show();
                                }
                            }
                            winnableErrorShown = true;
                        }
                    });
            builder.setMessage(getResources().getString(com.nortalor.klondike.patience.solitaire.R.string.winnable_msg));
            // The dialog is cancelable, so closing it without OK leaves the board and
            // winnableErrorShown unchanged.
            builder.setCancelable(true);
            builder.show();
        } catch (Exception ex) {
        }
    }

    public void showSolutionPopup() {
        // Posted to the UI thread so callers on any thread can use it. isSolutionPopupShown is set
        // before the popup opens.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isSolutionPopupShown = true;
                showDialog(DialogType.SOLUTION_POPUP_NO_ACTIVITY, ParentActivity.this);
            }
        });
    }

    public ScreenManager getScreenManager() {
        return screenManager;
    }

    public JsonObject getSolutionData() {
        return solutionData;
    }

    public void showChooseDealDialog() {
        View promptsView = getLayoutInflater().inflate(
                com.nortalor.klondike.patience.solitaire.R.layout.standard_game_option, null);
        AppUtils.trackEvent(this, "Flow_5.0", "Choose Deal", "Displayed");
        try {
            // Deal type is 1 while the dialog is open. Only the random button sets it to 0.
            GameSettings.setDealType(1);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setView(promptsView).setCancelable(false);
            chooseDealDialog = alertDialogBuilder.create();
            chooseDealDialog.getWindow().getAttributes().windowAnimations = com.nortalor.klondike.patience.solitaire.R.style.CustomDialogAnimation;
            Button winnableButton = (Button) promptsView.findViewById(com.nortalor.klondike.patience.solitaire.R.id.winnable);
            winnableButton.setText(getString(com.nortalor.klondike.patience.solitaire.R.string.winnable));
            winnableButton.setTypeface(MyApp.typeface);
            winnableButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    chooseDealDialog.dismiss();
                    AppUtils.trackEvent(ParentActivity.this, "Flow_5.0", "Choose Deal", "Win");
                    GameSettings.setDealType(1);
                    startSelectedDeal(true);
                }
            });

            Button randomButton = (Button) promptsView.findViewById(com.nortalor.klondike.patience.solitaire.R.id.random);
            randomButton.setText(getString(com.nortalor.klondike.patience.solitaire.R.string.random));
            randomButton.setTypeface(MyApp.typeface);
            randomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseDealDialog.dismiss();
                    AppUtils.trackEvent(ParentActivity.this, "Flow_5.0", "Choose Deal", "Random");
                    GameSettings.setDealType(0);
                    startSelectedDeal(false);
                }
            });
            chooseDealDialog.setOnKeyListener(new Dialog.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                    // Back closes the dialog and keeps deal type 1 without starting a deal.
                    // Returning false lets the key event continue to default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        AppUtils.trackEvent(ParentActivity.this, "Flow_5.0", "Choose Deal", "Back");
                        GameSettings.setDealType(1);
                    }
                    return false;
                }
            });

            chooseDealDialog.show();
        } catch (Exception ex) {
        }
    }

    public void refreshSolutionScreen(String status) {
        // Only the solution screen (5) is refreshed. On other screens nothing happens.
        if (screenManager != null && screenManager.getScreenId() == 5)
            ((SolutionScreen) screenManager.getScreen()).refresh();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result except request code 10001 goes to the callback manager created in onCreate.
        if (requestCode != 10001)
            callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        BaseScreen s = screenManager.getScreen();
        int currentScreenId = screenManager.getScreenId();
        if (s != null) {
            // The screen's onBackPressed returns -1 to close the activity, 0 to stay, and any
            // other value as the id of the screen to go to.
            int screenId = s.onBackPressed();
            if (screenId == -1)
                finish();
            else if (screenId != 0) {
                // A review is offered when leaving the game (2) or solution (5) screen, only if
                // the app is not rated, no review was shown before or this session, there are at
                // least 2 total wins and the high score is positive. It then also needs
                // backPressCount at 15 or more, or reviewOnBack set.
                if ((currentScreenId == 2 || currentScreenId == 5)
                        && !Prefs.isRated() && !Prefs.isReviewShown() && getTotalWinCount() >= 2 && !reviewShown) {
                    if (GameSettings.highScore > 0) {
                        if (backPressCount >= 15 || reviewOnBack) {
                            reviewOnBack = false;
                            backPressCount = 0;
                            if (useServerReview)
                                showDialog(DialogType.SHOW_REVIEW_SERVER, this);
                            else
                                showReviewPopup();
                        }
                    }
                }
                // Navigation happens whether or not the review dialog was opened.
                screenManager.setScreen(screenId, this, screenManager.getScreenId());
                screenManager.getScreen().show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The activity is the click listener for views, and each click goes to the current screen.
        screenManager.getScreen().onViewClicked(v);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super, so the hardware volume keys control the music stream that the
        // MediaPlayer sounds use.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        super.onCreate(savedInstanceState);
        // The layout must be set before applyScreenBackground looks up the main view below.
        setContentView(com.nortalor.klondike.patience.solitaire.R.layout.full_game_layout);
        this.savedInstanceState = savedInstanceState;
        ActivityHolder.attach(this);
        callbackManager = CallbackManager.Factory.create();
        // ServicesManager gets the same callback manager that onActivityResult forwards to.
        ServicesManager.getInstance().init(savedInstanceState, this, callbackManager);
        if (dialogHelper == null)
            dialogHelper = new DialogHelper(this);
        analytics = FirebaseAnalytics.getInstance(this);
        // User properties: "R" when the player has played classic games or won daily trophies, "N"
        // otherwise; "P" for premium, "F" for free.
        analytics.setUserProperty("CLASSIC", GameSettings.gamesPlayed > 0 ? "R" : "N");
        analytics.setUserProperty("DAILY", GameSettings.getDailyTrophies() > 0 ? "R" : "N");
        analytics.setUserProperty("PREMIUM", Prefs.isPremium() ? "P" : "F");
        // Per-session counters start again with each new activity instance. sessionFlag is static,
        // so it is reset here as well.
        replayCount = 0;
        vegasWinCount = 0;
        sessionWins = 0;
        cumWinCount = 0;
        sessionFlag = false;
        applyScreenBackground();
        if (screenManager == null)
            screenManager = new ScreenManager();
        isResumed = true;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the holder, marks the session inactive and unloads settings. It then drops the
        // new achievements, screens, service hooks, session cache and dialog helper, so showDialog
        // shows nothing afterwards.
        ActivityHolder.detach();
        Prefs.setSessionActive(false);
        GameSettings.setLoaded(false);
        if (newUnlockedAchievements != null) {
            newUnlockedAchievements.clear();
            newUnlockedAchievements = null;
        }
        if (screenManager != null) {
            screenManager.release();
            screenManager = null;
        }
        ServicesManager.getInstance().onDestroy();
        SessionCache.getInstance().clear();
        dialogHelper = null;

    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            // A positive "screen_name" extra opens that screen directly. Otherwise, a "round"
            // extra with a message and a round above 0 opens screen 10 for that round.
            if (intent.hasExtra("screen_name") && intent.getIntExtra("screen_name", 0) > 0) {
                ScreenManager s = getScreenManager();
                s.setScreen(
                        intent.getIntExtra("screen_name", 0),
                        this, false);
                s.getScreen().show();
            } else if (intent.hasExtra("round")) {
                String msg = intent.getStringExtra("msg");
                notificationRound = intent.getIntExtra("round", -1);
                if (msg != null && notificationRound > 0) {
                    AppUtils.trackEvent(null, "GCM Notification", "crown lost", "clicked");
                    crownLimit = intent.getIntExtra("crownLimit", -1);
                    ScreenManager s = getScreenManager();
                    s.setScreen(10, this, notificationRound);
                    s.getScreen().show();
                }
            }
        }
        // This does not replace getIntent(), so onStart keeps reading the intent that launched the
        // activity.
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pauses the dialog helper and current screen, and closes the choose-deal dialog if it is
        // still up. It also stops the timer chain that onResume started.
        if (dialogHelper != null)
            dialogHelper.onPause();
        try {
            BaseScreen screen = screenManager.getScreen();
            if (screen != null)
                screen.onPause();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (chooseDealDialog != null && chooseDealDialog.isShowing())
            chooseDealDialog.dismiss();
        uiHandler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only request code 123 is passed to the current screen. Every other code goes to the
            // default handling.
            case 123: {
                try {
                    BaseScreen screen = screenManager.getScreen();
                    if (screen != null)
                        screen.onRequestPermissionsResult(requestCode, permissions, grantResults);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
            break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads back what onSaveInstanceState wrote, using the same keys. Bundle getters return
        // null for missing lists, so the achievement lists can become null here.
        if (savedInstanceState != null) {

            winsInSession = savedInstanceState.getInt("winns_count_in_session");
            scoreTime = savedInstanceState.getString("score_time");
            isViewRestored = savedInstanceState.getBoolean(viewRestoredKey);
            String data = savedInstanceState.getString("SolutionData");
            // Null or empty text means no solution was saved.
            if (data != null && data.length() > 0)
                setSolutionData(new JsonParser().parse(data).getAsJsonObject());
            isStandardPlayed = savedInstanceState.getBoolean(standardPlayedKey);
            isVegasPlayed = savedInstanceState.getBoolean(vegasPlayedKey);
            isVegasCumPlayed = savedInstanceState.getBoolean(vegasCumPlayedKey);
            isViewAnimated = savedInstanceState.getBoolean(viewAnimatedKey);
            unlockedAchievements = savedInstanceState.getStringArrayList(unlockedAchKey);
            newUnlockedAchievements = savedInstanceState.getStringArrayList(newUnlockedAchKey);
            newUnlockedAchievementData = savedInstanceState.getParcelableArrayList("newUnlockedAchData");
            int screen = savedInstanceState.getInt("active_screen", 1);
            if (this.screenManager == null)
                screenManager = new ScreenManager();
            // A saved game-screen state reopens the game with the daily flag when today's daily
            // game is saved. Other screens get null as the extra argument.
            if (hasDailyGameToday() && screen == 2)
                screenManager.setScreen(2, this, true);
            else
                screenManager.setScreen(screen, this, null);
            BaseScreen s = screenManager.getScreen();
            // The restored screen runs onCreate and then restoreState, both with the same bundle
            // and in that order.
            s.onCreate(savedInstanceState);
            s.restoreState(savedInstanceState);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the current screen and services, then starts the timer chain that onPause stops.
        BaseScreen s = screenManager.getScreen();
        if (s != null)
            s.onResume();
        ServicesManager.getInstance().onResume();
        uiHandler.post(refreshRunnable);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ServicesManager.getInstance().onSaveInstanceState(outState);
        outState.putInt("winns_count_in_session", winsInSession);
        outState.putBoolean(standardPlayedKey, isStandardPlayed);
        outState.putBoolean(vegasPlayedKey, isVegasPlayed);
        outState.putBoolean(vegasCumPlayedKey, isVegasCumPlayed);
        outState.putBoolean(viewAnimatedKey, isViewAnimated);
        outState.putStringArrayList(unlockedAchKey, unlockedAchievements);
        outState.putStringArrayList(newUnlockedAchKey, newUnlockedAchievements);
        outState.putParcelableArrayList("newUnlockedAchData", newUnlockedAchievementData);
        outState.putString(scoreTimeKey, scoreTime);
        outState.putBoolean(viewRestoredKey, isViewRestored);
        // The active screen id lets onRestoreInstanceState rebuild the same screen. The screen's
        // own state is written last into the same bundle.
        outState.putInt("active_screen", screenManager.getScreenId());
        if (getSolutionData() != null) {
            outState.putString("SolutionData", getSolutionData().toString());
        } else
            outState.putString("SolutionData", null);
        screenManager.getScreen().onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        HashMap<String, String> hashScore = Prefs.getDailyData();
        // Daily total for the score date, with blank round scores counted as 0. For example,
        // "120", "" and "80" give 200, which is cached as "date" and "score" in the daily score
        // data. A parse failure leaves the previous total.
        if (hashScore != null && hashScore.size() > 0
                && hashScore.get("date").equals(AppUtils.getScoreDate())) {
            try {
                String score1 = hashScore.get("score1").equals("") ? "0"
                        : hashScore.get("score1");
                String score2 = hashScore.get("score2").equals("") ? "0"
                        : hashScore.get("score2");
                String score3 = hashScore.get("score3").equals("") ? "0"
                        : hashScore.get("score3");
                dailyTotalScore = Integer.parseInt(score1) + Integer.parseInt(score2)
                        + Integer.parseInt(score3);

                dailyTotalScore = Integer.parseInt(score1)
                        + Integer.parseInt(score2)
                        + Integer.parseInt(score3);
                HashMap<String, String> scoreHash = new HashMap<String, String>();
                scoreHash.put("date", AppUtils.getScoreDate());
                scoreHash.put("score", dailyTotalScore + "");
                Prefs.setDailyScoreData(scoreHash);
            } catch (Exception ex) {

            }

        } else {
            // Without round scores for that date, the cached total is used when its date matches.
            // Otherwise dailyTotalScore keeps its value.
            hashScore = Prefs.getDailyScoreData();
            if (hashScore != null && hashScore.size() > 0
                    && hashScore.get("date").equals(AppUtils.getScoreDate()))
                dailyTotalScore = Integer.parseInt(hashScore.get("score"));
        }
        boolean isGameInProgress = Prefs.isGameInProgress();
        // Fresh launch only: count the launch and choose the first screen.
        if (savedInstanceState == null) {
            winnableErrorShown = false;
            int launchCount = Prefs.getLaunchCount();
            launchCount++;
            int screenId = 1;
            boolean isDailyGame = false;
            Prefs.setLaunchCount(launchCount);
            // Screen 2 is chosen when a game is in progress or a regular game is saved. Otherwise
            // screen 10 is chosen when the daily cup has not been shown and at least 10 games were
            // played across the three modes. For example, no saved game, 12 games played and the
            // cup not shown give 10.
            if (isGameInProgress || GameSettings.getSavedGame(false) != null)
                screenId = 2;
            else {
                if (!Prefs.isDailyCupShown()
                        && GameSettings.gamesPlayed + GameSettings.getVegasPlayed() + GameSettings.getCumulativePlayed() >= 10)
                    screenId = 10;
            }
            boolean hasGameToday = hasDailyGameToday();
            // Today's saved daily game overrides the choice above and sets the daily flag.
            if (hasGameToday)
                screenId = 2;
            isDailyGame = hasGameToday;
            if (getIntent() != null && getIntent().getExtras() != null) {
                // A positive "screen_name" extra overrides the choice and clears the daily flag. A
                // round notification with a message then forces screen 10.
                if (getIntent().hasExtra("screen_name") && getIntent().getIntExtra("screen_name", 0) > 0) {
                    screenId = getIntent().getIntExtra("screen_name", 0);
                    isDailyGame = false;

                } else
                    isDailyGame = hasGameToday;
                if (getIntent().hasExtra("round")) {
                    String msg = getIntent().getStringExtra("msg");
                    notificationRound = getIntent().getIntExtra("round", -1);
                    if (msg != null && notificationRound > 0) {
                        AppUtils.trackEvent(null, "GCM Notification", "crown lost", "clicked");
                        crownLimit = getIntent().getIntExtra("crownLimit", -1);
                        screenId = 10;
                    }
                }
            }
            // Screen 10 receives the notification round, which is -1 when none came. Every other
            // screen receives the daily flag.
            if (screenId == 10)
                screenManager.setScreen(screenId, this, notificationRound);
            else
                screenManager.setScreen(screenId, this, isDailyGame);
            BaseScreen s = screenManager.getScreen();
            s.onCreate(savedInstanceState);
            if (screenId == 2)
                s.show();
            else
                s.show();

        }
        if (savedInstanceState == null) {
            // The notification task starts only when no game is in progress. onStop cancels and
            // releases it.
            if (!isGameInProgress) {
                notificationTask = new NotificationTask(this);
                notificationTask.execute("");

            }
            reviewShown = Prefs.isReviewShown();
        }

        // Runs on every start, fresh or restored: the timers update at once, then the screen and
        // the dialog helper are told the activity started.
        updateTimers();
        BaseScreen s = screenManager.getScreen();
        if (s != null)
            s.onStart();
        if (this.dialogHelper != null)
            this.dialogHelper.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // "sessionMActive" changes from "0" to "1" on the first stop and stays "1" after that.
        if (Prefs.getString(this, "sessionMActive", "0").equals("0"))
            Prefs.putString(
                    this, "sessionMActive", "1");

        if (dialogHelper != null)
            dialogHelper.onStop();
        BaseScreen s = screenManager.getScreen();
        if (s != null)
            s.onStop();
        // Cancelled and released on each stop, but onStart recreates it only on a fresh launch.
        if (notificationTask != null) {
            notificationTask.cancel(true);
            notificationTask.release();
        }
        isResumed = false;
    }

    public void setStatsValue(int mode, int daily) {
        // Mode 1 stores the value for standard. Mode 2 stores it for both Vegas and cumulative
        // Vegas. Any other mode changes nothing.
        if (mode == 1) {
            GameSettings.setStandardValue(daily);
        } else if (mode == 2) {
            GameSettings.setVegasValue(daily);
            GameSettings.setCumulativeValue(daily);
        }
    }

    public boolean isStandardMode() {
        // True only for game mode 0 with deal type 1, the type set by the winnable choice and by
        // default in showChooseDealDialog.
        return (GameSettings.getGameMode() == 0 && GameSettings.getDealType() == 1);
    }

    public void switchScreenWithFlag(int screen, boolean flag) {
        ScreenManager s = getScreenManager();
        s.setScreen(screen, this, flag);
        s.getScreen().show();
    }

    public void logGameEvent(String event, String mode, int gameNumber) {
        Bundle params = new Bundle();
        params.putString("TYPE", mode);
        // "Daily" in any letter case logs the number as ROUND, while other modes log it as
        // GAME_NUMBER. mode must not be null.
        if (mode.equalsIgnoreCase("Daily")) {
            params.putInt("ROUND", gameNumber);
        } else
            params.putInt("GAME_NUMBER", gameNumber);

        analytics.logEvent(event, params);
    }

    public void showNewDealPopup() {
        showDialog(DialogType.NEW_DEAL, this);
    }

    public void openFacebookPage() {
        // Opens a fixed page through any app that handles view intents. If no app can handle it,
        // the exception is only logged.
        Uri uri = Uri.parse("http://www.facebook.com/pages/Example-Studio/100000000000000");
        Intent fb = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(fb);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void openStoreLink() {
        try {
            Uri uri = Uri.parse(Links.storeUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // resolveActivity checks for a handling app first, so with none installed nothing
            // happens.
            if (intent.resolveActivity(getPackageManager()) != null)
                startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
