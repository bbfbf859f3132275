/*
 * Static helpers that each take the GameServerInteraction object for a context, send one request
 * tagged with the app version, and handle the ResponseObject in a Callback. Responses with a true
 * status are copied into local state: flags and user identity in Storage, game statistics in
 * StorageHandler, and static fields on MyApp such as interstitial frequencies, world scores, user
 * rank and crown limit. Registration is guarded by the static isRegistering flag. Player
 * registration and the crown call also share one progress dialog, shown before the request and
 * dismissed in the callback. For the daily challenge, getTodayChallenge stores the day's game and
 * calls getBestScore; getBestScore and submitScore pass the returned numbers through
 * updateDailyGameStats and then update views on the given Activity.
 */
package com.nortalor.klondike.patience.servicehandler;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;

import com.nortalor.klondike.patience.MyApp;
import com.nortalor.klondike.patience.ParentActivity;
import com.nortalor.klondike.patience.R;
import com.nortalor.klondike.patience.Screen;
import com.nortalor.klondike.patience.ScreenSwitchHandler;
import com.nortalor.klondike.patience.screens.DailyHome;
import com.nortalor.klondike.patience.structure.Callback;
import com.nortalor.klondike.patience.structure.ResponseHandler;
import com.nortalor.klondike.patience.structure.ResponseObject;
import com.nortalor.klondike.patience.utility.CommonUtils;
import com.nortalor.klondike.patience.utility.Storage;
import com.nortalor.klondike.patience.utility.StorageHandler;
import com.google.gson.JsonArray;

import java.util.HashMap;

public class UserAccessClient {

	/**
	 * Used only by showProgress and dismissDialog; it is non-null from a show until the next
	 * dismiss.
	 */
	private static ProgressDialog pDialog;
	/**
	 * Set just before a registerUser request and cleared in its callback. While it is true,
	 * registerGuest and registerPlayer return at once and never call their callback.
	 */
	private static boolean isRegistering = false;

	/**
	 * Only a non-null response with a true status marks the Facebook data as updated; any other
	 * response leaves the flag as it was.
	 */
	public static void insertUpdateUserDetails(Context ctx, String fbId,
			String fbEmail, String fbName, String fbFriends) {

		GameServerInteraction server = GameServerInteraction
				.getServiceInteractionObject(ctx);
		server.insertUpdateUserDetails(fbId, fbEmail, fbName, fbFriends,
				CommonUtils.getAppVersion(ctx), new Callback() {

					@Override
					public void responseReceived(ResponseObject jsonob) {

						if (jsonob != null && jsonob.getStatus()) {

							Storage.setFbDataUpdated(true);

						}

					}
				});

	}

	/**
	 * On success it records the server-side status and the called-again flag and sends a
	 * "Registered" event. On a null or false response it sends "Not Registered" and clears only
	 * the server status, so the called-again flag keeps its earlier value.
	 */
	public static void updateGcmId(String accounts, String gcmId,final Context ctx) {

		GameServerInteraction server = GameServerInteraction
				.getServiceInteractionObject(ctx);

		server.updateGCMId(accounts, gcmId,
				CommonUtils.getAppVersion(ctx), new Callback() {

					@Override
					public void responseReceived(ResponseObject jsonob) {

						if(jsonob!=null&&jsonob.getStatus()){

							CommonUtils.sendEvent(null,"RegistrationIntentService", "Token", "Registered");
							Storage.setgcmStatusOnServer(true);
							Storage.setGcmTokenCalledAgain(true);
						}
						else{

							CommonUtils.sendEvent(null,"RegistrationIntentService", "Token", "Not Registered");
							Storage.setgcmStatusOnServer(false);
						}

					}
				});

	}

	/**
	 * Thin pass-through: the caller's callback receives the raw response, null included.
	 */
	public static void updateLastPlayed(Context ctx,Callback callback) {

		GameServerInteraction server = GameServerInteraction
				.getServiceInteractionObject(ctx);

		server.updateLastPlayed(CommonUtils.getAppVersion(ctx),callback);

	}

	public static void fetchUserStat(Context ctx,Callback callback) {

		GameServerInteraction server = GameServerInteraction
				.getServiceInteractionObject(ctx);

		server.fetchUserStat( CommonUtils.getAppVersion(ctx),callback);

	}

