/*
 * Runs the whole solitaire app inside one activity, which owns a ScreenSwitchHandler that decides
 * which Screen is active and forwards every lifecycle callback, back press and click to it. Screen
 * IDs 1, 2, 3 and 5 are cast to HomeScreen, GameScreen, SettingsScreen and GameOver; ID 10 takes a
 * round number when switched to. A static DialogHandler, created by the first onCreate and cleared
 * in onDestroy, serves the static showDialog, so dialogs only work between those two calls.
 * Winnable deals go through getDataFromServer, then a draw-1 or draw-3 fetch, and end in
 * makeCallToScreen or the unableToGetWinnable fallback. Ads, in-app purchases, Play Games calls
 * and a once-a-second daily countdown are tied to the same lifecycle.
 */
package com.nortalor.klondike.patience;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortalor.klondike.patience.customviews.HorizontalPager;
import com.nortalor.klondike.patience.customviews.RippleBackground;
import com.nortalor.klondike.patience.customviews.SessionmRewards;
import com.nortalor.klondike.patience.game.AchievementData;
import com.nortalor.klondike.patience.helper.DialogHandler;
import com.nortalor.klondike.patience.helper.FacebookCallHandler;
import com.nortalor.klondike.patience.notification.SetAlarmTask;
import com.nortalor.klondike.patience.notification.SetPopUp;
import com.nortalor.klondike.patience.screens.GameOver;
import com.nortalor.klondike.patience.screens.GameScreen;
import com.nortalor.klondike.patience.screens.HomeScreen;
import com.nortalor.klondike.patience.screens.SettingsScreen;
import com.nortalor.klondike.patience.solitaire.AlarmHandler;
import com.nortalor.klondike.patience.solitaire.MyReceiver;
import com.nortalor.klondike.patience.solitaire.RegistrationIntentService;
import com.nortalor.klondike.patience.structure.ResponseObject;
import com.nortalor.klondike.patience.structure.Winnable;
import com.nortalor.klondike.patience.utility.CommonUtils;
import com.nortalor.klondike.patience.utility.MyConstants;
import com.nortalor.klondike.patience.utility.SoundPoolManager;
import com.nortalor.klondike.patience.utility.Storage;
import com.nortalor.klondike.patience.utility.StorageHandler;
import com.android.vending.billing.InAppBilling;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.PlusOneButton;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sessionm.api.SessionM;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ParentActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Tag used by debug output and by logHandledException.
	 */
	private String LOG_TAG = "Parent Activity";
	/**
	 * Holds the most recent player created by play_sound; each player releases itself in its
	 * completion listener.
	 */
	MediaPlayer mp;

	/**
	 * Request code for both billing purchase flows; onActivityResult uses it to keep billing
	 * results away from the Facebook callback manager.
	 */
	public static final int RC_REQUEST = 10001;
	/**
	 * Alarm ID shared by setAlarm and cancelAlarm, so a cancel targets the same alarm that was
	 * set.
	 */
	private static final int NIGHT_ALARM = 1;
	protected boolean isBillingSupported;

	/**
	 * Bundle keys used by onSaveInstanceState and onRestoreInstanceState; a key changed in only
	 * one of them would silently restore defaults.
	 */
	private final String IS_STANDARD_GAME_PLAYED = "isStandardGamePlayed";
	private final String IS_VEGAS_GAME_PLAYED = "isVegasGamePlayed";
	private final String IS_VEGAS_CUM_GAME_PLAYED = "isVegasCumGamePlayed";
	private final String IS_VIEW_ANIMATED = "isViewAnimated";
	private final String UNLOCKED_ACHIVEMENTS = "unlockedAch";
	private final String NEW_UNLOCKED_ACHIVEMENTS = "newUnlockedAch";
	private final String IS_VIEW_RESTORED = "isViewRestored";
	private final String SCORE_TIME = "score_time";
	/**
	 * Created in onCreate or onRestoreInstanceState and set to null in onDestroy; makeCallToScreen
	 * and unableToGetWinnable test for null so late network callbacks do nothing.
	 */
	public ScreenSwitchHandler screenSwitchHandler = null;
	/**
	 * These flags survive recreation through the saved-state bundle.
	 */
	public boolean isViewAnimated = false;
	public boolean isViewRestored = false;
	public boolean isStandardGamePlayed = false;
	public boolean isVegasGamePlayed = false;
	public boolean isVegasCumGamePlayed = false;
	/**
	 * Set by removeAllAds; while true, initAllAds loads no ads.
	 */
	public boolean adsRemoved = false;
	/**
	 * Saved and restored under SCORE_TIME.
	 */
	public String currentGameStats;
	/**
	 * Medium-rectangle ad placed in the exit ad layout; adView is the banner in ad_layout. Both
	 * are paused, resumed and destroyed with the activity.
	 */
	AdView rectangleAdView;
	AdView adView;
	/**
	 * True from the end of onCreate until onStop.
	 */
	boolean onCreateCalled = false;

	public boolean isCallFromLdbScreen = false;
	public boolean isCallFromAchmentsScreen = false;
	/**
	 * Both buttons exist only when Play Services were available in onCreate, so every later use
	 * checks for null.
	 */
	private PlusOneButton gPlus;
	private PlusOneButton gPlusHome;

	/**
	 * Both lists are saved in and restored from the bundle; newUnlockedAch is cleared and set to
	 * null in onDestroy.
	 */
	public ArrayList<String> unlockedAch = new ArrayList<>();
	public ArrayList<AchievementData> newUnlockedAch = new ArrayList<>();

	/**
	 * Remove-ads icon state as set by initAllAds and removeAllAds: 0 hidden, 1 invisible on
	 * screens 2 and 5, 2 visible elsewhere.
	 */
	public int removeads_icon_status = 0;

	/**
	 * Inflated in onCreate and handed with gPlusHome to DialogHandler when the G_PLUS dialog is
	 * built.
	 */
	private View google_plush_popup;
	/**
	 * Static, so it outlives a single activity instance: onCreate creates it only when null, and
	 * onDestroy sets it back to null.
	 */
	private static DialogHandler dialogHandler = null;
	/**
	 * Started only on a fresh, non-first-install launch; onStop cancels it and dismisses its
	 * dialog.
	 */
	private SetPopUp setPopUp;
	/**
	 * Shown by createProgressDialog before a winnable fetch and dismissed by each fetch callback
	 * through dismissProgressDialog.
	 */
	public ProgressDialog progressDialog;
	/**
	 * Cached leaderboard data, cleared in onDestroy through the setters.
	 */
	private JsonArray fbLeaderboard;
	private JsonObject topScorer;

	public int callerScreenNum = 1;
	/**
	 * Created in initBsWAds and reloaded each time the ad is closed.
	 */
	InterstitialAd mInterstitialAd = null;
	/**
	 * Drives the dailyTimer loop; onResume posts the first run and onPause removes pending runs.
	 */
	Handler handler = new Handler();
	// refreshes the daily challenge countdown every second
	Runnable dailyTimer = new Runnable() {
		// Each run redraws the countdown and then reposts itself, so the loop repeats once a
		// second until onPause removes the callback.
		public void run() {
			ParentActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					showTimerForDaily();
				}
			});
			handler.postDelayed(dailyTimer, 1000);
		}
	};

	/**
	 * Each value selects one case in showDialog; NONE builds nothing.
	 */
	public enum DialogAction {
		NONE,

		DAILY_WELCOME, DAILY_GAME_LOAD_ERROR_MSG, ERROR_MSG, DAILY_START_POPUP, SHOW_REVIEW, G_PLUS, RESTART, NEW_DEAL, CHANGE_SETTINGS, INVITE_FB, LOGIN_POPUP, CLEAR_STATS_WARNING

	}

	/**
	 * Created in onCreate and passed to FacebookCallHandler; onActivityResult feeds it every
	 * result except billing ones.
	 */
	public CallbackManager callbackManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title-less window and fullscreen flags are set before setContentView, as
		// requestWindowFeature must run before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		// The Facebook SDK is initialized before FacebookCallHandler.initFacebook uses the
		// callback manager created below.
		FacebookSdk.sdkInitialize(getApplicationContext());
		setContentView(R.layout.full_game_layout);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Paired with SoundPoolManager.clean in onDestroy.
		SoundPoolManager.init(this);
		SessionmRewards.initialize(this);
		callbackManager = CallbackManager.Factory.create();
		if(dialogHandler==null){
			dialogHandler = new DialogHandler(this);
		}
		FacebookCallHandler.getSharedInstance().initFacebook(savedInstanceState,
				this, callbackManager);
		// The static user rank restarts at 0 on every creation of the activity.
		MyApp.userRank = 0;
		// The three deal-choice buttons are routed through onClick.
		findViewById(R.id.winnable).setOnClickListener(this);
		findViewById(R.id.random).setOnClickListener(this);
		findViewById(R.id.play_game).setOnClickListener(this);
		// Without Play Services the registration service does not start and the Plus views are
		// never inflated, leaving gPlus, gPlusHome and google_plush_popup null.
		if (CommonUtils.checkPlayServices(this, true)) {
			startService(new Intent(this, RegistrationIntentService.class));
			LayoutInflater inflater = getLayoutInflater();
			google_plush_popup = inflater.inflate(R.layout.google_plush_layout,
					null);
			gPlusHome = (PlusOneButton) google_plush_popup
					.findViewById(R.id.gplus_button_home);
			View g_plus_view = inflater.inflate(R.layout.g_plus_view, null);
			gPlus = (PlusOneButton) g_plus_view.findViewById(R.id.gplus_button);
			// Acts only while the ads-free overlay is hidden: it opens the Plus intent, records
			// the plus, unlocks the achievement and logs the event. Any exception is ignored.
			gPlus.setOnPlusOneClickListener(new PlusOneButton.OnPlusOneClickListener() {
				@Override
				public void onPlusOneClick(Intent intent) {
					try{
					if (findViewById(R.id.ads_free_include).getVisibility() != View.VISIBLE) {
						startActivityForResult(intent, 0);
						StorageHandler.setIsPlus(true);
						unlockAchivements(getString(R.string.achievement_spread_the_word));
						CommonUtils.sendEvent(ParentActivity.this, "GPlus PopUp", "Clicked", null);
					}
					} catch(Exception e){
						
					}
				}
			});
		}
		// An existing handler is kept; a new one is made only when none exists.
		if (screenSwitchHandler == null) {
			screenSwitchHandler = new ScreenSwitchHandler();
		}
		// Read once and used both for choosing the first screen and for deciding whether to start
		// SetPopUp.
		boolean isFirstInstall = Storage.getIsFirstTime();
		// The screen is chosen here only on a fresh launch; after recreation
		// onRestoreInstanceState rebuilds it from the bundle.
		if (savedInstanceState == null) {
			MyApp.networkDialogShown = false;
			boolean isDaily = false;

			// Counts fresh launches only. For example, a stored 3 becomes 4, which later makes the
			// G+ prompt eligible because 4 % 4 == 0.
			int sessionCount = Storage.getSessionCount();
			sessionCount++;
			Storage.setSessionCount(sessionCount);
			// Start screen precedence: home (1) by default; game (2) on first install or when a
			// saved game exists; otherwise 10 when the daily screen was never opened and at least
			// 10 games were played across the three modes, e.g. 6 standard + 3 Vegas + 1
			// cumulative = 10.
			int activeScreen = 1;

			if (isFirstInstall) {
				activeScreen = 2;
			} else if ((StorageHandler.getGameState(false)) != null) {
				activeScreen = 2;
			} else if (!Storage.isDailyOpenedOnce()
					&& (StorageHandler.game_played + StorageHandler.getVegasGameCount() + StorageHandler.getVegasCumGameCount()) >= 10) {
				
				activeScreen = 10;
			}
			// A daily game in progress today overrides every choice above and marks the game
			// screen as daily.
			if (isDailyGameOn()) {
				activeScreen = 2;
				isDaily = true;
			}
			
			// A positive screen_name extra wins over the choices above and clears the daily flag.
			if (getIntent() != null && getIntent().getExtras() != null) {
				if (getIntent().hasExtra("screen_name") && getIntent().getIntExtra("screen_name", 0) > 0) {
							activeScreen = getIntent().getIntExtra("screen_name", 0);
							isDaily = false;
				}
				// A round extra with a message and a positive round sends the user to screen 10
				// and stores the crown limit; it runs after screen_name, so an intent carrying
				// both ends on screen 10.
				if (getIntent().hasExtra("round")) {
					String msg = getIntent().getStringExtra("msg");
					MyApp.roundNum = getIntent().getIntExtra("round", -1);
					if (msg != null && MyApp.roundNum > 0) {
						CommonUtils.sendEvent(null, "Notification",
								"crown lost", "clicked");
						MyApp.crownLimit = getIntent().getIntExtra(
								"crownLimit", -1);
						activeScreen = 10;
					}
				}
			}
			// Screen 10 is given the round number as its third argument; other screens receive the
			// daily flag.
			if (activeScreen == 10) {
				screenSwitchHandler.setCurrentScreenID(activeScreen, this,
						MyApp.roundNum);
			} else {
				screenSwitchHandler.setCurrentScreenID(activeScreen, this,
						isDaily);
			}
			final Screen screen = screenSwitchHandler.getCurrentScreen();
			// The screen's onCreate runs before onCurrentScreen, which the screens expect in that
			// order.
			screen.onCreate(savedInstanceState);
			// The game screen gets onCurrentScreen 50 ms later, posted to the UI thread; all other
			// screens get it at once.
			if (activeScreen == 2) {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						runOnUiThread(new Runnable() {
							public void run() {
								screen.onCurrentScreen();
							}
						});
					}
				}, 50);

			} else {
				screen.onCurrentScreen();
			}

			// The G+ prompt needs: not screen 10 or 2, a session count that is a multiple of 4
			// above 1 (4, 8, 12, ...), no earlier plus, the ads-free overlay hidden, a network and
			// Play Services.
			if (activeScreen != 10 && activeScreen != 2 && sessionCount > 1
					&& sessionCount % 4 == 0
					&& !StorageHandler.getIsPlusDone()
					&& findViewById(R.id.ads_free_include).getVisibility() != View.VISIBLE
					&& CommonUtils.isNetworkAvailable(this)
					&& CommonUtils.checkPlayServices(this, true)) {
				showDialog(DialogAction.G_PLUS, this);
			}

			// daily challenge changes
			HashMap<String, String> resp = Storage.getDailyGame();

			// Offered on the home screen when daily data is stored, or on any screen once 10
			// standard games were played; showDailyDialog applies its own once-a-day and state
			// checks.
			if ((activeScreen == 1 && resp != null && resp.size() > 0)
					|| StorageHandler.game_played >= 10) {
				showDailyDialog();
			}
		}
		onCreateCalled = true;
		if (savedInstanceState == null) {

			if (!isFirstInstall) {
				// Only on a fresh launch after the first install; onStop cancels the task.
				setPopUp = new SetPopUp(this);
				setPopUp.execute("");
			}
			MyApp.isReviewDone = Storage.getShowReview();

		}

		// Unlike the block above, the alarm task runs on every creation, including recreation
		// after a configuration change.
		SetAlarmTask setAlarmTask = new SetAlarmTask();
		setAlarmTask.execute("");
		// Draws the countdown once right away; the repeating loop only starts in onResume.
		showTimerForDaily();
		updateBg();
		// Runs last so the views and the screen handler exist when ads and the remove-ads icon are
		// set up.
		initAllAds();
	}
	/**
	 * Used by showDialog to reach the shared DialogHandler; returns null after onDestroy.
	 */
	public static DialogHandler getDialog(){
		return dialogHandler;
	}

	/**
	 * Themes 1, 2 and 4 have their own backgrounds; any other value, 3 included, falls back to
	 * bg_3.
	 */
	private void updateBg() {
		if (StorageHandler.getGameTheme() == 1) {
			findViewById(R.id.main_screen_id).setBackgroundResource(R.drawable.bg_1);
		} else if (StorageHandler.getGameTheme() == 2) {
			findViewById(R.id.main_screen_id).setBackgroundResource(R.drawable.bg_2);
		} else if (StorageHandler.getGameTheme() == 4) {
			findViewById(R.id.main_screen_id).setBackgroundResource(R.drawable.bg_4);
		} else {
			findViewById(R.id.main_screen_id).setBackgroundResource(R.drawable.bg_3);
		}
	}

	/**
	 * True only when stored daily data exists, its "date" entry equals today's date and a daily
	 * game state is saved.
	 */
	private boolean isDailyGameOn() {
		HashMap<String, String> resp = Storage.getDailyGame();
		return (resp != null && resp.size() > 0
				&& resp.get("date").equals(CommonUtils.getTodaysDate()) && (StorageHandler
					.getGameState(true)) != null);
	}

	/**
	 * Handles intents delivered to the running activity. Unlike onCreate, screen_name and round
	 * are exclusive here, and the new screen gets onCurrentScreen without a preceding onCreate.
	 */
	protected void onNewIntent(android.content.Intent intent) {
		if (intent != null && intent.getExtras() != null) {
			if (intent.hasExtra("screen_name") && intent.getIntExtra("screen_name", 0) > 0) {
						ScreenSwitchHandler screenSwitchHandler = getScreenSwitchHandler();
						screenSwitchHandler.setCurrentScreenID(intent.getIntExtra("screen_name", 0), this, false);
						final Screen screen = screenSwitchHandler.getCurrentScreen();
						screen.onCurrentScreen();
			} else if (intent.hasExtra("round")) {
				String msg = intent.getStringExtra("msg");
				MyApp.roundNum = intent.getIntExtra("round", -1);
				if (msg != null && MyApp.roundNum > 0) {
					CommonUtils.sendEvent(null, "Notification", "crown lost",
							"clicked");
					MyApp.crownLimit = intent.getIntExtra("crownLimit", -1);
					ScreenSwitchHandler screenSwitchHandler = getScreenSwitchHandler();
					screenSwitchHandler.setCurrentScreenID(10, this,
							MyApp.roundNum);
					final Screen screen = screenSwitchHandler.getCurrentScreen();
					screen.onCurrentScreen();
				}
			}
		}

		super.onNewIntent(intent);
	}


	/**
	 * Writes the remaining time from CommonUtils.getLeftTime into the home timer, and into
	 * dc_timer only when the current layout contains that view.
	 */
	void showTimerForDaily() {
		((TextView) findViewById(R.id.daily_home_timer)).setText(CommonUtils
				.getLeftTime());
		if(findViewById(R.id.dc_timer) != null)
		((TextView) findViewById(R.id.dc_timer)).setText(CommonUtils
				.getLeftTime());
	}

	// The daily reminder: MyReceiver's NIGHT alarm, every day at 8 pm local time.
	public void setAlarm() {
		// Only the time fields are changed, so the calendar keeps today's date even when 20:00 has
		// already passed; AlarmHandler receives it as is.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 20);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		AlarmHandler.setAlarm(this, calendar, NIGHT_ALARM, MyReceiver.NIGHT);
	}

	/**
	 * Uses the same ID and receiver type as setAlarm.
	 */
	public void cancelAlarm() {
		AlarmHandler.cancelAlarm(this, NIGHT_ALARM, MyReceiver.NIGHT);
	}

	/**
	 * Billing results (RC_REQUEST) are kept from the Facebook callback manager; every other code,
	 * including the Plus intent's 0, is passed to it.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != RC_REQUEST) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
		
	}

	/**
	 * Opens the page in an external viewer; failure to start an activity is caught and printed.
	 */
	public void onClickFB() {
		Uri uri = Uri
				.parse("http://www.facebook.example/pages/Sample-Studio/1000000000000");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ScreenSwitchHandler getScreenSwitchHandler() {
		return screenSwitchHandler;
	}

	/**
	 * The current screen sees every click first. Winnable and Random then store deal type 1 or 0
	 * and play the panel animation; Play hides the overlays and starts a game in a way that
	 * depends on whether screen 2, 1 or 5 is showing.
	 */
	@Override
	public void onClick(View v) {
		screenSwitchHandler.getCurrentScreen().onClickAction(v);
		int viewId = v.getId();
		if(viewId == R.id.winnable){
			CommonUtils.sendEvent(this, "Flow", "Choose Deal", "Win");
			winnableAnim();
			StorageHandler.setStandard_game_type(1);
		} else if(viewId == R.id.random){
			CommonUtils.sendEvent(this, "Flow", "Choose Deal", "Random");
			winnableAnim();
			StorageHandler.setStandard_game_type(0);
		} else if(viewId == R.id.play_game){
			findViewById(R.id.standard_game_option_id).setVisibility(View.GONE);
			findViewById(R.id.standard_option_after_selection).setVisibility(View.GONE);
			Screen screen = screenSwitchHandler.getCurrentScreen();
			if (screenSwitchHandler != null
					&& screenSwitchHandler.getCurrentScreenID() == 2) {
				((GameScreen) screen).changeButtonClick(true);
				((GameScreen) screen).checkForWinnableDataAndStartNewDeal(false);
			} else if (screenSwitchHandler != null
					&& screenSwitchHandler.getCurrentScreenID() == 1) {
					((HomeScreen) screen).changeButtonClick(true);
					((HomeScreen) screen)
							.launchGameScreen(screenSwitchHandler);
			} else if (screenSwitchHandler != null
					&& screenSwitchHandler.getCurrentScreenID() == 5) {
					((GameOver) screen).changeButtonClick(true);
					((GameOver) screen).launchGame();
			}
		}
	}

	/**
	 * Forwards onStart to the current screen, starts the Flurry session and lets the shared
	 * DialogHandler attach to this activity.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		SessionM.getInstance().onActivityStart(this);
		Screen screen = screenSwitchHandler.getCurrentScreen();
		if (screen != null) {
			screen.onStart();
		}
		FlurryAgent.onStartSession(this);
		if(dialogHandler!=null){
			dialogHandler.onStart(this);
		}
	}

	/**
	 * Starts Play Games sign-in without an explicit user action.
	 */
	public void startAutoSignIn() {
		Games.signIn(this);
	}

	/**
	 * Forwards onResume, re-initializes the Plus buttons with request code 0, resumes both ad
	 * views and starts the daily countdown loop.
	 */
	protected void onResume() {
		super.onResume();
		SessionM.getInstance().onActivityResume(this);
		Screen screen = screenSwitchHandler.getCurrentScreen();
		if (screen != null) {
			screen.onResume();
		}
		if (CommonUtils.checkPlayServices(this, true)) {
			if (gPlusHome != null) {
				gPlusHome.initialize(MyConstants.GOOGLE_PLUS_URL, 0);
			} else if (google_plush_popup != null) {
				gPlusHome = (PlusOneButton) google_plush_popup
						.findViewById(R.id.gplus_button_home);
				gPlusHome.initialize(MyConstants.GOOGLE_PLUS_URL, 0);
			}

			if (gPlus != null) {
				gPlus.initialize(MyConstants.GOOGLE_PLUS_URL, 0);
			}
		}
		// Ad resume errors are ignored so they cannot stop the rest of onResume.
		try {
			if (rectangleAdView != null) {
				rectangleAdView.resume();
			}
			if (adView != null) {
				adView.resume();
			}
		} catch (Exception e) {
		}

		FacebookCallHandler.getSharedInstance().getUserFacebookData();
		AppEventsLogger.activateApp(this);
		// Paired with removeCallbacks in onPause, so the countdown only runs while the activity is
		// resumed.
		handler.post(dailyTimer);
	}
	/**
	 * Back first closes the deal-choice overlays: closing the option panel resets the deal type to
	 * winnable (1), while closing the after-selection panel keeps the choice. Otherwise the
	 * screen's onBackPressed returns -1 to finish, 0 to stay, or the ID of the screen to switch
	 * to.
	 */
	public void onBackPressed() {
		Screen screen = screenSwitchHandler.getCurrentScreen();
		int screenId = screenSwitchHandler.getCurrentScreenID();
		if (findViewById(R.id.standard_option).getVisibility() == View.VISIBLE) {
			findViewById(R.id.standard_game_option_id).setVisibility(View.INVISIBLE);
			findViewById(R.id.standard_option).setVisibility(View.GONE);
			handleBackOnRippleView(screen, screenId);
			StorageHandler.setStandard_game_type(1);
		} else if (findViewById(R.id.standard_option_after_selection).getVisibility() == View.VISIBLE) {
			findViewById(R.id.standard_game_option_id).setVisibility(View.INVISIBLE);
			findViewById(R.id.standard_option_after_selection).setVisibility(View.GONE);
			handleBackOnRippleView(screen, screenId);
		} else {
			if (screen != null) {
				int nextScreen = screen.onBackPressed();
				if(nextScreen ==-1){
					ParentActivity.this.finish();
				} else if (nextScreen != 0) {
					// The review prompt needs: leaving screen 2 or 5, no earlier review, at least
					// 2 wins across modes, a positive high score, and 15 or more moves or a
					// finished game. For example, 2 wins, a high score of 120 and 15 steps
					// qualify.
					if ((screenId == 2 || screenId == 5)
							&& !Storage.getInstallReview()
							&& !Storage.getShowReview()
							&& getTotalWin() >= 2
							&& !MyApp.isReviewDone
							&& (StorageHandler.high_score > 0)
							&& (MyApp.total_game_steps >= 15 || MyApp.isGameCompleted)) {
						// Both counters are reset so the same game cannot trigger the prompt
						// again.
						MyApp.isGameCompleted = false;
						MyApp.total_game_steps = 0;
						showReviewPopUp();
					}
					// The screen being left is passed as the third argument so the new screen
					// knows where it came from.
					screenSwitchHandler.setCurrentScreenID(nextScreen, this,
							screenSwitchHandler.getCurrentScreenID());
					screen = screenSwitchHandler.getCurrentScreen();
					screen.onCurrentScreen();
				}
			}
		}
	}

	/**
	 * Sums solved games over standard, Vegas and cumulative Vegas scoring.
	 */
	int getTotalWin() {
		return StorageHandler.game_solved +StorageHandler.getVegasGameSolved()+ StorageHandler.getVegasCumGameSolved();
	}

	/**
	 * On the home screen it restores the views hidden by the deal chooser; on screens 1, 2 and 5
	 * it re-enables the buttons the chooser disabled.
	 */
	private void handleBackOnRippleView(Screen screen, int screenId) {
		if (screen != null && screenId == 1) {
			findViewById(R.id.symbol_img).setVisibility(View.VISIBLE);
			findViewById(R.id.game_details).setVisibility(View.VISIBLE);
			findViewById(R.id.linearLayout1).setVisibility(View.VISIBLE);
			((HomeScreen) screen).changeButtonClick(true);
		} else if (screen != null && screenId == 2) {
			((GameScreen) screen).changeButtonClick(true);
		} else if (screen != null && screenId == 5) {
			((GameOver) screen).changeButtonClick(true);
		}
	}

	/**
	 * Saves the activity fields and the current screen ID, then lets the current screen add its
	 * own entries to the same bundle, so screen keys must not collide with the ones here.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		FacebookCallHandler.getSharedInstance().onSaveInstanceState(outState);
		outState.putInt("winns_count_in_session",
				MyApp.gameover_count_in_this_session);
		outState.putBoolean(IS_STANDARD_GAME_PLAYED, isStandardGamePlayed);
		outState.putBoolean(IS_VEGAS_GAME_PLAYED, isVegasGamePlayed);
		outState.putBoolean(IS_VEGAS_CUM_GAME_PLAYED, isVegasCumGamePlayed);
		outState.putBoolean(IS_VIEW_ANIMATED, isViewAnimated);
		outState.putStringArrayList(UNLOCKED_ACHIVEMENTS, unlockedAch);
		outState.putParcelableArrayList(NEW_UNLOCKED_ACHIVEMENTS, newUnlockedAch);
		outState.putString(SCORE_TIME, currentGameStats);
		outState.putBoolean(IS_VIEW_RESTORED, isViewRestored);
		// onRestoreInstanceState reads this ID to rebuild the same screen.
		outState.putInt("active_screen", screenSwitchHandler.getCurrentScreenID());
		screenSwitchHandler.getCurrentScreen().onSaveInstanceState(outState);
	}

	/**
	 * onCreate skips screen setup when a bundle exists, so this method rebuilds the screen: it
	 * restores the fields, switches to the saved screen and calls the screen's onCreate and then
	 * its onRestoreInstanceState, without onCurrentScreen.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			MyApp.gameover_count_in_this_session = savedInstanceState
					.getInt("winns_count_in_session");
			currentGameStats = savedInstanceState.getString(SCORE_TIME);
			isViewRestored = savedInstanceState.getBoolean(IS_VIEW_RESTORED);
			isStandardGamePlayed = savedInstanceState
					.getBoolean(IS_STANDARD_GAME_PLAYED);
			isVegasGamePlayed = savedInstanceState
					.getBoolean(IS_VEGAS_GAME_PLAYED);
			isVegasCumGamePlayed = savedInstanceState
					.getBoolean(IS_VEGAS_CUM_GAME_PLAYED);
			isViewAnimated = savedInstanceState.getBoolean(IS_VIEW_ANIMATED);
			unlockedAch = savedInstanceState
					.getStringArrayList(UNLOCKED_ACHIVEMENTS);
			newUnlockedAch = savedInstanceState
					.getParcelableArrayList(NEW_UNLOCKED_ACHIVEMENTS);
			// Falls back to the home screen when no ID was saved.
			int activeScreen = savedInstanceState.getInt("active_screen", 1);
			if (screenSwitchHandler == null) {
				screenSwitchHandler = new ScreenSwitchHandler();
			}
			// The daily flag is passed as true only for the game screen with today's daily game in
			// progress; otherwise null is passed.
			if(isDailyGameOn() && activeScreen == 2){
				activeScreen = 2;
				screenSwitchHandler.setCurrentScreenID(activeScreen, this, true);
			} else {
				screenSwitchHandler.setCurrentScreenID(activeScreen, this,
						null);
			}

			final Screen screen = screenSwitchHandler.getCurrentScreen();
			screen.onCreate(savedInstanceState);
			screen.onRestoreInstanceState(savedInstanceState);
		}
	}

	/**
	 * Forwards onPause (screen exceptions are ignored), stops the countdown loop and pauses both
	 * ad views.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		SessionM.getInstance().onActivityPause(this);
		try {
			Screen screen = screenSwitchHandler.getCurrentScreen();
			if (screen != null) {
				screen.onPause();
			}
		} catch (Exception e) {

		}
		AppEventsLogger.deactivateApp(this);
		handler.removeCallbacks(dailyTimer);
		try {
			if (rectangleAdView != null) {
				rectangleAdView.pause();
			}
			if (adView != null) {
				adView.pause();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Forwards onStop, cancels SetPopUp and dismisses its dialog, clears onCreateCalled, ends the
	 * Flurry session and detaches the DialogHandler.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		SessionM.getInstance().onActivityStop(this);
		Screen screen = screenSwitchHandler.getCurrentScreen();
		if (screen != null) {
			screen.onStop();
		}
		if (setPopUp != null) {
			setPopUp.cancel(true);
			setPopUp.dismissDialog();
		}
		onCreateCalled = false;
		FlurryAgent.onEndSession(this);
		if(dialogHandler!=null){
			dialogHandler.onStop();
		}

	}

	/**
	 * Destroys the ad views, cleans the sound pool, resets the install-review and first-open
	 * flags, and drops the screen handler so late network callbacks return early.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (rectangleAdView != null) {
			rectangleAdView.destroy();
		}
		if (adView != null) {
			adView.destroy();
		}
		SoundPoolManager.clean();
		// onBackPressed only offers a review while this flag is false.
		Storage.setInstallReview(false);
		StorageHandler.setAppOpenFirstTime(false);
		if (newUnlockedAch != null) {
			newUnlockedAch.clear();
			newUnlockedAch = null;
		}
		if (screenSwitchHandler != null) {
			screenSwitchHandler.clean();
			screenSwitchHandler = null;
		}
		FacebookCallHandler.getSharedInstance().close();
		  // After this, showDialog does nothing until a new activity runs onCreate.
		  dialogHandler = null; 
		setFbLeaderboard(null);
		setTopScorer(null);
		// Trims the application's cache directory last, after every reference above is released.
		CommonUtils.trimCache(getApplicationContext());
		
	}

	/**
	 * Both entry points only sign the player in; neither opens a Play Games view.
	 */
	public void showLeaderBoard() {
		showSignInButton();
	}

	/**
	 * Submits the score to the given leaderboard through the Play Games client.
	 */
	public void submitScoreOverGoogle(String LeaderboardId, int score) {
		Games.submitScore(this, LeaderboardId, score);
	}

	public void unlockAchivements(String id) {
		Games.unlock(this, id);
	}

	/**
	 * Advances an incremental achievement by numSteps.
	 */
	public void incrementAchivements(String id, int numSteps) {
		Games.increment(this, id, numSteps);
	}

	public void showAchivements() {
		showSignInButton();
	}

	/**
	 * Achievements and leaderboards need a signed-in player: this signs one in, or tells the user
	 * that it failed.
	 */
	public void showSignInButton() {
		if (!Games.signIn(this)) {
			showCustomToast(getString(R.string.common_google_play_services_sign_in_failed_text));
		}
	}

	/**
	 * Requests the player's score for the leaderboard; the call returns nothing to this method.
	 */
	public void getTopScore(String leaderBoardId) {
		Games.loadPlayerScore(this, leaderBoardId);
	}

	/**
	 * Only the game-over screen (5) has achievement views to refresh; on other screens the call
	 * does nothing.
	 */
	public void updateAchViews(String id) {
		if (screenSwitchHandler.getCurrentScreenID() == 5) {
			((GameOver) screenSwitchHandler.getCurrentScreen())
					.updateAchViews(id);
		}
	}

	/**
	 * Starts the viewer only when some activity can resolve the intent, so a device without one
	 * does nothing.
	 */
	public void onClickMoreGames() {
		try {
			Uri uri = Uri.parse(MyConstants.MORE_URI);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			if (intent.resolveActivity(getPackageManager()) != null) {
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the three stats pages: standard, Vegas and cumulative Vegas. A page whose game count
	 * is 0 shows "-" in every field. Any exception is logged instead of thrown.
	 */
	public void showStats() {

		try {
			int games_played = StorageHandler.game_played;
			int games_solved = StorageHandler.game_solved;
			int high_score = StorageHandler.high_score;
			int bestTime = StorageHandler.best_time;
			if (games_played > 0) {

				((TextView) findViewById(R.id.home_games_played_val))
						.setText(games_played + "");
				((TextView) findViewById(R.id.home_games_solved_val))
						.setText(games_solved + "");
				((TextView) findViewById(R.id.home_high_score_val))
						.setText(high_score + "");
				((TextView) findViewById(R.id.best_time_val))
						.setText(bestTime + "");

			} else {
				((TextView) findViewById(R.id.home_games_played_val))
						.setText("-");
				((TextView) findViewById(R.id.home_games_solved_val))
						.setText("-");
				((TextView) findViewById(R.id.home_high_score_val))
						.setText("-");
				((TextView) findViewById(R.id.best_time_val)).setText("-");
			}

			// stats for second pager
			int vegas_games_played = StorageHandler.getVegasGameCount();
			// On the Vegas page the earned field shows the high score and the lost field the worst
			// score.
			int vegas_games_solved = StorageHandler.getVegasGameSolved();
			int vegas_high_score = StorageHandler.getVegasHighScore();
			int vegas_worst_score = StorageHandler.getVegasWorstScore();

			if (vegas_games_played > 0) {

				((TextView) findViewById(R.id.home_games_played_val_pager2))
						.setText(vegas_games_played + "");
				((TextView) findViewById(R.id.home_won_val)).setText(vegas_games_solved
						+ "");
				((TextView) findViewById(R.id.home_earned_val)).setText(vegas_high_score
						+ "");
				((TextView) findViewById(R.id.home_lost_val)).setText(vegas_worst_score
						+ "");

			} else {
				((TextView) findViewById(R.id.home_games_played_val_pager2))
						.setText("-");
				((TextView) findViewById(R.id.home_won_val)).setText("-");
				((TextView) findViewById(R.id.home_earned_val)).setText("-");
				((TextView) findViewById(R.id.home_lost_val)).setText("-");
			}

			// On the cumulative page the lost field shows the current cumulative score.
			int vegas_cum_games_played = StorageHandler.getVegasCumGameCount();
			int vegas_cum_games_solved = StorageHandler.getVegasCumGameSolved();
			int vegas_cum_high_score = StorageHandler.getVegasCumHighScore();
			int vegas_cum_current_score = StorageHandler.getVegasCumCurrentScore();

			if (vegas_cum_games_played > 0) {

				((TextView) findViewById(R.id.cum_games_played_val_pager2))
						.setText(vegas_cum_games_played + "");
				((TextView) findViewById(R.id.cum_won_val)).setText(vegas_cum_games_solved
						+ "");
				((TextView) findViewById(R.id.cum_earned_val)).setText(vegas_cum_high_score
						+ "");
				((TextView) findViewById(R.id.cum_lost_val)).setText(vegas_cum_current_score
						+ "");

			} else {
				((TextView) findViewById(R.id.cum_games_played_val_pager2))
						.setText("-");
				((TextView) findViewById(R.id.cum_won_val)).setText("-");
				((TextView) findViewById(R.id.cum_earned_val)).setText("-");
				((TextView) findViewById(R.id.cum_lost_val)).setText("-");
			}

		} catch (Exception e) {
			logHandledException(e);
		}
	}

	/**
	 * Routes the message through alert to a short toast; prefixing "" turns a null message into
	 * the text "null".
	 */
	public void complain(String message) {
		alert("" + message);
	}

	void alert(String message) {
		showCustomToast(message);
	}

	/**
	 * Callable from any thread because the dismissal is posted to the UI thread; it only dismisses
	 * a dialog that is showing.
	 */
	void dismissProgressDialog() {
		try {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
			});

		} catch (Exception e) {
		}
	}

	/**
	 * Each call builds a new dialog and replaces the field. The dialog cannot be cancelled, so it
	 * stays until a fetch callback dismisses it.
	 */
	void createProgressDialog() {
		try {
			String heading = getResources().getString(R.string.fetch);
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(heading);
			progressDialog.setCancelable(false);
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		} catch (Exception e) {
			logHandledException(e);
		}
	}

	/**
	 * Plays only when sound is enabled; each call creates its own player and releases it on
	 * completion, and errors are ignored.
	 */
	public void play_sound(int resid) throws TimeoutException {

		if (StorageHandler.getSound()) {
			try {
				mp = MediaPlayer.create(this, resid);
				mp.setVolume(1f, 1f);
				if (mp != null) {
					mp.start();
					mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {
							try {
								mp.release();
							} catch (Exception e) {
							}
						}
					});
				}
			} catch (IllegalStateException e) {
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Type 1 updates Vegas high and worst scores, type 2 cumulative high and current scores, and
	 * any other type changes nothing.
	 */
	public void updateStats(int scoringType, int score) {
		if (scoringType == 1) {
			StorageHandler.setVegasHighScore(score);
			StorageHandler.setVegasWorstScore(score);
		} else if (scoringType == 2) {
			StorageHandler.setVegasCumHighScore(score);
			StorageHandler.setVegasCumCurrentScore(score);
		}
	}

	/**
	 * Writes "scoring. draw id" into the label and turns the stats pager to the matching page. A
	 * game ID of "-1" is shown as blank. A daily game replaces the text with the round number.
	 */
	public void displayCurrentGameDetails(TextView currentGameDetail,
			String game_id, boolean isDaily, int round) {
		if (game_id.equals("-1")) {
			game_id = "";
		}
		HorizontalPager pager = (HorizontalPager) findViewById(R.id.pager);
		if (pager != null && (StorageHandler
				.getGameState(isDaily)) != null) {
			// fields 8 and 9 of the saved game state hold draw count and scoring type
			String[] parts = StorageHandler.getGameState(isDaily).split(
					"__");
			// Empty fields keep the defaults below, draw 1 and standard scoring (0). For example,
			// "3" and "1" give the Vegas text, pager page 1 and the draw-3 text.
			String drawCardType = parts[8];
			String scoringType = parts[9];

			int drawCardNumber = 1;
			int activeScoringType = 0;

			if (drawCardType != null && !drawCardType.equals("")) {
				drawCardNumber = Integer.parseInt(drawCardType);
			}
			if (scoringType != null && !scoringType.equals("")) {
				activeScoringType = Integer.parseInt(scoringType);
			}
			String scoringTypeText = "";
			// A scoring type outside 0–2 leaves the scoring text empty and the pager unchanged.
			if (activeScoringType == 0) {
				scoringTypeText = getResources().getString(R.string.standard);
				pager.setCurrentPage(0);
			} else if (activeScoringType == 1) {
				scoringTypeText = getResources().getString(R.string.vegas);
				pager.setCurrentPage(1);
			} else if (activeScoringType == 2) {
				scoringTypeText = getResources().getString(
						R.string.cumulative_vegas_in_a_line);
				pager.setCurrentPage(2);
			}
			String drawCardText = "";
			// Any draw number other than 1 is shown with the draw-3 text.
			if (drawCardNumber == 1) {
				drawCardText = getResources().getString(R.string.draw1);
			} else {
				drawCardText = getResources().getString(R.string.draw3);
			}
			currentGameDetail.setText(scoringTypeText + ". " + drawCardText
					+ " " + game_id);
		} else if (pager != null) {
			int activeScoringType = StorageHandler.getScoringType();
			int drawCardNumber = StorageHandler.getGameType();
			String scoringTypeText = "";
			if (activeScoringType == 0) {
				scoringTypeText = getResources().getString(R.string.standard);
				pager.setCurrentPage(0);
			} else if (activeScoringType == 1) {
				scoringTypeText = getResources().getString(R.string.vegas);
				pager.setCurrentPage(1);
			} else if (activeScoringType == 2) {
				scoringTypeText = getResources().getString(
						R.string.cumulative_vegas_in_a_line);
				pager.setCurrentPage(2);
			}

			String drawCardText = "";
			if (drawCardNumber == 1) {
				drawCardText = getResources().getString(R.string.draw1);
			} else {
				drawCardText = getResources().getString(R.string.draw3);
			}
			currentGameDetail.setText(scoringTypeText + ". " + drawCardText
					+ " " + game_id);
		}
		if (isDaily) {
			currentGameDetail.setText(getString(R.string.round) + " "+round);
		}
	}

	public void debug(String tag, String message) {
		Log.d(tag, message);
	}

	/**
	 * True only for standard scoring (0) combined with the winnable deal type (1).
	 */
	public boolean isWinnableGame() {
		return (StorageHandler.getScoringType() == 0
			 && StorageHandler.getStandard_game_type() == 1);
	}

	/**
	 * Picks the draw-1 or draw-3 winnable store by game type and returns true when it holds at
	 * least one deal.
	 */
	public boolean canContinueWinnable() {
		HashMap<String, Winnable> resp = null;
		if (StorageHandler.getGameType() == 1) {
			resp = (Storage.getWinnableGame());
		} else {
			resp = (Storage.getWinnableGameDraw3());
		}
		boolean value = false;
		if (resp != null) {
			if (resp != null) {
				if (resp.size() < 10) {
				}
			}

		}
		if (resp == null || resp.size() == 0) {
			value = false;
		} else {
			value = true;
		}

		return value;
	}

	/**
	 * Shown when no winnable deal is left. OK switches to random deals (type 0), logs the mode,
	 * draw and timer settings, then starts a new deal on the game screen or switches to it.
	 * Cancelling changes nothing.
	 */
	public void showWinnableDialog() {
		try {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					this);
			alertDialogBuilder.setPositiveButton(
					getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {
							StorageHandler.standard_game_type = 0;
							String action = CommonUtils.getGameType(StorageHandler.getScoringType(),
									Storage.getWinningDealStatus())+ ":"+"Draw "+ StorageHandler.getGameType() + ":"+ StorageHandler.getTimer();
							CommonUtils.sendEvent(ParentActivity.this, "No winnable left",action,"Random");
							if (screenSwitchHandler != null) {
								if (screenSwitchHandler.getCurrentScreenID() == 2) {
									Screen screen = screenSwitchHandler.getCurrentScreen();
									((GameScreen) screen).startNewDeal();
								} else {
									screenSwitchHandler.setCurrentScreenID(2,
											ParentActivity.this, screenSwitchHandler.getCurrentScreenID());
									Screen screen = screenSwitchHandler.getCurrentScreen();
									screen.onCurrentScreen();
								}
							}
							 // Set after the switch so other code sees that this notice was
							 // already given.
							 MyApp.networkDialogShown = true;
						}

					});
			alertDialogBuilder.setMessage(getResources().getString(
					R.string.winnable_msg));
			alertDialogBuilder.setCancelable(true);
			alertDialogBuilder.show();

		} catch (Exception e) {
		}
	}

	/**
	 * Number of deals to request so the store reaches 20; e.g. 1 stored gives 19 and a null map
	 * gives 20.
	 */
	int getLimit(HashMap<String, Winnable> map) {
		int limit = 20;
		if (map != null) {
			limit = limit - map.size();
		}
		return limit;
	}

	/**
	 * Bundled default deals for the requested draw start a game at once without a network call.
	 * Otherwise it fetches with a progress dialog when online, or goes straight to the fallback
	 * when offline.
	 */
	public void getDataFromServer(final int screenId, int draw, boolean isFromScreen) {
		boolean isDefaultGameLeft = false;
		
		if (draw == 1) {
			if (Storage.getDefaultGame().length() > 0) {
				isDefaultGameLeft = true;
			}
		} else {
			if (Storage.getDefaultGameDraw3().length() > 0) {
				isDefaultGameLeft = true;
			}
		}
		if (isDefaultGameLeft) {
			makeCallToScreen(screenId);
		} else {
			if (CommonUtils.isNetworkAvailable(this)) {
				createProgressDialog();
				if (draw == 1) {
					getWinnableForDraw1(screenId);
				} else {
					getWinnableForDraw3(screenId);
				}
			}  else {
				unableToGetWinnable(screenId, draw);
				
			}
	}
	
	}

	/**
	 * Requests deals only when the draw-3 store is missing or holds at most one deal, asking for
	 * getLimit's count. The callback dismisses the progress dialog, then stores and starts a deal,
	 * or uses the fallback on an empty or null reply.
	 */
	private void getWinnableForDraw3(final int screenId) {
		if (Storage.getWinnableGameDraw3() == null || (Storage.getWinnableGameDraw3() != null  
					&& Storage.getWinnableGameDraw3().size() <= 1 )) {
			WinnableAccessClient.fetchWinnablesFromServerForDraw3(this, 3, getLimit(Storage.getWinnableGameDraw3()), Storage.getFetchedGame(),
					new com.nortalor.klondike.patience.structure.Callback() {
						@Override
						public void responseReceived(ResponseObject jsonob) {
							dismissProgressDialog();
							if (jsonob != null) {
								HashMap<String, Winnable> resp = jsonob.getExtra_params();
								if (resp != null && resp.size() > 0) {
									CommonUtils.parseWinnableDataForDraw3(resp);
									makeCallToScreen(screenId);
								}
								else {
									unableToGetWinnable(screenId,3);
								} 
							}
							else {
								unableToGetWinnable(screenId,3);
							}
							
						}
					});
		}
	
	}
	private void getWinnableForDraw1(final int screenId) {
		// Same threshold as draw 3: a fetch happens only when at most one draw-1 deal is stored,
		// and the request also carries the screen ID.
		if (Storage.getWinnableGame() == null ||
				( Storage.getWinnableGame() != null 
 				&& Storage.getWinnableGame().size() <=1 )
				) {
			// The result is stored through parseWinnableData before the screen is told to start the
			// deal. An empty or null response goes to the fallback instead.
			WinnableAccessClient.fetchWinnablesFromServer(this, 1, getLimit(Storage.getWinnableGame()), Storage.getFetchedGame(),
					screenId, new com.nortalor.klondike.patience.structure.Callback() {
						@Override
						public void responseReceived(ResponseObject jsonob) {
							dismissProgressDialog();
							if (jsonob != null) {
								HashMap<String, Winnable> resp = jsonob.getExtra_params();
								if (resp != null && resp.size() > 0) {
									CommonUtils.parseWinnableData(resp);
									makeCallToScreen(screenId);
								}
								else {
									unableToGetWinnable(screenId,1);
								}
							} 
							else {
								unableToGetWinnable(screenId,1);
							}
						}
					});
		}
	}
	
	/**
	 * This is the fallback when no new winnable deals could be fetched. Seen deals are used first.
	 * Default deals are consulted only when there are no seen deals. The dialog appears only when
	 * both are exhausted. After onDestroy it does nothing.
	 */
	private void unableToGetWinnable(int screenId,int draw) {
		if (screenSwitchHandler == null) {
			return;
		}
		HashMap<String, Winnable> seenWinnable = null;
		boolean isDefaultGameLeft = false;
		if (draw == 1) {
			seenWinnable = Storage.getSeenWinnableGame();
		}else {
			seenWinnable = Storage.getSeenWinnableGameDraw3();
		}
			// Default deals are checked only when no seen deals are stored for this draw.
			if (seenWinnable == null || seenWinnable.size() == 0) {
				if (draw == 1) {
					if (Storage.getDefaultGame().length() > 0) {
						isDefaultGameLeft = true;
					}
				} else {
					if (Storage.getDefaultGameDraw3().length() > 0) {
						isDefaultGameLeft = true;
					}
				}
				
			}
			
		if (seenWinnable != null && seenWinnable.size() > 0) {
			 // On the game screen with exactly one seen deal, the random index is always 0, so
			 // that deal is compared with the one being played. If they match, nothing new is left
			 // and the dialog appears; otherwise the deal starts.
			 if (screenId == 2 && seenWinnable.size() == 1) {
				 Object[] seenIds = seenWinnable.keySet().toArray();
				    Random random = new Random();
				    int randomNo = random.nextInt(seenIds.length);
				    String id = (String)seenIds[randomNo];
					Screen screen = screenSwitchHandler.getCurrentScreen();
					boolean showDialog = false;
					if (screen instanceof GameScreen) {
						String current = ((GameScreen)screen).mainView.game_id;
						if ( id.equals(current)) {
							showDialog = true;
						} else {
							showDialog = false;
						}
					}
					if (showDialog) {
						showWinnableDialog();
					} else {
						makeCallToScreen(screenId);
					}
				} else {
					makeCallToScreen(screenId);
				}
		} else {
			// With no seen deals, default deals still start a game; only when those are also gone
			// does the dialog appear.
			if (isDefaultGameLeft) {
				makeCallToScreen(screenId);
			} else {
				showWinnableDialog();
			}
		}
	}

	/**
	 * ID 2 means the game screen is already showing, so only a new deal is started. Any other ID
	 * switches to the game screen first. After onDestroy, when a fetch answers late, it does nothing.
	 */
	public void makeCallToScreen(int screenName) {
		if (screenSwitchHandler == null) {
			return;
		}
		// Casting to GameScreen assumes the handler's current screen really is the game screen
		// when 2 is passed.
		if (screenName == 2) {
			Screen screen = screenSwitchHandler.getCurrentScreen();
			((GameScreen) screen).startNewDeal();
		} else {
			screenSwitchHandler.setCurrentScreenID(2, this,
					screenSwitchHandler.getCurrentScreenID());
			Screen screen = screenSwitchHandler.getCurrentScreen();
			screen.onCurrentScreen();
		}
	}

	/**
	 * Shows the deal chooser: it logs the display, sets the theme text colors, shows the overlay
	 * and plays the ripple for 500 ms, then paints the theme's popup color and reveals the
	 * options.
	 */
	public void startRippleAnim() {
		CommonUtils.sendEvent(this, "Flow", "Choose Deal", "Displayed");
		setRippleViewBgColor(Color.parseColor("#00FFFFFF"));
		setRippleTextColor();
		findViewById(R.id.standard_game_option_id).setVisibility(View.VISIBLE);
		final RippleBackground rippleBackground = (RippleBackground) findViewById(R.id.ripple_anim_view);
		rippleBackground.init(this);
		rippleBackground.setVisibility(View.VISIBLE);
		rippleBackground.startRippleAnimation();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The check guards the delayed run against a layout that no longer holds the
				// option view.
				if (findViewById(R.id.standard_option) != null) {
					int bgColor;
					// Themes 1, 2 and 4 have their own popup colors; any other theme uses theme
					// 3's color.
					if (StorageHandler.getGameTheme() == 1) {
						bgColor = getResources().getColor(R.color.popup_color_theme_1);
					} else if (StorageHandler.getGameTheme() == 2) {
						bgColor = getResources().getColor(R.color.popup_color_theme_2);
					} else if (StorageHandler.getGameTheme() == 4) {
						bgColor = getResources().getColor(R.color.popup_color_theme_4);
					} else {
						bgColor = getResources().getColor(R.color.popup_color_theme_3);
					}
					setRippleViewBgColor(bgColor);
					findViewById(R.id.standard_option).setVisibility(View.VISIBLE);
					rippleBackground.stopRippleAnimation();
					rippleBackground.setVisibility(View.INVISIBLE);
				}
			}
		}, 500);
	}

	/**
	 * Keeps all three chooser panels the same color.
	 */
	void setRippleViewBgColor(int color) {
		findViewById(R.id.standard_option).setBackgroundColor(color);
		findViewById(R.id.standard_option_after_selection).setBackgroundColor(color);
		findViewById(R.id.standard_game_option_id).setBackgroundColor(color);
	}

	/**
	 * Themes 1 and 2 share the continue-button style and title color; every other theme uses the
	 * winnable style with white titles. All three buttons get four spaces of padding on each side
	 * of their text.
	 */
	void setRippleTextColor() {
		int buttonBackground;
		int titleColor;
		ColorStateList textColor;
		if (StorageHandler.getGameTheme() == 1) {
			buttonBackground = R.drawable.continue_btn_selector;
			titleColor = getResources().getColor(R.color.popup_title_color);
			textColor = getResources().getColorStateList(R.color.btn_text_selector);
		} else if (StorageHandler.getGameTheme() == 2) {
			buttonBackground  = R.drawable.continue_btn_selector;
			titleColor = getResources().getColor(R.color.popup_title_color);
			textColor =  getResources().getColorStateList(R.color.btn_text_selector);
		} else {
			buttonBackground = R.drawable.winnable_btn_selector;
			titleColor = getResources().getColor(R.color.white);
			textColor = getResources().getColorStateList(R.color.btn_text_selector_1);
		}
		((TextView)(findViewById(R.id.optionText))).setTextColor(titleColor);
		((TextView)(findViewById(R.id.nextTimeText))).setTextColor(titleColor);
		((TextView)(findViewById(R.id.deal_prefs_saved))).setTextColor(titleColor);
		Button winnable = ((Button)(findViewById(R.id.winnable)));
		winnable.setText("    "+getString(R.string.winnable)+"    ");
		winnable.setTypeface(MyApp.robotoMedium);
		winnable.setBackgroundResource(buttonBackground);
		winnable.setTextColor(textColor);
		
		Button play_game = ((Button)(findViewById(R.id.play_game)));
		play_game.setText("    "+getString(R.string.play_game)+"    ");
		play_game.setTypeface(MyApp.robotoMedium);
		play_game.setBackgroundResource(buttonBackground);
		play_game.setTextColor(textColor);
		
		Button random = ((Button)(findViewById(R.id.random)));
		random.setText("    "+getString(R.string.random)+"    ");
		random.setTypeface(MyApp.robotoMedium);
		random.setBackgroundResource(buttonBackground);
		random.setTextColor(textColor);
	}

	/**
	 * Plays the panel switch from the option panel to the after-selection panel; when the incoming
	 * animation ends, the option panel and ripple view are removed from the layout.
	 */
	public void winnableAnim() {
		findViewById(R.id.standard_option_after_selection).setVisibility(View.VISIBLE);
		Animation animation_out = AnimationUtils.loadAnimation(this, R.anim.translate_out);
		findViewById(R.id.standard_option_after_selection).startAnimation(animation_out);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.translate);
		findViewById(R.id.standard_option).startAnimation(animation);
		Animation animation_in = AnimationUtils.loadAnimation(this, R.anim.translate_in);
		findViewById(R.id.standard_option_after_selection).startAnimation(animation_in);
		
		animation_in.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				findViewById(R.id.standard_option).setVisibility(View.GONE);
				findViewById(R.id.ripple_anim_view).setVisibility(View.GONE);
			}
		});
	}
	

	/**
	 * Shows a short toast at the top of the screen, offset 100 pixels down; errors are logged.
	 */
	public void showCustomToast(String msg) {
		try {
			Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP, 0, 100);
			if (toast != null) {
				toast.show();
			} 
		} catch (Exception e) {
			logHandledException(e);
		}
	}

	/**
	 * Records the theme purchase and, when the settings screen (3) is showing, refreshes its theme
	 * list at once.
	 */
	public void unlockTheme() {
		MyConstants.canShowExtraThemeOption = true;
		Storage.setThemePurchased(true);
		if (screenSwitchHandler != null
				&& screenSwitchHandler.getCurrentScreenID() == 3) {	
			Screen screen = screenSwitchHandler.getCurrentScreen();
			if(screen!=null)
				((SettingsScreen) screen).setThemes();
		}
	}

	/**
	 * Hides the remove-ads icon, empties and hides both ad containers and removes the padding kept
	 * for them. If anything fails, it still tries to hide the banner layout.
	 */
	public void removeAllAds() {
		try {
			MyConstants.canShowRemoveAdsOption = false;
			debug(LOG_TAG + " ads ", "Ads Removed set to true");
			adsRemoved = true;
			findViewById(R.id.removeads_icon_fulllayout).setVisibility(View.GONE);
			removeads_icon_status = 0;
			((LinearLayout) findViewById(R.id.ad_layout)).removeAllViews();
			findViewById(R.id.ad_layout).setVisibility(View.GONE);
			((FrameLayout) findViewById(R.id.rectangular_exit_ad_layout)).removeAllViews();
			findViewById(R.id.rectangular_exit_ad_layout).setVisibility(View.GONE);
			findViewById(R.id.home_screen).setPadding(0, 0, 0, 0);
			findViewById(R.id.screen_frame_layout).setPadding(0, 0, 0, 0);
			findViewById(R.id.standard_game_option_id).setPadding(0, 0, 0, 0);
		} catch (Exception e) {
			View view = findViewById(R.id.ad_layout);
			if(view!=null)
				view.setVisibility(View.GONE);
		}
	}

	void onCreateofAds() {

	}

	/**
	 * Starts the purchase for the "remove_ads" product with the shared request code and listener.
	 */
	public void removeAdsClick() {
		InAppBilling.launchPurchaseFlow(this, "remove_ads", RC_REQUEST, mPurchaseFinishedListener);
	}
	
	/**
	 * Same flow for the "theme" product.
	 */
	public void themeUnlockedClick(){
		InAppBilling.launchPurchaseFlow(this, "theme", RC_REQUEST, mPurchaseFinishedListener);
	}

	// Only a paid answer removes the ads or unlocks the theme.
	InAppBilling.OnPurchaseFinishedListener mPurchaseFinishedListener = new InAppBilling.OnPurchaseFinishedListener() {
		@Override
		public void onPurchaseFinished(String sku, boolean paid) {
			// Any paid product other than "theme" is treated as the ad removal.
			if (!paid) {
				showCustomToast(getString(R.string.in_app_prob));
			} else if (sku.equals("theme")) {
				unlockTheme();
			} else {
				removeAllAds();
			}
		}
	};
	
	/**
	 * Same request as getTopScore.
	 */
	public void getUserScoreFromGoogle(String leaderboardId){
		Games.loadPlayerScore(this, leaderboardId);
	}

	/**
	 * Destroys any previous banner before building a new one, so at most one banner sits in
	 * ad_layout. The new banner is created in a posted runnable, so adView stays null until it
	 * runs.
	 */
	public void loadAdView() {
		if (adView != null) {
			((LinearLayout) findViewById(R.id.ad_layout)).removeView(adView);
			adView.destroy();
			adView = null;
		}
		final LinearLayout adParent = (LinearLayout) findViewById(R.id.ad_layout);
		adParent.post(new Runnable() {
			
			@Override
			public void run() {
				adView = new AdView(ParentActivity.this);
				// Converts the dimension from pixels to dp for AdSize; e.g. 100 px at density 2.0
				// gives a 50 dp banner.
				int height =  (int)(getResources().getDimension(R.dimen.ads_size) / getResources().getDisplayMetrics().density);
				AdSize nativeAdSize = new AdSize(AdSize.FULL_WIDTH,height);
				adView.setAdSize(nativeAdSize);
				adView.setAdUnitId(MyConstants.ADMOB_BANNER_ID);
				adView.loadAd(getAdrequest());
				adParent.addView(adView);
			}
		});
	}

	/**
	 * Loads the banner, adds and loads the medium-rectangle ad, and creates the interstitial. The
	 * interstitial reloads each time it is closed, so one is usually ready for the next
	 * showInterstitialAd.
	 */
	public void initBsWAds() {
		if(!onCreateCalled){
			
		}
		loadAdView();
		rectangleAdView = new AdView(this);
		rectangleAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		rectangleAdView.setAdUnitId(MyConstants.RECTANGLE_AD_KEY);
		((FrameLayout) findViewById(R.id.rectangular_exit_ad_layout)).addView(rectangleAdView);
		rectangleAdView.loadAd(getAdrequest());
		mInterstitialAd = new InterstitialAd(getApplicationContext());
		mInterstitialAd.setAdUnitId(MyConstants.ADMOB_INTERSTITIAL_ID);
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}
		});
		requestNewInterstitial();
	}

	 /**
	  * A request is made only when the ad is neither loaded nor loading, so repeated calls do not
	  * stack requests.
	  */
	 private void requestNewInterstitial() {
		if (mInterstitialAd != null && !(mInterstitialAd.isLoaded())
				&& !(mInterstitialAd.isLoading())) {
			
			mInterstitialAd.loadAd(getAdrequest());
		}
	}

	/**
	 * Builds a fresh request for each load, with the emulator registered as a test device.
	 */
	private AdRequest getAdrequest() {
		return new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
	}

	/**
	 * Shows a loaded interstitial; otherwise it starts a load for a later call, and nothing is
	 * shown this time.
	 */
	public void showInterstitialAd() {
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else if (mInterstitialAd != null && !mInterstitialAd.isLoaded()
				&& !mInterstitialAd.isLoading()) {
			
			 requestNewInterstitial();
		}
	}

	/**
	 * Runs on the UI thread. While the remove-ads option is offered, the icon is kept invisible on
	 * screens 2 and 5 and shown elsewhere. Ads load unless they were removed; once removed and no
	 * longer offered, the icon is hidden.
	 */
	public void initAllAds() {
		try {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if(MyConstants.canShowRemoveAdsOption && screenSwitchHandler!=null){
						if(screenSwitchHandler.getCurrentScreenID()==2 || 
							screenSwitchHandler.getCurrentScreenID()==5 ){
							removeads_icon_status=1;
							findViewById(R.id.removeads_icon_fulllayout).setClickable(false);
							findViewById(R.id.removeads_icon_fulllayout).setVisibility(View.INVISIBLE);
						}
						else{
							findViewById(R.id.removeads_icon_fulllayout).setVisibility(View.VISIBLE);
							removeads_icon_status = 2;
						}
					}
					if (!adsRemoved) {
						onCreateofAds();
						initBsWAds();
					} else if(MyConstants.canShowRemoveAdsOption==false){
						removeads_icon_status = 0;
						findViewById(R.id.removeads_icon_fulllayout).setClickable(false);
						findViewById(R.id.removeads_icon_fulllayout).setVisibility(View.GONE);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the daily prompt at most once per day and never on the game screen. It appears when no
	 * daily data exists, or when today's daily has no saved game and its position is "0".
	 */
	public void showDailyDialog() {
		ScreenSwitchHandler screenSwitchHandler = getScreenSwitchHandler();
		if (Storage.getDailyPopupDateLastShown().equals(
				CommonUtils.getTodayDate())
				|| screenSwitchHandler.getCurrentScreenID() == 2) {
			return;
		}
		HashMap<String, String> resp = Storage.getDailyGame();
		if (resp == null) {
			dailyPopup();
		} else if ((resp != null && resp.size() > 0)
				&& resp.get("date").equals(CommonUtils.getTodaysDate())
				&& ((StorageHandler
						.getGameState(true)) == null && resp.get("position")
						.equals("0"))) {
			dailyPopup();
		}
	}

	/**
	 * The date is stored before the dialog is shown, so the once-a-day check in showDailyDialog
	 * holds even if showing fails.
	 */
	public void dailyPopup() {
		Storage.setDailyPopupDateLastShown(CommonUtils.getTodayDate());
		showDialog(DialogAction.DAILY_START_POPUP,this);
	}

	/**
	 * Switches to the given screen with a null third argument and activates it.
	 */
	public void showDailyHomeScreen(int screen) {
		ScreenSwitchHandler screenSwitchHandler = getScreenSwitchHandler();
		screenSwitchHandler.setCurrentScreenID(screen, this, null);
		final Screen dscreen = screenSwitchHandler.getCurrentScreen();
		dscreen.onCurrentScreen();
	}

	/**
	 * Static so screens can raise dialogs without a ParentActivity field. It does nothing while
	 * dialogHandler is null, as after onDestroy. G_PLUS casts mActivity to ParentActivity to reach
	 * its Plus views.
	 */
	public static void showDialog(DialogAction which, Activity mActivity) {
		if(dialogHandler!=null){
			Dialog d = null;
			switch (which) {

			case NONE:

				break;
			case DAILY_WELCOME:
				d = getDialog()
						.makeSimpleDialog(
								MyApp.getContext()
										.getString(R.string.daily_clng),
								MyApp.getContext().getResources()
										.getString(R.string.whats_new_msg),
								MyApp.getContext().getResources()
										.getString(R.string.got_it), -1,
								which, true);
				if (d != null) {
					d.show();
				}
				break;
			case DAILY_GAME_LOAD_ERROR_MSG:
				d = getDialog().makeSimpleDialog(
						null,
						MyApp.getContext()
								.getResources()
								.getString(
										R.string.daily_game_load_error),
						MyApp.getContext().getResources()
								.getString(R.string.ok),
						R.drawable.ic_launcher, which, true);
				if (d != null) {
					d.show();
				}
				break;
			case ERROR_MSG:
				d = getDialog().makeSimpleDialog(
						null,
						MyApp.getContext().getResources()
								.getString(R.string.error),
						MyApp.getContext().getResources()
								.getString(R.string.ok), -1, which, true);
				if (d != null) {
					d.show();
				}
				break;
			case DAILY_START_POPUP:
				 // The handler builds and shows this dialog itself, as it does for NEW_DEAL and
				 // RESTART.
				 getDialog().makeDailyCustomDialog();
				
				break;
			case SHOW_REVIEW:
				d = getDialog().makeSimpleDialogWithCallBacks(
						null,
						MyApp.getContext().getResources()
								.getString(R.string.rating),
						MyApp.getContext().getResources()
								.getString(R.string.now),
						MyApp.getContext().getResources().getString(R.string.later),
						R.drawable.ic_launcher, which, true);
				if (d != null) {
					CommonUtils.sendEvent(mActivity, "Review", "Displayed", "Popup");
					// Marked done as soon as the prompt is shown, so onBackPressed and
					// showInvitePopup treat the review as handled whatever the user picks.
					MyApp.isReviewDone = true;
					d.show();
				}
				break;
			case G_PLUS:
				d = getDialog().makeGPlusDialog(((ParentActivity)mActivity).google_plush_popup,
						((ParentActivity)mActivity).gPlusHome);
				if (d != null) {
					CommonUtils.sendEvent(mActivity, "GPlus PopUp", "Displayed", null);
					d.show();
				}
				break;
			case CHANGE_SETTINGS:
				d = getDialog().makeSimpleDialogWithCallBacks(
						null,
						MyApp.getContext().getResources()
								.getString(R.string.setting_change),
						MyApp.getContext().getResources()
								.getString(R.string.change_now),
						MyApp.getContext().getResources().getString(R.string.change_later),
						R.drawable.ic_launcher, which, true);
				if (d != null) {
					CommonUtils.sendEvent(mActivity, "Change settings popup", "Displayed", null);
					d.show();
				}
				break;	
			// NEW_DEAL and RESTART share one builder and differ only in their two button labels.
			case NEW_DEAL:
				 getDialog()
				.showNewGameDialog("No",
						"Retry", which);
				break;
			case RESTART:
				 getDialog()
				.showNewGameDialog("Yes",
						"No", which);
				break;
			case INVITE_FB:
				d = getDialog().makeSimpleDialog(
						null,
						MyApp.getContext().getResources()
								.getString(R.string.invite_popup_message),
						MyApp.getContext().getResources()
								.getString(R.string.invite_friends_message),
						 -1, which, true);
				if (d != null) {
					CommonUtils.sendEvent(mActivity, "Popup", "Invite", "Shown");
					d.show();
				}
				break;
			case LOGIN_POPUP:
					// The title greets the stored user name; the last argument is false here,
					// unlike most other cases.
					d = getDialog().makeSimpleDialog(
							mActivity.getString(R.string.welcom)+" "+ Storage.getUserName(),
							MyApp.getContext().getResources()
									.getString(R.string.you_are_logged_in_text),
							MyApp.getContext().getResources()
									.getString(R.string.ok), -1, which,
							false);
					if (d != null) {
						d.show();
					}
				break;
			case CLEAR_STATS_WARNING:
				d= getDialog().makeSimpleDialogWithCallBacks("",
						MyApp.getContext().getResources().getString(R.string.reset_sure),
						MyApp.getContext().getResources().getString(R.string.yes),
						MyApp.getContext().getResources().getString(R.string.cancel),-1, which,
						false);
				if(d!=null){
					d.show();
				}
				break;
			default:
				break;
			}
					
		}
		
	}

	/**
	 * Switches to the screen, passes status as the third argument and activates it.
	 */
	public void launchScreen(int screen, boolean status) {
		ScreenSwitchHandler screenSwitchHandler = getScreenSwitchHandler();
		screenSwitchHandler.setCurrentScreenID(screen, this, status);
		final Screen dscreen = screenSwitchHandler.getCurrentScreen();
		dscreen.onCurrentScreen();
	}

	public void showChangeSettingPopUp() {
		showDialog(DialogAction.CHANGE_SETTINGS,this);
	}

	private void showReviewPopUp() {
		showDialog(DialogAction.SHOW_REVIEW,this);	
	}
	
	public void showErrorDialog() {
		showDialog(DialogAction.ERROR_MSG, this);
	}

	public void restartDialog() {
		showDialog(DialogAction.RESTART,this);
	}
	
	public void newDeal(){
		showDialog(DialogAction.NEW_DEAL,this);
	}
	
	public void showOnLoginPopUp(){
		showDialog(DialogAction.LOGIN_POPUP,this);
	}
	/**
	 * Offers the invite at most every 2 days: it needs more than 10 wins across modes, no game
	 * over this session, a session count that is a multiple of 3, and the review and plus done.
	 * With no stored date, days is 2, so the first time qualifies; a parse error leaves days 0.
	 */
	public void showInvitePopup(){
		int games_solved = StorageHandler.game_solved +
				StorageHandler.getVegasGameSolved()+ StorageHandler.getVegasCumGameSolved();
		int sessionCount =  Storage.getSessionCount();
		Date myDate = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
		String cDate = format.format(myDate);
		int days = 0;
		try {
			if (Storage.getPopupDateLastTimeShown() != null) {
				Date currentDate = format.parse(cDate);
				Date oldDate = format.parse(Storage.getPopupDateLastTimeShown());
				long diff = currentDate.getTime() - oldDate.getTime();
				// Whole days between the two dates; e.g. last shown two days before today gives 2,
				// which passes days >= 2.
				days = (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
			} else {
				days = 2;
			}

		} catch (ParseException e) {
		}
		
		if (games_solved > 10
				&&  MyApp.gameover_count_in_this_session == 0
				&& ( sessionCount % 3==0 &&  MyApp.isReviewDone && StorageHandler.getIsPlusDone() && days >= 2 )) {
			Storage.setPopupDateLastTimeShown(cDate);
			showDialog(DialogAction.INVITE_FB,this);
		}
	}
	/**
	 * Below API 11 a zero-length AlphaAnimation with fillAfter holds the alpha; newer versions use
	 * View.setAlpha directly.
	 */
	@SuppressLint("NewApi") 
	public  static void setAlpha(View view, float alpha) {
		if (Build.VERSION.SDK_INT < 11) {
		    final AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
		    animation.setDuration(0);
		    animation.setFillAfter(true);
		    view.startAnimation(animation);
		}
		else {
		    view.setAlpha(alpha);
		}
	}
	
	/**
	 * Logs a caught exception with its stack trace under LOG_TAG.
	 */
	public void logHandledException(Exception e){
		Log.e(LOG_TAG, "handled exception", e);
	}
	/**
	 * The cached leaderboard and top scorer are set elsewhere and cleared in onDestroy.
	 */
	public void setFbLeaderboard(JsonArray fbLeaderboard) {
		this.fbLeaderboard = fbLeaderboard;
	}

	public JsonArray getFbLeaderboard() {
		return fbLeaderboard;
	}

	public JsonObject getTopScorer() {
		return topScorer;
	}

	public void setTopScorer(JsonObject topScorer) {
		this.topScorer = topScorer;
	}
	/**
	 * Both do nothing while the banner has not yet been created; INVISIBLE keeps the banner's
	 * space in the layout.
	 */
	public void showBannerAd() {
		if(adView!=null){
			adView.setVisibility(View.VISIBLE);
		}
	}

	public void hideBannerAd() {
		if(adView != null){
			adView.setVisibility(View.INVISIBLE);
		}
	}

}
