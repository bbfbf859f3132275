package com.nortalor.klondike.patience.servicehandler;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.nortalor.klondike.patience.game.Movement;
import com.nortalor.klondike.patience.helper.FacebookCallHandler;
import com.nortalor.klondike.patience.structure.Callback;
import com.nortalor.klondike.patience.structure.RequestObject;
import com.nortalor.klondike.patience.utility.CommonUtils;
import com.nortalor.klondike.patience.utility.MyConstants;
import com.nortalor.klondike.patience.utility.Storage;
import com.nortalor.klondike.patience.utility.StorageHandler;
import com.google.gson.Gson;

import java.util.HashMap;

public class GameServerInteraction {

	// Private members
	private static GameServerInteraction serverInteraction = null;
	private Context context = null;
	private static String  serviceUrlNonSecure = "http://www.game-records.example:8080/SolitaireGameRecordDaily/GameRecordClientInteraction";
	private static String   secureServiceUrl = "https://www.game-records.example/SolitaireGameRecordDaily/GameRecordClientInteraction";
	private static final String pushServiceUrl = "http://www.game-records.example:8080/SolitairePushService/CrownPushService";

	/**
	 * The address to call: the system property klondike.server, read at each call, replaces the
	 * scheme, host and port of the given URL.
	 */
	private static String url(String url) {
		String server = System.getProperty("klondike.server");
		return server == null ? url : server + url.substring(url.indexOf('/', 8));
	}

	/**
	 * Simple private constructor
	 * @param tContext instance of activity object
	 */
	private GameServerInteraction(Context tContext) {
		context = tContext;
	}

	/**
	 * Method used for getting a single unique instance of this class
	 * @param tContext instance of activity object
	 * @return an instance of this class
	 */
	
	public static GameServerInteraction getServiceInteractionObject(Context tContext) {
		if (serverInteraction == null) {
			serverInteraction = new GameServerInteraction(tContext);
		}
		return serverInteraction;
	}

	/**
	 * Method used for recording the solution to the server. An instance of RequestObject is used as the java model to convert in JSON String
	 * Then a Http AsyncTask is started in asynchronous fashion and wait for a callback to arrive
	 * @param solution list of instruction comma separated
	 * @param steps number of moves of the solution
	 * @param draw type of draw, 1 or 3
	 * @param time time required for solution 
	 * @param game game number for which solution is being registered
	 * @param score score for the solution 
	 * @param recommend
	 * @param version
	 * @param callback callback object
	 */

	public void insertUpdateWinnable(String solution, int steps, int draw, String game, int time,
			int score, int recommend, String version, Callback callback) {

		String serverSolution;

		if (draw == 1) {

			serverSolution = Movement.parseSolutionForServerDraw1(solution);

		}
		else {

			serverSolution = Movement.parseSolutionForServerDraw3(solution);
		}

		RequestObject request = new RequestObject(MyConstants.CALLNAME_INSERT_WINNABLE, version);
		HashMap<String, Object> extras = new HashMap<String, Object>();
		extras.put("draw", draw);
		extras.put("game", game);
		extras.put("time", time);
		extras.put("score", score);
		extras.put("recommend", recommend);
		extras.put("solution", serverSolution);
		extras.put("moves", steps);
		request.setExtraParams(extras);
		String requestJson = new Gson().toJson(request);

		HttpRequestObject httpRequest = new HttpRequestObject();
		httpRequest.url = url(secureServiceUrl);
		httpRequest.callback = callback;
		httpRequest.jsonParams = requestJson;

		new SendHttpRequestTask(callback).execute(httpRequest);
	}

	/**
	 * Method used to get a solution from server. An instance of RequestObject is used as the java model to convert in JSON String
	 * Then a Http AsyncTask is started in asynchronous fashion and wait for a callback to arrive
	 * @param draw type of draw, 1 or 3
	 * @param limit limit value sent to the server
	 * @param negationList list of games to be excluded
	 * @param version
	 * @param callback callback object
	 */