	/**
	 * Skipped without calling back when the user type is already 1, a registration is pending, or
	 * ctx is null. Unlike registerPlayer, it shows no dialog and sends null for name, email and
	 * friends. Every response, failed ones too, goes to updateUserDetails, which does its own
	 * status check.
	 */
	public static void registerGuest(final Context ctx,String fbId,final Callback callback) {
		if(Storage.getUserType()!=1&&!isRegistering&&ctx!=null){
			isRegistering=true;

			GameServerInteraction server = GameServerInteraction
					.getServiceInteractionObject(ctx);

			server.registerUser( CommonUtils.getAppVersion(ctx),fbId,null,null,null, new Callback() {
						@Override
						public void responseReceived(ResponseObject jsonob) {
							// Cleared before the handlers run, so a registration started from
							// inside the callback is not blocked. Any exception thrown by the
							// callback, including a null callback, is caught and dropped.
							isRegistering=false;
							updateUserDetails(jsonob);
							try {
								callback.responseReceived(jsonob);
							}catch (Exception e){

							}


						}
					});
		}

	}

	/**
	 * Has the same guards as registerGuest. It passes fbName before fbEmail to registerUser, the
	 * reverse of this method's parameter order, and runs updateUserDetails only on a true status.
	 */
	public static void registerPlayer(final Context ctx,String fbId,
									  String fbEmail,String fbName,String fbFriends, final Callback callback) {
		if(Storage.getUserType()!=1&&!isRegistering&&ctx!=null){
			isRegistering=true;
			showProgress(ctx);
			GameServerInteraction server = GameServerInteraction
					.getServiceInteractionObject(ctx);

			server.registerUser(CommonUtils.getAppVersion(ctx), fbId, fbName, fbEmail, fbFriends,new Callback() {
				@Override
				public void responseReceived(ResponseObject jsonob) {
					// The dialog is dismissed first, so it closes whatever the response holds; the
					// callback is optional here.
					dismissDialog();
					isRegistering=false;

					if(jsonob!=null&&jsonob.getStatus()){
						updateUserDetails(jsonob);
					}
					if(callback!=null){
						callback.responseReceived(jsonob);
					}
				}
			});
		}

	}


	/**
	 * Any exception from building or showing the dialog is passed to logHandledException, which
	 * requires ctx to be a ParentActivity.
	 */
	static void showProgress(Context ctx) {
		try {
			// One dialog is shared by all callers until it is dismissed; the next call then makes a
			// new one with its own context.
			if (pDialog == null) {
				pDialog = new ProgressDialog(ctx);
				pDialog.setMessage("Please wait...");
				pDialog.setCancelable(false);
			}
			pDialog.show();
		}catch (Exception e){
			if(ctx!=null){
				((ParentActivity)ctx).logHandledException(e);
			}
		}
	}

	static void dismissDialog() {
		try {
			if (pDialog != null) {
				pDialog.dismiss();
			}
		}
		catch (Exception e){

		}
		// Nulled even when dismiss throws, so the next showProgress builds a new dialog.
		pDialog = null;
	}


	/**
	 * Each part of the map is applied only when its key is present: ad frequencies first, then the
	 * full stat sync when "standardPlayed" is present, then the avatar, identity and name. Numeric
	 * values are read as Double and truncated with intValue(), so 5.0 becomes 5.
	 */
	public static void updateUserDetails(ResponseObject jsonob){

		if(jsonob!=null&&jsonob.getStatus()){

			HashMap<String, Object> userStats = jsonob.getUserStat();

			if (userStats != null && userStats.size() > 0) {

				updateAdsFrequency(userStats);

				if(userStats.containsKey("standardPlayed")) {
					updateUserStatsFromServer(userStats);

					Storage.setUserStatsReset(true);
				}
				if(userStats.containsKey("avtar")){
					Storage.setAvatar(userStats.get("avtar").toString());
				}
				if(userStats.containsKey("userId")) {
					// "userType" must be present as a Double whenever "userId" is. For example,
					// {userId: 42.0, userType: 1.0} stores type 1 and number 42. Type 1 then makes
					// the registration methods skip and sends fetchUserStats down its stats
					// branch.
					int userType = ((Double) userStats.get("userType"))
							.intValue();
					int userId = ((Double) userStats.get("userId"))
							.intValue();

					Storage.setUserType(userType);
					Storage.setUserNo(userId);

				}
				if(userStats.containsKey("userName")) {
					String userName = userStats.get("userName").toString();
					if (userName != null) {
						Storage.setUserName(userName);
					}
				}
			}
		}

	}

