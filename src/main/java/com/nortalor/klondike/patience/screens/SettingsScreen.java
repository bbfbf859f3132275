/*
 * Shows the settings screen: it inflates a settings layout into the activity's screen frame and
 * wires each row to toggle a preference straight through StorageHandler or Storage. On entry,
 * onCurrentScreen snapshots the current values into fields, and the settings that shape a deal
 * (scoring type, cards drawn, winnable deals) come from the saved game when one exists. On back,
 * onBackPressed compares that snapshot with storage to log analytics events and to pick the next
 * screen. If a game with moves is in progress, it shows a confirmation popup, and
 * makeSettingChange then settles that game. Every toggle repaints the screen through setThemes,
 * which picks one of four style methods that share setTextColors.
 */
package com.nortalor.klondike.patience.screens;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nortalor.klondike.patience.LdbScore;
import com.nortalor.klondike.patience.ParentActivity;
import com.nortalor.klondike.patience.R;
import com.nortalor.klondike.patience.Screen;
import com.nortalor.klondike.patience.ScreenSwitchHandler;
import com.nortalor.klondike.patience.helper.FacebookCallHandler;
import com.nortalor.klondike.patience.servicehandler.GameServerInteraction;
import com.nortalor.klondike.patience.structure.Callback;
import com.nortalor.klondike.patience.structure.ResponseObject;
import com.nortalor.klondike.patience.utility.CommonUtils;
import com.nortalor.klondike.patience.utility.MyConstants;
import com.nortalor.klondike.patience.utility.Storage;
import com.nortalor.klondike.patience.utility.StorageHandler;

import java.util.ArrayList;

public class SettingsScreen implements Screen, OnClickListener {

    /**
     * Bundle keys used by onSaveInstanceState and read back by onRestoreInstanceState. Each key
     * must stay distinct, or one saved value would overwrite another.
     */
    final String CALLER_SCREEN_NO = "caller_screen_number_in_setting";
    final String SCORING_TYPE = "scoring_type_in_setting";
    final String DRAW_TYPE = "cards_draw_type_in_setting";
    final String TIMER_STATUS = "is_timer_on_in_setting";
    final String STANDARD_TYPE = "standard_type_in_setting";
    final String SOUND_STATUS = "sound_status_in_setting";
    final String NOTIFICATION_STATUS = "notification_status_in_setting";
    /**
     * standardType starts at -1, so it differs from any stored winnable value until
     * onCurrentScreen or onRestoreInstanceState sets it.
     */
    int scoringType = 0, standardType = -1, mCardsdrawNum;
    /**
     * The host activity. Every view lookup, resource read and call into ParentActivity goes
     * through it, so the casts to ParentActivity assume the host is that class.
     */
    Activity activity;
    /**
     * Snapshot of the switches taken on entry. The click handlers write new values to storage at
     * once, and logSettingChanges compares these snapshots with storage on exit. They stay null
     * until onCurrentScreen or onRestoreInstanceState assigns them.
     */
    Boolean isTimerOn, soundStatus, notificationStatus, gameoverAnimStatus;

    /**
     * Assigned in initViews. The style methods set their backgrounds, so setThemes must not run
     * before initViews has found them.
     */
    private RadioButton radiobutton1, radiobutton2, radiobutton3;
    /**
     * Values captured on entry: onBackPressed compares the theme and card type against storage to
     * log a looks-change event, and logSettingChanges compares the winnable value.
     */
    private int oldTheme, oldCardType, winnableStatus;