	public void getWinnable(int draw, int limit, String negationList, String version,
			Callback callback) {

		RequestObject request = new RequestObject(MyConstants.CALLNAME_GET_WINNABLES, version);

		HashMap<String, Object> extras = new HashMap<String, Object>();
		extras.put("draw", draw);
		extras.put("limit", limit);
		extras.put("negationList", negationList);
		request.setExtraParams(extras);
		makeRequest(callback, request, 15);
	}

	/**
	 * Method used to get data for a particular winnable which include solution and few other details. An instance of RequestObject is used as the java model to convert in JSON String
	 * Then a Http AsyncTask is started in asynchronous fashion and wait for a callback to arrive
	 * @param draw type of draw, 1 or 3
	 * @param gameId id of the game for which the data is required
	 * @param version
	 * @param callback callback object
	 */
	public void getWinnableData(int draw, int gameId, String version, Callback callback) {

		RequestObject request = new RequestObject(MyConstants.CALLNAME_GET_WINNABLES_DATA, version);
		HashMap<String, Object> extras = new HashMap<String, Object>();
		extras.put("draw", draw);
		extras.put("gameId", gameId);
		request.setExtraParams(extras);
		makeRequest(callback, request, 15);
	}
	
	/**
	 * Method used to update a particular winnable. An instance of RequestObject is used as the java model to convert in JSON String
	 * Then a Http AsyncTask is started in asynchronous fashion and wait for a callback to arrive
	 * @param gameId id of the game for which the data is required
	 * @param time HH:MM:SS format
	 * @param score total score
	 * @param stats comma separated moves
	 * @param moves total number of moves
	 * @param version
	 * @param callback callback object
	 */

	public void updateWinnables(String gameId, String time, String score, String stats, String moves, String version, Callback callback) {
		
		RequestObject request = new RequestObject(MyConstants.CALLNAME_UPDATE_SOLUTION, version);
		 HashMap<String, Object> extras = new HashMap<String, Object>();
		 extras.put("userId", Storage.getUserNo());
		 extras.put("userType", Storage.getUserType());
		 extras.put("gameId", gameId);
		 extras.put("time", time);
		 extras.put("score", score);
		 extras.put("solution", stats);
		 extras.put("step", moves);
		 request.setExtraParams(extras);
		 makeRequest(callback, request, 15);
		
	}
	
	/**
	 * Method used to increment solving attempts for a winnable. An instance of RequestObject is used as the java model to convert in JSON String
	 * Then a Http AsyncTask is started in asynchronous fashion and wait for a callback to arrive
	 * @param gameId id of the game for which the data is required
	 * @param version
	 * @param callback callback object
	 */
	public void updateAttempts(String gameId, String version, Callback callback) {
		
		RequestObject request = new RequestObject(MyConstants.CALLNAME_UPDATE_ATTEMPTS, version);
		 HashMap<String, Object> extras = new HashMap<String, Object>();
		 extras.put("userId", Storage.getUserNo());
		 extras.put("userType", Storage.getUserType());
		 extras.put("gameId", Integer.parseInt(gameId));
		 request.setExtraParams(extras);
		 makeRequest(callback, request, 15);
		
	}
	
	/**
	 * Method used to insert user stats per day. An instance of RequestObject is used as the java model to convert in JSON String
	 * Then a Http AsyncTask is started in asynchronous fashion and wait for a callback to arrive
	 * @param version
	 * @param callback callback object
	 */