	public static void fetchUserStats(final Context ctx) {

		// Registered users (number above 0 and type 1) pull their stats, but only when the network
		// is available; offline, nothing happens. All other users fetch only the config and apply
		// its ad frequencies.
		if(Storage.getUserNo()>0&&Storage.getUserType()==1) {

			if (CommonUtils.isNetworkAvailable(ctx)) {

				fetchUserStat(ctx, new Callback() {

							@Override
							public void responseReceived(ResponseObject jsonob) {

								if (jsonob != null && jsonob.getStatus()) {

									HashMap params = jsonob.getUserStat();

									if (params != null && params.size() > 0)
										updateUserStats(params);

								}

							}
						});

			}
		}
		else{
			GameServerInteraction server = GameServerInteraction
					.getServiceInteractionObject(ctx);
			server.getConfig( CommonUtils.getAppVersion(ctx),new Callback() {
				@Override
				public void responseReceived(ResponseObject jsonob) {

					if (jsonob != null && jsonob.getStatus()) {

						HashMap<String, Object> userStats = jsonob.getUserStat();

						if (userStats != null && userStats.size() > 0) {

							updateAdsFrequency(userStats);

						}


					}

				}
			});
		}

	}

	/**
	 * Every key read here must be present with a Double value; a missing one makes the unboxing
	 * throw before anything is stored. Counters are written one by one, unlike
	 * updateUserStatsFromServer, which uses a single syncStats call.
	 */
	private static void updateUserStats(HashMap params){

		int standardPlayed = ((Double) params.get("standardPlayed"))
				.intValue();

		int standardWon = ((Double) params.get("standardWon"))
				.intValue();
		int standardBestScore = ((Double) params.get("standardBestScore")).intValue();
		int standardBestTime = ((Double) params.get("standardBestTime")).intValue();

		int vegasPlayed = ((Double) params.get("vegasPlayed"))
				.intValue();

		int vegasWon = ((Double) params.get("vegasWon"))
				.intValue();

		int vegasBest = ((Double) params.get("vegasBest")).intValue();

		int cvegasPlayed = ((Double) params.get("cvegasPlayed"))
				.intValue();
		int cvegasWon = ((Double) params.get("cvegasWon")).intValue();
		int cvegasBest = ((Double) params.get("cvegasBest")).intValue();
		int cvegasWallet = ((Double) params.get("cvegasWallet")).intValue();



		StorageHandler.setGameCount(standardPlayed);
		StorageHandler.setGameSolved(standardWon);
		// The best time is written only when setHighScore reports the score was taken, so the
		// stored score and time stay from the same game.
		boolean isUpdated=StorageHandler.setHighScore(standardBestScore);
		if(isUpdated) {
			StorageHandler.setBestTime(standardBestTime);
		}

		StorageHandler.setVegasGameCount(vegasPlayed);
		StorageHandler.setVegasGameSolved(vegasWon);
		StorageHandler.setVegasHighScore(vegasBest);

		StorageHandler.setVegasCumGameCount(cvegasPlayed);
		StorageHandler.setVegasCumGameSolved(cvegasWon);
		StorageHandler.setVegasCumHighScore(cvegasBest);
		StorageHandler.setVegasCumCurrentScore(cvegasWallet);

		updateAdsFrequency(params);

	}

	/**
	 * Once "adsFrequency" exists, the two game keys must exist as well. Each value is parsed from
	 * its text with Integer.parseInt, so it must print as an integer: "3" gives 3, while text such
	 * as "3.0" throws NumberFormatException. A value of 0 or below keeps the current MyApp
	 * setting.
	 */
	private static void updateAdsFrequency(HashMap params){

		if(params.containsKey("adsFrequency")) {

			Object adsFrequency = params.get("adsFrequency");
			int frequency = Integer.parseInt(adsFrequency.toString());
			if (frequency > 0) {
				MyApp.INTERSTITIAL_FREQUENCY = frequency;
			}
			Object adsFrequencyGame = params.get("adsFrequencyGame");
			int gameFrequency = Integer.parseInt(adsFrequencyGame.toString());
			if (gameFrequency > 0) {
				MyApp.INTERSTITIAL_FREQUENCY_GAME = gameFrequency;
			}
			Object adsFrequencyGameover = params.get("adsFrequencyGameover");
			int gameOverFrequency = Integer.parseInt(adsFrequencyGameover.toString());
			if (gameOverFrequency > 0) {
				MyApp.INTERSTITIAL_FREQUENCY_GAMEOVER = gameOverFrequency;
			}

		}

	}