    /**
     * Only keeps the activity. Nothing is inflated until onCurrentScreen runs.
     */
    public SettingsScreen(Activity activity, Object object) {
        super();
        this.activity = activity;

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCurrentScreen() {
        // A non-null saved game state means a deal is in progress. Its stored scoring, draw and
        // winnable values then become the baseline, so onBackPressed can tell whether the new
        // settings differ from the running game rather than from the last saved preferences.
        if (StorageHandler.getGameState(false) != null) {
            // saved game state fields are separated by "__"
            String savedState = StorageHandler.getGameState(false);
            String[] stateFields;
            // The fields are separated by "__". The state must split into at least twelve fields
            // for index 11 to exist, and non-empty fields must be decimal integers, or
            // Integer.parseInt throws.
            stateFields = savedState.split("__");
            String scoringType = stateFields[9];
            String drawCardType = stateFields[8];
            String winnableType = stateFields[11];

            // An empty field keeps the prior value. For example, a saved state whose field 9 is ""
            // leaves scoringType at 0 on first entry, while a field 11 of "" leaves standardType
            // at -1.
            if (scoringType != null && !scoringType.equals(""))
                this.scoringType = Integer.parseInt(scoringType);
            if (drawCardType != null && !drawCardType.equals(""))
                mCardsdrawNum = Integer.parseInt(drawCardType);
            if (winnableType != null && !winnableType.equals(""))
                this.standardType = Integer.parseInt(winnableType);

        } else {
            scoringType = StorageHandler.getScoringType();
            mCardsdrawNum = StorageHandler.getGameType();
            standardType = StorageHandler.getStandard_game_type();
        }
        // The remaining switches always come from stored preferences, whether or not a game is
        // saved.
        isTimerOn = StorageHandler.getTimer();
        oldTheme = StorageHandler.getGameTheme();
        oldCardType = StorageHandler.getCardType();
        soundStatus = StorageHandler.getSound();
        notificationStatus = StorageHandler.isDailyNotificationActive();
        // winnableStatus always comes from storage, unlike standardType, which may come from the
        // saved game; logSettingChanges reports the winnable change against this value.
        winnableStatus = StorageHandler.getStandard_game_type();
        gameoverAnimStatus = StorageHandler.isFallAnimActive();
        // Views are built only after every snapshot field is set, because setThemes inside
        // initViews reads storage, and later comparisons rely on the snapshot being complete.
        initViews();
        CommonUtils.sendScreenNameToGoogleAnalytics(activity, MyConstants.SCREENNAME_SETTING);
    }

    /**
     * Inflates the settings layout, attaches a listener to each row and paints the initial state.
     * Passing the frame as root attaches the layout to it, so onLeaveScreen must remove
     * settings_screen before this runs again, or two copies would stack in the frame.
     */
    private void initViews() {
        FrameLayout applicationParentFrameLayout = (FrameLayout) activity.findViewById(R.id.screen_frame_layout);
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        layoutInflater.inflate(R.layout.settings, applicationParentFrameLayout);
        activity.findViewById(R.id.scrollView1).setHorizontalScrollBarEnabled(false);
        radiobutton1 = (RadioButton) activity.findViewById(R.id.radioButton1);
        radiobutton2 = (RadioButton) activity.findViewById(R.id.radioButton2);
        radiobutton3 = (RadioButton) activity.findViewById(R.id.radioButton3);

        radiobutton1.setOnClickListener(radioChangeOnClickListener);

        radiobutton2.setOnClickListener(radioChangeOnClickListener);

        radiobutton3.setOnClickListener(radioChangeOnClickListener);

        // The radio buttons reflect the stored scoring type, not the snapshot. For a value outside
        // 0 to 2, none of the branches runs and the buttons keep their layout state.
        if (StorageHandler.getScoringType() == 0) {
            radiobutton1.setChecked(true);
            radiobutton2.setChecked(false);
            radiobutton3.setChecked(false);
        } else if (StorageHandler.getScoringType() == 1) {

            radiobutton1.setChecked(false);
            radiobutton2.setChecked(true);
            radiobutton3.setChecked(false);

        } else if (StorageHandler.getScoringType() == 2) {

            radiobutton1.setChecked(false);
            radiobutton2.setChecked(false);
            radiobutton3.setChecked(true);
        }

        // Card back style 1. The card type is stored immediately and setThemes moves the
        // highlight, since each style method highlights card_selector_1 for type 1 and
        // card_selector_2 otherwise.
        activity.findViewById(R.id.styleselect1).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                StorageHandler.setCardType(1);
                setThemes();
            }
        });

        // Clearing stats needs a network connection and a user number above zero. Only then is the
        // CLEAR_STATS_WARNING dialog shown; otherwise a toast explains why it cannot be done.
        activity.findViewById(R.id.reset_row).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!CommonUtils.isNetworkAvailable(activity)) {
                    ((ParentActivity) activity).showCustomToast(activity.getString(R.string.cant_clear_stats));
                } else if (Storage.getUserNo() > 0)
                    ParentActivity.showDialog(ParentActivity.DialogAction.CLEAR_STATS_WARNING, activity);
                else
                    ((ParentActivity) activity).showCustomToast(activity.getString(R.string.cant_complete_clear_user_stats_ops));
            }
        });

        // Hands the invite action to the shared FacebookCallHandler instance.
        activity.findViewById(R.id.invite_row).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                FacebookCallHandler.getSharedInstance().onClickAppInviteButton();
            }
        });

        // The winnable-deal switch can only change under scoring type 0. Under types 1 and 2 it
        // shows the standard_function toast instead, and the style methods draw both winnable
        // buttons with the disabled shapes.
        activity.findViewById(R.id.on_winnable).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (StorageHandler.getScoringType() == 0) {
                    StorageHandler.setStandard_game_type(1);

                    setThemes();
                } else {
                    String msg = activity.getResources().getString(R.string.standard_function);
                    ((ParentActivity) activity).showCustomToast(msg);
                }
            }
        });

        // Same rule as on_winnable, but it stores standard game type 0.
        activity.findViewById(R.id.off_winnable).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (StorageHandler.getScoringType() == 0) {
                    StorageHandler.setStandard_game_type(0);

                    setThemes();
                } else {
                    String msg = activity.getResources().getString(R.string.standard_function);
                    ((ParentActivity) activity).showCustomToast(msg);
                }
            }
        });

        // The game-over animation switches have no scoring-type guard. They store the flag, and
        // setThemes repaints which of the two buttons looks selected.
        activity.findViewById(R.id.on_anim).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                StorageHandler.setFallAnimActive(true);
                setThemes();

            }
        });

        activity.findViewById(R.id.off_anim).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                StorageHandler.setFallAnimActive(false);
                setThemes();

            }
        });

        activity.findViewById(R.id.styleselect2).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                StorageHandler.setCardType(2);
                setThemes();
            }
        });

        // Hiding theme_1 with GONE also keeps it from receiving clicks, so its listener below only
        // fires when the extra theme option is enabled.
        if (MyConstants.canShowExtraThemeOption)
            activity.findViewById(R.id.theme_1).setVisibility(View.VISIBLE);
        else
            activity.findViewById(R.id.theme_1).setVisibility(View.GONE);
        // Choosing theme_1 stores game theme 1, but only after purchase; otherwise the activity's
        // unlock flow runs.
        activity.findViewById(R.id.theme_1).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (Storage.isThemePurchased()) {
                    StorageHandler.setGameTheme(1);
                    // Calls setModernStyle directly. After storing theme 1, setThemes would choose
                    // the same method anyway.
                    setModernStyle();
                    // Each theme click sets one of three flags (STANDARD, VEGAS, VEGAS_CUM).
                    // onBackPressed unlocks the achievement once all three are set.
                    Storage.setSTANDARD(true);
                    if (!Storage.isRemoveAds())
                        ((ParentActivity) activity).loadAdView();

                } else {
                    ((ParentActivity) activity).themeUnlockedClick();
                }
            }
        });

        // theme_2 stores game theme 3, which setThemes maps to setClassicStyle.
        activity.findViewById(R.id.theme_2).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                StorageHandler.setGameTheme(3);
                setClassicStyle();
                Storage.setVEGAS(true);
                if (!Storage.isRemoveAds())
                    ((ParentActivity) activity).loadAdView();

            }
        });

        // theme_4 stores game theme 4 (setClassicStyle1). It sets the same VEGAS flag as theme_2,
        // so either of them counts toward the achievement.
        activity.findViewById(R.id.theme_4).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                StorageHandler.setGameTheme(4);
                setClassicStyle1();
                Storage.setVEGAS(true);
                if (!Storage.isRemoveAds())
                    ((ParentActivity) activity).loadAdView();

            }
        });

        // theme_3 stores game theme 2 (setExtraStyle) and sets the VEGAS_CUM flag.
        activity.findViewById(R.id.theme_3).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                StorageHandler.setGameTheme(2);
                setExtraStyle();
                Storage.setVEGAS_CUM(true);
                if (!Storage.isRemoveAds())
                    ((ParentActivity) activity).loadAdView();

            }
        });

        // Toggles cards drawn between 1 and 3. Only a stored 1 becomes 3; any other value, 3
        // included, becomes 1. This handler repaints just the draw row, so it must choose the same
        // icon set as the style methods: the _2 icons for themes 3 and 4, the _1 icons otherwise.
        activity.findViewById(R.id.draw_cards_row).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StorageHandler.getGameType() == 1) {
                    StorageHandler.setGameType(3);
                    String msg = activity.getResources().getString(R.string.draw3);
                    ((TextView) activity.findViewById(R.id.draw_card_text)).setText(msg);
                    if (StorageHandler.getGameTheme() == 3 || StorageHandler.getGameTheme() == 4)
                        ((ImageView) activity.findViewById(R.id.draw_cards_img)).setImageResource(R.drawable.draw_3_selector_2);
                    else
                        ((ImageView) activity.findViewById(R.id.draw_cards_img)).setImageResource(R.drawable.draw_3_selector_1);
                } else {
                    StorageHandler.setGameType(1);
                    String msg = activity.getResources().getString(R.string.draw1);
                    ((TextView) activity.findViewById(R.id.draw_card_text)).setText(msg);
                    if (StorageHandler.getGameTheme() == 3 || StorageHandler.getGameTheme() == 4)
                        ((ImageView) activity.findViewById(R.id.draw_cards_img)).setImageResource(R.drawable.draw_selector_2);
                    else
                        ((ImageView) activity.findViewById(R.id.draw_cards_img)).setImageResource(R.drawable.draw_selector_1);
                }
            }
        });

        // Flips the stored sound flag and updates only the sound row's text and icon, using the
        // same theme rule as the draw row.
        activity.findViewById(R.id.sound_row).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StorageHandler.getSound()) {
                    StorageHandler.setSound(false);
                    String msg = activity.getResources().getString(R.string.sound_off);
                    ((TextView) activity.findViewById(R.id.sound_text)).setText(msg);
                    if (StorageHandler.getGameTheme() == 3 || StorageHandler.getGameTheme() == 4)
                        ((ImageView) activity.findViewById(R.id.sound_img)).setImageResource(R.drawable.sound_off_selector_2);
                    else
                        ((ImageView) activity.findViewById(R.id.sound_img)).setImageResource(R.drawable.sound_off_selector_1);
                } else {
                    StorageHandler.setSound(true);
                    String msg = activity.getResources().getString(R.string.sound_on);
                    ((TextView) activity.findViewById(R.id.sound_text)).setText(msg);
                    if (StorageHandler.getGameTheme() == 3 || StorageHandler.getGameTheme() == 4)
                        ((ImageView) activity.findViewById(R.id.sound_img)).setImageResource(R.drawable.sound_on_selector_2);
                    else
                        ((ImageView) activity.findViewById(R.id.sound_img)).setImageResource(R.drawable.sound_on_selector_1);
                }
            }
        });

        // The timer can only be toggled under scoring types 0 and 1. For type 2 the toast is shown
        // and the stored flag is left alone, which matches the style methods drawing inactive
        // timer icons for that type.
        activity.findViewById(R.id.timer_row).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StorageHandler.getScoringType() == 0 || StorageHandler.getScoringType() == 1) {
                    if (StorageHandler.getTimer()) {
                        StorageHandler.setTimer(false);
                        String msg = activity.getResources().getString(R.string.timer_off);
                        ((TextView) activity.findViewById(R.id.timer_text)).setText(msg);
                        if (StorageHandler.getGameTheme() == 3 || StorageHandler.getGameTheme() == 4)
                            ((ImageView) activity.findViewById(R.id.timer_img)).setImageResource(R.drawable.timer_off_selector_2);
                        else
                            ((ImageView) activity.findViewById(R.id.timer_img)).setImageResource(R.drawable.timer_off_selectior_1);
                    } else {
                        StorageHandler.setTimer(true);
                        String msg = activity.getResources().getString(R.string.timer);
                        ((TextView) activity.findViewById(R.id.timer_text)).setText(msg);
                        if (StorageHandler.getGameTheme() == 3 || StorageHandler.getGameTheme() == 4)
                            ((ImageView) activity.findViewById(R.id.timer_img)).setImageResource(R.drawable.timer_on_selector2);
                        else
                            ((ImageView) activity.findViewById(R.id.timer_img)).setImageResource(R.drawable.timer_on_selector1);
                    }
                } else {
                    String msg = activity.getResources().getString(R.string.timer_function);
                    ((ParentActivity) activity).showCustomToast(msg);

                }
            }
        });

        // The FB row is handled entirely by the activity's onClickFB.
        activity.findViewById(R.id.fb_row).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                ((ParentActivity) activity).onClickFB();
            }
        });

        // setCurrentScreenID must run before getCurrentScreen, which then returns the newly chosen
        // screen; onCurrentScreen starts it. The help and change-name rows follow the same
        // two-step pattern with screen numbers 9 and 12.
        activity.findViewById(R.id.about_row).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ScreenSwitchHandler screenSwitchHandler = ((ParentActivity) activity).getScreenSwitchHandler();
                screenSwitchHandler.setCurrentScreenID(6, activity, null);
                screenSwitchHandler.getCurrentScreen().onCurrentScreen();
            }
        });

        activity.findViewById(R.id.help_row).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ScreenSwitchHandler screenSwitchHandler = ((ParentActivity) activity).getScreenSwitchHandler();
                screenSwitchHandler.setCurrentScreenID(9, activity, null);
                screenSwitchHandler.getCurrentScreen().onCurrentScreen();
            }
        });

        // Only acts when notifications are currently off, so repeated taps do nothing. cancelAlarm
        // runs before setAlarm, so only one alarm is scheduled even if one already existed.
        activity.findViewById(R.id.on_noti).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!StorageHandler.isDailyNotificationActive()) {
                    StorageHandler.setDailyNotification(true);
                    ((ParentActivity) activity).cancelAlarm();
                    ((ParentActivity) activity).setAlarm();
                    setThemes();
                    showToast(activity.getString(R.string.noti_on));
                }
            }
        });
        // Only acts when notifications are on. It clears the flag and the alarm, then repaints the
        // two buttons.
        activity.findViewById(R.id.off_noti).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StorageHandler.isDailyNotificationActive()) {
                    StorageHandler.setDailyNotification(false);
                    ((ParentActivity) activity).cancelAlarm();
                    setThemes();
                    showToast(activity.getString(R.string.noti_off));
                }
            }
        });
        activity.findViewById(R.id.change_name_row).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                ScreenSwitchHandler screenSwitchHandler = ((ParentActivity) activity).getScreenSwitchHandler();
                screenSwitchHandler.setCurrentScreenID(12, activity, null);
                screenSwitchHandler.getCurrentScreen().onCurrentScreen();
            }
        });
        // Runs after every lookup and listener above so that the first paint sees the radio
        // buttons, which the style methods need.
        setThemes();
        LinearLayout settingsLayout = (LinearLayout) applicationParentFrameLayout.findViewById(R.id.settings_screen);
        // Touches that land on the settings layout itself dismiss the current toast when the
        // finger lifts. Returning true consumes every such touch, so it does not pass to views
        // underneath.
        settingsLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (toast != null)
                        toast.cancel();
                }
                return true;
            }
        });
    }

    /**
     * The three buttons each have this listener, and it keeps exactly one checked by clearing the
     * other two. setThemes then repaints because the timer and winnable rows depend on scoring
     * type. For example, choosing radioButton3 stores type 2, the timer icons turn to their
     * inactive images and the winnable buttons get their disabled shapes.
     */
    OnClickListener radioChangeOnClickListener = new OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                // Performs an action when radiobutton1 is clicked:
                case R.id.radioButton1:

                    radiobutton1.setChecked(true);
                    radiobutton2.setChecked(false);
                    radiobutton3.setChecked(false);
                    StorageHandler.setScoringType(0);
                    setThemes();
                    break;
                // Performs an action when radiobutton2 is clicked:
                case R.id.radioButton2:

                    radiobutton1.setChecked(false);
                    radiobutton2.setChecked(true);
                    radiobutton3.setChecked(false);
                    StorageHandler.setScoringType(1);
                    setThemes();
                    break;
                // Performs an action when radiobutton3 is clicked:
                case R.id.radioButton3:

                    radiobutton1.setChecked(false);
                    radiobutton2.setChecked(false);
                    radiobutton3.setChecked(true);
                    StorageHandler.setScoringType(2);
                    setThemes();
                    break;

            }
        }
    };

    /**
     * Asks the game server to clear this user's stats, passing the app version. Local data is
     * wiped only on a successful response, and the stats view and a toast then follow. A failed
     * response and a null response both show the same failure toast, but only the first adds the
     * server's error message to the analytics label.
     */
    public void clearStats() {
        GameServerInteraction.getServiceInteractionObject(activity).clearUserStat(CommonUtils.getAppVersion(activity),
                new Callback() {
                    @Override
                    public void responseReceived(ResponseObject responseObject) {
                        if (responseObject != null && responseObject.getStatus()) {
                            // On success, the daily game, saved daily and normal game data, replay
                            // game number (-1) and stats are reset together, so the stats view
                            // refreshed next reads the empty state.
                            Storage.setDailyGame(null);
                            StorageHandler.resetDailyOldGameData();
                            StorageHandler.setReplayGameNum(-1);
                            StorageHandler.resetOldGameData();
                            StorageHandler.resetStats();
                            ((ParentActivity) activity).showStats();
                            ((ParentActivity) activity).showCustomToast(activity.getString(R.string.reset_success));
                            CommonUtils.sendEvent(activity, "Settings changed", "Clear Stats Success", null);
                        } else if (responseObject != null && !responseObject.getStatus()) {
                            String msg = responseObject.getErrorMessage();
                            CommonUtils.sendEvent(activity, "Settings changed", "Clear Stats Fail " + msg, null);
                            ((ParentActivity) activity).showCustomToast(activity
                                    .getString(R.string.cant_complete_clear_user_stats_ops));
                        } else {
                            CommonUtils.sendEvent(activity, "Settings changed", "Clear Stats Fail", null);
                            ((ParentActivity) activity).showCustomToast(activity
                                    .getString(R.string.cant_complete_clear_user_stats_ops));
                        }
                    }
                });

    }

    /**
     * Cancelling the previous toast first stops messages from queuing when the user taps quickly.
     * The toast is placed at the top, offset 100 pixels down.
     */
    private void showToast(String msg) {
        if (toast != null)
            toast.cancel();
        toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, 100);
        toast.show();
    }

    /**
     * Sends a looks-change event whose action is the caller's string and whose label is the
     * current looks as "theme:card", built from the stored theme and card type.
     */
    private void setLooksChangeEvent(String action) {
        String currentLooks = CommonUtils.getThemeType(StorageHandler.getGameTheme()) + ":" + CommonUtils.getCardType(StorageHandler.getCardType());
        CommonUtils.sendEvent(activity, "Looks changed", action, currentLooks);
    }

    /**
     * Shared by showToast, which replaces it, and the touch listener in initViews, which cancels
     * it. It is null until the first toast.
     */
    Toast toast;

    /**
     * Theme 3 maps to setClassicStyle, 2 to setExtraStyle, 4 to setClassicStyle1; 1 and any
     * unknown value fall back to setModernStyle.
     */
    public void setThemes() {
        if (StorageHandler.getGameTheme() == 3) {
            setClassicStyle();
        } else if (StorageHandler.getGameTheme() == 2) {
            setExtraStyle();
        } else if (StorageHandler.getGameTheme() == 4) {
            setClassicStyle1();
        } else {
            setModernStyle();
        }
    }

    /**
     * Removes the layout that initViews attached, so the frame is empty for the next screen and a
     * later initViews does not add a second copy.
     */
    @Override
    public void onLeaveScreen() {

        FrameLayout applicationParentFrameLayout = (FrameLayout) activity.findViewById(R.id.screen_frame_layout);
        LinearLayout settingsLayout = (LinearLayout) applicationParentFrameLayout.findViewById(R.id.settings_screen);
        applicationParentFrameLayout.removeView(settingsLayout);

    }

    /**
     * These lifecycle hooks have no work to do; setup happens in onCurrentScreen and teardown in
     * onLeaveScreen.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Returns the screen number to show next. Looks and setting events are logged first, whatever
     * the outcome.
     */
    @Override
    public int onBackPressed() {
        // Unlocks the achievement once every theme flag is set, and sets TRY_ALL_THEME at the same
        // time so later exits skip this.
        if (Storage.getSTANDARD() && Storage.getVEGAS() && Storage.getVEGAS_CUM() && !Storage.getTRY_ALL_THEME()) {
            Storage.setTRY_ALL_THEME(true);
            ((ParentActivity) activity).unlockAchivements(activity.getString(R.string.achievement_fine_taste));
        }
        // A change in either theme or card type sends one looks event, whose action is the old
        // looks and whose label is the new looks.
        if (oldCardType != StorageHandler.getCardType() || oldTheme != StorageHandler.getGameTheme()) {
            String action = CommonUtils.getThemeType(oldTheme) + ":" + CommonUtils.getCardType(oldCardType);
            setLooksChangeEvent(action);
        }
        logSettingChanges();
        int gotoScreen;
        // With scoring type, cards drawn and winnable type all unchanged from the baseline, the
        // caller screen is shown again. For example, toggling only the sound leaves all three
        // equal, so the caller screen returns.
        if (scoringType == StorageHandler.getScoringType() && mCardsdrawNum == StorageHandler.getGameType() && standardType == StorageHandler.getStandard_game_type()) {
            gotoScreen = ((ParentActivity) activity).callerScreenNum;
        } else if (StorageHandler.getGameState(false) != null && StorageHandler.getNumOfMoveMade(false) != 0) {
            if (activity != null) {
                ((ParentActivity) activity).showChangeSettingPopUp();
            }
            gotoScreen = 0;
        } else {
            // With no game in progress, the old game data is dropped so the next deal uses the new
            // settings.
            StorageHandler.resetOldGameData();
            // A winnable game reached from caller screen 2 either continues or, when
            // canContinueWinnable is false, asks the server for a new deal (request type 3, with
            // the stored cards-drawn count) and returns 0 so no screen is switched here.
            if (((ParentActivity) activity).isWinnableGame() && (((ParentActivity) activity).callerScreenNum == 2)) {
                if (((ParentActivity) activity).canContinueWinnable())
                    gotoScreen = ((ParentActivity) activity).callerScreenNum;
                else {
                    ((ParentActivity) activity).getDataFromServer(3, StorageHandler.getGameType(), true);
                    gotoScreen = 0;
                }
            } else {
                gotoScreen = ((ParentActivity) activity).callerScreenNum;
            }
        }
        return gotoScreen;
    }

    /**
     * Sends one "Settings changed" event for each switch whose stored value differs from the
     * snapshot taken on entry. Unchanged switches send nothing, and several changes send several
     * events.
     */
    private void logSettingChanges() {
        if (scoringType != StorageHandler.getScoringType()) {

            // The action pairs the new scoring type with standardType, the baseline winnable
            // value.
            String action = CommonUtils.getGameType(StorageHandler.getScoringType(), standardType);
            CommonUtils.sendEvent(activity, "Settings changed", action, null);
        }

        if (mCardsdrawNum != StorageHandler.getGameType()) {
            CommonUtils.sendEvent(activity, "Settings changed", "Draw " + StorageHandler.getGameType(), null);
        }

        // The snapshot is a Boolean, so this comparison needs isTimerOn to be assigned, otherwise
        // unboxing would throw. The sound and notification checks below have the same requirement.
        if (isTimerOn != StorageHandler.getTimer()) {
            String s = (StorageHandler.getTimer()) ? "on" : "off";
            CommonUtils.sendEvent(activity, "Settings changed", "Timer " + s, null);
        }

        if (soundStatus != StorageHandler.getSound()) {
            String s = (StorageHandler.getSound()) ? "on" : "off";
            CommonUtils.sendEvent(activity, "Settings changed", "Sound " + s, null);
        }

        if (notificationStatus != StorageHandler.isDailyNotificationActive()) {
            String s = (StorageHandler.isDailyNotificationActive()) ? "on" : "off";
            CommonUtils.sendEvent(activity, "Settings changed", "Notification " + s, null);
        }

        if (winnableStatus != StorageHandler.getStandard_game_type()) {
            // A stored 0 reports "Off", and any other value reports "On".
            String s = (StorageHandler.getStandard_game_type() == 0) ? "Off" : "On";
            CommonUtils.sendEvent(activity, "Settings changed", "Winnable " + s, null);
        }

        // Boolean.valueOf(...).equals avoids unboxing gameoverAnimStatus. If that snapshot is
        // null, equals returns false and the event is still sent.
        if (!Boolean.valueOf(StorageHandler.isFallAnimActive()).equals(gameoverAnimStatus)) {
            String s = (StorageHandler.isFallAnimActive()) ? "on" : "off";
            CommonUtils.sendEvent(activity, "Settings changed", "GameOverAnimation " + s, null);
        }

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
    public void onClickAction(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    /**
     * Requires onCurrentScreen to have run first: isTimerOn, soundStatus and notificationStatus are
     * unboxed by putBoolean and would throw if still null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        // The caller screen number lives on the activity, so it is saved here and written back to
        // the activity on restore.
        outState.putInt(CALLER_SCREEN_NO, ((ParentActivity) activity).callerScreenNum);
        outState.putInt(SCORING_TYPE, this.scoringType);
        outState.putBoolean(TIMER_STATUS, this.isTimerOn);
        outState.putInt(DRAW_TYPE, this.mCardsdrawNum);
        outState.putInt(STANDARD_TYPE, this.standardType);
        outState.putBoolean(SOUND_STATUS, this.soundStatus);
        outState.putBoolean(NOTIFICATION_STATUS, this.notificationStatus);

    }

    /**
     * Restores the snapshot fields and calls initViews directly, skipping onCurrentScreen, whose
     * storage reads would overwrite the restored baseline. Only the seven saved values come back;
     * the other fields keep their defaults.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        ((ParentActivity) activity).callerScreenNum = savedInstanceState.getInt(CALLER_SCREEN_NO);
        this.scoringType = savedInstanceState.getInt(SCORING_TYPE);
        this.mCardsdrawNum = savedInstanceState.getInt(DRAW_TYPE);
        this.isTimerOn = savedInstanceState.getBoolean(TIMER_STATUS);
        this.standardType = savedInstanceState.getInt(STANDARD_TYPE);
        this.soundStatus = savedInstanceState.getBoolean(SOUND_STATUS);
        this.notificationStatus = savedInstanceState.getBoolean(NOTIFICATION_STATUS);
        initViews();

    }

    /**
     * Paints the screen for theme 1, and for any theme setThemes does not recognise. It uses dark
     * grey text, black dividers, the _1 icon and selector variants and background bg_1, then sets
     * every row from current storage. It relies on the layout being inflated and the radio buttons
     * being assigned.
     */
    void setModernStyle() {
        setTextColors(activity.getResources().getColor(R.color.dark_grey), activity.getResources().getColor(R.color.black),
                R.drawable.win_text_selector_1);

        if (StorageHandler.getSound()) {
            ((ImageView) activity.findViewById(R.id.sound_img)).setImageResource(R.drawable.sound_on_selector_1);
            String msg = activity.getResources().getString(R.string.sound_on);
            ((TextView) activity.findViewById(R.id.sound_text)).setText(msg);
        } else {
            ((ImageView) activity.findViewById(R.id.sound_img)).setImageResource(R.drawable.sound_off_selector_1);
            String msg = activity.getResources().getString(R.string.sound_off);
            ((TextView) activity.findViewById(R.id.sound_text)).setText(msg);
        }
        // Timer icons follow the timer_row rule: the normal icons under scoring types 0 and 1, the
        // inactive images under any other type, while the text still shows the stored on or off
        // state.
        if (StorageHandler.getScoringType() == 0 || StorageHandler.getScoringType() == 1) {
            if (StorageHandler.getTimer()) {
                ((ImageView) activity.findViewById(R.id.timer_img)).setImageResource(R.drawable.timer_on_selector1);
                String msg1 = activity.getResources().getString(R.string.timer);
                ((TextView) activity.findViewById(R.id.timer_text)).setText(msg1);

            } else {
                ((ImageView) activity.findViewById(R.id.timer_img)).setImageResource(R.drawable.timer_off_selectior_1);
                String msg1 = activity.getResources().getString(R.string.timer_off);
                ((TextView) activity.findViewById(R.id.timer_text)).setText(msg1);
            }
        } else {
            if (StorageHandler.getTimer()) {
                ((ImageView) activity.findViewById(R.id.timer_img)).setImageResource(R.drawable.inactive_sound_on);
                String msg1 = activity.getResources().getString(R.string.timer);
                ((TextView) activity.findViewById(R.id.timer_text)).setText(msg1);

            } else {
                ((ImageView) activity.findViewById(R.id.timer_img)).setImageResource(R.drawable.inactive_sound_off);
                String msg1 = activity.getResources().getString(R.string.timer_off);
                ((TextView) activity.findViewById(R.id.timer_text)).setText(msg1);
            }
        }

        if (StorageHandler.getGameType() == 1) {
            ((ImageView) activity.findViewById(R.id.draw_cards_img)).setImageResource(R.drawable.draw_selector_1);
            String msg2 = activity.getResources().getString(R.string.draw1);
            ((TextView) activity.findViewById(R.id.draw_card_text)).setText(msg2);

        } else {
            ((ImageView) activity.findViewById(R.id.draw_cards_img)).setImageResource(R.drawable.draw_3_selector_1);
            String msg2 = activity.getResources().getString(R.string.draw3);
            ((TextView) activity.findViewById(R.id.draw_card_text)).setText(msg2);
        }

        // Only the selected card style gets the theme's highlight background; the other gets a
        // transparent one.
        if (StorageHandler.getCardType() == 1) {
            activity.findViewById(R.id.card_selector_1).setBackgroundResource(R.drawable.share_bg_theme_1);
            activity.findViewById(R.id.card_selector_2).setBackgroundResource(R.drawable.transparent_bg);
        } else {
            activity.findViewById(R.id.card_selector_1).setBackgroundResource(R.drawable.transparent_bg);
            activity.findViewById(R.id.card_selector_2).setBackgroundResource(R.drawable.share_bg_theme_1);
        }

        ((ImageView) activity.findViewById(R.id.theme_1)).setImageResource(R.drawable.deckmode_select_2);
        ((ImageView) activity.findViewById(R.id.theme_2)).setImageResource(R.drawable.deckmode_3);
        ((ImageView) activity.findViewById(R.id.theme_3)).setImageResource(R.drawable.deckmode_1);
        ((ImageView) activity.findViewById(R.id.theme_4)).setImageResource(R.drawable.deckmode_4);
        ((ImageView) activity.findViewById(R.id.help_img)).setImageResource(R.drawable.help_selector_1);
        ((ImageView) activity.findViewById(R.id.fb_img)).setImageResource(R.drawable.fb_selector_1);
        ((ImageView) activity.findViewById(R.id.about_img)).setImageResource(R.drawable.about_selector_1);
        ((ImageView) activity.findViewById(R.id.reset_img)).setImageResource(R.drawable.reset_selector_1);
        ((ImageView) activity.findViewById(R.id.invite_img)).setImageResource(R.drawable.invite_selector_1);
        activity.findViewById(R.id.main_screen_id).setBackgroundResource(R.drawable.bg_1);
        radiobutton1.setBackgroundResource(R.drawable.radio_selector_1);
        radiobutton2.setBackgroundResource(R.drawable.radio_selector_1);
        radiobutton3.setBackgroundResource(R.drawable.radio_selector_1);

        // Under scoring types other than 0, both winnable buttons show the disabled shapes
        // whatever the stored winnable value. Under type 0, the stored value picks which one looks
        // selected.
        if (StorageHandler.getScoringType() != 0) {
            activity.findViewById(R.id.off_winnable).setBackgroundResource(R.drawable.ran_shape_disable);
            activity.findViewById(R.id.on_winnable).setBackgroundResource(R.drawable.win_shape_disable);
        } else {
            if (StorageHandler.getStandard_game_type() == 0) {
                activity.findViewById(R.id.off_winnable).setBackgroundResource(R.drawable.ran_selector_1);
                activity.findViewById(R.id.on_winnable).setBackgroundResource(R.drawable.win_selector_default);
            } else {
                activity.findViewById(R.id.on_winnable).setBackgroundResource(R.drawable.win_selector_1);
                activity.findViewById(R.id.off_winnable).setBackgroundResource(R.drawable.ran_selector_default);
            }
        }
        // Only one of each pair of on/off buttons gets the theme's active shape, and the other
        // gets the plain off shape. The notification pair below uses the same scheme.
        if (!StorageHandler.isFallAnimActive()) {
            activity.findViewById(R.id.off_anim).setBackgroundResource(R.drawable.ran_shape_1);
            activity.findViewById(R.id.on_anim).setBackgroundResource(R.drawable.win_shpae_off);
        } else {
            activity.findViewById(R.id.on_anim).setBackgroundResource(R.drawable.win_shape_1);
            activity.findViewById(R.id.off_anim).setBackgroundResource(R.drawable.ran_shape_off);
        }

        if (!StorageHandler.isDailyNotificationActive()) {
            activity.findViewById(R.id.off_noti).setBackgroundResource(R.drawable.ran_shape_1);
            activity.findViewById(R.id.on_noti).setBackgroundResource(R.drawable.win_shpae_off);
        } else {
            activity.findViewById(R.id.on_noti).setBackgroundResource(R.drawable.win_shape_1);
            activity.findViewById(R.id.off_noti).setBackgroundResource(R.drawable.ran_shape_off);
        }

        ((ImageView) activity.findViewById(R.id.change_name_img)).setImageResource(R.drawable.change_name_selector_1);

    }

    /**
     * Applies the text colour to every label on the screen and the divider colour to the seven
     * dividers. It also draws theme_1 as locked when the theme is unpurchased. draw_cards_no is
     * always white, whatever the theme.
     */
    private void setTextColors(int textColor, int dividerColor, int selectorId) {
        ((TextView) activity.findViewById(R.id.sound_text)).setTextColor(textColor);
        ((TextView) activity.findViewById(R.id.timer_text)).setTextColor(textColor);
        ((TextView) activity.findViewById(R.id.draw_card_text)).setTextColor(textColor);
        ((TextView) activity.findViewById(R.id.draw_cards_no)).setTextColor(activity.getResources().getColor(R.color.white));
        ((TextView) activity.findViewById(R.id.about_text)).setTextColor(textColor);
        ((TextView) activity.findViewById(R.id.help_text)).setTextColor(textColor);
        ((TextView) activity.findViewById(R.id.fb_text)).setTextColor(textColor);
        ((TextView) activity.findViewById(R.id.theme)).setTextColor(textColor);
        ((TextView) activity.findViewById(R.id.settings_heading)).setTextColor(textColor);
        ((TextView) activity.findViewById(R.id.scoring_type_text)).setTextColor(textColor);
        ((TextView) activity.findViewById(R.id.radioText1)).setTextColor(textColor);
        ((TextView) activity.findViewById(R.id.radioText2)).setTextColor(textColor);
        ((TextView) activity.findViewById(R.id.radioText3)).setTextColor(textColor);
        ((TextView) activity.findViewById(R.id.account)).setTextColor(textColor);
        ((TextView) activity.findViewById(R.id.about)).setTextColor(textColor);
        ((TextView) activity.findViewById(R.id.invite_text)).setTextColor(textColor);
        ((TextView) activity.findViewById(R.id.reset_text)).setTextColor(textColor);
        ((TextView) activity.findViewById(R.id.daily_notification)).setTextColor(textColor);
        ((TextView) activity.findViewById(R.id.daily_notification_desc)).setTextColor(textColor);
        ((TextView) activity.findViewById(R.id.on_daily)).setTextColor(textColor);
        ((TextView) activity.findViewById(R.id.off_daily)).setTextColor(textColor);
        ((TextView) activity.findViewById(R.id.on_noti)).setTextColor(textColor);
        ((TextView) activity.findViewById(R.id.off_noti)).setTextColor(textColor);
        ((TextView) activity.findViewById(R.id.change_name_text)).setTextColor(textColor);
        ((TextView) activity.findViewById(R.id.notification_text)).setTextColor(textColor);

        activity.findViewById(R.id.setting_divider_1).setBackgroundColor(dividerColor);
        activity.findViewById(R.id.setting_divider_2).setBackgroundColor(dividerColor);
        activity.findViewById(R.id.setting_divider_3).setBackgroundColor(dividerColor);
        activity.findViewById(R.id.setting_divider_4).setBackgroundColor(dividerColor);
        activity.findViewById(R.id.setting_divider_01).setBackgroundColor(dividerColor);
        activity.findViewById(R.id.setting_divider_02).setBackgroundColor(dividerColor);
        activity.findViewById(R.id.setting_divider_04).setBackgroundColor(dividerColor);

        // Each style method calls this first and then sets the theme_1 image itself, so the last
        // image written to theme_1 is the one shown.
        if (!Storage.isThemePurchased())
            ((ImageView) activity.findViewById(R.id.theme_1)).setImageResource(R.drawable.decklock);

        ((TextView) activity.findViewById(R.id.winning_deal_only)).setTextColor(textColor);

        // The winnable labels turn a fixed grey when on_winnable is disabled, and use the theme
        // text colour otherwise.
        if (activity.findViewById(R.id.on_winnable).isEnabled()) {

            ((TextView) activity.findViewById(R.id.on_winnable)).setTextColor(textColor);
            ((TextView) activity.findViewById(R.id.off_winnable)).setTextColor(textColor);

        } else {
            ((TextView) activity.findViewById(R.id.on_winnable)).setTextColor(Color.parseColor("#7f7f7f"));
            ((TextView) activity.findViewById(R.id.off_winnable)).setTextColor(Color.parseColor("#7f7f7f"));

        }

        ((TextView) activity.findViewById(R.id.fall_anim)).setTextColor(textColor);
        ((TextView) activity.findViewById(R.id.on_anim)).setTextColor(textColor);
        ((TextView) activity.findViewById(R.id.off_anim)).setTextColor(textColor);

    }

    /**
     * Paints the screen for theme 2. It uses the same text colours and _1 icons as setModernStyle,
     * but with the _2 highlight backgrounds and selectors and background bg_2.
     */
    void setExtraStyle() {
        setTextColors(activity.getResources().getColor(R.color.dark_grey), activity.getResources().getColor(R.color.black),
                R.drawable.win_text_selector_1);
        if (StorageHandler.getSound()) {
            ((ImageView) activity.findViewById(R.id.sound_img)).setImageResource(R.drawable.sound_on_selector_1);
            String msg = activity.getResources().getString(R.string.sound_on);
            ((TextView) activity.findViewById(R.id.sound_text)).setText(msg);
        } else {
            ((ImageView) activity.findViewById(R.id.sound_img)).setImageResource(R.drawable.sound_off_selector_1);
            String msg = activity.getResources().getString(R.string.sound_off);
            ((TextView) activity.findViewById(R.id.sound_text)).setText(msg);
        }
        if (StorageHandler.getScoringType() == 0 || StorageHandler.getScoringType() == 1) {
            if (StorageHandler.getTimer()) {
                ((ImageView) activity.findViewById(R.id.timer_img)).setImageResource(R.drawable.timer_on_selector1);
                String msg1 = activity.getResources().getString(R.string.timer);
                ((TextView) activity.findViewById(R.id.timer_text)).setText(msg1);

            } else {
                ((ImageView) activity.findViewById(R.id.timer_img)).setImageResource(R.drawable.timer_off_selectior_1);
                String msg1 = activity.getResources().getString(R.string.timer_off);
                ((TextView) activity.findViewById(R.id.timer_text)).setText(msg1);
            }
        } else {
            if (StorageHandler.getTimer()) {
                ((ImageView) activity.findViewById(R.id.timer_img)).setImageResource(R.drawable.inactive_sound_on);
                String msg1 = activity.getResources().getString(R.string.timer);
                ((TextView) activity.findViewById(R.id.timer_text)).setText(msg1);

            } else {
                ((ImageView) activity.findViewById(R.id.timer_img)).setImageResource(R.drawable.inactive_sound_off);
                String msg1 = activity.getResources().getString(R.string.timer_off);
                ((TextView) activity.findViewById(R.id.timer_text)).setText(msg1);
            }
        }

        if (StorageHandler.getGameType() == 1) {
            ((ImageView) activity.findViewById(R.id.draw_cards_img)).setImageResource(R.drawable.draw_selector_1);
            String msg2 = activity.getResources().getString(R.string.draw1);
            ((TextView) activity.findViewById(R.id.draw_card_text)).setText(msg2);

        } else {
            ((ImageView) activity.findViewById(R.id.draw_cards_img)).setImageResource(R.drawable.draw_3_selector_1);
            String msg2 = activity.getResources().getString(R.string.draw3);
            ((TextView) activity.findViewById(R.id.draw_card_text)).setText(msg2);
        }

        if (StorageHandler.getCardType() == 1) {
            activity.findViewById(R.id.card_selector_1).setBackgroundResource(R.drawable.share_bg_theme_2);
            activity.findViewById(R.id.card_selector_2).setBackgroundResource(R.drawable.transparent_bg);
        } else {
            activity.findViewById(R.id.card_selector_1).setBackgroundResource(R.drawable.transparent_bg);
            activity.findViewById(R.id.card_selector_2).setBackgroundResource(R.drawable.share_bg_theme_2);
        }

        ((ImageView) activity.findViewById(R.id.theme_1)).setImageResource(R.drawable.deckmode_2);
        ((ImageView) activity.findViewById(R.id.theme_2)).setImageResource(R.drawable.deckmode_3);
        ((ImageView) activity.findViewById(R.id.theme_3)).setImageResource(R.drawable.deckmode_select_1);
        ((ImageView) activity.findViewById(R.id.theme_4)).setImageResource(R.drawable.deckmode_4);
        ((ImageView) activity.findViewById(R.id.help_img)).setImageResource(R.drawable.help_selector_1);
        ((ImageView) activity.findViewById(R.id.fb_img)).setImageResource(R.drawable.fb_selector_1);
        ((ImageView) activity.findViewById(R.id.about_img)).setImageResource(R.drawable.about_selector_1);
        ((ImageView) activity.findViewById(R.id.reset_img)).setImageResource(R.drawable.reset_selector_1);
        ((ImageView) activity.findViewById(R.id.invite_img)).setImageResource(R.drawable.invite_selector_1);
        activity.findViewById(R.id.main_screen_id).setBackgroundResource(R.drawable.bg_2);
        radiobutton1.setBackgroundResource(R.drawable.radio_selector_2);
        radiobutton2.setBackgroundResource(R.drawable.radio_selector_2);
        radiobutton3.setBackgroundResource(R.drawable.radio_selector_2);
        // Checked after the theme_1 image is set, so an unpurchased theme 1 shows the lock image
        // here.
        if (!Storage.isThemePurchased())
            ((ImageView) activity.findViewById(R.id.theme_1)).setImageResource(R.drawable.decklock);

        if (StorageHandler.getScoringType() != 0) {
            activity.findViewById(R.id.off_winnable).setBackgroundResource(R.drawable.ran_shape_disable);
            activity.findViewById(R.id.on_winnable).setBackgroundResource(R.drawable.win_shape_disable);
        } else {
            if (StorageHandler.getStandard_game_type() == 0) {
                activity.findViewById(R.id.off_winnable).setBackgroundResource(R.drawable.ran_selector_2);
                activity.findViewById(R.id.on_winnable).setBackgroundResource(R.drawable.win_selector_default);
            } else {
                activity.findViewById(R.id.on_winnable).setBackgroundResource(R.drawable.win_selector_2);
                activity.findViewById(R.id.off_winnable).setBackgroundResource(R.drawable.ran_selector_default);
            }
        }
        if (!StorageHandler.isFallAnimActive()) {
            activity.findViewById(R.id.off_anim).setBackgroundResource(R.drawable.ran_shape_2);
            activity.findViewById(R.id.on_anim).setBackgroundResource(R.drawable.win_shpae_off);
        } else {
            activity.findViewById(R.id.on_anim).setBackgroundResource(R.drawable.win_shape_2);
            activity.findViewById(R.id.off_anim).setBackgroundResource(R.drawable.ran_shape_off);
        }

        if (!StorageHandler.isDailyNotificationActive()) {
            activity.findViewById(R.id.off_noti).setBackgroundResource(R.drawable.ran_shape_2);
            activity.findViewById(R.id.on_noti).setBackgroundResource(R.drawable.win_shpae_off);
        } else {
            activity.findViewById(R.id.on_noti).setBackgroundResource(R.drawable.win_shape_2);
            activity.findViewById(R.id.off_noti).setBackgroundResource(R.drawable.ran_shape_off);
        }
        ((ImageView) activity.findViewById(R.id.change_name_img)).setImageResource(R.drawable.change_name_selector_1);
    }

    /**
     * Paints the screen for theme 3. It uses white text, semi-transparent white dividers, the _2
     * icons, the _3 highlight backgrounds and selectors and background bg_3. The draw, sound and
     * timer handlers in initViews use the same _2 icons for this theme.
     */
    void setClassicStyle() {
        setTextColors(activity.getResources().getColor(R.color.white), activity.getResources().getColor(R.color.white_transparent),
                R.drawable.win_text_selector_2);
        if (StorageHandler.getSound()) {
            ((ImageView) activity.findViewById(R.id.sound_img)).setImageResource(R.drawable.sound_on_selector_2);
            String msg = activity.getResources().getString(R.string.sound_on);
            ((TextView) activity.findViewById(R.id.sound_text)).setText(msg);
        } else {
            ((ImageView) activity.findViewById(R.id.sound_img)).setImageResource(R.drawable.sound_off_selector_2);
            String msg = activity.getResources().getString(R.string.sound_off);
            ((TextView) activity.findViewById(R.id.sound_text)).setText(msg);
        }
        if (StorageHandler.getScoringType() == 0 || StorageHandler.getScoringType() == 1) {
            if (StorageHandler.getTimer()) {
                ((ImageView) activity.findViewById(R.id.timer_img)).setImageResource(R.drawable.timer_on_selector2);
                String msg1 = activity.getResources().getString(R.string.timer);
                ((TextView) activity.findViewById(R.id.timer_text)).setText(msg1);

            } else {
                ((ImageView) activity.findViewById(R.id.timer_img)).setImageResource(R.drawable.timer_off_selector_2);
                String msg1 = activity.getResources().getString(R.string.timer_off);
                ((TextView) activity.findViewById(R.id.timer_text)).setText(msg1);
            }
        } else {
            if (StorageHandler.getTimer()) {
                ((ImageView) activity.findViewById(R.id.timer_img)).setImageResource(R.drawable.inactive_sound_on);
                String msg1 = activity.getResources().getString(R.string.timer);
                ((TextView) activity.findViewById(R.id.timer_text)).setText(msg1);

            } else {
                ((ImageView) activity.findViewById(R.id.timer_img)).setImageResource(R.drawable.inactive_sound_off);
                String msg1 = activity.getResources().getString(R.string.timer_off);
                ((TextView) activity.findViewById(R.id.timer_text)).setText(msg1);
            }
        }
        if (StorageHandler.getGameType() == 1) {
            ((ImageView) activity.findViewById(R.id.draw_cards_img)).setImageResource(R.drawable.draw_selector_2);
            String msg2 = activity.getResources().getString(R.string.draw1);
            ((TextView) activity.findViewById(R.id.draw_card_text)).setText(msg2);

        } else {
            ((ImageView) activity.findViewById(R.id.draw_cards_img)).setImageResource(R.drawable.draw_3_selector_2);
            String msg2 = activity.getResources().getString(R.string.draw3);
            ((TextView) activity.findViewById(R.id.draw_card_text)).setText(msg2);
        }
        if (StorageHandler.getCardType() == 1) {
            activity.findViewById(R.id.card_selector_1).setBackgroundResource(R.drawable.share_bg_theme_3);
            activity.findViewById(R.id.card_selector_2).setBackgroundResource(R.drawable.transparent_bg);
        } else {
            activity.findViewById(R.id.card_selector_1).setBackgroundResource(R.drawable.transparent_bg);
            activity.findViewById(R.id.card_selector_2).setBackgroundResource(R.drawable.share_bg_theme_3);
        }
        radiobutton1.setBackgroundResource(R.drawable.radio_selector_3);
        radiobutton2.setBackgroundResource(R.drawable.radio_selector_3);
        radiobutton3.setBackgroundResource(R.drawable.radio_selector_3);

        ((ImageView) activity.findViewById(R.id.help_img)).setImageResource(R.drawable.help_selector_2);
        ((ImageView) activity.findViewById(R.id.fb_img)).setImageResource(R.drawable.fb_selector_2);
        ((ImageView) activity.findViewById(R.id.about_img)).setImageResource(R.drawable.about_selector_2);
        ((ImageView) activity.findViewById(R.id.reset_img)).setImageResource(R.drawable.reset_selector_2);
        ((ImageView) activity.findViewById(R.id.invite_img)).setImageResource(R.drawable.invite_selector_2);
        ((ImageView) activity.findViewById(R.id.theme_1)).setImageResource(R.drawable.deckmode_2);
        ((ImageView) activity.findViewById(R.id.theme_2)).setImageResource(R.drawable.deckmode_select_3);
        ((ImageView) activity.findViewById(R.id.theme_3)).setImageResource(R.drawable.deckmode_1);
        ((ImageView) activity.findViewById(R.id.theme_4)).setImageResource(R.drawable.deckmode_4);
        activity.findViewById(R.id.main_screen_id).setBackgroundResource(R.drawable.bg_3);
        // Runs after the theme_1 image is set, so an unpurchased theme 1 keeps the lock image.
        if (!Storage.isThemePurchased())
            ((ImageView) activity.findViewById(R.id.theme_1)).setImageResource(R.drawable.decklock);

        if (StorageHandler.getScoringType() != 0) {
            activity.findViewById(R.id.off_winnable).setBackgroundResource(R.drawable.ran_shape_disable);
            activity.findViewById(R.id.on_winnable).setBackgroundResource(R.drawable.win_shape_disable);
        } else {
            if (StorageHandler.getStandard_game_type() == 0) {
                activity.findViewById(R.id.off_winnable).setBackgroundResource(R.drawable.ran_selector_3);
                activity.findViewById(R.id.on_winnable).setBackgroundResource(R.drawable.win_selector_default);
            } else {
                activity.findViewById(R.id.on_winnable).setBackgroundResource(R.drawable.win_selector_3);
                activity.findViewById(R.id.off_winnable).setBackgroundResource(R.drawable.ran_selector_default);
            }
        }
        if (!StorageHandler.isFallAnimActive()) {
            activity.findViewById(R.id.off_anim).setBackgroundResource(R.drawable.ran_shape_3);
            activity.findViewById(R.id.on_anim).setBackgroundResource(R.drawable.win_shpae_off);
        } else {
            activity.findViewById(R.id.on_anim).setBackgroundResource(R.drawable.win_shape_3);
            activity.findViewById(R.id.off_anim).setBackgroundResource(R.drawable.ran_shape_off);
        }

        if (!StorageHandler.isDailyNotificationActive()) {
            activity.findViewById(R.id.off_noti).setBackgroundResource(R.drawable.ran_shape_3);
            activity.findViewById(R.id.on_noti).setBackgroundResource(R.drawable.win_shpae_off);
        } else {
            activity.findViewById(R.id.on_noti).setBackgroundResource(R.drawable.win_shape_3);
            activity.findViewById(R.id.off_noti).setBackgroundResource(R.drawable.ran_shape_off);
        }
        ((ImageView) activity.findViewById(R.id.change_name_img)).setImageResource(R.drawable.change_name_selector_2);
    }

    /**
     * Paints the screen for theme 4. It matches setClassicStyle except for the _4 highlight
     * backgrounds, selectors and toggle shapes and background bg_4, and it marks theme_4 as
     * selected.
     */
    void setClassicStyle1() {
        setTextColors(activity.getResources().getColor(R.color.white), activity.getResources().getColor(R.color.white_transparent),
                R.drawable.win_text_selector_2);
        if (StorageHandler.getSound()) {
            ((ImageView) activity.findViewById(R.id.sound_img)).setImageResource(R.drawable.sound_on_selector_2);
            String msg = activity.getResources().getString(R.string.sound_on);
            ((TextView) activity.findViewById(R.id.sound_text)).setText(msg);
        } else {
            ((ImageView) activity.findViewById(R.id.sound_img)).setImageResource(R.drawable.sound_off_selector_2);
            String msg = activity.getResources().getString(R.string.sound_off);
            ((TextView) activity.findViewById(R.id.sound_text)).setText(msg);
        }
        if (StorageHandler.getScoringType() == 0 || StorageHandler.getScoringType() == 1) {
            if (StorageHandler.getTimer()) {
                ((ImageView) activity.findViewById(R.id.timer_img)).setImageResource(R.drawable.timer_on_selector2);
                String msg1 = activity.getResources().getString(R.string.timer);
                ((TextView) activity.findViewById(R.id.timer_text)).setText(msg1);

            } else {
                ((ImageView) activity.findViewById(R.id.timer_img)).setImageResource(R.drawable.timer_off_selector_2);
                String msg1 = activity.getResources().getString(R.string.timer_off);
                ((TextView) activity.findViewById(R.id.timer_text)).setText(msg1);
            }
        } else {
            if (StorageHandler.getTimer()) {
                ((ImageView) activity.findViewById(R.id.timer_img)).setImageResource(R.drawable.inactive_sound_on);
                String msg1 = activity.getResources().getString(R.string.timer);
                ((TextView) activity.findViewById(R.id.timer_text)).setText(msg1);

            } else {
                ((ImageView) activity.findViewById(R.id.timer_img)).setImageResource(R.drawable.inactive_sound_off);
                String msg1 = activity.getResources().getString(R.string.timer_off);
                ((TextView) activity.findViewById(R.id.timer_text)).setText(msg1);
            }
        }
        if (StorageHandler.getGameType() == 1) {
            ((ImageView) activity.findViewById(R.id.draw_cards_img)).setImageResource(R.drawable.draw_selector_2);
            String msg2 = activity.getResources().getString(R.string.draw1);
            ((TextView) activity.findViewById(R.id.draw_card_text)).setText(msg2);

        } else {
            ((ImageView) activity.findViewById(R.id.draw_cards_img)).setImageResource(R.drawable.draw_3_selector_2);
            String msg2 = activity.getResources().getString(R.string.draw3);
            ((TextView) activity.findViewById(R.id.draw_card_text)).setText(msg2);
        }
        if (StorageHandler.getCardType() == 1) {
            activity.findViewById(R.id.card_selector_1).setBackgroundResource(R.drawable.share_bg_theme_4);
            activity.findViewById(R.id.card_selector_2).setBackgroundResource(R.drawable.transparent_bg);
        } else {
            activity.findViewById(R.id.card_selector_1).setBackgroundResource(R.drawable.transparent_bg);
            activity.findViewById(R.id.card_selector_2).setBackgroundResource(R.drawable.share_bg_theme_4);
        }
        radiobutton1.setBackgroundResource(R.drawable.radio_selector_4);
        radiobutton2.setBackgroundResource(R.drawable.radio_selector_4);
        radiobutton3.setBackgroundResource(R.drawable.radio_selector_4);

        ((ImageView) activity.findViewById(R.id.help_img)).setImageResource(R.drawable.help_selector_2);
        ((ImageView) activity.findViewById(R.id.fb_img)).setImageResource(R.drawable.fb_selector_2);
        ((ImageView) activity.findViewById(R.id.about_img)).setImageResource(R.drawable.about_selector_2);
        ((ImageView) activity.findViewById(R.id.reset_img)).setImageResource(R.drawable.reset_selector_2);
        ((ImageView) activity.findViewById(R.id.invite_img)).setImageResource(R.drawable.invite_selector_2);

        ((ImageView) activity.findViewById(R.id.theme_1)).setImageResource(R.drawable.deckmode_2);
        ((ImageView) activity.findViewById(R.id.theme_2)).setImageResource(R.drawable.deckmode_3);
        ((ImageView) activity.findViewById(R.id.theme_3)).setImageResource(R.drawable.deckmode_1);
        ((ImageView) activity.findViewById(R.id.theme_4)).setImageResource(R.drawable.deckmode_select_4);
        activity.findViewById(R.id.main_screen_id).setBackgroundResource(R.drawable.bg_4);
        if (!Storage.isThemePurchased())
            ((ImageView) activity.findViewById(R.id.theme_1)).setImageResource(R.drawable.decklock);

        if (StorageHandler.getScoringType() != 0) {
            activity.findViewById(R.id.off_winnable).setBackgroundResource(R.drawable.ran_shape_disable);
            activity.findViewById(R.id.on_winnable).setBackgroundResource(R.drawable.win_shape_disable);
        } else {
            if (StorageHandler.getStandard_game_type() == 0) {
                activity.findViewById(R.id.off_winnable).setBackgroundResource(R.drawable.ran_selector_4);
                activity.findViewById(R.id.on_winnable).setBackgroundResource(R.drawable.win_selector_default);
            } else {
                activity.findViewById(R.id.on_winnable).setBackgroundResource(R.drawable.win_selector_4);
                activity.findViewById(R.id.off_winnable).setBackgroundResource(R.drawable.ran_selector_default);
            }
        }
        if (!StorageHandler.isFallAnimActive()) {
            activity.findViewById(R.id.off_anim).setBackgroundResource(R.drawable.ran_shape_4);
            activity.findViewById(R.id.on_anim).setBackgroundResource(R.drawable.win_shpae_off);
        } else {
            activity.findViewById(R.id.on_anim).setBackgroundResource(R.drawable.win_shape_4);
            activity.findViewById(R.id.off_anim).setBackgroundResource(R.drawable.ran_shape_off);
        }

        if (!StorageHandler.isDailyNotificationActive()) {
            activity.findViewById(R.id.off_noti).setBackgroundResource(R.drawable.ran_shape_4);
            activity.findViewById(R.id.on_noti).setBackgroundResource(R.drawable.win_shpae_off);
        } else {
            activity.findViewById(R.id.on_noti).setBackgroundResource(R.drawable.win_shape_4);
            activity.findViewById(R.id.off_noti).setBackgroundResource(R.drawable.ran_shape_off);
        }
        ((ImageView) activity.findViewById(R.id.change_name_img)).setImageResource(R.drawable.change_name_selector_2);

    }

    /**
     * This screen shows no leaderboard, so updates are ignored.
     */
    @Override
    public void updateLeaderBoard(ArrayList<LdbScore> ldbScoreDataList) {

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void changeButtonClick(boolean isEnabled) {
    }

    /**
     * Runs when the change-settings popup is confirmed. If a game is saved, it settles that game
     * with its stored scoring type and score, logs the new deal and the abandoned one, clears
     * per-game counters and old game data, and then returns to the caller or fetches a winnable
     * deal.
     */
    public void makeSettingChange() {
        CommonUtils.sendEvent(activity, "Change settings popup", "Clicked Positive", null);
        if (StorageHandler.getGameState(false) != null) {
            String savedState = StorageHandler.getGameState(false);

            String[] stateFields;
            // Same "__" split as onCurrentScreen. Index 6 is parsed as the score and indexes 7 and
            // 8 are kept as raw strings for the event text, so the state needs at least ten
            // fields.
            stateFields = savedState.split("__");
            int scoring_type = 0;
            String scoringType = stateFields[9];
            String scoreString = stateFields[6];
            String time_update = stateFields[7];
            String drawCardType = stateFields[8];
            int score_update = 0;
            if (scoringType != null && !scoringType.equals(""))
                scoring_type = Integer.parseInt(scoringType);
            if (scoreString != null && !scoreString.equals(""))
                score_update = Integer.parseInt(scoreString);

            // Stats and leaderboard updates happen only when at least one move was made, so
            // abandoning an untouched deal records nothing.
            if (StorageHandler.getNumOfMoveMade(false) > 0) {
                ((ParentActivity) activity).updateStats(scoring_type, score_update);
                submitScoreOnGoogle(scoring_type, score_update);
            }

            // The New Deal action describes the new settings as "gameType:Draw n:timer", where
            // gameType comes from the stored scoring type and the winning-deal status.
            String action = CommonUtils.getGameType(StorageHandler.getScoringType(), Storage.getWinningDealStatus()) + ":Draw "
                    + StorageHandler.getGameType() + ":" + StorageHandler.getTimer();
            CommonUtils.sendEvent(activity, "New Deal", action, "Setings");
            // The Game Left event describes the abandoned game from its saved fields and the
            // baseline winnable type, and carries the parsed score as its value.
            String action_left = CommonUtils.getGameType(scoring_type, standardType) + ":Draw " + drawCardType + ":" + time_update;
            CommonUtils.sendEvent(activity, "Game Left", action_left, "Setings", score_update);

        }
        // Clears the per-game counters used for achievements (undo used, time, cards from the
        // waste pile, win streak, restarted) so the next deal starts from zero.
        Storage.setUNDO_USED(false);
        Storage.setTIME_ACHIVEMENTS(0);
        Storage.setNoOfCardUsedFromWaste(0);
        Storage.setNUM_OF_WIN_IN_ROW(0);
        Storage.setRESTARTED(false);
        StorageHandler.resetOldGameData();
        // Same choice as the last branch of onBackPressed: continue a winnable game from caller
        // screen 2 if allowed, otherwise ask the server for a deal with the stored cards-drawn
        // count.
        if (((ParentActivity) activity).isWinnableGame() && (((ParentActivity) activity).callerScreenNum == 2)) {
            if (((ParentActivity) activity).canContinueWinnable())
                gobackToCaller();
            else
                ((ParentActivity) activity).getDataFromServer(3, StorageHandler.getGameType(), true);

        } else {
            gobackToCaller();
        }

    }

    /**
     * Scoring type 1 and type 2 each submit to their own leaderboard id. Type 0 and any other
     * value submit nothing.
     */
    private void submitScoreOnGoogle(int scoring_type, int score_update) {
        if (scoring_type == 1)
            ((ParentActivity) activity).submitScoreOverGoogle("YOUR_VEGAS_LEADERBOARD_ID", score_update);
        else if (scoring_type == 2)
            ((ParentActivity) activity).submitScoreOverGoogle("YOUR_VEGAS_CUMULATIVE_LEADERBOARD_ID", score_update);

    }

    /**
     * Stores score_update as the high score for scoring type 1 or 2. Type 0 and any other value
     * store nothing, and time_update is not read.
     */
    public void updateStats(int scoring_type, int score_update, int time_update) {
        switch (scoring_type) {
            case 0:
                break;
            case 1:
                StorageHandler.setVegasHighScore(score_update);

                break;
            case 2:
                StorageHandler.setVegasCumHighScore(score_update);
                break;
        }

    }

    /**
     * Logs the popup's negative event, then switches back to the screen the activity records as
     * the caller and starts it. The screen ID must be set before getCurrentScreen is read.
     */
    public void gobackToCaller() {
        CommonUtils.sendEvent(activity, "Change settings popup", "Clicked Negative", null);
        ScreenSwitchHandler screenSwitchHandler = ((ParentActivity) activity).getScreenSwitchHandler();
        screenSwitchHandler.setCurrentScreenID(((ParentActivity) activity).callerScreenNum, activity, null);
        screenSwitchHandler.getCurrentScreen().onCurrentScreen();
    }
}