	public void insertUpdateUserStats(String version, Callback callback) {
	
		RequestObject request = new RequestObject("userStats", version);
		HashMap<String, Object> extras = new HashMap<String, Object>();
		extras.put("userId", Storage.getUserNo());
		extras.put("userType", Storage.getUserType());
		extras.put("standardPlayed", StorageHandler.game_played);
		extras.put("standardWon", StorageHandler.game_solved);
		extras.put("standardBestScore", StorageHandler.high_score);
		extras.put("standardBestTime", StorageHandler.best_time);
		extras.put("vegasPlayed", StorageHandler.getVegasGameCount());
		extras.put("vegasWon", StorageHandler.getVegasGameSolved());
		extras.put("vegasBest", StorageHandler.getVegasHighScore());
		extras.put("cvegasPlayed", StorageHandler.getVegasCumGameCount());
		extras.put("cvegasWon", StorageHandler.getVegasCumGameSolved());
		extras.put("cvegasBest", StorageHandler.getVegasCumHighScore());
		extras.put("cvegasWallet", StorageHandler.getVegasCumCurrentScore());
		request.setExtraParams(extras);
		makeRequest(callback, request, 15);
	}
	
	/**
	 * Method used to insert or update user details. An instance of RequestObject is used as the java model to convert in JSON String
	 * Then a Http AsyncTask is started in asynchronous fashion and wait for a callback to arrive
	 * @param fbId facebook id
	 * @param fbEmail facebook email
	 * @param fbName facebook name
	 * @param fbFriends facebook friends of the user
	 * @param version
	 * @param callback callback object
	 */