	/**
	 * Reads the same twelve keys as updateUserStats but hands them to syncStats in one call, with
	 * 0 as the eighth argument, between vegasBest and cvegasPlayed. It then sets the stats-updated
	 * flag that updateUserDetails follows with the reset flag.
	 */
	private static void updateUserStatsFromServer(HashMap params){

		int standardPlayed = ((Double) params.get("standardPlayed"))
				.intValue();

		int standardWon = ((Double) params.get("standardWon"))
				.intValue();

		int standardBestScore = ((Double) params.get("standardBestScore")).intValue();
		int standardBestTime = ((Double) params.get("standardBestTime")).intValue();

		int vegasPlayed = ((Double) params.get("vegasPlayed"))
				.intValue();

		int vegasWon = ((Double) params.get("vegasWon"))
				.intValue();

		int vegasBest = ((Double) params.get("vegasBest")).intValue();

		int cvegasPlayed = ((Double) params.get("cvegasPlayed"))
				.intValue();
		int cvegasWon = ((Double) params.get("cvegasWon")).intValue();
		int cvegasBest = ((Double) params.get("cvegasBest")).intValue();
		int cvegasWallet = ((Double) params.get("cvegasWallet")).intValue();

		StorageHandler.syncStats(standardPlayed, standardWon, standardBestScore, standardBestTime
				, vegasPlayed, vegasWon, vegasBest, 0, cvegasPlayed, cvegasWon, cvegasBest, cvegasWallet);

		Storage.setUserStatsUpdated(true);

	}

	public static void updateUserName(Context ctx, String name,String avatar,Callback callback) {

		GameServerInteraction server = GameServerInteraction
				.getServiceInteractionObject(ctx);

		// Pass-through; the caller's callback handles the result.
		server.updateName(CommonUtils.getAppVersion(ctx),name,avatar,callback);

	}

	/**
	 * Shows the shared dialog and dismisses it on any response; the response is otherwise ignored.
	 */
	public static void callCrownService(final Context ctx,String rank) {

		showProgress(ctx);
		GameServerInteraction server = GameServerInteraction
				.getServiceInteractionObject(ctx);

		server.callCrownService( CommonUtils.getAppVersion(ctx),rank, new Callback() {
			@Override
			public void responseReceived(ResponseObject jsonob) {
				dismissDialog();

			}
		});

	}



