package com.nortalor.klondike.patience.utility;

/**
 * @desc Constants of the app: store links, ad units, game-server call names and the screen
 * names reported to Google Analytics.
 */
public class MyConstants {

    /** Store page of the app. */
    public static final String APP_URL = "https://play.google.com/store/apps/details?id=com.nortalor.klondike.patience";
    /** Page the Google +1 button recommends. */
    public static final String GOOGLE_PLUS_URL = APP_URL;
    /** Store page of the developer's other games. */
    public static final String MORE_URI = "https://play.google.com/store/apps/developer?id=Example+Developer";

    /** AdMob units (Google's test units). */
    public static final String ADMOB_BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
    public static final String RECTANGLE_AD_KEY = "ca-app-pub-3940256099942544/6300978111";
    public static final String ADMOB_INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";

    /** Call names the game server dispatches on. */
    public static final String CALLNAME_INSERT_WINNABLE = "insert_winnable";
    public static final String CALLNAME_GET_WINNABLES = "get_winnables";
    public static final String CALLNAME_GET_WINNABLES_DATA = "get_winnable_data";
    public static final String CALLNAME_UPDATE_SOLUTION = "update_solution";
    public static final String CALLNAME_UPDATE_ATTEMPTS = "update_attempts";
    public static final String CALLNAME_CONFIG = "get_config";
    public static final String CALLNAME_USER_STATS_CLEAR = "clear_user_stats";
    public static final String CALLNAME_UPDATE_ACCOUNT_NAME = "update_account";

    /** Screen names for Google Analytics. */
    public static final String SCREENNAME_ABOUT = "About Screen";
    public static final String SCREENNAME_CHANGE_NAME = "Change Name Screen";
    public static final String SCREENNAME_DAILY_HOME = "Daily Challenge Screen";
    public static final String SCREENNAME_DAILY_LDB = "Daily Leaderboard Screen";
    public static final String SCREENNAME_EXIT = "Exit Screen";
    public static final String SCREENNAME_GAME = "Game Screen";
    public static final String SCREENNAME_GAMEOVER = "Game Over Screen";
    public static final String SCREENNAME_GLOBAL_LDB = "Global Leaderboard Screen";
    public static final String SCREENNAME_HELP = "Help Screen";
    public static final String SCREENNAME_HOME = "Home Screen";
    public static final String SCREENNAME_LEADERBOARD = "Leaderboard Screen";
    public static final String SCREENNAME_SETTING = "Settings Screen";

    /** Whether the purchasable theme is offered, locked until Storage.isThemePurchased(). */
    public static boolean canShowExtraThemeOption = true;
    /** Whether the remove-ads icon may be offered; cleared by ParentActivity.removeAllAds. */
    public static boolean canShowRemoveAdsOption = true;
}
