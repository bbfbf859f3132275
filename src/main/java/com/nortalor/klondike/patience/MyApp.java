package com.nortalor.klondike.patience;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import com.nortalor.klondike.patience.structure.Winnable;
import com.nortalor.klondike.patience.utility.Storage;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * @desc This class is Application class responsible for loading and storing data
 */
public class MyApp extends Application{
	
	/** Property id for GA. */
	public static final String PROPERTY_ID = "UA-00000000-0";

	/** Context of application. */
	public static Context context;

	/** Font objects. */
	public static Typeface robotoLight,robotoMedium,robotoRegular,frankRegular,ptSansRegular,bebasNeue,ptSansBold;

	/** steps of current game. */
	public static int total_game_steps = 0;

	/** Review done flag. */
	public static boolean isReviewDone = false;

	/** liked done flag. */
	public static boolean likeDone = false;

	/** game count in this session. */
	public static int game_count_in_this_session = 0;

	/** home count in this session. */
	public static int home_count_in_this_session = 0;

	/** gameover count in this session. */
	public static int gameover_count_in_this_session = 0;

	/** is game completed flag. */
	public static boolean isGameCompleted = false;
	
	/** drag count field. */
	public static int dragCount = 0;
	
	/** tap count field. */
	public static int tapCount = 0;
	
	/** World score 1. */
	public static int worldScore1 = 0;
	/** World score 2. */
	public static int worldScore2 = 0;
	/** World score 3. */
	public static int worldScore3 = 0;
	
	/** World time 1. */
	public static int worldTime1 = 0;
	/** World time 2. */
	public static int worldTime2 = 0;
	/** World time 3. */
	public static int worldTime3 = 0;
	
	/** user rank. */
	public static int userRank = 0;
	/** Frequency of interstitial ad for intital game time. */
	public static int INTERSTITIAL_FREQUENCY_GAME = 2;
	/** Frequency of interstitial ad for home time. */
	public static int INTERSTITIAL_FREQUENCY = 2;
	/** Frequency of interstitial ad for game over dialog time. */
	public static int INTERSTITIAL_FREQUENCY_GAMEOVER = 3;
	
	/** Boolean flag for world score fetch status. */
	public static boolean isWorldScoreFetched = false;
	
	/** Crown limit. */
	public static int crownLimit = 50;

	/** winnanble object for holding winnable number of current game. */
	public static Winnable winnable = null;

	/** Current round number. */
	public static int roundNum = -1;
	
	/** Bool flag to show leaderboard from server or local. */
	public static boolean showServerLdb = false;
	
	
	/** Network dialog shown flag. */
	public static boolean networkDialogShown = false;

	/** The ga_app_tracker, myTracker currently using for GA. */
	private Tracker ga_app_tracker = null;

	/** The ga_notification_tracker. */
	private Tracker ga_notification_tracker = null;
	
	/** The ga_ads_tracker. */
	Tracker ga_ads_tracker = null;
	
	@Override
	public void onCreate() {

		super.onCreate();
		// This is kept static so getContext works anywhere once onCreate has run; before that,
		// getContext returns null.
		context = getApplicationContext();		
		
		// Fonts load in order and the first failure stops the rest. Every font from the failing
		// one onward stays null, so users of these fields must handle null.
		try{
			//load fonts		
			robotoLight = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
			robotoMedium = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
			robotoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");	
			frankRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Frankfurter Plain.ttf");
			ptSansRegular = Typeface.createFromAsset(context.getAssets(), "fonts/PTS55F.ttf");	
			bebasNeue = Typeface.createFromAsset(context.getAssets(), "fonts/BebasNeue.otf");	
			ptSansBold = Typeface.createFromAsset(context.getAssets(), "fonts/PTS75F.ttf");	
		}catch(Exception e){
			//fonts not available, use default
		}			

		// The Flurry session continues if the app returns within 5000 ms instead of starting anew.
		// Uncaught exceptions are not captured by Flurry.
		new FlurryAgent.Builder()
		.withListener(new FlurryAgentListener() {		
			@Override
			public void onSessionStarted() {
			}
		})
		.withLogEnabled(true)
		.withLogLevel(Log.INFO)
		.withContinueSessionMillis(5000) 
		.withCaptureUncaughtExceptions(false)
		.withPulseEnabled(true)
		.build(context, "FLURRY_API_KEY");
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	/**
	 * <p>
	 * Gets the default {@link Tracker} for this {@link Application}.
	 * </p>
	 * 
	 * @return tracker currently used {@link Application}.
	 */
	synchronized public Tracker getAppTracker() {	
		// The tracker is built lazily, once. The synchronized method makes concurrent first calls
		// share one tracker.
		if (ga_app_tracker == null) {
			ga_app_tracker = GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID);
			ga_app_tracker.enableAdvertisingIdCollection(true);
			// The client id is set only when a user number exists. It is P plus the number for
			// user type 1 and G plus the number for any other type; for example, type 1 with user
			// 42 gives "P42". Because it is set only at creation, a later login does not change
			// it.
			if(Storage.getUserNo() > 0){
				String typePrefix = "P";
				if(Storage.getUserType() == 1)
					typePrefix = "P";
				else
					typePrefix = "G";
				ga_app_tracker.setClientId(typePrefix+""+Storage.getUserNo()+"");
			}
		}
		return ga_app_tracker;
	}

	/**
	 * <p>
	 * Gets the default {@link Tracker} for Notification for this {@link Application}.
	 * </p>
	 * 
	 * @return tracker currently used {@link Application}.
	 */
	synchronized public Tracker getNotificationTracker() {
		if (ga_notification_tracker == null) {
			// This relies on the static context, so it must not be called before onCreate has run.
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(MyApp.getContext());
			ga_notification_tracker = analytics.newTracker(R.xml.notification_tracker);
		}
		return ga_notification_tracker;
	}
	
	/**
	 * <p>
	 * Gets the default {@link Tracker} for Ads tracker for this {@link Application}.
	 * </p>
	 * 
	 * @return tracker currently used {@link Application}.
	 */
	synchronized public Tracker getAdsTracker() {
		if (ga_ads_tracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			ga_ads_tracker = analytics.newTracker(R.xml.ads_analytics);
		}
		return ga_ads_tracker;
	}

	/**
	 * Returns the {@link Context} of {@link Application}.
	 * @return the {@link Context} of {@link Application}
	 */
	public static Context getContext(){
		 return context;
	}

}