	public static void getBestScore(final Activity ctx,String bestScore1,
									String bestTime1,String position1) {


		// Skipped when the stored user number is -1. The three string arguments must be non-null,
		// since equals is called on each; empty strings are sent as "0".
		if(Storage.getUserNo()!=-1){

			String date=CommonUtils.getTodaysDate();
			String position="0";
			String localBestTime="0";
			String localBestScore="0";

			if(!position1.equals("")){
				position=position1;
			}


			if(!bestTime1.equals("")){
				localBestTime=bestTime1;
			}

			if(!bestScore1.equals("")){
				localBestScore=bestScore1;
			}


			GameServerInteraction server = GameServerInteraction
					.getServiceInteractionObject(ctx);
			// The callback comes first here, followed by version, date, score, time and position.
			server.getBestScore(new Callback() {

				@Override
				public void responseReceived(ResponseObject jsonob) {


					if(jsonob!=null&&jsonob.getStatus()){


						HashMap<String,Object> data=jsonob.getUserStat();

						// Nothing is updated unless "bestScore1" is present. updateDailyGameStats
						// runs first because it sets MyApp.userRank and crownLimit, which the
						// crown checks below read.
						if(data.containsKey("bestScore1")) {
							updateDailyGameStats(data, ctx);

							HashMap<String, String> dailyGame = Storage.getDailyGame();

							// When the stored position is "3", the trophy is marked earned and the
							// crown follows the rank. With limit 10: rank 4 earns the crown and
							// shows it on; rank 12 with a crown held revokes it and shows it off;
							// rank 12 without one just shows it off. Rank 0 matches no branch and
							// leaves the crown as it was.
							if (dailyGame != null && dailyGame.get("position").equals("3")) {

								dailyGame.put("earnedTrophy", "true");

								if (MyApp.userRank > MyApp.crownLimit && dailyGame.get("earnedCrown").equals("true")) {
									dailyGame.put("earnedCrown", "false");
									ImageView imgCrown = ((ImageView) ctx.findViewById(R.id.crownImg));
									if (imgCrown != null) {
										imgCrown.setImageResource(R.drawable.daily_crown_off);

									}

								} else if ((MyApp.userRank <= MyApp.crownLimit) && (MyApp.userRank > 0)) {
									dailyGame.put("earnedCrown", "true");
									ImageView imgCrown = ((ImageView) ctx.findViewById(R.id.crownImg));
									if (imgCrown != null) {
										imgCrown.setImageResource(R.drawable.daily_crown_on);

									}
								} else if (MyApp.userRank > MyApp.crownLimit) {
									ImageView imgCrown = ((ImageView) ctx.findViewById(R.id.crownImg));
									if (imgCrown != null) {
										imgCrown.setImageResource(R.drawable.daily_crown_off);

									}

								}

								Storage.setDailyGame(dailyGame);

							}

							// The server's position picks the button label: "0" gives Play 1, "1"
							// gives Play 2, "2" gives Play 3; any other value leaves the text
							// unchanged.
							Button next = ((Button) ctx.findViewById(R.id.next_daily_game));

							if (data != null && data.size() > 0 && data.get("position").equals("0") && next != null) {

								next.setText(ctx.getString(R.string.daily_Play) + " 1");


							} else if (data != null && data.size() > 0 && data.get("position").equals("1") && next != null) {

								next.setText(ctx.getString(R.string.daily_Play) + " 2");


							} else if (data != null && data.size() > 0 && data.get("position").equals("2") && next != null) {

								next.setText(ctx.getString(R.string.daily_Play) + " 3");

							}
						}

					} 
				}
			}, CommonUtils.getAppVersion(ctx),date,localBestScore,localBestTime,
					position);


		}
	}