	public void insertUpdateUserDetails(String fbId, String fbEmail, String fbName, String fbFriends, String version,
			Callback callback) {
		
		RequestObject request = new RequestObject("userDetails", version);
		HashMap<String, Object> extras = new HashMap<String, Object>();
		extras.put("userId", Storage.getUserNo());
		extras.put("userType", Storage.getUserType());
		extras.put("fbId", fbId);
		extras.put("fbEmail", fbEmail);
		extras.put("fbName", fbName);
		extras.put("fbFriends", fbFriends);
		
		request.setExtraParams(extras);
		 String requestJson = new Gson().toJson(request);

		 HttpRequestObject httpRequest = new HttpRequestObject();
		 httpRequest.callback = callback;
		 httpRequest.url = url(secureServiceUrl);
		 httpRequest.jsonParams = requestJson;
		 SendHttpRequestTask task = new SendHttpRequestTask(callback);
		 task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, httpRequest);
		 final AsyncTask.Status status = AsyncTask.Status.FINISHED;
		 Handler handler = new Handler();
		 handler.postDelayed(new Runnable() {
			
			@Override
			public void run() 
			{
				if (task != null  && task.getStatus() != status) {
					task.cancel(true);
				}
			}
		}, 15000);
	}
	
	/**
	 * Method used to update GCM ID. An instance of RequestObject is used as the java model to convert in JSON String
	 * Then a Http AsyncTask is started in asynchronous fashion and wait for a callback to arrive
	 * @param accountData user accounts of the device
	 * @param gcmId gcm id
	 * @param version
	 * @param callback callback object
	 */

	public void updateGCMId(String accountData, String gcmId, String version, Callback callback) {
		
		RequestObject request = new RequestObject("updateGcmId", version);
		HashMap<String, Object> extras = new HashMap<String, Object>();
		extras.put("serialId", CommonUtils.getUniqueDeviceIdentifier(context));
		extras.put("gcmKey", gcmId);
		extras.put("UserAccounts", accountData);
		extras.put("timeZone", CommonUtils.getTimeZone());
		request.setExtraParams(extras);
		 String requestJson = new Gson().toJson(request);

		 HttpRequestObject httpRequest = new HttpRequestObject();
		 httpRequest.callback = callback;
		 httpRequest.url = url(secureServiceUrl);
		 httpRequest.jsonParams = requestJson;
		 SendHttpRequestTask task = new SendHttpRequestTask(callback);
		 task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, httpRequest);
		 final AsyncTask.Status status = AsyncTask.Status.FINISHED;
		 Handler handler = new Handler();
		 handler.postDelayed(new Runnable() {
			
			@Override
			public void run() 
			{
				if (task != null  && task.getStatus() != status) {
					task.cancel(true);
				}
			}
		}, 15000);
	}
	
	/**
	 * Method for updating last played on the server. It currently sends no request.
	 * @param version
	 * @param callback callback object
	 */
	public void updateLastPlayed(String version, Callback callback) {
	}
	
	/**
	 * Method used to fetch updated user stats from server. An instance of RequestObject is used as the java model to convert in JSON String
	 * Then a Http AsyncTask is started in asynchronous fashion and wait for a callback to arrive
	 * @param version
	 * @param callback callback object
	 */
	public void fetchUserStat(String version, Callback callback) {
		
		RequestObject request = new RequestObject("fetch_game_stat", version);
		HashMap<String, Object> extras = new HashMap<String, Object>();
		extras.put("userId", Storage.getUserNo());
		extras.put("userType", Storage.getUserType());
		request.setExtraParams(extras);
		makeRequest(callback, request, 15);
	}
	
	/**
	 * Method used to get application configuration from server. 
	 * An instance of RequestObject is used as the java model to convert in JSON String
	 * Then a Http AsyncTask is started in asynchronous fashion and wait for a callback to arrive
	 * @param version
	 * @param callback callback object
	 */
	
	public void getConfig(String version, Callback callback) {

		RequestObject request = new RequestObject(MyConstants.CALLNAME_CONFIG,
				version);
		HashMap<String, Object> extras = new HashMap<String, Object>();
		extras.put("userId", Storage.getUserNo());
		extras.put("userType", Storage.getUserType());
		request.setExtraParams(extras);
		makeRequest(callback, request, 15);
	}

	/**
	 * Method used to clear the user stats on the server. 
	 * An instance of RequestObject is used as the java model to convert in JSON String
	 * Then a Http AsyncTask is started in asynchronous fashion and wait for a callback to arrive
	 * @param version
	 * @param callback
	 */
	public void clearUserStat(String version, Callback callback) {
		
		RequestObject request = new RequestObject(MyConstants.CALLNAME_USER_STATS_CLEAR, version);
		HashMap<String, Object> extras = new HashMap<String, Object>();
		extras.put("userId", Storage.getUserNo());
		extras.put("userType", Storage.getUserType());
		request.setExtraParams(extras);
		
		makeRequest(callback, request, 15);
	}

	/**
	 * Method used to get solitaire daily challenge for today from server. The date and timezone are sent along with the request. 
	 * An instance of RequestObject is used as the java model to convert in JSON String
	 * Then a Http AsyncTask is started in asynchronous fashion and wait for a callback to arrive
	 * @param callback callback object
	 * @param appVersion
	 * @param date  for which daily solitaire needs to be fetched
	 * @param timezone for which daily solitaire needs to be fetched
	 */
	
	public void getTodaysChallenge(Callback callback, String appVersion, String date, String timezone) {

		RequestObject request = new RequestObject("getChallenge", appVersion);
		HashMap<String, Object> extras = new HashMap<String, Object>();
		extras.put("date", date);
		extras.put("timezone", timezone);
		extras.put("userId", Storage.getUserNo());
		extras.put("userType", Storage.getUserType());
		request.setExtraParams(extras);
		
		makeRequest(callback, request, 15);
	}
	
	/**
	 * Method used to submit score at the end of the game
	 * An instance of RequestObject is used as the java model to convert in JSON String
	 * Then a Http AsyncTask is started in asynchronous fashion and wait for a callback to arrive
	 * @param callback callback object
	 * @param appVersion
	 * @param score score achieved by user
	 * @param date for which the score is submitted
	 * @param score1 score of owner of daily challenge
	 * @param score2 highest scorer
	 * @param time1 time taken by user to solve the game
	 * @param time2 time taken by owner of daily challenge to solve the game
	 * @param time3 minimum time taken by anyone to solve the game
	 * @param trophy earned by user
	 * @param crown earned by user
	 */
	public void submitScore(Callback callback, String appVersion, String score, String date, String score1,
			String score2, String time1, String time2, String time3, String trophy, String crown) {
		
		RequestObject request = new RequestObject("submitScore", appVersion);
		HashMap<String, Object> extras = new HashMap<String, Object>();
		extras.put("userId", Storage.getUserNo());
		extras.put("userType", Storage.getUserType());
		extras.put("score1", Integer.parseInt(score));
		extras.put("score2", Integer.parseInt(score1));
		extras.put("score3", Integer.parseInt(score2));
		extras.put("time1", Integer.parseInt(time1));
		extras.put("time2", Integer.parseInt(time2));
		extras.put("time3", Integer.parseInt(time3));
		extras.put("timezone", CommonUtils.getTimeZone());
		extras.put("earnedTrophy", trophy);
		extras.put("earnedCrown", crown);
		extras.put("date", date);
		
		request.setExtraParams(extras);
		makeRequest(callback, request, 15);
	}
	
	/**
	 * Method used to get the latest best score with respect to other users in the group in the daily challenge
	 * An instance of RequestObject is used as the java model to convert in JSON String
	 * Then a Http AsyncTask is started in asynchronous fashion and wait for a callback to arrive
	 * @param callback callback object
	 * @param appVersion 
	 * @param date for which latest score needs to be fetched
	 * @param score score achieved by user
	 * @param score1 score of owner of daily challenge
	 * @param score2 highest scorer
	 */
	public void getBestScore(Callback callback, String appVersion, String date, String score, String score1,
			String score2) {
		
		RequestObject request = new RequestObject("getBestScore", appVersion);
		HashMap<String, Object> extras = new HashMap<String, Object>();
		extras.put("userId", Storage.getUserNo());
		extras.put("userType", Storage.getUserType());
		extras.put("score1", Integer.parseInt(score));
		extras.put("score2", Integer.parseInt(score1));
		extras.put("score3", Integer.parseInt(score2));
		extras.put("timezone", CommonUtils.getTimeZone());
		extras.put("date", date);
		request.setExtraParams(extras);
		makeRequest(callback, request, 15);
	}
	
	/**
	 * Method used to get the global leader board.
	 * An instance of RequestObject is used as the java model to convert in JSON String
	 * Then a Http AsyncTask is started in asynchronous fashion and wait for a callback to arrive
	 * @param callback callback object
	 * @param appVersion 
	 * @param date for which latest score needs to be fetched
	 */
	public void getGlobalLeaderboard(Callback callback, String appVersion, String date) {
		
		RequestObject request = new RequestObject("getGlobalLeaderboard", appVersion);
		HashMap<String, Object> extras = new HashMap<String, Object>();
		extras.put("userId", Storage.getUserNo());
		extras.put("userType", Storage.getUserType());
		extras.put("date", date);
		
		request.setExtraParams(extras);
		makeRequest(callback, request, 15);
	}
	
	/**
	 * Method used to get the facebook friends leader board.
	 * An instance of RequestObject is used as the java model to convert in JSON String
	 * Then a Http AsyncTask is started in asynchronous fashion and wait for a callback to arrive
	 * @param callback callback object
	 * @param version 
	 * @param date for which latest score needs to be fetched
	 */
	public void getFbLeaderboard(Callback callback, String version, String date) {
		
		RequestObject request = new RequestObject("get_fb_leaderboard", version);
		HashMap<String, Object> extras = new HashMap<String, Object>();
		extras.put("userId", Storage.getUserNo());
		extras.put("userType", Storage.getUserType());
		extras.put("date", date);
		extras.put("friends", FacebookCallHandler.getSharedInstance().getUserFriends());
		
		request.setExtraParams(extras);
		makeRequest(callback, request, 15);
	}
	
	/**
	 * Method used to get status for global leader board.
	 * An instance of RequestObject is used as the java model to convert in JSON String
	 * Then a Http AsyncTask is started in asynchronous fashion and wait for a callback to arrive
	 * @param callback callback object
	 * @param version 
	 * @param date for which latest score needs to be fetched
	 */
	public void getGlobalLeaderboardStatus(Callback callback, String version, String date) {
		
		RequestObject request = new RequestObject("is_server_leaderboard_active",
				version);
		HashMap<String, Object> extras = new HashMap<String, Object>();
		extras.put("userId", Storage.getUserNo());
		extras.put("userType", Storage.getUserType());
		extras.put("date", date);
		request.setExtraParams(extras);
		makeRequest(callback, request, 15);
	}

	/**
	 * Method used to get the daily leader board ranking for the challenge.
	 * An instance of RequestObject is used as the java model to convert in JSON String
	 * Then a Http AsyncTask is started in asynchronous fashion and wait for a callback to arrive
	 * @param callback callback object
	 * @param appVersion 
	 * @param date for which latest score needs to be fetched
	 */
	public void getLeaderboard(Callback callback, String appVersion, String date) {
		
		RequestObject request = new RequestObject("getLeaderboard",
				appVersion);
		HashMap<String, Object> extras = new HashMap<String, Object>();
		extras.put("userId", Storage.getUserNo());
		extras.put("userType", Storage.getUserType());
		extras.put("date", date);

		request.setExtraParams(extras);
		makeRequest(callback, request, 15);
	}
	
	/**
	 * Method used to register the user to server generating a new server user id by calling encrypted service.
	 * An instance of RequestObject is used as the java model to convert in JSON String
	 * Then a Http AsyncTask is started in asynchronous fashion and wait for a callback to arrive
	 * @param version 
	 * @param fbId 
	 * @param fbName
	 * @param fbEmail
	 * @param fbFriends
	 * @param callback callback object
	 */
	
	public void registerUser(String version, String fbId, String fbName, String fbEmail, String fbFriends, Callback callback) {

		RequestObject request = new RequestObject("getUniqueUserId",
				version);
		HashMap<String, Object> extras = new HashMap<String, Object>();
		if (Storage.getDeviceId().equals(""))
			Storage.setDeviceId(CommonUtils.getDeviceId(context));

		extras.put("deviceId", Storage.getDeviceId());
		extras.put("serialId", CommonUtils.getUniqueDeviceIdentifier(context));
		extras.put("fbId", fbId);
		extras.put("country", CommonUtils.getCountryCode(context));
		extras.put("timezone", CommonUtils.getTimeZone());
		extras.put("fbEmail", fbEmail);
		extras.put("fbName", fbName);
		extras.put("fbFriends", fbFriends);
		extras.put("date", CommonUtils.getTodaysDate());
		extras.put("model", CommonUtils.getDeviceName());
		extras.put("UserAccounts", CommonUtils.getAccount(context));
		request.setExtraParams(extras);

		String requestJson = new Gson().toJson(request);
		HttpRequestObject httpRequest = new HttpRequestObject();
		httpRequest.url = url(secureServiceUrl);
		httpRequest.callback = callback;
		httpRequest.jsonParams = requestJson;

		final SendHttpRequestTask task = new SendHttpRequestTask(callback);
		task
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, httpRequest);
	}

	/**
	 * Method used to update account details of the device to server.
	 * An instance of RequestObject is used as the java model to convert in JSON String
	 * Then a Http AsyncTask is started in asynchronous fashion and wait for a callback to arrive
	 * @param act activity instance
	 * @param version 
	 * @param callback callback object
	 */
	public void updateAccount(Activity act, String version, Callback callback) {

		RequestObject request = new RequestObject(
				MyConstants.CALLNAME_UPDATE_ACCOUNT_NAME, version);
		HashMap<String, Object> extras = new HashMap<String, Object>();
		if (Storage.getDeviceId().equals(""))
			Storage.setDeviceId(CommonUtils.getDeviceId(context));

		String regId = Storage.getRegistrationId();
		extras.put("serialId", CommonUtils.getUniqueDeviceIdentifier(context));
		extras.put("tokenStatus", TextUtils.isEmpty(regId) ? "0" : "1");
		extras.put("isGoogleActive", "" + CommonUtils.checkPlayServices(act, true));
		extras.put("date", CommonUtils.getTodaysDate());
		extras.put("os", CommonUtils.getDeviceOs());
		extras.put("UserAccounts", CommonUtils.getAccount(context));
		request.setExtraParams(extras);
		makeRequest(callback, request, 15);
	}
	
	/**
	 * Method used to update user name and avatar.
	 * An instance of RequestObject is used as the java model to convert in JSON String
	 * Then a Http AsyncTask is started in asynchronous fashion and wait for a callback to arrive
	 * @param version 
	 * @param userName user name
	 * @param avatar user avatar name
	 * @param callback callback object
	 */
	
	public void updateName(String version, String userName, String avatar, Callback callback) {

		RequestObject request = new RequestObject("update_username",
				version);
		HashMap<String, Object> extras = new HashMap<String, Object>();
		extras.put("userId", Storage.getUserNo());
		extras.put("userType", Storage.getUserType());
		extras.put("userName", userName);
		extras.put("avtar", avatar);
		request.setExtraParams(extras);
		makeRequest(callback, request, 15);
	}

	/**
	 * Method used to get top scorer compared to other users.
	 * An instance of RequestObject is used as the java model to convert in JSON String
	 * Then a Http AsyncTask is started in asynchronous fashion and wait for a callback to arrive
	 * @param version 
	 * @param callback callback object
	 */
	
	public void getTopScorer(String version, Callback callback) {

		RequestObject request = new RequestObject("top_scorrer_globally",
				version);
		HashMap<String, Object> extras = new HashMap<String, Object>();
		extras.put("userId", Storage.getUserNo());
		extras.put("userType", Storage.getUserType());
		request.setExtraParams(extras);
		makeRequest(callback, request, 15);
	}

	/**
	 * Method used to call the crown push service for the given date.
	 * An instance of RequestObject is used as the java model to convert in JSON String
	 * Then a Http AsyncTask is started in asynchronous fashion and wait for a callback to arrive
	 * @param version 
	 * @param date
	 * @param callback callback object
	 */
	
	public void callCrownService(String version,  String date, Callback callback) {

		RequestObject request = new RequestObject("crown_looser",
				version);
		HashMap<String, Object> extras = new HashMap<String, Object>();
		extras.put("date", date);
		request.setExtraParams(extras);
		String requestJson = new Gson().toJson(request);

		HttpRequestObject httpRequest = new HttpRequestObject();
		httpRequest.callback = callback;
		httpRequest.url = url(pushServiceUrl);
		httpRequest.jsonParams = requestJson;
		SendHttpRequestTask task = new SendHttpRequestTask(callback);
		task.execute(httpRequest);
	}

	/**
	 * Method used to make HTTP request to server. Since most of the HTTP calls are made in the same way, a single method is used for this task.
	 * A Http AsyncTask is started in asynchronous fashion and wait for a callback to arrive
	 * @param callback callback object 
	 * @param request
	 * @param requestTime time limit in seconds after which an unfinished request is cancelled
	 */
	
	void makeRequest(Callback callback, RequestObject request, int requestTime) {
		
		String requestJson = new Gson().toJson(request);
		HttpRequestObject httpRequest = new HttpRequestObject();
		httpRequest.callback = callback;
		httpRequest.url = url(secureServiceUrl);
		httpRequest.jsonParams = requestJson;
		final SendHttpRequestTask task = new SendHttpRequestTask(callback);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, httpRequest);

		final AsyncTask.Status status = AsyncTask.Status.FINISHED;
		
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() 
			{
				if (task != null  && task.getStatus() != status) {
					task.cancel(true);
				}
			}
		}, requestTime * 1000);
		
	}
}
