/*
 * Keeps the solitaire app's persistent data in Android SharedPreferences: settings, statistics,
 * ranks, saved game positions, daily-game data and JSON copies of server data. Nearly every method
 * gets the application context from MyApp and opens the "solitaire_store" file. It then either
 * reads one key with a default or writes one key and calls apply(), which updates the in-memory
 * copy at once and writes to disk in the background. Game positions are kept twice, the live
 * position in the main file and the deal's starting layout in "solitaire_store_init", with
 * separate daily-game keys in each. Callers exchange them as a twelve-slot String array. Object
 * values go through Gson, and registration data lives in a third file named "UserDetails".
 */
package com.nortalor.klondike.patience.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.nortalor.klondike.patience.LdbScore;
import com.nortalor.klondike.patience.MapWrapper;
import com.nortalor.klondike.patience.MyApp;
import com.nortalor.klondike.patience.game.Movement;
import com.nortalor.klondike.patience.notification.CampaignData;
import com.nortalor.klondike.patience.structure.Winnable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Every member is static and the class holds no mutable fields, so each call goes back to the
 * preferences file and nothing is cached between calls.
 */
public class Storage {
	/**
	 * Name of the main preferences file; unless a method opens another file, the keys below are
	 * stored here.
	 */
	static final String SHARED_PREFS_STORE="solitaire_store";
	/**
	 * Second file for the starting layout of a deal. It reuses the GAME_STATE_* key names, so the
	 * live position and the starting snapshot never overwrite each other.
	 */
	static final String SHARED_PREFS_STORE_INIT="solitaire_store_init";

	/**
	 * Each string is the on-disk key name; renaming one leaves any value saved under the old name
	 * unreachable on devices that already have it.
	 */
	static final String HIGHSCORE="standard_highscore_file";
	static final String BEST_TIME="best_time";
	static final String GAME_COUNT="game_count_file";
	static final String GAME_SOLVED="game_solved_file";
	static final String SOUND="sound_solved_file";
	static final String TIMER="timer_solved_file";
	static final String IS_REVIEWED="is_reviewed_solved_file";
	static final String IS_PLUS="is_gplus_solved_file1";
	static final String GAME_TYPE="game_type";


	/**
	 * Counters for Vegas scoring, kept apart from the standard GAME_COUNT and GAME_SOLVED counters
	 * so each mode's statistics stay separate.
	 */
	static final String GAME_SOLVED_VEGAS="game_solved_file_vegas";
	static final String GAME_COUNT_VEGAS="game_count_file_vegas";

	static final String HIGHSCORE_VEGAS="highscore_file_vegas";
	static final String WORSTSCORE_VEGAS="worstscore_file_vegas";

	/**
	 * A third statistics set, read and written only by the get/setVegasCum* methods.
	 */
	static final String HIGHSCORE_VEGAS_CUM="highscore_file_vegas_cum";
	static final String CURRENT_SCORE_VEGAS_CUM="current_file_vegas_cum";
	static final String GAME_COUNT_VEGAS_CUM="game_count_file_vegas_cum";
	static final String GAME_SOLVED_VEGAS_CUM="game_solved_file_vegas_cum";
	static final String CARD_TYPE="card_type";
	static final String NUMBER_OF_CARD_MOVE="number_of_card_move";
	static final String NUMBER_OF_CARD_MOVE_DAILY="number_of_card_move_daily";
	static final String RECORD_GAME="record_game";
	static final String POPUP_SHOW="is_hard_time_popup_shown";
	static final String OPTION_MENU="option_menu_status";
	static final String INVITE_FRIENDS_LIST="invited_friends_list";
	static final String INVITE_DATA="invitation_data";
	static final String INVITATION_STATUS="is_friends_invited";

	/**
	 * Live saved-game keys; saveGameState fills them from the state array and getGameState
	 * rebuilds the array from them. The init file uses the same names through saveInitGameState.
	 */
	static final String GAME_STATE_WASTE="state_waste";
	static final String GAME_STATE_WASTE2="state_waste2";
	static final String GAME_STATE_SOURCES="state_sources";
	static final String GAME_STATE_TARGETS="state_targets";
	static final String GAME_STATE_TIME="state_time";
	static final String GAME_STATE_PERCENTAGE="state_percentages";
	static final String GAME_STATE_SCORE="state_score";

	static final String DOUBLE_TAP_NOTIFICATION="double_tap_notify";
	static final String SCORING_TYPE="scoring_type";
	static final String CURRENT_RANK="current_rank";
	static final String BEST_RANK="best_rank";
	static final String TIMER_ON_OFF="is_timer_on_off";
	static final String DRAW_CARD_TYPE="drawcard_type";
	static final String WINNING_DEAL_ONLY="winning_deal_only";
	static final String GAME_THEME="game_theme_no";

    /**
     * Read by isFirstInstall, which treats a missing key as true.
     */
    private static final String IS_FIRST_TIME_9 = "is_app_install_first_time_on_9_app";
	
	private static final String IS_SCORE_UPDATED="is_score_submitted_to_new_scoreboard_of_google";
	static final String  TOP_SCORER="google_leaderboard_toper";
	
	static final String GAME_STATE = "game_state";
	static final String IS_RESTARTED="is_game_restarted";
	static final String IS_UNDO_USED="is_undo_used_in_a_game";


	static final String TIMER_ON_OFF_DAILY="is_timer_on_off_daily";
	static final String DRAW_CARD_TYPE_DAILY="drawcard_type_daily";

	static final String ACTIVE_SCORING_TYPE="active_game_scoring_type";// for play game after resume

	static final String ACTIVE_SCORING_TYPE_DAILY="active_game_scoring_type_daily";
	/**
	 * Counts stored in slot 10 of the saved-state array, one key for the daily game and one for
	 * the regular game.
	 */
	static final String NO_OF_CARDS_OPEN_FROM_WASTE1_DAILY ="noOfTimesCardsGetFromWaste_daily";
	static final String NO_OF_CARDS_OPEN_FROM_WASTE1 ="noOfTimesCardsGetFromWaste";

	/**
	 * Daily-game twins of the GAME_STATE_* keys; both files use them, so a daily game and a
	 * regular game can be saved at the same time without clashing.
	 */
	static final String GAME_STATE_TIME_DAILY="state_time_daily";
	static final String GAME_STATE_WASTE_DAILY="state_waste_daily";
	static final String GAME_STATE_WASTE2_DAILY="state_waste2_daily";
	static final String GAME_STATE_SOURCES_DAILY="state_sources_daily";
	static final String GAME_STATE_TARGETS_DAILY="state_targets_daily";
    static final String GAME_STATE_SCORE_DAILY = "state_score_daily";
    static final String GAME_STATE_PERCENTAGE_DAILY = "state_percentages_daily";
    static final String  MOVE_DETECTED="is_move_detected";
	static final String IS_STANDARD_USED="is_standard_theme_used";
	static final String IS_VEGAS_CUM_USED="is_vegas_cum_theme_used";
	static final String IS_VEGAS_USED="is_vegas_theme_used";
    static final String NUM_OF_WIN_IN_ROW = "no_of_gamme_win_in_a_row";
	static final String IS_THEME_PURCHASED="is_theme_purchased";
	static final String IS_REMOVE_ADS="is_removed_ads";
	private static final String UNIQUE_KEY="unique_key";
	static final String NUMBER_OF_Cum_CARD_MOVE="cum_move";
	static final String SESSION_COUNT = "no_of_seesion_played";
	static final String IS_REVIEW_DONE = "is_review_done";
	static final String IS_FIRST_TIME = "is_first_time_open";
	static final String DAILY_POPUP_DATE__SHOWN = "daily_popup_date";
	static final String DAILY_LAST_PLAYED_DATE = "last_played_date";
	private static final String IS_INSTALL_DONE="is_app_session_firsttime";
	static final String REPLAY_GAME_NUM = "replay_daily_game_num";
	static final String  SHOW_WARNING_POPUP="show_warning_popup";
	static final String  POPUP_DATE_LAST_TIME_SHOWN="PopupDateLastTimeShown";
	static final String DAILY_LAST_GAME_DATE ="last_game_date";
	static final String DAILY_ALARM_DATE = "alarm_date";
	static final String DAILY_LDB_SEEN = "daily_leader_board_last_seen";
	static final String DAILY_NOTIFICATION = "is_daily_notification_active";
	static final String DAILY_NOTIFICATION_TIMER = "is_daily_notification_timer_active";
	static final String DAILY_NIGHT_ALARM_DATE= "night_alarm_date";
	static final String USER_ID_NO = "user_id_no";
	static final String USER_DISPLAY_NAME = "user_display_name";
	static final String USER_TYPE = "user_type_guest_player";
	static final String AVTAR_ID = "avtar_id";
	static final String DEVICE_ID = "device_id";
	static final String GCM_CALLED_AGAIN = "gcm_called_again";
	static final String ACCOUNT_UPDATE = "ius_account_updated";
	static final String WHATS_NEW = "is_whats_new_popup_shown";
	static final String SHOW_REPLAY_POPUP = "show_daily_replay_popup";
	/**
	 * Keys for comma-separated game id lists; the getters fall back to built-in lists while these
	 * are absent.
	 */
	private static final String DEFAULT_GAME_IDS = "default_game_tds_not_played_yet";
	private static final String DEFAULT_GAME_IDS_3 = "default_game_tds_not_played_yet_draw_3";
	static final String PLAYED_GAME_IDS = "winnable_game_fetched_from_server";

	/**
	 * Holds the JSON text of a Movement list; getSolutionList parses it and getSolutionString
	 * returns it unparsed.
	 */
	static final String SERVER_SOLUTION_LIST = "server_solution_list";

	/**
	 * Undo-list keys, chosen by the isDaily flag in setUndoList and getUndoList; distinct from
	 * SERVER_SOLUTION_LIST.
	 */
	static final String SOLUTION_LIST_DAILY = "game_solution_list_daily";
	static final String SOLUTION_LIST = "game_solution_list";
	private static final String SOLUTION_LIST_TEMP = "game_solution_list_temp";
	/**
	 * JSON of a MapWrapper around a String-to-Winnable map; the draw-three and "seen" variants
	 * below use the same shape.
	 */
	static final String WINNABLE_GAME_DATA = "winnable_game_data_from_server";
	static final String WINNABLE_GAME_DATA_DRAW_3 = "winnable_game_data_from_server_for_draw_three";
	static final String SEEN_WINNABLE_GAME_DATA = "seen_winnable_game";
	static final String SEEN_WINNABLE_GAME_DATA_DRAW_3 = "seen_winnable_game_draw3";
	static final String UPDATION_LIST = "update_list";
	static final String TIME_ACHIVEMENTS = "game_time_playes";
	static final String STANDARD_GAME_TYPE = "game_is_winnable_or_random";
	static final String STANDARD_GAME_TYPE_DAILY = "game_is_winnable_or_random_daily";
	static final String TRY_ALL_THEME = "trye_all_theme_achived";
	static final String USED_CARD_IN_DRAW = "used_card_in_darw";
	static final String  CARD_USED_FROM_WASTE = "no_of_card_used_from_waste_pile";
	private static final String FB_DATA_UPDATE_STATUS = "is_fb_data_updated";
	private static final String FB_FRIENDS_COUNT = "no_of_facebook_friends";
	static final String MOVE_DETECTED_DAILY="is_move_detected_daily";
	static final String FALL_ANIM_ACTIVE="is_gameover_fall_anim_active";
	static final String APP_REGISTER_ON_SERVER = "application_regId_store_on_server";
	static final String PROPERTY_REG_ID = "regId";
	private static final String BEST_RANK_VEGAS = "best_rank_vegas";
	private static final String BEST_RANK_CUM_VEGAS = "best_rank_cum";
	static final String CURRENT_RANK_VEGAS ="current_rank_vegas";
	static final String CURRENT_RANK_CUM_VEGAS ="current_rank_cum_vegas";
	private static final String DAILY_GAME="daily_game_data";
	private static final String STATS_ON_SERVER = "game_stats_on_server";
	static final String USER_STAT_UPDATION_STATUS = "user_stats_saved_on_server";
	static final String USER_STAT_RESET = "user_stats_reset_on_client";
	private static final String TAP = "tap_count";
	private static final String DRAG = "drag_count";
	static final String APP_OPEN_FIRST_TIME = "is_app_open_first_time";
	/**
	 * Read back by getAppCurrentVersion with "" as the default.
	 */
	private static final String CURRENT_VERSION = "app_current_version";