	/**
	 * "bestScore1" and "crownLimit" are read without a check, while the other world values are
	 * applied only when present, so missing ones keep their earlier MyApp values. "userRank" is
	 * read before "crownLimit", and getBestScore's crown logic reads both afterwards.
	 */
	public static void updateDailyGameStats(HashMap data,Activity mActivity){

		HashMap<String, String> dailyGame=Storage.getDailyGame();

		MyApp.worldScore1 = ((Double) data.get("bestScore1")).intValue();
		if(data.containsKey("bestScore2"))
			MyApp.worldScore2 = ((Double) data.get("bestScore2")).intValue();

		if(data.containsKey("bestScore3"))
			MyApp.worldScore3 = ((Double) data.get("bestScore3")).intValue();

		if(data.containsKey("bestTime1"))
			MyApp.worldTime1 = ((Double) data.get("bestTime1")).intValue();

		if(data.containsKey("bestTime2"))
			MyApp.worldTime2 = ((Double) data.get("bestTime2")).intValue();

		if(data.containsKey("bestTime3"))
			MyApp.worldTime3 =  ((Double) data.get("bestTime3")).intValue();

		if(data.containsKey("userRank"))
			MyApp.userRank = ((Double) data.get("userRank")).intValue();

		MyApp.crownLimit = ((Double)data.get("crownLimit")).intValue();
		if(dailyGame!=null&&data.containsKey("score1"))
		{
			// Each score slot is replaced only when the server value is strictly greater, and its
			// time is then taken with it to keep the pair together. For example, local "120" and
			// server "150" store 150 and the server's time; server "100" keeps 120. Empty text
			// counts as 0.
			String serverScore=data.get("score1").toString();
			String localScore=dailyGame.get("score1");

			if(localScore.equals("")){
				localScore="0";
			}

			if(serverScore.equals("")){
				serverScore="0";
			}

			int serverValue=Integer.parseInt(serverScore);
			int localValue=Integer.parseInt(localScore);

			if(serverValue>localValue){
				dailyGame.put("score1", serverScore);
				dailyGame.put("time1", data.get("time1").toString());
			}
		}  
		if(dailyGame!=null&&data.containsKey("score2")){
			String serverScore=data.get("score2").toString();
			String localScore=dailyGame.get("score2");

			if(localScore.equals("")){
				localScore="0";
			}

			if(serverScore.equals("")){
				serverScore="0";
			}

			int serverValue=Integer.parseInt(serverScore);
			int localValue=Integer.parseInt(localScore);

			if(serverValue>localValue){
				dailyGame.put("score2", serverScore);
				dailyGame.put("time2", data.get("time2").toString());
			}
		}
		if(dailyGame!=null&&data.containsKey("score3")){
			String serverScore=data.get("score3").toString();
			String localScore=dailyGame.get("score3");

			if(localScore.equals("")){
				localScore="0";
			}


			if(serverScore.equals("")){
				serverScore="0";
			}


			int serverValue=Integer.parseInt(serverScore);
			int localValue=Integer.parseInt(localScore);

			if(serverValue>localValue){
				dailyGame.put("score3", serverScore);
				dailyGame.put("time3", data.get("time3").toString());
			}
		}

		// The server's position is applied after the score slots and then saved; setDailyGame is
		// called even when no daily game was stored.
		if(dailyGame!=null){

			if(data.containsKey("position"))
				dailyGame.put("position", data.get("position").toString());

		}      

		Storage.setDailyGame(dailyGame);

		if(MyApp.getContext()!=null){
			// mActivity must be a ParentActivity. Only a DailyHome screen that is currently shown
			// gets its world scores refreshed.
			ScreenSwitchHandler screenSwitchHandler= ((ParentActivity)mActivity).getScreenSwitchHandler();

			if(screenSwitchHandler!=null) {
				Screen screen= screenSwitchHandler.getCurrentScreen();
				// screen id 10 is the daily home screen
				if(screenSwitchHandler!=null&&screen!=null&&screenSwitchHandler.getCurrentScreenID()==10) {

					((DailyHome) screen).refreshWorldScore();
				}
			}
		}



	}

	public static void getGlobalLeaderboard(final Activity mActivity,final Callback callback) {
		String date=CommonUtils.getTodaysDate();
		GameServerInteraction server =GameServerInteraction.getServiceInteractionObject(mActivity);
		// Pass-through for today's leaderboard; the caller's callback gets the raw response.
		server.getGlobalLeaderboard(callback, CommonUtils.getAppVersion(mActivity),date);
	}

	public static void getTodayChallenge(final Activity mActivity,final Callback callback){
		GameServerInteraction server = GameServerInteraction.getServiceInteractionObject(mActivity);
		server.getTodaysChallenge(new Callback() {
			@Override
			public void responseReceived(ResponseObject jsonob) {

				HashMap<String,String> dailyGame =Storage.getDailyGame();

				// The stored game is replaced only when none exists, it is empty, or its "date"
				// differs from today; a non-empty map must therefore hold a "date" key.
				if(dailyGame==null||dailyGame.size()==0||(dailyGame.size()>0&&!dailyGame.get("date").equals(CommonUtils.getTodaysDate()))){

					if(jsonob!=null&&jsonob.getStatus()){

						HashMap<String,String> data=jsonob.getResponse();
						Storage.setDailyGame(data);
						if(mActivity!=null){
							// After a new game is stored, getBestScore is called with zeros to
							// load world scores and rank into MyApp.
							getBestScore(mActivity, "0", "0","0");
						}


					}

					callback.responseReceived(jsonob);

				}
				else{

					// A null response here means today's game was already stored and no
					// replacement was made, so callers must accept null.
					callback.responseReceived(null);
				}

			}
		}, CommonUtils.getAppVersion(mActivity),CommonUtils.getTodaysDate(),CommonUtils.getTimeZone());
	}

	public static void getGlobalLeaderboardStatus(final Activity mActivity) {
		String date=CommonUtils.getTodaysDate();
		GameServerInteraction server =GameServerInteraction.getServiceInteractionObject(mActivity);
		server.getGlobalLeaderboardStatus(new Callback() {
			@Override
			public void responseReceived(ResponseObject jsonob) {

				// A null response leaves showServerLdb at its previous value; otherwise the flag
				// follows the status.
				if(jsonob!=null){
					if(jsonob.getStatus()){
						MyApp.showServerLdb=true;
					}else{
						MyApp.showServerLdb=false;
					}
				}
			}
		}, CommonUtils.getAppVersion(mActivity),date);
	}

	public static void submitScore(final String bestScore,String bestScore1,
								   String bestScore2,
								   String bestTime0,String bestTime1,
								   String bestTime2, String trophy ,
								   String crown, final Activity mActivity) {

		// Guarded by user type rather than the user number used by getBestScore. The slot numbers
		// shift by one from the parameter names: bestScore and bestTime0 fill slot 1, the "1"
		// parameters fill slot 2, and the "2" parameters fill slot 3. Empty strings are sent as
		// "0".
		if(Storage.getUserType()!=-1){

			String date=CommonUtils.getTodaysDate();

			String localBestScore1="0";
			String localBestScore2="0";
			String localBestScore3="0";

			String localBestTime1="0";
			String localBestTime2="0";
			String localBestTime3="0";

			if(!bestScore.equals("")){
				localBestScore1=bestScore;
			}

			if(!bestScore1.equals("")){
				localBestScore2=bestScore1;
			}

			if(!bestScore2.equals("")){
				localBestScore3=bestScore2;
			}



			if(!bestTime0.equals("")){
				localBestTime1=bestTime0;
			}

			if(!bestTime1.equals("")){
				localBestTime2=bestTime1;
			}

			if(!bestTime2.equals("")){
				localBestTime3=bestTime2;
			}

			GameServerInteraction server =GameServerInteraction.getServiceInteractionObject(mActivity);

			// Argument order after the callback is version, score 1, date, scores 2 and 3, the
			// three times, trophy and crown.
			server.submitScore(new Callback() {

				@Override
				public void responseReceived(ResponseObject jsonob) {

					if(jsonob!=null&&jsonob.getStatus()){

						// The fetched flag is set on any successful response, even one without
						// "bestScore1", in which case no daily stats are applied.
						MyApp.isWorldScoreFetched=true;
						HashMap<String,Object> data=jsonob.getUserStat();

						if(data.containsKey("bestScore1")) {
							updateDailyGameStats(data, mActivity);
						}
					}
				}
			},CommonUtils.getAppVersion(mActivity),localBestScore1,date,localBestScore2,localBestScore3,
					localBestTime1,localBestTime2,localBestTime3,trophy,crown);

		}
	}

	public static void insertUpdateUserstats(final Context ctx){


		// Sends the stats only for a positive user number; the callback does nothing with the
		// response.
		if(Storage.getUserNo()>0) {

			GameServerInteraction server = GameServerInteraction.getServiceInteractionObject(ctx);

			server.insertUpdateUserStats( CommonUtils.getAppVersion(ctx),new Callback() {

				@Override
				public void responseReceived(ResponseObject jsonob) {

					if(jsonob!=null&&jsonob.getStatus()) {

					}

				}
			});


		}

	}

	public static void getFbLeaderboard(final Activity mActivity,final ResponseHandler handler){
		String date=CommonUtils.getTodaysDate();
		GameServerInteraction server =GameServerInteraction.getServiceInteractionObject(mActivity);
		server.getFbLeaderboard(new Callback() {
			@Override
			public void responseReceived(ResponseObject jsonob) {
				// On success, a non-empty array is stored on the ParentActivity and sent as an
				// event with its size, and onSuccess fires even for an empty array. A null or
				// false response goes to onFail, possibly as null.
				if(jsonob!=null&&jsonob.getStatus()){
					JsonArray leaderboard=jsonob.getJsonArray();
					if(leaderboard!=null&&leaderboard.size()>0&&mActivity!=null) {

						CommonUtils.sendEvent(mActivity,"Leaderboard",""+leaderboard.size() ,null);
						((ParentActivity) mActivity).setFbLeaderboard(leaderboard);

					}
					if(handler!=null){
						handler.onSuccess(jsonob);
					}
				}
				else{
					if(handler!=null){
						handler.onFail(jsonob);
					}
				}
			}
		}, CommonUtils.getAppVersion(mActivity),date);
	}
}