	/**
	 * Reads the flag stored under WHATS_NEW. An absent key yields false, and the contains check
	 * gives the same result as getBoolean's own default here.
	 */
	public static boolean isDailyOpenedOnce()
	{
		
		boolean openedOnce=false;
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		if(myStore.contains(WHATS_NEW))
		{
			openedOnce=myStore.getBoolean(WHATS_NEW, openedOnce);
		}
		return openedOnce;
	}
	/**
	 * Writes the same WHATS_NEW flag that isDailyOpenedOnce reads back.
	 */
	public static void setDailyOpenedOnce(boolean val)
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putBoolean(WHATS_NEW, val);
		editor.apply();
	}
	
	/**
	 * Stored flag is read by getReplayPopUp; the value is saved as given with no toggling.
	 */
	public static void setShowReplayPopUp(boolean b)
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putBoolean(SHOW_REPLAY_POPUP, b);
		editor.apply();
	}
	
	/**
	 * False until setShowReplayPopUp has stored a value.
	 */
	public static boolean getReplayPopUp()
	{
		boolean showPopUp=false;
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		if(myStore.contains(SHOW_REPLAY_POPUP))
		{
			showPopUp=myStore.getBoolean(SHOW_REPLAY_POPUP,false);
		}
		return showPopUp;
	}
	
	
	/**
	 * Stored flag is read by getWarningPopUp.
	 */
	public static void setShowWarningPopUp(boolean b)
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putBoolean(SHOW_WARNING_POPUP, b);
		editor.apply();
	}
	
	/**
	 * False until setShowWarningPopUp has stored a value.
	 */
	public static boolean getWarningPopUp()
	{
		boolean showPopUp=false;
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		if(myStore.contains(SHOW_WARNING_POPUP))
		{
			showPopUp=myStore.getBoolean(SHOW_WARNING_POPUP,false);
		}
		return showPopUp;
	}
	
	/**
	 * Stored flag is read by isDoubleTap.
	 */
	public static void setDoubleTap(boolean val)
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putBoolean(DOUBLE_TAP_NOTIFICATION, val);
		editor.apply();
	}
	
	/**
	 * An absent key reads as false, so the double-tap flag is off on a fresh install.
	 */
	public static boolean isDoubleTap()
	{
		
		boolean doubleTap=false;
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		if(myStore.contains(DOUBLE_TAP_NOTIFICATION))
		{
			doubleTap=myStore.getBoolean(DOUBLE_TAP_NOTIFICATION, doubleTap);
		}
		return doubleTap;
	}
    
    /**
     * Stores the count exactly as given; incrementing is done outside, for example reading 4 from
     * getSessionCount and writing 5 here.
     */
    public static void setSessionCount(int no)
    {
        Context context = MyApp.getContext();
        
        SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=myStore.edit();
        editor.putInt(SESSION_COUNT, no);
        editor.apply();
    }
	
	/**
	 * Returns 0 before the first setSessionCount, since getInt falls back to the initial value of
	 * appNumSession.
	 */
	public static int getSessionCount()
    {
        Context context = MyApp.getContext();
        int appNumSession=0;
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		appNumSession=myStore.getInt(SESSION_COUNT, appNumSession);
        return appNumSession;
    }
    
    /**
     * Saves the flag read back by getShowReview.
     */
    public static void setShowReview(boolean b)
    {
        Context context = MyApp.getContext();
        
        SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=myStore.edit();
        editor.putBoolean(IS_REVIEW_DONE, b);
        editor.apply(); 
    }
    
    /**
     * False until setShowReview has stored a value.
     */
    public static boolean getShowReview()
    {
         boolean reviewDone=false;
        Context context = MyApp.getContext();
        SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
        if(myStore.contains(IS_REVIEW_DONE))
        {
            reviewDone=myStore.getBoolean(IS_REVIEW_DONE, reviewDone);
        }
        return reviewDone;
    }
    
    /**
     * Opens the file with mode 0, which is the value of Context.MODE_PRIVATE, so it reaches the
     * same preferences as the other methods. Returns false until a value is stored.
     */
    public static boolean isRemoveAds()
    {
        
        boolean firsttime=false;
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, 0);
		if(myStore.contains(IS_REMOVE_ADS))
		{
			firsttime=myStore.getBoolean(IS_REMOVE_ADS, firsttime);
		}
		return firsttime;
    }
     /**
      * Mode 0 equals MODE_PRIVATE; the flag is read back by isRemoveAds.
      */
     public static void setRemoveAds(boolean val)
    {
        Context context = MyApp.getContext();
        SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, 0);
        SharedPreferences.Editor editor=myStore.edit();
        editor.putBoolean(IS_REMOVE_ADS, val);
        editor.apply();
    }
    
    /**
     * Same pattern as isRemoveAds: mode 0 and a false default until setThemePurchased stores a
     * value.
     */
    public static boolean isThemePurchased()
    {
        boolean firsttime=false;
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, 0);
		if(myStore.contains(IS_THEME_PURCHASED))
		{
			firsttime=myStore.getBoolean(IS_THEME_PURCHASED, firsttime);
		}
		return firsttime;
    }
    
    /**
     * Writes the purchase flag that isThemePurchased reads.
     */
    public static void setThemePurchased(boolean val)
    {
        Context context = MyApp.getContext();
        SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, 0);
        SharedPreferences.Editor editor=myStore.edit();
        editor.putBoolean(IS_THEME_PURCHASED, val);
        editor.apply();
    }
    
    /**
     * Unlike most flags here, an absent key reads as true, so a fresh install reports first time
     * until setIsFirstTime(false) is stored.
     */
    public static boolean getIsFirstTime() {
		
		boolean firsttime=true;
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		if(myStore.contains(IS_FIRST_TIME))
		{
			firsttime=myStore.getBoolean(IS_FIRST_TIME, firsttime);
		}
		return firsttime;
	}
    
    /**
     * Storing false here is what ends the first-time state reported by getIsFirstTime.
     */
    public static void setIsFirstTime(boolean val)
    {
        Context context = MyApp.getContext();
        SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=myStore.edit();
        editor.putBoolean(IS_FIRST_TIME, val);
        editor.apply();
    }
	
	/**
	 * Saves the flag read by getTRY_ALL_THEME.
	 */
	public static void setTRY_ALL_THEME(boolean achieved){
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putBoolean(TRY_ALL_THEME, achieved);
		editor.apply();
	}
	 
	/**
	 * No contains check is needed; getBoolean already returns false when the key is missing.
	 */
	public static boolean getTRY_ALL_THEME(){
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		return myStore.getBoolean(TRY_ALL_THEME, false);
	}
	
	/**
	 * Saves the flag read by getVEGAS_CUM.
	 */
	public static void setVEGAS_CUM(boolean used){
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putBoolean(IS_VEGAS_CUM_USED, used);
		editor.apply();
	}
	 
	/**
	 * False when never set.
	 */
	public static boolean getVEGAS_CUM(){
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		return myStore.getBoolean(IS_VEGAS_CUM_USED, false);
	}
	
	/**
	 * Saves the flag read by getVEGAS.
	 */
	public static void setVEGAS(boolean used){
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putBoolean(IS_VEGAS_USED, used);
		editor.apply();
	}
	 
	/**
	 * Defaults to true when never set, unlike getSTANDARD and getVEGAS_CUM, which default to
	 * false.
	 */
	public static boolean getVEGAS(){
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		return myStore.getBoolean(IS_VEGAS_USED, true);
	}
	
	/**
	 * Saves the flag read by getSTANDARD.
	 */
	public static void setSTANDARD(boolean used){
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putBoolean(IS_STANDARD_USED, used);
		editor.apply();
	}
	 
	/**
	 * False when never set.
	 */
	public static boolean getSTANDARD(){
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		return myStore.getBoolean(IS_STANDARD_USED, false);
	}
    
    /**
     * Stores the streak value as given; this method does no counting itself.
     */
    public static void setNUM_OF_WIN_IN_ROW(int no){
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putInt(NUM_OF_WIN_IN_ROW, no);
		editor.apply();
	}
    
     /**
      * Returns 0 when no streak has been stored.
      */
     public static int getNUM_OF_WIN_IN_ROW()
    {
	Context context = MyApp.getContext();
	SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
	return myStore.getInt(NUM_OF_WIN_IN_ROW, 0);
	}
	 
    
    /**
     * Stores the value read by getTIME_ACHIVEMENTS, overwriting any earlier one.
     */
    public static void setTIME_ACHIVEMENTS(int no){
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putInt(TIME_ACHIVEMENTS, no);
		editor.apply();
	}
    
     /**
      * Returns 0 when nothing has been stored.
      */
     public static int getTIME_ACHIVEMENTS()
    {
	Context context = MyApp.getContext();
	SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
	return myStore.getInt(TIME_ACHIVEMENTS, 0);
	}
	
	/**
	 * Saves the restart flag read by getRESTARTED.
	 */
	public static void setRESTARTED(boolean isRestarted){
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putBoolean(IS_RESTARTED, isRestarted);
		editor.apply();
	}
	 
	/**
	 * False when never set.
	 */
	public static boolean getRESTARTED(){
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		return myStore.getBoolean(IS_RESTARTED, false);
	}
	
	/**
	 * Saves the undo flag read by getUNDO_USED.
	 */
	public static void setUNDO_USED(boolean isUsed){
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putBoolean(IS_UNDO_USED, isUsed);
		editor.apply();
	}
	 
	/**
	 * False when never set.
	 */
	public static boolean getUNDO_USED(){
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		return myStore.getBoolean(IS_UNDO_USED, false);
	}
	
	/**
	 * Stores the count read by getUSED_CARD_IN_DRAW.
	 */
	public static void setUSED_CARD_IN_DRAW(int no){
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putInt(USED_CARD_IN_DRAW, no);
		editor.apply();
	}
	 
	/**
	 * Returns 0 when never stored.
	 */
	public static int getUSED_CARD_IN_DRAW(){
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		return myStore.getInt(USED_CARD_IN_DRAW, 0);
	}

    /**
     * Stores the count read by getNoOfCardUsedFromWaste.
     */
    public static void setNoOfCardUsedFromWaste(int no){
        Context context = MyApp.getContext();
        SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=myStore.edit();
        editor.putInt(CARD_USED_FROM_WASTE, no);
        editor.apply();
    }

    /**
     * Returns 0 when never stored.
     */
    public static int getNoOfCardUsedFromWaste(){
        Context context = MyApp.getContext();
        SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
        return myStore.getInt(CARD_USED_FROM_WASTE, 0);
    }
	/**
	 * Copies a twelve-slot state array, in the order getGameState returns, into the live keys.
	 * Slots 0 to 3 are stored as strings, slot 7 becomes a boolean, and slots 4, 6, 8, 9, 10 and
	 * 11 go through Integer.parseInt, which throws NumberFormatException on non-numeric text. No
	 * branch handles slot 5, so the percentage key keeps its previous value. A null array writes
	 * nothing.
	 */
	public static void saveGameState(String[] state) {
		if(state!=null)
		{
			Context context = MyApp.getContext();
			SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor=myStore.edit();
			for(int i=0;i<state.length;i++)
			{
				// Slot 7 is read on every pass, so the array needs at least eight elements even
				// for the first iteration. Only the exact string "true" turns the timer on, which
				// is what getGameState produces from a boolean.
				boolean onOff=false;
				if(state[7].equals("true"))
					onOff=true;
				// The slot index alone picks the key; indexes past 11 match no branch and are
				// skipped.
				if(i==0)
					editor.putString(GAME_STATE_WASTE, state[0]);
				else if(i==1)
					editor.putString(GAME_STATE_WASTE2, state[1]);
				else if(i==2)
					editor.putString(GAME_STATE_SOURCES, state[2]);
				else if(i==3)
					editor.putString(GAME_STATE_TARGETS, state[3]);
				else if(i==4)
					editor.putInt(GAME_STATE_TIME, Integer.parseInt(state[4]));
				else if(i==6)
					editor.putInt(GAME_STATE_SCORE, Integer.parseInt(state[6]));
				else if(i==7)
					editor.putBoolean(TIMER_ON_OFF, onOff);
				else if(i==8)
					editor.putInt(DRAW_CARD_TYPE, Integer.parseInt(state[8]));
				else if(i==9)
					editor.putInt(ACTIVE_SCORING_TYPE, Integer.parseInt(state[9]));
				else if(i==10)
					editor.putInt(NO_OF_CARDS_OPEN_FROM_WASTE1, Integer.parseInt(state[10]));
				else if(i==11)
					editor.putInt(STANDARD_GAME_TYPE, Integer.parseInt(state[11]));
			
				// apply() runs once per loop pass, so the edits made so far on this editor are
				// published after each slot rather than once at the end.
				editor.apply();
			}

		}
	}
	/**
	 * Writes the starting layout of a deal to the init file. Timer, scoring type, draw type, waste
	 * count and standard type come from the arguments, while time, percentage and score are stored
	 * as 0 so the snapshot always describes a position before any play.
	 */
	protected static void saveInitGameState(String game_state_waste, String game_state_waste2,
									 String game_state_sources, String game_state_targets, int game_state_time,
			                           int game_state_score,boolean timerOnoff,int activeScoringType,int cardType,int noOfCardsOpenfromWaste,int standardGameType) {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE_INIT, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putString(GAME_STATE_WASTE, game_state_waste);
		editor.putString(GAME_STATE_WASTE2, game_state_waste2);
		editor.putString(GAME_STATE_SOURCES, game_state_sources);
		editor.putString(GAME_STATE_TARGETS, game_state_targets);
		editor.putInt(GAME_STATE_TIME, 0);
		editor.putInt(GAME_STATE_PERCENTAGE, 0);
		editor.putInt(GAME_STATE_SCORE,0);
		editor.putBoolean(TIMER_ON_OFF, timerOnoff);
		editor.putInt(ACTIVE_SCORING_TYPE, activeScoringType);
		editor.putInt(DRAW_CARD_TYPE, cardType);
		editor.putInt(NO_OF_CARDS_OPEN_FROM_WASTE1, noOfCardsOpenfromWaste);
		editor.putInt(STANDARD_GAME_TYPE, standardGameType);
		editor.apply();	
		
	}
	/**
	 * Clears the regular saved game in both files. In SharedPreferences, putting a null string
	 * removes the key, so afterwards getGameState and getInitGameState find no GAME_STATE_WASTE
	 * and return null. The settings keys are refilled from StorageHandler's getters so they match
	 * the current settings.
	 */
	public static void resetGame()
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putString(GAME_STATE_WASTE, null);
		editor.putString(GAME_STATE_WASTE2, null);
		editor.putString(GAME_STATE_SOURCES, null);
		editor.putString(GAME_STATE_TARGETS, null);
		editor.putInt(GAME_STATE_TIME, 0);
		editor.putInt(GAME_STATE_PERCENTAGE, 0);
		editor.putInt(GAME_STATE_SCORE,0);
		editor.putBoolean(TIMER_ON_OFF, StorageHandler.getTimer());
		editor.putInt(ACTIVE_SCORING_TYPE, StorageHandler.getScoringType());
		editor.putInt(DRAW_CARD_TYPE, StorageHandler.getGameType());
		editor.putInt(NO_OF_CARDS_OPEN_FROM_WASTE1, 0);
		editor.putInt(STANDARD_GAME_TYPE, StorageHandler.getStandard_game_type());
		editor.apply();

		// Same reset for the init file. The two blocks must stay in step, or getInitGameState
		// could still return the previous deal after a reset.
		SharedPreferences myStore1=context.getSharedPreferences(SHARED_PREFS_STORE_INIT, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor1=myStore1.edit();
		editor1.putString(GAME_STATE_WASTE, null);
		editor1.putString(GAME_STATE_WASTE2, null);
		editor1.putString(GAME_STATE_SOURCES, null);
		editor1.putString(GAME_STATE_TARGETS, null);
		editor1.putInt(GAME_STATE_TIME, 0);
		editor1.putInt(GAME_STATE_PERCENTAGE, 0);
		editor1.putInt(GAME_STATE_SCORE,0);
		editor1.putBoolean(TIMER_ON_OFF, StorageHandler.getTimer());
		editor1.putInt(ACTIVE_SCORING_TYPE, StorageHandler.getScoringType());
		editor1.putInt(DRAW_CARD_TYPE, StorageHandler.getGameType());
		editor1.putInt(NO_OF_CARDS_OPEN_FROM_WASTE1, 0);
		editor1.putInt(STANDARD_GAME_TYPE, StorageHandler.getStandard_game_type());
		editor1.apply();
	}
	/**
	 * Returns null when no regular game is saved, for example after resetGame. Otherwise it builds
	 * a twelve-slot array: waste, waste2, sources, targets, time, percentage, score, timer flag,
	 * draw type, scoring type, waste count and standard type. This is the order saveGameState
	 * reads back, so a round trip maps slot 8 to DRAW_CARD_TYPE and slot 9 to ACTIVE_SCORING_TYPE.
	 */
	protected static String[] getGameState() {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		// getSharedPreferences returns the same instance for the same file name within a process,
		// so prefs and myStore see identical values.
		SharedPreferences prefs = MyApp.getContext().getSharedPreferences(
				Storage.SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		String[] arr=null;
		if(myStore.contains(GAME_STATE_WASTE))
		{
			
			String gameStateWaste=myStore.getString(GAME_STATE_WASTE, null);
			// The waste string marks a saved game; the other keys are read only when it is
			// non-null.
			if(gameStateWaste!=null){
				String gameStateWaste2=myStore.getString(GAME_STATE_WASTE2, null);
				String gameStateSources=myStore.getString(GAME_STATE_SOURCES, null);
				String gameStateTargets=myStore.getString(GAME_STATE_TARGETS, null);
				int gameStateTime=myStore.getInt(GAME_STATE_TIME, 0);
				int gameStatePercentage=myStore.getInt(GAME_STATE_PERCENTAGE, 0);
				int gameStateScore=myStore.getInt(GAME_STATE_SCORE, 0);
				int activeScoringType = prefs.getInt(ACTIVE_SCORING_TYPE, 0);
				// A missing draw type reads as 1.
				int gameStateCardType = prefs.getInt(DRAW_CARD_TYPE, 1);
                boolean activeTimerOnOff=myStore.getBoolean(TIMER_ON_OFF, false);
				int noOfCardsOpenFromWaste=myStore.getInt(NO_OF_CARDS_OPEN_FROM_WASTE1, 0);
				// Slot 11 holds -1 when the standard-type key is absent, so callers can tell it
				// was never stored.
				int standardGameType=-1;
				if(myStore.contains(STANDARD_GAME_TYPE)){
				 standardGameType=myStore.getInt(STANDARD_GAME_TYPE, -1);
				}
				// Numbers become strings through + "", so a stored time of 95 becomes "95" and the
				// timer flag becomes "true" or "false".
				arr=new String[]{gameStateWaste,gameStateWaste2,gameStateSources,gameStateTargets,gameStateTime+"",gameStatePercentage+"",gameStateScore+"",activeTimerOnOff+"",gameStateCardType+"",activeScoringType+"",noOfCardsOpenFromWaste+"",standardGameType+""};
			}
		}							
		return arr;
	}
	/**
	 * Reads the deal's starting layout from the init file into the same twelve-slot layout as
	 * getGameState, or returns null when the init waste key is absent or null.
	 */
	protected static String[] getInitGameState() {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE_INIT, Context.MODE_PRIVATE);
		String[] arr=null;
		if(myStore.contains(GAME_STATE_WASTE))
		{
			
			String gameStateWaste=myStore.getString(GAME_STATE_WASTE, null);
			if(gameStateWaste!=null){
				String gameStateWaste2=myStore.getString(GAME_STATE_WASTE2, null);
				String gameStateSources=myStore.getString(GAME_STATE_SOURCES, null);
				String gameStateTargets=myStore.getString(GAME_STATE_TARGETS, null);
				int gameStateTime=myStore.getInt(GAME_STATE_TIME, 0);
				int gameStatePercentage=myStore.getInt(GAME_STATE_PERCENTAGE, 0);
				int gameStateScore=myStore.getInt(GAME_STATE_SCORE, 0);
				int activeScoringType = myStore.getInt(ACTIVE_SCORING_TYPE, 0);
				int gameStateCardType = myStore.getInt(DRAW_CARD_TYPE, 1);
                boolean activeTimerOnOff=myStore.getBoolean(TIMER_ON_OFF, false);
				int noOfCardsOpenFromWaste=myStore.getInt(NO_OF_CARDS_OPEN_FROM_WASTE1, 0);
				// Unlike getGameState, an absent standard-type key here falls back to the current
				// setting from StorageHandler instead of -1.
				int standardGameType=StorageHandler.getStandard_game_type();
				if(myStore.contains(STANDARD_GAME_TYPE)){
					 standardGameType=myStore.getInt(STANDARD_GAME_TYPE, 1);
					}
				arr=new String[]{gameStateWaste,gameStateWaste2,gameStateSources,gameStateTargets,gameStateTime+"",gameStatePercentage+"",gameStateScore+"",activeTimerOnOff+"",gameStateCardType+"",activeScoringType+"",noOfCardsOpenFromWaste+"",standardGameType+""};
			}
		}							
		return arr;
	}
	/**
	 * An absent key reads as true, the opposite of getShowReview, which defaults to false.
	 */
	protected static boolean getIsReviewed() {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		boolean reviewed=true;
		if(myStore.contains(IS_REVIEWED))
		{
			reviewed=myStore.getBoolean(IS_REVIEWED, reviewed);
		}
		return reviewed;
	}

	/**
	 * Saves the flag read by getIsReviewed.
	 */
	protected static void setIsReviewed(boolean val) {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putBoolean(IS_REVIEWED, val);
		editor.apply();
		
	}
	/**
	 * Sound is on by default: an absent key reads as true.
	 */
	protected static boolean getSound() 
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		boolean sound=true;
		if(myStore.contains(SOUND))
		{
			sound=myStore.getBoolean(SOUND, sound);
		}
		return sound;
	}
	
	/**
	 * Saves the sound flag read by getSound.
	 */
	protected static void setSound(boolean sound) {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putBoolean(SOUND, sound);
		editor.apply();
		
	}

	/**
	 * The timer is off by default: an absent key reads as false.
	 */
	protected static boolean getTimer() 
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		boolean timer=false;
		if(myStore.contains(TIMER))
		{
			timer=myStore.getBoolean(TIMER, timer);
		}
		return timer;
	}
	
	/**
	 * Saves the timer flag read by getTimer; this is the TIMER key, not the per-game TIMER_ON_OFF
	 * kept in the saved state.
	 */
	protected static void setTimer(boolean timer) {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putBoolean(TIMER, timer);
		editor.apply();
		
	}
	/**
	 * Stores the value as given, with no comparison to the stored value as setBestRank does, so a
	 * lower score passed in replaces a higher one.
	 */
	protected static void setHighScore(int hscore) {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putInt(HIGHSCORE, hscore);
		editor.apply();
		
	}
	
	/**
	 * Returns 0 when no high score has been stored.
	 */
	protected static int getHighScore() 
	{   int score=0;
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		score=myStore.getInt(HIGHSCORE, score);
		return score;
		
	}

	/**
	 * Overwrites the stored best time with no comparison.
	 */
	protected static void setBestTime(int time) {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putInt(BEST_TIME, time);
		editor.apply();
		
	}
	/**
	 * Returns 0 when no time has been stored, so callers cannot tell "none" from a stored 0.
	 */
	protected static int getBestTime() 
	{   int bestTime=0;
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		bestTime=myStore.getInt(BEST_TIME, bestTime);
		return bestTime;
		
	}
	/**
	 * Returns 0 when no game has been counted.
	 */
	public static int getGameCount() 
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		return myStore.getInt(GAME_COUNT, 0);
	}

	/**
	 * Stores the count as given; the caller supplies the incremented value.
	 */
	public static void setGameCount(int game_count) {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putInt(GAME_COUNT, game_count);
		editor.apply();
		
	}
	/**
	 * Returns 0 when no win has been counted.
	 */
	public static int getGameSolved() 
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		return myStore.getInt(GAME_SOLVED, 0);
	}

	/**
	 * Stores the solved count as given.
	 */
	public static void setGameSolved(int game_solved) {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putInt(GAME_SOLVED, game_solved);
		editor.apply();
		
	}
	
	/**
	 * Theme number 3 is returned until a theme is stored.
	 */
	public static int getGameThemeNo() 
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		return myStore.getInt(GAME_THEME, 3);
	}

	/**
	 * Saves the theme number read by getGameThemeNo.
	 */
	public static void setGameThemeNo(int themeNo) {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putInt(GAME_THEME, themeNo);
		editor.apply();
		
	}
	
	/**
	 * Reads GAME_TYPE, not DRAW_CARD_TYPE; the latter belongs to the saved game's state. Defaults
	 * to 1.
	 */
	public static int getGameDrawType() 
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		return myStore.getInt(GAME_TYPE, 1);
	}

	/**
	 * Saves the draw setting read by getGameDrawType.
	 */
	public static void setGameDrawType(int drawType) {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putInt(GAME_TYPE, drawType);
		editor.apply();
		
	}
	
	/**
	 * Returns 0 when no scoring type has been chosen.
	 */
	public static int getScoringType() 
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		return myStore.getInt(SCORING_TYPE, 0);
	} 

	/**
	 * Saves the scoring type read by getScoringType; the running game's own type is
	 * ACTIVE_SCORING_TYPE in the saved state.
	 */
	public static void setScoringType(int scoring_type) {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putInt(SCORING_TYPE, scoring_type);
		editor.apply();
		
	}
	
	
	/**
	 * Overwrites the Vegas high score with no comparison.
	 */
	protected static void setVegasHighScore(int hscore) {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putInt(HIGHSCORE_VEGAS, hscore);
		editor.apply();
		
	}
	
	/**
	 * Returns 0 when never stored.
	 */
	protected static int getVegasHighScore() 
	{   int score=0;
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		score=myStore.getInt(HIGHSCORE_VEGAS, score);
		return score;
	}
	
	/**
	 * Overwrites the Vegas worst score with no comparison.
	 */
	protected static void setVegasWorstScore(int worstScore) {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putInt(WORSTSCORE_VEGAS, worstScore);
		editor.apply();
		
	}
	
	/**
	 * Returns 0 when never stored.
	 */
	protected static int getVegasWorstScore() 
	{   int score=0;
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		score=myStore.getInt(WORSTSCORE_VEGAS, score);
		return score;
	}

	/**
	 * Vegas game count, separate from getGameCount; 0 when never stored.
	 */
	public static int getVegasGameCount() 
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		return myStore.getInt(GAME_COUNT_VEGAS, 0);
	}

	/**
	 * Stores the Vegas count as given.
	 */
	public static void setVegasGameCount(int game_count) {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putInt(GAME_COUNT_VEGAS, game_count);
		editor.apply();
		
	}
	/**
	 * Vegas wins, 0 when never stored.
	 */
	public static int getVegasGameSolved() 
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		return myStore.getInt(GAME_SOLVED_VEGAS, 0);
	}

	/**
	 * Stores the Vegas solved count as given.
	 */
	public static void setVegasGameSolved(int game_solved) {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putInt(GAME_SOLVED_VEGAS, game_solved);
		editor.apply();
		
	}
	
	/**
	 * Overwrites the cumulative Vegas high score with no comparison.
	 */
	protected static void setVegasCumHighScore(int hscore) {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putInt(HIGHSCORE_VEGAS_CUM, hscore);
		editor.apply();
		
	}
	
	/**
	 * Returns 0 when never stored.
	 */
	protected static int getVegasCumHighScore() 
	{   int score=0;
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		score=myStore.getInt(HIGHSCORE_VEGAS_CUM, score);
		return score;
	}
	
	/**
	 * Overwrites the stored running score of cumulative Vegas mode with the given value.
	 */
	protected static void setVegasCumCurrentScore(int currentScore) {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putInt(CURRENT_SCORE_VEGAS_CUM, currentScore);
		editor.apply();
		
	}
	
	/**
	 * Returns 0 when never stored, which is also the starting total.
	 */
	protected static int getVegasCumCurrentScore() 
	{   int score=0;
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		score=myStore.getInt(CURRENT_SCORE_VEGAS_CUM, score);
		return score;
	}
	
		/**
		 * Cumulative Vegas game count, 0 when never stored.
		 */
		public static int getVegasCumGameCount() 
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		return myStore.getInt(GAME_COUNT_VEGAS_CUM, 0);
	}

	/**
	 * Stores the cumulative count as given.
	 */
	public static void setVegasCumGameCount(int game_count) {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putInt(GAME_COUNT_VEGAS_CUM, game_count);
		editor.apply();
		
	}
	/**
	 * Cumulative Vegas wins, 0 when never stored.
	 */
	public static int getVegasCumGameSolved() 
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		return myStore.getInt(GAME_SOLVED_VEGAS_CUM, 0);
	}

	/**
	 * Stores the cumulative solved count as given.
	 */
	public static void setVegasCumGameSolved(int game_solved) {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putInt(GAME_SOLVED_VEGAS_CUM, game_solved);
		editor.apply();
		
	}
	
	/**
	 * Card type 2 is returned until one is stored.
	 */
	public static int getCardType() 
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		return myStore.getInt(CARD_TYPE, 2);
	}

	/**
	 * Saves the card type read by getCardType.
	 */
	public static void setCardType(int cardType) {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putInt(CARD_TYPE, cardType);
		editor.apply();
		
	}
	
	/**
	 * isDaily picks the daily or the regular move counter, which are kept under separate keys;
	 * each starts at 0.
	 */
	public static int getNumOfMoveMade(boolean isDaily) 
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		int numOfMoveMade;
		if(isDaily)
		numOfMoveMade = myStore.getInt(Storage.NUMBER_OF_CARD_MOVE_DAILY, 0);
		else
		numOfMoveMade = myStore.getInt(Storage.NUMBER_OF_CARD_MOVE, 0);
		return numOfMoveMade;
	}

	/**
	 * Writes to the daily or the regular counter by the same isDaily rule as getNumOfMoveMade, so
	 * the flag must match on both calls.
	 */
	public static void setNumOfMoveMade(int numOfMoveMade,boolean isDaily) {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		if(isDaily)
		editor.putInt(NUMBER_OF_CARD_MOVE_DAILY, numOfMoveMade);
		else
		editor.putInt(NUMBER_OF_CARD_MOVE, numOfMoveMade);
		editor.apply();
		
	}
	
	/**
	 * Cumulative move count, 0 when never stored.
	 */
	public static int getNumOfCumMoveMade() 
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		return myStore.getInt(Storage.NUMBER_OF_Cum_CARD_MOVE, 0);
	}

	/**
	 * Stores the cumulative count as given.
	 */
	public static void setNumOfCumMoveMade(int numOfMoveMade) {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putInt(NUMBER_OF_Cum_CARD_MOVE, numOfMoveMade);
		editor.apply();
		
	}

	
	/**
	 * False when never set.
	 */
	protected static boolean getIsPlus() {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		boolean val=false;
		if(myStore.contains(IS_PLUS))
		{
			val=myStore.getBoolean(IS_PLUS, val);
		}
		return val;
	}

	/**
	 * Saves the flag read by getIsPlus.
	 */
	protected static void setIsPlus(boolean val) {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putBoolean(IS_PLUS, val);
		editor.apply();
		
	}
	
	/**
	 * Packs the deal into one string as draw:waste|||source:game_id; for draw 3, waste "a", source
	 * "b" and id "17" it stores "3:a|||b:17". Separators inside the pieces are not escaped, so
	 * splitting back relies on the pieces not containing them.
	 */
	protected static void recordGame(String waste, String source,int draw,String game_id) {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putString(RECORD_GAME,draw+":"+waste + "|||" + source+":"+game_id);
		editor.apply();
	}
	
	/**
	 * Returns "" when nothing has been recorded.
	 */
	protected static String getRecordedGame() {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		String val="";
		if(myStore.contains(RECORD_GAME))
		{
			val=myStore.getString(RECORD_GAME, val);
		}
		return val;
	}
	/**
	 * Saves the flag read by isPopupshow.
	 */
	public static void setPopupShow(boolean b)
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putBoolean(POPUP_SHOW, b);
		editor.apply();
	}
	
	/**
	 * False when never set.
	 */
	public static boolean isPopupshow()
	{
		boolean shown=false;
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		if(myStore.contains(POPUP_SHOW))
		{
			shown=myStore.getBoolean(POPUP_SHOW, shown);
		}
		return shown;
	}
	
	/**
	 * isDaily chooses between two independent keys, so the daily and regular games track moves
	 * separately.
	 */
	public static void setMoveDetected(boolean b,boolean isDaily)
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		if(isDaily)
		editor.putBoolean(MOVE_DETECTED_DAILY, b);
		else
		editor.putBoolean(MOVE_DETECTED, b);
		editor.apply();
	}
	
	/**
	 * Uses the same isDaily rule as setMoveDetected; either key reads as false when absent.
	 */
	public static boolean isMoveDetected(boolean isDaily)
	{
		boolean detected=false;
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		if(isDaily){
		if(myStore.contains(MOVE_DETECTED_DAILY))
		{
			detected=myStore.getBoolean(MOVE_DETECTED_DAILY, detected);
		}
		}
		else{
		if(myStore.contains(MOVE_DETECTED))
		{
			detected=myStore.getBoolean(MOVE_DETECTED, detected);
		}
		}
		return detected;
	}
	
	/**
	 * Saves the flag read by isOptionMenuUsed.
	 */
	public static void setOptionMenuStatus(boolean b)
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putBoolean(OPTION_MENU, b);
		editor.apply();
	}
	
	/**
	 * False when never set.
	 */
	public static boolean isOptionMenuUsed()
	{
		boolean used=false;
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		if(myStore.contains(OPTION_MENU))
		{
			used=myStore.getBoolean(OPTION_MENU, used);
		}
		return used;
	}
	
	/**
	 * Serializes the list as a JSON array. A null list stores null, which removes the key, so
	 * getInviteFriendsList then returns null.
	 */
	public static void setInviteFriendsList(ArrayList<String> friendsList){
		Context context = MyApp.getContext();
		SharedPreferences myStore = context.getSharedPreferences(SHARED_PREFS_STORE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myStore.edit();
		Gson gson = new Gson();
		String json = null;
		if(friendsList!=null)
			json = gson.toJson(friendsList);
		prefsEditor.putString(INVITE_FRIENDS_LIST, json);
		prefsEditor.apply();
	}
	
	/**
	 * Gson parses into a String[]; Arrays.asList gives a fixed-size list that is not an ArrayList,
	 * so it is copied into a new ArrayList, which lets the cast on return succeed. Null is
	 * returned when the key is absent or the JSON yields no array.
	 */
	public static ArrayList<String> getInviteFriendsList() {
		List<String> friendsList = null;
		Context context = MyApp.getContext();
		SharedPreferences myStore = context.getSharedPreferences(SHARED_PREFS_STORE,
				Context.MODE_PRIVATE);
		if (myStore.contains(INVITE_FRIENDS_LIST)) {
			String json = myStore.getString(INVITE_FRIENDS_LIST, null);
			if(json!=null)
			{
			Gson gson = new Gson();
			String[] names = gson.fromJson(json, String[].class);
			if(names!=null)
			{
				friendsList = Arrays.asList(names);
				friendsList = new ArrayList<String>(
						friendsList);
				}
			}
		
		}
		// Casting null does not throw, so the null cases pass through unchanged.
		return (ArrayList<String>) friendsList;
	}
	
	/**
	 * Stores the object as JSON; a null argument stores null, which removes the key.
	 */
	public static void setInviteData(CampaignData inviteData){
		Context context = MyApp.getContext();
		SharedPreferences myStore = context.getSharedPreferences(SHARED_PREFS_STORE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myStore.edit();
		Gson gson = new Gson();
		String json = null;
		if(inviteData!=null)
			json = gson.toJson(inviteData);
		prefsEditor.putString(INVITE_DATA, json);
		prefsEditor.apply();
	}
	
	/**
	 * Only the contains check guards this read; because a null write removes the key, an unset or
	 * cleared value returns null.
	 */
	public static CampaignData getInviteData() {
		CampaignData obj = null;
		Context context = MyApp.getContext();
		SharedPreferences myStore = context.getSharedPreferences(SHARED_PREFS_STORE,
				Context.MODE_PRIVATE);
		if (myStore.contains(INVITE_DATA)) {
			String json = myStore.getString(INVITE_DATA, null);
		
			Gson gson = new Gson();
			 obj = gson.fromJson(json,CampaignData.class );
			
		}
		return obj;
	}
	/**
	 * False when never set.
	 */
	public static boolean isFriendsInvited()
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore = context.getSharedPreferences(SHARED_PREFS_STORE,
				Context.MODE_PRIVATE);
		boolean isInvited=false;
		if(myStore.contains(INVITATION_STATUS))
			isInvited = myStore.getBoolean(INVITATION_STATUS, isInvited);
		return isInvited;
	}
	/**
	 * Saves the flag read by isFriendsInvited.
	 */
	public static void setFriendsInvited(boolean isInvited)
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore = context.getSharedPreferences(SHARED_PREFS_STORE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myStore.edit();
		prefsEditor.putBoolean(INVITATION_STATUS, isInvited);
		prefsEditor.apply();
	}
	/**
	 * Reads APP_OPEN_FIRST_TIME; an absent key reads as true.
	 */
	public static boolean isAppInViteFirstTime()
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore = context.getSharedPreferences(SHARED_PREFS_STORE,
				Context.MODE_PRIVATE);
		boolean firstTime=true;
		if(myStore.contains(APP_OPEN_FIRST_TIME))
			firstTime = myStore.getBoolean(APP_OPEN_FIRST_TIME, firstTime);
		return firstTime;
	}
	/**
	 * Storing false ends the first-time state reported by isAppInViteFirstTime.
	 */
	public static void setAppInViteFirstTime(boolean firstTime)
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore = context.getSharedPreferences(SHARED_PREFS_STORE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myStore.edit();
		prefsEditor.putBoolean(APP_OPEN_FIRST_TIME, firstTime);
		prefsEditor.apply();
	}
	/**
	 * Returns -1 when never set.
	 */
	public static int getWinningDealStatus()
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore = context.getSharedPreferences(SHARED_PREFS_STORE,
				Context.MODE_PRIVATE);
		int type=-1;
		if(myStore.contains(WINNING_DEAL_ONLY))
			type = myStore.getInt(WINNING_DEAL_ONLY, type);
		return type;
	}
	/**
	 * Saves the value read by getWinningDealStatus.
	 */
	public static void setWinningDealStatus(int type)
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore = context.getSharedPreferences(SHARED_PREFS_STORE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myStore.edit();
		prefsEditor.putInt(WINNING_DEAL_ONLY, type);
		prefsEditor.apply();
	}
	
	/**
	 * The animation is on by default: an absent key reads as true.
	 */
	public static boolean isFallAnimActive()
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore = context.getSharedPreferences(SHARED_PREFS_STORE,
				Context.MODE_PRIVATE);
		boolean isActive=true;
		if(myStore.contains(FALL_ANIM_ACTIVE))
			isActive = myStore.getBoolean(FALL_ANIM_ACTIVE, isActive);
		return isActive;
	}
	/**
	 * Saves the flag read by isFallAnimActive.
	 */
	public static void setFallAnimStatus(boolean isActive)
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore = context.getSharedPreferences(SHARED_PREFS_STORE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myStore.edit();
		prefsEditor.putBoolean(FALL_ANIM_ACTIVE, isActive);
		prefsEditor.apply();
	}
	
	/**
	 * Decodes the stored MapWrapper JSON and returns the map it carries, or null when the key is
	 * absent.
	 */
	public static HashMap<String, Winnable> getWinnableGame() {
		HashMap<String, Winnable> winnables = null;
		Context context = MyApp.getContext();
		SharedPreferences myStore = context.getSharedPreferences(SHARED_PREFS_STORE,
				Context.MODE_PRIVATE);
		if (myStore.contains(WINNABLE_GAME_DATA)) {
			String json = myStore.getString(WINNABLE_GAME_DATA, null);
			if(json!=null)
			{
				Gson gson = new Gson();
				MapWrapper wrapper = gson.fromJson(json,MapWrapper.class);
				winnables = wrapper.getData();
			}
			
		}
		return winnables;
	}
	/**
	 * Wraps the map in a MapWrapper before serializing, so the stored JSON has the shape
	 * getWinnableGame decodes; a null map removes the key.
	 */
	public static void setWinnableGame(HashMap<String,Winnable> winnables) {
		Context context = MyApp.getContext();
		SharedPreferences myStore = context.getSharedPreferences(SHARED_PREFS_STORE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myStore.edit();
		Gson gson = new Gson();
		String json = null;
		if(winnables!=null)
		{
			MapWrapper wrapper=new MapWrapper();
			wrapper.setData(winnables);
			json = gson.toJson(wrapper);
		}
		prefsEditor.putString(WINNABLE_GAME_DATA,
				json);
		prefsEditor.apply();
	}
	
	/**
	 * Same decoding as getWinnableGame, under the draw-three key.
	 */
	public static HashMap<String, Winnable> getWinnableGameDraw3() {
		HashMap<String, Winnable> winnables = null;
		Context context = MyApp.getContext();
		SharedPreferences myStore = context.getSharedPreferences(SHARED_PREFS_STORE,
				Context.MODE_PRIVATE);
		if (myStore.contains(WINNABLE_GAME_DATA_DRAW_3)) {
			String json = myStore.getString(WINNABLE_GAME_DATA_DRAW_3, null);
			if(json!=null)
			{
				Gson gson = new Gson();
				MapWrapper wrapper = gson.fromJson(json,MapWrapper.class);
				winnables = wrapper.getData();
			}
			
		}
		return winnables;
	}
	/**
	 * Same wrapping as setWinnableGame, under the draw-three key.
	 */
	public static void setWinnableGameDraw3(HashMap<String,Winnable> winnables) {
		Context context = MyApp.getContext();
		SharedPreferences myStore = context.getSharedPreferences(SHARED_PREFS_STORE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myStore.edit();
		Gson gson = new Gson();
		String json = null;
		if(winnables!=null)
		{
			MapWrapper wrapper=new MapWrapper();
			wrapper.setData(winnables);
			json = gson.toJson(wrapper);
		}
		prefsEditor.putString(WINNABLE_GAME_DATA_DRAW_3,
				json);
		prefsEditor.apply();
	}
	
	
	/**
	 * Same decoding as getWinnableGame, under the key for games already seen.
	 */
	public static HashMap<String, Winnable> getSeenWinnableGame() {
		HashMap<String, Winnable> winnables = null;
		Context context = MyApp.getContext();
		SharedPreferences myStore = context.getSharedPreferences(SHARED_PREFS_STORE,
				Context.MODE_PRIVATE);
		if (myStore.contains(SEEN_WINNABLE_GAME_DATA)) {
			String json = myStore.getString(SEEN_WINNABLE_GAME_DATA, null);
			if(json!=null)
			{
				Gson gson = new Gson();
				MapWrapper wrapper = gson.fromJson(json,MapWrapper.class);
				winnables = wrapper.getData();
			}
			
		}
		return winnables;
	}
	/**
	 * Same wrapping as setWinnableGame, under the key for games already seen.
	 */
	public static void setSeenWinnableGame(HashMap<String,Winnable> winnables) {
		Context context = MyApp.getContext();
		SharedPreferences myStore = context.getSharedPreferences(SHARED_PREFS_STORE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myStore.edit();
		Gson gson = new Gson();
		String json = null;
		if(winnables!=null)
		{
			MapWrapper wrapper=new MapWrapper();
			wrapper.setData(winnables);
			json = gson.toJson(wrapper);
		}
		prefsEditor.putString(SEEN_WINNABLE_GAME_DATA,
				json);
		prefsEditor.apply();
	}
	
	/**
	 * Same decoding for the draw-three seen list.
	 */
	public static HashMap<String, Winnable> getSeenWinnableGameDraw3() {
		HashMap<String, Winnable> winnables = null;
		Context context = MyApp.getContext();
		SharedPreferences myStore = context.getSharedPreferences(SHARED_PREFS_STORE,
				Context.MODE_PRIVATE);
		if (myStore.contains(SEEN_WINNABLE_GAME_DATA_DRAW_3)) {
			String json = myStore.getString(SEEN_WINNABLE_GAME_DATA_DRAW_3, null);
			if(json!=null)
			{
				Gson gson = new Gson();
				MapWrapper wrapper = gson.fromJson(json,MapWrapper.class);
				winnables = wrapper.getData();
			}
			
		}
		return winnables;
	}
	/**
	 * Same wrapping for the draw-three seen list.
	 */
	public static void setSeenWinnableGameDraw3(HashMap<String,Winnable> winnables) {
		Context context = MyApp.getContext();
		SharedPreferences myStore = context.getSharedPreferences(SHARED_PREFS_STORE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myStore.edit();
		Gson gson = new Gson();
		String json = null;
		if(winnables!=null)
		{
			MapWrapper wrapper=new MapWrapper();
			wrapper.setData(winnables);
			json = gson.toJson(wrapper);
		}
		prefsEditor.putString(SEEN_WINNABLE_GAME_DATA_DRAW_3,
				json);
		prefsEditor.apply();
	}
	
	
	
	/**
	 * Stores the comma-separated id string as given; nothing is parsed or checked here.
	 */
	public static void setFetchedGame(String game_ids)
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore = context.getSharedPreferences(SHARED_PREFS_STORE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myStore.edit();
		prefsEditor.putString(PLAYED_GAME_IDS,game_ids);
		prefsEditor.apply();
	}
	
	public static String getFetchedGame()
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore = context.getSharedPreferences(SHARED_PREFS_STORE,
				Context.MODE_PRIVATE);
		// The built-in value is the getDefaultGame list followed by the getDefaultGameDraw3 list,
		// joined by a comma; change the three together so they stay matched.
		String game_ids="2,3,4,5,6,7,41,40,39,38,37,36,35,34,33,32,31,30,29,21116,94,96,118,124,125,128,130,134,139,140,142,145,148,149,157,160,162,169,173,174";
		if(myStore.contains(PLAYED_GAME_IDS))
			game_ids = myStore.getString(PLAYED_GAME_IDS, game_ids);
		return game_ids;
	}
	
	/**
	 * Stores the id string read by getDefaultGame.
	 */
	public static void setDefaultGame(String game_ids)
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore = context.getSharedPreferences(SHARED_PREFS_STORE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myStore.edit();
		prefsEditor.putString(DEFAULT_GAME_IDS,game_ids);
		prefsEditor.apply();
	}
	
	/**
	 * Returns the built-in id list until setDefaultGame stores one.
	 */
	public static String getDefaultGame()
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore = context.getSharedPreferences(SHARED_PREFS_STORE,
				Context.MODE_PRIVATE);
		String game_ids="2,3,4,5,6,7,41,40,39,38,37,36,35,34,33,32,31,30,29,21116";
		if(myStore.contains(DEFAULT_GAME_IDS))
			game_ids = myStore.getString(DEFAULT_GAME_IDS, game_ids);
		return game_ids;
	}
	
	/**
	 * Stores the id string read by getDefaultGameDraw3.
	 */
	public static void setDefaultGameDraw3(String game_ids)
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore = context.getSharedPreferences(SHARED_PREFS_STORE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myStore.edit();
		prefsEditor.putString(DEFAULT_GAME_IDS_3,game_ids);
		prefsEditor.apply();
	}
	
	/**
	 * Returns the built-in id list until setDefaultGameDraw3 stores one.
	 */
	public static String getDefaultGameDraw3()
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore = context.getSharedPreferences(SHARED_PREFS_STORE,
				Context.MODE_PRIVATE);
		String game_ids="94,96,118,124,125,128,130,134,139,140,142,145,148,149,157,160,162,169,173,174";
		if(myStore.contains(DEFAULT_GAME_IDS_3))
			game_ids = myStore.getString(DEFAULT_GAME_IDS_3, game_ids);
		return game_ids;
	}
	

	
	/**
	 * Serializes with an explicit TypeToken for ArrayList<Movement> so the element type is known
	 * to Gson. isDaily picks the daily or regular key, and a null list removes that key.
	 */
	protected static void setUndoList(ArrayList<Movement> moveStates,boolean isDaily) {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		Gson gson = new Gson();
		String json = null;
		if(moveStates!=null){
			json = gson.toJson(moveStates, new TypeToken<ArrayList<Movement>>() {}.getType());
		}
		if(isDaily)
		editor.putString(SOLUTION_LIST_DAILY,json);
		else
		editor.putString(SOLUTION_LIST,json);
		editor.apply();
	}
	
	/**
	 * The same TypeToken is needed on read; without it Gson would build generic maps instead of
	 * Movement objects. Returns null when the key is absent.
	 */
	public static ArrayList<Movement> getUndoList(boolean isDaily) {
		ArrayList<Movement> moveStates = null;
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		String key=SOLUTION_LIST;
		if(isDaily)
		key=SOLUTION_LIST_DAILY;
		if (myStore.contains(key)) {
			String json = myStore.getString(key, null);
			if(json!=null)
			{
			Gson gson = new Gson();
			moveStates = gson.fromJson(json,new TypeToken<ArrayList<Movement>>() {}.getType());
			}
		}
		return  moveStates;
	}
	

	/**
	 * Stored under SERVER_SOLUTION_LIST, apart from the undo list keys; a null list removes the
	 * key.
	 */
	public static void setSolutionList(ArrayList<Movement> solutionList) {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		Gson gson = new Gson();
		String json = null;
		if(solutionList!=null){
			json = gson.toJson(solutionList, new TypeToken<ArrayList<Movement>>() {}.getType());
		}
		editor.putString(SERVER_SOLUTION_LIST,json);
		editor.apply();
	}
	
	/**
	 * Decodes with the Movement list TypeToken; null when the key is absent.
	 */
	public static ArrayList<Movement> getSolutionList() {
		ArrayList<Movement> solutionList = null;
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		if (myStore.contains(SERVER_SOLUTION_LIST)) {
			String json = myStore.getString(SERVER_SOLUTION_LIST, null);
			if(json!=null)
			{
			Gson gson = new Gson();
			solutionList =  gson.fromJson(json,new TypeToken<ArrayList<Movement>>() {}.getType());
			}
		}
		return solutionList;
	
	}
	
	/**
	 * Returns the stored JSON text unparsed, or "" when absent.
	 */
	public static String getSolutionString() {
		String solution = "";
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		if (myStore.contains(SERVER_SOLUTION_LIST)) {
			solution = myStore.getString(SERVER_SOLUTION_LIST, "");
		}
		return solution;
	}
	
	/**
	 * Serializes the Vector with its TypeToken; a null vector removes the key.
	 */
	public static void setUpdateList(Vector<String> updateList) {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		Gson gson = new Gson();
		String json = null;
		if(updateList!=null){
			json = gson.toJson(updateList, new TypeToken<Vector<String>>() {}.getType());
		}
		editor.putString(UPDATION_LIST,json);
		editor.apply();
	}
	
	/**
	 * Decodes with the matching Vector<String> TypeToken; null when absent.
	 */
	public static Vector<String> getUpdateList() {
		Vector<String> updateList = null;
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		if (myStore.contains(UPDATION_LIST)) {
			String json = myStore.getString(UPDATION_LIST, null);
			if(json!=null)
			{
			Gson gson = new Gson();
			updateList = gson.fromJson(json,new TypeToken<Vector<String>>() {}.getType());
			}
		}
		return  updateList;
	}
	
	/**
	 * Stores the score object as JSON; a null argument removes the key.
	 */
	public static void setTopScorer(LdbScore ldbScore) {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		Gson gson = new Gson();
		String json = null;
		if(ldbScore!=null){
			json = gson.toJson(ldbScore, new TypeToken<LdbScore>() {}.getType());
		}
		editor.putString(TOP_SCORER,json);
		editor.apply();
	}
	
	/**
	 * Returns null when no top scorer has been stored.
	 */
	public static LdbScore getTopScorer() {
		LdbScore ldbScore = null;
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		if (myStore.contains(TOP_SCORER)) {
			String json = myStore.getString(TOP_SCORER, null);
			if(json!=null)
			{
			Gson gson = new Gson();
			ldbScore = gson.fromJson(json,new TypeToken<LdbScore>() {}.getType());
			}
		}
		return  ldbScore;
	}
	
	/**
	 * Keeps the lowest rank seen: it writes only when nothing is stored yet (-1) or the new rank
	 * is smaller. With 5 stored, rank 3 is written and rank 7 is dropped; with nothing stored,
	 * rank 7 is written.
	 */
	public static void setBestRank(int rank) {
		Context context = MyApp.getContext();
		if(rank<getBestRank() 
			||getBestRank() == -1)
		{
			SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor=myStore.edit();
			editor.putInt(BEST_RANK, rank);
			editor.apply();
		}
	}
	
	/**
	 * -1 means no rank recorded yet; setBestRank relies on this value to accept the first rank.
	 */
	public static int getBestRank() 
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		return myStore.getInt(BEST_RANK, -1);
	}
	
	/**
	 * Same lowest-rank rule as setBestRank, for the Vegas key.
	 */
	public static void setBestRankVegas(int rank) {
		Context context = MyApp.getContext();
		if(rank<getBestRankVegas() 
			||getBestRankVegas() == -1)
		{
			SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor=myStore.edit();
			editor.putInt(BEST_RANK_VEGAS, rank);
			editor.apply();
		}
	}
	
	/**
	 * -1 means no Vegas rank recorded yet.
	 */
	public static int getBestRankVegas() 
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		return myStore.getInt(BEST_RANK_VEGAS, -1);
	}
	
	/**
	 * Same lowest-rank rule as setBestRank, for the cumulative Vegas key.
	 */
	public static void setBestRankCumVegas(int rank) {
		Context context = MyApp.getContext();
		if(rank<getBestRankCumVegas() 
			||getBestRankCumVegas() == -1)
		{
			SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor=myStore.edit();
			editor.putInt(BEST_RANK_CUM_VEGAS, rank);
			editor.apply();
		}
	}
	
	/**
	 * -1 means no cumulative rank recorded yet.
	 */
	public static int getBestRankCumVegas() 
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		return myStore.getInt(BEST_RANK_CUM_VEGAS, -1);
	}

	/**
	 * Overwrites with no comparison, so unlike setBestRank a worse rank replaces a better one.
	 */
	public static void setCurrentRank(int rank) {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putInt(CURRENT_RANK, rank);
		editor.apply();
	}
	
	/**
	 * -1 when never stored.
	 */
	public static int getCurrentRank() 
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		return myStore.getInt(CURRENT_RANK, -1);
	}
	
	/**
	 * Overwrites the Vegas current rank with no comparison.
	 */
	public static void setCurrentRankVegas(int rank) {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putInt(CURRENT_RANK_VEGAS, rank);
		editor.apply();
	}
	
	/**
	 * -1 when never stored.
	 */
	public static int getCurrentRankVegas() 
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		return myStore.getInt(CURRENT_RANK_VEGAS, -1);
	}
	
	/**
	 * Overwrites the cumulative current rank with no comparison.
	 */
	public static void setCurrentRankCumVegas(int rank) {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putInt(CURRENT_RANK_CUM_VEGAS, rank);
		editor.apply();
	}
	
	/**
	 * -1 when never stored.
	 */
	public static int getCurrentRankCumVegas() 
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		return myStore.getInt(CURRENT_RANK_CUM_VEGAS, -1);
	}
	
	/**
	 * Stores the date string as given; its format is decided by the caller.
	 */
	public static void setPopupDateLastTimeShown(String cDate)
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putString(POPUP_DATE_LAST_TIME_SHOWN, cDate);
		editor.apply();
	}
	
	/**
	 * Returns null when never stored, while the daily date getters below return "".
	 */
	public static  String  getPopupDateLastTimeShown()
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		return myStore.getString(POPUP_DATE_LAST_TIME_SHOWN, null);
	}
	
	
	/**
	 * Stores the key string read by getUniqueKey.
	 */
	public static void setUniqueKey(String uniqueKey)
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putString(UNIQUE_KEY, uniqueKey);
		editor.apply();
	}
	
	/**
	 * Returns null when never stored.
	 */
	public static  String  getUniqueKey()
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		return myStore.getString(UNIQUE_KEY, null);
	}
    
    /**
     * Returns 0 when never stored.
     */
    public static int getFbFriendsCount() 
    {
    	Context context = MyApp.getContext();
    	SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
    	return myStore.getInt(FB_FRIENDS_COUNT, 0);
    }
    
    /**
     * Stores the count as given.
     */
    public static void setFbFriendsCount(int friendsCount) {
    	Context context = MyApp.getContext();
    	SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor=myStore.edit();
    	editor.putInt(FB_FRIENDS_COUNT, friendsCount);
    	editor.apply();
    	
    }
    
    /**
     * getBoolean's default already covers the missing key, so the result is false until a value is
     * stored.
     */
    public static boolean isFbDataUpdated()
    {
    	Context context = MyApp.getContext();
    	boolean status=false;
    	SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
    	status=myStore.getBoolean(FB_DATA_UPDATE_STATUS, status);
    	return status;
    }
    
    /**
     * Saves the flag read by isFbDataUpdated.
     */
    public static void setFbDataUpdated(boolean status) {
    	Context context = MyApp.getContext();
    	SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor=myStore.edit();
    	editor.putBoolean(FB_DATA_UPDATE_STATUS, status);
    	editor.apply();
    	
    }


    /**
     * An absent key reads as true, so a fresh install reports first install until
     * setFirstinstall(false) is stored.
     */
    public static boolean isFirstInstall() {

        boolean firsttime=true;
        Context context = MyApp.getContext();
        SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
        if(myStore.contains(IS_FIRST_TIME_9))
        {
            firsttime=myStore.getBoolean(IS_FIRST_TIME_9, firsttime);
        }
        return firsttime;
    }

    /**
     * Writes the private IS_FIRST_TIME_9 key that isFirstInstall reads.
     */
    public static void setFirstinstall(boolean val)
    {
        Context context = MyApp.getContext();
        SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=myStore.edit();
        editor.putBoolean(IS_FIRST_TIME_9, val);
        editor.apply();
    }
    
    /**
     * Saves the flag read by getInstallReview.
     */
    public static void setInstallReview(boolean b)
    {
        Context context = MyApp.getContext();
        
        SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=myStore.edit();
        editor.putBoolean(IS_INSTALL_DONE, b);
        editor.apply(); 
    }
    
    /**
     * An absent key reads as true.
     */
    public static boolean getInstallReview()
    {
         boolean firsttime=true;
        Context context = MyApp.getContext();
        SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
        if(myStore.contains(IS_INSTALL_DONE))
        {
            firsttime=myStore.getBoolean(IS_INSTALL_DONE, firsttime);
        }
        return firsttime;
    }

    /**
     * Saves the flag read by getScoreUpdatedFirstTime.
     */
    public static void setScoreUpdatedFirstTime(boolean b)
    {
        Context context = MyApp.getContext();
        
        SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=myStore.edit();
        editor.putBoolean(IS_SCORE_UPDATED, b);
        editor.apply(); 
    }
    
    /**
     * False when never set.
     */
    public static boolean getScoreUpdatedFirstTime()
    {
         boolean updated=false;
        Context context = MyApp.getContext();
        SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
        if(myStore.contains(IS_SCORE_UPDATED))
        {
            updated=myStore.getBoolean(IS_SCORE_UPDATED, updated);
        }
        return updated;
    }


	/**
	 * Stores the stats string as given.
	 */
	public static void setGameStatsOnServer(String stats)
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putString(STATS_ON_SERVER, stats);
		editor.apply();
	}

	/**
	 * Returns null when never stored.
	 */
	public static  String  getGameStatsOnServer()
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		return myStore.getString(STATS_ON_SERVER, null);
	}

	/**
	 * Stores the drag count as given, overwriting the previous value.
	 */
	public static void setDragCount(int no) {
		Context context = MyApp.getContext();

		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putInt(DRAG, no);
		editor.apply();
	}

	/**
	 * Returns 0 when never stored.
	 */
	public static int getDragCount()
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		int dragCount=0;
		dragCount=myStore.getInt(DRAG, dragCount);
		return dragCount;
	}

	/**
	 * Stores the tap count as given, overwriting the previous value.
	 */
	public static void setTapCount(int no) {
		Context context = MyApp.getContext();

		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putInt(TAP, no);
		editor.apply();
	}

	/**
	 * Returns 0 when never stored.
	 */
	public static int getTapCount()
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		int tapCount=0;
		tapCount=myStore.getInt(TAP, tapCount);
		return tapCount;
	}

	/**
	 * False when never set.
	 */
	public static  boolean  isUserStatsUpdated()
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		boolean	appUserStatsUpdated = false;
		if(myStore.contains(USER_STAT_UPDATION_STATUS))
			appUserStatsUpdated=myStore.getBoolean(USER_STAT_UPDATION_STATUS, appUserStatsUpdated);
		return appUserStatsUpdated;
	}

	/**
	 * False when never set.
	 */
	public static  boolean  isUserStatsReset()
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		boolean	appUserStatsReset = false;
		if(myStore.contains(USER_STAT_RESET))
			appUserStatsReset=myStore.getBoolean(USER_STAT_RESET, appUserStatsReset);
		return appUserStatsReset;
	}

	/**
	 * Saves the flag read by isUserStatsReset.
	 */
	public static void setUserStatsReset(boolean val)
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putBoolean(USER_STAT_RESET, val);
		editor.apply();
	}

	/**
	 * Saves the flag read by isUserStatsUpdated.
	 */
	public static void setUserStatsUpdated(boolean val)
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putBoolean(USER_STAT_UPDATION_STATUS, val);
		editor.apply();
	}


	/**
	 * Serializes the map with a TypeToken for HashMap<String,String>; a null map removes the key.
	 */
	public static void setDailyGame(HashMap<String,String> dailyGame) {
		Context context = MyApp.getContext();
		SharedPreferences myStore = context.getSharedPreferences(SHARED_PREFS_STORE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myStore.edit();
		Gson gson = new Gson();
		String json = null;
		if(dailyGame!=null)
		{
			json = gson.toJson(dailyGame, new TypeToken<HashMap<String,String>>() {}.getType());

		}
		prefsEditor.putString(DAILY_GAME,
				json);
		prefsEditor.apply();
	}

	/**
	 * Decodes with the same TypeToken; null when the key is absent.
	 */
	public static HashMap<String,String> getDailyGame() {
		HashMap<String,String> dailyGames = null;
		Context context = MyApp.getContext();
		SharedPreferences myStore = context.getSharedPreferences(SHARED_PREFS_STORE,
				Context.MODE_PRIVATE);
		if (myStore.contains(DAILY_GAME)) {
			String json = myStore.getString(DAILY_GAME, null);
			if(json!=null)
			{
				Gson gson = new Gson();
				dailyGames  = gson.fromJson(json,new TypeToken<HashMap<String,String>>() {}.getType());

			}
		}
		return dailyGames;
	}

	/**
	 * Takes a Context from the caller instead of MyApp and opens the file with MODE_MULTI_PROCESS,
	 * which re-reads it when another process may have changed it.
	 */
	public static HashMap<String,String> getDailyGame(Context ctx) {
		HashMap<String,String> dailyGames = null;
		SharedPreferences myStore = ctx.getSharedPreferences(SHARED_PREFS_STORE,
				Context.MODE_MULTI_PROCESS);
		if (myStore.contains(DAILY_GAME)) {
			String json = myStore.getString(DAILY_GAME, null);
			if(json!=null)
			{
				Gson gson = new Gson();
				dailyGames  = gson.fromJson(json,new TypeToken<HashMap<String,String>>() {}.getType());

			}
		}
		return dailyGames;
	}
	
	/**
	 * Daily twin of saveGameState, with the same slot layout and rules but writing the _DAILY
	 * keys. Slot 7 must exist, slot 5 is not written, and apply() runs once per pass.
	 */
	public static void saveDailyGameState(String[] state) {
		if(state!=null)
		{
			Context context = MyApp.getContext();
			SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor=myStore.edit();
			for(int i=0;i<state.length;i++)
			{
				boolean onOff=false;
				if(state[7].equals("true"))
					onOff=true;
				if(i==0)
					editor.putString(GAME_STATE_WASTE_DAILY, state[0]);
				else if(i==1)
					editor.putString(GAME_STATE_WASTE2_DAILY, state[1]);
				else if(i==2)
					editor.putString(GAME_STATE_SOURCES_DAILY, state[2]);
				else if(i==3)
					editor.putString(GAME_STATE_TARGETS_DAILY, state[3]);
				else if(i==4)
					editor.putInt(GAME_STATE_TIME_DAILY, Integer.parseInt(state[4]));
				else if(i==6)
					editor.putInt(GAME_STATE_SCORE_DAILY, Integer.parseInt(state[6]));
				else if(i==7)
					editor.putBoolean(TIMER_ON_OFF_DAILY, onOff);
				else if(i==8)
					editor.putInt(DRAW_CARD_TYPE_DAILY, Integer.parseInt(state[8]));
				else if(i==9)
					editor.putInt(ACTIVE_SCORING_TYPE_DAILY, Integer.parseInt(state[9]));
				else if(i==10)
					editor.putInt(NO_OF_CARDS_OPEN_FROM_WASTE1_DAILY, Integer.parseInt(state[10]));
				else if(i==11)
					editor.putInt(STANDARD_GAME_TYPE_DAILY, Integer.parseInt(state[11]));
			
				editor.apply();
			}

		}
	}
	/**
	 * Daily twin of saveInitGameState; writes the _DAILY keys of the init file with time,
	 * percentage and score at 0.
	 */
	protected static void saveInitDailyGameState(String game_state_waste, String game_state_waste2,
									 String game_state_sources, String game_state_targets, int game_state_time,
			                           int game_state_score,boolean timerOnoff,int activeScoringType,int cardType,int noOfCardsOpenfromWaste,int standardGameType) {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE_INIT, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putString(GAME_STATE_WASTE_DAILY, game_state_waste);
		editor.putString(GAME_STATE_WASTE2_DAILY, game_state_waste2);
		editor.putString(GAME_STATE_SOURCES_DAILY, game_state_sources);
		editor.putString(GAME_STATE_TARGETS_DAILY, game_state_targets);
		editor.putInt(GAME_STATE_TIME_DAILY, 0);
		editor.putInt(GAME_STATE_PERCENTAGE_DAILY, 0);
		editor.putInt(GAME_STATE_SCORE_DAILY,0);
		editor.putBoolean(TIMER_ON_OFF_DAILY, timerOnoff);
		editor.putInt(ACTIVE_SCORING_TYPE_DAILY, activeScoringType);
		editor.putInt(DRAW_CARD_TYPE_DAILY, cardType);
		editor.putInt(NO_OF_CARDS_OPEN_FROM_WASTE1_DAILY, noOfCardsOpenfromWaste);
		editor.putInt(STANDARD_GAME_TYPE_DAILY, standardGameType);
		editor.apply();	
		
	}
	/**
	 * Daily twin of resetGame. The null puts remove the daily waste keys, so the daily getters
	 * return null until a new daily game is saved.
	 */
	public static void resetDailyGame()
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putString(GAME_STATE_WASTE_DAILY, null);
		editor.putString(GAME_STATE_WASTE2_DAILY, null);
		editor.putString(GAME_STATE_SOURCES_DAILY, null);
		editor.putString(GAME_STATE_TARGETS_DAILY, null);
		editor.putInt(GAME_STATE_TIME_DAILY, 0);
		editor.putInt(GAME_STATE_PERCENTAGE_DAILY, 0);
		editor.putInt(GAME_STATE_SCORE_DAILY,0);
		editor.putBoolean(TIMER_ON_OFF_DAILY, StorageHandler.getTimer());
		editor.putInt(ACTIVE_SCORING_TYPE_DAILY, StorageHandler.getScoringType());
		editor.putInt(DRAW_CARD_TYPE_DAILY, StorageHandler.getGameType());
		editor.putInt(NO_OF_CARDS_OPEN_FROM_WASTE1_DAILY, 0);
		editor.putInt(STANDARD_GAME_TYPE_DAILY, StorageHandler.getStandard_game_type());
		editor.apply();

		// Same reset for the daily keys of the init file; keep it in step with the block above.
		SharedPreferences myStore1=context.getSharedPreferences(SHARED_PREFS_STORE_INIT, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor1=myStore1.edit();
		editor1.putString(GAME_STATE_WASTE_DAILY, null);
		editor1.putString(GAME_STATE_WASTE2_DAILY, null);
		editor1.putString(GAME_STATE_SOURCES_DAILY, null);
		editor1.putString(GAME_STATE_TARGETS_DAILY, null);
		editor1.putInt(GAME_STATE_TIME_DAILY, 0);
		editor1.putInt(GAME_STATE_PERCENTAGE_DAILY, 0);
		editor1.putInt(GAME_STATE_SCORE_DAILY,0);
		editor1.putBoolean(TIMER_ON_OFF_DAILY, StorageHandler.getTimer());
		editor1.putInt(ACTIVE_SCORING_TYPE_DAILY, StorageHandler.getScoringType());
		editor1.putInt(DRAW_CARD_TYPE_DAILY, StorageHandler.getGameType());
		editor1.putInt(NO_OF_CARDS_OPEN_FROM_WASTE1_DAILY, 0);
		editor1.putInt(STANDARD_GAME_TYPE_DAILY, StorageHandler.getStandard_game_type());
		editor1.apply();
	}
	
	/**
	 * Daily twin of getGameState, with the same twelve-slot order and -1 in slot 11 when the
	 * standard type is absent.
	 */
	protected static String[] getDailyGameState() {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		String[] arr=null;
		if(myStore.contains(GAME_STATE_WASTE_DAILY))
		{
			
			String gameStateWaste=myStore.getString(GAME_STATE_WASTE_DAILY, null);
			if(gameStateWaste!=null){
				String gameStateWaste2=myStore.getString(GAME_STATE_WASTE2_DAILY, null);
				String gameStateSources=myStore.getString(GAME_STATE_SOURCES_DAILY, null);
				String gameStateTargets=myStore.getString(GAME_STATE_TARGETS_DAILY, null);
				int gameStateTime=myStore.getInt(GAME_STATE_TIME_DAILY, 0);
				int gameStatePercentage=myStore.getInt(GAME_STATE_PERCENTAGE_DAILY, 0);
				int gameStateScore=myStore.getInt(GAME_STATE_SCORE_DAILY, 0);
				int activeScoringType = myStore.getInt(ACTIVE_SCORING_TYPE_DAILY, 0);
				int gameStateCardType = myStore.getInt(DRAW_CARD_TYPE_DAILY, 1);
                boolean activeTimerOnOff=myStore.getBoolean(TIMER_ON_OFF_DAILY, false);
				int noOfCardsOpenFromWaste=myStore.getInt(NO_OF_CARDS_OPEN_FROM_WASTE1_DAILY, 0);
				int standardGameType=-1;
				if(myStore.contains(STANDARD_GAME_TYPE_DAILY)){
				 standardGameType=myStore.getInt(STANDARD_GAME_TYPE_DAILY, -1);
				}
				arr=new String[]{gameStateWaste,gameStateWaste2,gameStateSources,gameStateTargets,gameStateTime+"",gameStatePercentage+"",gameStateScore+"",activeTimerOnOff+"",gameStateCardType+"",activeScoringType+"",noOfCardsOpenFromWaste+"",standardGameType+""};
			}
		}							
		return arr;
	}
	
	/**
	 * Reads the same daily keys as getDailyGameState but opens the file with MODE_MULTI_PROCESS,
	 * so values written by another process are picked up.
	 */
	protected static String[] getDailyGameState(boolean isDaily) {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_MULTI_PROCESS);
		String[] arr=null;
		if(myStore.contains(GAME_STATE_WASTE_DAILY)) 
		{
			
			String gameStateWaste=myStore.getString(GAME_STATE_WASTE_DAILY, null);
			if(gameStateWaste!=null){
				String gameStateWaste2=myStore.getString(GAME_STATE_WASTE2_DAILY, null);
				String gameStateSources=myStore.getString(GAME_STATE_SOURCES_DAILY, null);
				String gameStateTargets=myStore.getString(GAME_STATE_TARGETS_DAILY, null);
				int gameStateTime=myStore.getInt(GAME_STATE_TIME_DAILY, 0);
				int gameStatePercentage=myStore.getInt(GAME_STATE_PERCENTAGE_DAILY, 0);
				int gameStateScore=myStore.getInt(GAME_STATE_SCORE_DAILY, 0);
				int activeScoringType = myStore.getInt(ACTIVE_SCORING_TYPE_DAILY, 0);
				int gameStateCardType = myStore.getInt(DRAW_CARD_TYPE_DAILY, 1);
                boolean activeTimerOnOff=myStore.getBoolean(TIMER_ON_OFF_DAILY, false);
				int noOfCardsOpenFromWaste=myStore.getInt(NO_OF_CARDS_OPEN_FROM_WASTE1_DAILY, 0);
				int standardGameType=-1;
				if(myStore.contains(STANDARD_GAME_TYPE_DAILY)){
				 standardGameType=myStore.getInt(STANDARD_GAME_TYPE_DAILY, -1);
				}
				arr=new String[]{gameStateWaste,gameStateWaste2,gameStateSources,gameStateTargets,gameStateTime+"",gameStatePercentage+"",gameStateScore+"",activeTimerOnOff+"",gameStateCardType+"",activeScoringType+"",noOfCardsOpenFromWaste+"",standardGameType+""};
			}
		}							
		return arr;
	}
	
	
	/**
	 * Daily twin of getInitGameState; the standard type falls back to StorageHandler's current
	 * setting when its key is absent.
	 */
	protected static String[] getInitDailyGameState() {
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE_INIT, Context.MODE_PRIVATE);
		String[] arr=null;
		if(myStore.contains(GAME_STATE_WASTE_DAILY))
		{
			
			String gameStateWaste=myStore.getString(GAME_STATE_WASTE_DAILY, null);
			if(gameStateWaste!=null){
				String gameStateWaste2=myStore.getString(GAME_STATE_WASTE2_DAILY, null);
				String gameStateSources=myStore.getString(GAME_STATE_SOURCES_DAILY, null);
				String gameStateTargets=myStore.getString(GAME_STATE_TARGETS_DAILY, null);
				int gameStateTime=myStore.getInt(GAME_STATE_TIME_DAILY, 0);
				int gameStatePercentage=myStore.getInt(GAME_STATE_PERCENTAGE_DAILY, 0);
				int gameStateScore=myStore.getInt(GAME_STATE_SCORE_DAILY, 0);
				int activeScoringType = myStore.getInt(ACTIVE_SCORING_TYPE_DAILY, 0);
				int gameStateCardType = myStore.getInt(DRAW_CARD_TYPE_DAILY, 1);
                boolean activeTimerOnOff=myStore.getBoolean(TIMER_ON_OFF_DAILY, false);
				int noOfCardsOpenFromWaste=myStore.getInt(NO_OF_CARDS_OPEN_FROM_WASTE1_DAILY, 0);
				int standardGameType=StorageHandler.getStandard_game_type();
				if(myStore.contains(STANDARD_GAME_TYPE_DAILY)){
					 standardGameType=myStore.getInt(STANDARD_GAME_TYPE_DAILY, 1);
					}
				arr=new String[]{gameStateWaste,gameStateWaste2,gameStateSources,gameStateTargets,gameStateTime+"",gameStatePercentage+"",gameStateScore+"",activeTimerOnOff+"",gameStateCardType+"",activeScoringType+"",noOfCardsOpenFromWaste+"",standardGameType+""};
			}
		}							
		return arr;
	}

	/**
	 * Returns "" when never shown; the date is stored and compared as plain text, with no parsing
	 * here.
	 */
	public static String getDailyPopupDateLastShown()
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		return myStore.getString(DAILY_POPUP_DATE__SHOWN, "");
	}

	/**
	 * Stores the date string as given.
	 */
	public static void setDailyPopupDateLastShown(String cDate)
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putString(DAILY_POPUP_DATE__SHOWN, cDate);
		editor.apply();
	}

	/**
	 * Returns "" when nothing has been played.
	 */
	public static String getDailyLastPlayed()
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		return myStore.getString(DAILY_LAST_PLAYED_DATE, "");
	}

	/**
	 * Stores the date string as given.
	 */
	public static void setDailyLastPlayed(String cDate)
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putString(DAILY_LAST_PLAYED_DATE, cDate);
		editor.apply();
	}


	/**
	 * Read with MODE_MULTI_PROCESS, while the setter writes with MODE_PRIVATE to the same file
	 * name.
	 */
	public static String getLdbSeenDate()
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_MULTI_PROCESS);
		return myStore.getString(DAILY_LDB_SEEN, "");
	}

	/**
	 * Stores the date string as given.
	 */
	public static void setLdbSeenDate(String cDate)
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putString(DAILY_LDB_SEEN, cDate);
		editor.apply();
	}

	/**
	 * Returns "" when never stored.
	 */
	public static String getLastGameDate()
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		return myStore.getString(DAILY_LAST_GAME_DATE, "");
	}

	/**
	 * Stores the date string as given.
	 */
	public static void setLastGameDate(String cDate)
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putString(DAILY_LAST_GAME_DATE, cDate);
		editor.apply();
	}

	 /**
	  * Notifications are on by default: an absent key reads as true.
	  */
	 protected static boolean isDailyNotificationActive()
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		boolean isActive=true;
		if(myStore.contains(DAILY_NOTIFICATION))
			isActive = myStore.getBoolean(DAILY_NOTIFICATION, isActive);
		return isActive;
	}

	 /**
	  * Saves the flag read by isDailyNotificationActive and isDailyNotificationActiveForService.
	  */
	 protected static void setDailyNotificationStatus(boolean isActive)
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putBoolean(DAILY_NOTIFICATION, isActive);
		editor.apply();
	}

	/**
	 * Same key and true default as isDailyNotificationActive, but opened with MODE_MULTI_PROCESS
	 * so a value written from another process is seen.
	 */
	public static boolean isDailyNotificationActiveForService()
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_MULTI_PROCESS);
		boolean isActive=true;
		if(myStore.contains(DAILY_NOTIFICATION))
			isActive = myStore.getBoolean(DAILY_NOTIFICATION, isActive);
		return isActive;
	}

	/**
	 * False when never set.
	 */
	protected static boolean isDailyNotificationTimerActive()
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		boolean isActive=false;
		if(myStore.contains(DAILY_NOTIFICATION_TIMER))
			isActive = myStore.getBoolean(DAILY_NOTIFICATION_TIMER, isActive);
		return isActive;
	}

	/**
	 * Saves the flag read by isDailyNotificationTimerActive.
	 */
	protected static void setDailyNotificationTimer(boolean isActive)
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putBoolean(DAILY_NOTIFICATION_TIMER, isActive);
		editor.apply();
	}

	/**
	 * Returns -1 when no replay number is stored.
	 */
	public static int getReplayGameNum()
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		int replayGameNum = -1;
		replayGameNum = myStore.getInt(REPLAY_GAME_NUM, replayGameNum);
		return replayGameNum;
	}

	/**
	 * Stores the number as given.
	 */
	public static void setReplayGameNum(int replayGameNum)
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putInt(REPLAY_GAME_NUM, replayGameNum);
		editor.apply();
	}

	/**
	 * Returns -1 when no user type is stored.
	 */
	public static int getUserType()
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		int userType = -1;
		userType = myStore.getInt(USER_TYPE, userType);
		return userType;
	}

	/**
	 * Stores the type as given.
	 */
	public static void setUserType(int userType)
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putInt(USER_TYPE, userType);
		editor.apply();
	}

	/**
	 * Returns -1 when no user number is stored.
	 */
	public static int getUserNo()
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		int userNo = -1;
		userNo = myStore.getInt(USER_ID_NO, userNo);
		return userNo;
	}

	/**
	 * Stores the number as given.
	 */
	public static void setUserNo(int userNo)
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putInt(USER_ID_NO, userNo);
		editor.apply();
	}

	/**
	 * Returns "" when no name is stored.
	 */
	public static String getUserName()
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		String userName = "";
		userName = myStore.getString(USER_DISPLAY_NAME, userName);
		return userName;
	}

	/**
	 * Stores the name as given.
	 */
	public static void setUserName(String userName)
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putString(USER_DISPLAY_NAME, userName);
		editor.apply();
	}

	/**
	 * Returns "" when no device id is stored.
	 */
	public static String getDeviceId()
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		String deviceId = "";
		deviceId = myStore.getString(DEVICE_ID, deviceId);
		return deviceId;
	}

	/**
	 * Stores the id as given.
	 */
	public static void setDeviceId(String deviceId)
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putString(DEVICE_ID, deviceId);
		editor.apply();
	}

	/**
	 * Returns "fac1.png" until an avatar is stored.
	 */
	public static String getAvatar()
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		String avatar = "fac1.png";
		avatar = myStore.getString(AVTAR_ID, avatar);
		return avatar;
	}

	/**
	 * Stores the avatar name read by getAvatar.
	 */
	public static void setAvatar(String avatar)
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putString(AVTAR_ID, avatar);
		editor.apply();
	}

	/**
	 * False when never set.
	 */
	public static boolean isGcmTokenCalledAgain()
	{
		boolean calledAgain=false;
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		if(myStore.contains(GCM_CALLED_AGAIN))
		{
			calledAgain=myStore.getBoolean(GCM_CALLED_AGAIN, calledAgain);
		}
		return calledAgain;
	}

	/**
	 * Saves the flag read by isGcmTokenCalledAgain.
	 */
	public static void setGcmTokenCalledAgain(boolean val)
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putBoolean(GCM_CALLED_AGAIN, val);
		editor.apply();
	}

	/**
	 * False when never set.
	 */
	public static boolean isAccountUpdated()
	{
		boolean updated=false;
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		if(myStore.contains(ACCOUNT_UPDATE))
		{
			updated=myStore.getBoolean(ACCOUNT_UPDATE, updated);
		}
		return updated;
	}

	/**
	 * Saves the flag read by isAccountUpdated.
	 */
	public static void setAccountUpdated(boolean val)
	{
		Context context = MyApp.getContext();
		SharedPreferences myStore=context.getSharedPreferences(SHARED_PREFS_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=myStore.edit();
		editor.putBoolean(ACCOUNT_UPDATE, val);
		editor.apply();
	}

	/**
	 * Writes to the separate "UserDetails" file, not solitaire_store, and does nothing when MyApp
	 * returns no context.
	 */
	public static void setgcmStatusOnServer(boolean b) {
        Context context = MyApp.getContext();
        if (context != null) {
            final SharedPreferences prefs = context
                    .getSharedPreferences("UserDetails",
                            Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(APP_REGISTER_ON_SERVER, b);
            editor.apply();

        }
    }

	/**
	 * Stores the token in "UserDetails"; nothing is written when there is no context.
	 */
	public static void storeRegIdinSharedPref(String token) {
        Context context = MyApp.getContext();
        if (context != null) {
            final SharedPreferences prefs = context
                    .getSharedPreferences("UserDetails",
                            Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putString(PROPERTY_REG_ID, token);
            editor.apply();


        }
    }

	/**
	 * Returns "" when there is no context or no stored id.
	 */
	public static String getRegistrationId() {
        String regId = "";
        Context context = MyApp.getContext();
        if (context != null) {
            final SharedPreferences prefs = context
                    .getSharedPreferences("UserDetails",
                            Context.MODE_PRIVATE);
            if (prefs != null)
                regId = prefs.getString(PROPERTY_REG_ID, "");
        }
        return regId;
    }

	/**
	 * Reads the registration flag from "UserDetails" through MyApp's context; false when absent or
	 * when there is no context.
	 */
	public static boolean getAppregisterOnServer(Context context) {
        boolean registered = false;
        context = MyApp.getContext();
        if (context != null) {

            final SharedPreferences prefs = context
                    .getSharedPreferences("UserDetails",
                            Context.MODE_PRIVATE);
            if (prefs != null)
                registered = prefs.getBoolean(APP_REGISTER_ON_SERVER, false);
        }
        return registered;
    }
	
	/**
	 * Stores the version string read by getAppCurrentVersion.
	 */
	public static void  setAppCurrentVersion(String version)
    {
        Context context = MyApp.getContext();
        SharedPreferences myStore=context.getSharedPreferences(Storage.SHARED_PREFS_STORE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=myStore.edit();
        editor.putString(CURRENT_VERSION, version);
        editor.apply();
    }
    
    /**
     * Returns "" when there is no context or no stored version.
     */
    public static  String getAppCurrentVersion()
    {
        String version="";
        Context context = MyApp.getContext();
        if(context!=null){
            SharedPreferences myStore=context.getSharedPreferences(Storage.SHARED_PREFS_STORE, Context.MODE_PRIVATE);
            if(myStore!=null)
                version=myStore.getString(CURRENT_VERSION, version);
        }
        return version;
    }
	
}
