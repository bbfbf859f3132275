/*
 * Shows the end-of-game screen as a horizontal pager of pages: the score page first, then one page
 * per newly unlocked achievement, and a leaderboard page last when the scoring type is 0.
 * onCurrentScreen and onRestoreInstanceState both build the screen through initViews, and
 * onLeaveScreen must remove the inflated layout before the screen is built again. The pager, the
 * scoring type string, the insertion counter unlockedAchCount and the isBackEnable flag are shared
 * across page building, scrolling, sharing and back handling. On a first showing, three animations
 * run one after another through onAnimationEnd; the last one enables back and shows the stats,
 * reward popup and interstitial. The Next/Play button pages forward and, from the last page,
 * starts a new deal, while the share buttons build a screenshot or text for the page in view.
 */
package com.nortalor.klondike.patience.screens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortalor.klondike.patience.FbAdapter;
import com.nortalor.klondike.patience.LdbScore;
import com.nortalor.klondike.patience.MyApp;
import com.nortalor.klondike.patience.ParentActivity;
import com.nortalor.klondike.patience.R;
import com.nortalor.klondike.patience.Screen;
import com.nortalor.klondike.patience.ScreenSwitchHandler;
import com.nortalor.klondike.patience.customviews.HorizontalPager;
import com.nortalor.klondike.patience.customviews.RewardView;
import com.nortalor.klondike.patience.customviews.SessionmRewards;
import com.nortalor.klondike.patience.game.AchievementData;
import com.nortalor.klondike.patience.helper.FacebookCallHandler;
import com.nortalor.klondike.patience.servicehandler.GameServerInteraction;
import com.nortalor.klondike.patience.servicehandler.UserAccessClient;
import com.nortalor.klondike.patience.structure.Callback;
import com.nortalor.klondike.patience.structure.ResponseHandler;
import com.nortalor.klondike.patience.structure.ResponseObject;
import com.nortalor.klondike.patience.utility.CommonUtils;
import com.nortalor.klondike.patience.utility.MyConstants;
import com.nortalor.klondike.patience.utility.SoundPoolManager;
import com.nortalor.klondike.patience.utility.Storage;
import com.nortalor.klondike.patience.utility.StorageHandler;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sessionm.api.PortalButton;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class GameOver implements Screen, View.OnClickListener, Animation.AnimationListener {

	/**
	 * Bundle keys written by onSaveInstanceState and read back by onRestoreInstanceState.
	 */
	private final String IS_BACK_ENABLE = "isBackEnable";
	private final String SCORING_TYPE_GO = "activeScoringType";
	private final String SCREEN_COUNT_NUM = "screen_child_number";
	
	private final Activity mActivity;
	private HorizontalPager pager;
	/**
	 * Stays false until the entry animation chain ends or AnimateView takes its immediate path, so
	 * onBackPressed ignores back until then by returning 0.
	 */
	private boolean isBackEnable = false;
	/**
	 * Running insertion index into the pager. After initViews with n achievements and a
	 * leaderboard it equals n + 1, which updateAchViews relies on to insert later pages before the
	 * leaderboard.
	 */
	public int unlockedAchCount;
	/**
	 * Third comma-separated stats field, kept as a string and parsed at each use, with -1 standing
	 * in when it is null or empty.
	 */
	private String activeScoringType;
	/**
	 * onAnimationEnd compares against these by identity to decide which animation in the chain
	 * comes next.
	 */
	private Animation symbolImageAnim, secondAnim, fbAnim;
	private String scoreUpdated = "0";
	/**
	 * Stays -1 unless the constructor receives an Integer; a value of 3 makes initViews open on
	 * the last page.
	 */
	private int previousScreenId = -1;
	
	/**
	 * Null until addLeaderBoardView runs, so showTopScoreBoard, updateLeaderBoard and
	 * handleLeaderBoardResponse all check it before use.
	 */
	private RecyclerView mListView;
	/**
	 * Created lazily on the first showProgress call and reused after that.
	 */
	private ProgressDialog pDialog = null;

	/**
	 * A non-null obj must be an Integer, or the cast throws ClassCastException.
	 */
	public GameOver(final Activity activity, final Object obj) {
		mActivity = activity;
		if (obj != null) {
			previousScreenId = (Integer) obj;
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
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

	/**
	 * Returns 0 to stay on this screen and 1 to leave it. The result is 1 only when back is
	 * enabled, no reward view is showing and the pager is already on its last page. Example with
	 * three pages on page 0: the first press jumps to page 2 and returns 0; the second press
	 * clears state and returns 1. Dismissing a visible reward view also returns 0.
	 */
	@Override
	public int onBackPressed() {
		// logging reads pager.getCurrentPage, so pager must already have been set by initViews.
		logging("back");
		if (isBackEnable) {
			if(isSessionViewVisible()){
				SessionmRewards.rewardView.dismiss();
			}
			else if (pager.getCurrentPage() < pager.getChildCount() - 1) {
				pager.setCurrentPage(pager.getChildCount() - 1);
				return 0;
			} else {
				((ParentActivity) mActivity).newUnlockedAch.clear();
				Storage.setSolutionList(null);
				return 1;
			}
		}
		return 0;
	}

	/**
	 * Entry point for a fresh showing: opens page 0 and is not treated as a restore.
	 */
	@Override
	public void onCurrentScreen() {
		CommonUtils.sendScreenNameToGoogleAnalytics(mActivity, MyConstants.SCREENNAME_GAMEOVER);
		initViews(0, false);
	}

	/**
	 * Builds the pages in a fixed order: the score page at index 0, then one page per new
	 * achievement, then the leaderboard last, only when the scoring type is 0. unlockedAchCount is
	 * reset to 0 here and serves as the insertion index, so the pages must be added in this order.
	 * The layout is inflated into the parent frame on every call, so onLeaveScreen must have
	 * removed the previous copy first.
	 */
	private void initViews(final int pagerCurrentPage, final boolean isRestored) {

		// comma separated stats: score, seconds, scoring type, score updated, ..., game id
		if (((ParentActivity) mActivity).currentGameStats != null) {
			final String[] stats = ((ParentActivity) mActivity).currentGameStats
					.split(",");
			// The stats string needs at least four fields here, or indexing throws
			// ArrayIndexOutOfBoundsException.
			activeScoringType = stats[2];
			scoreUpdated = stats[3];
		}

		final FrameLayout applicationParentFrameLayout = (FrameLayout) mActivity.findViewById(R.id.screen_frame_layout);
		final LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
		// Passing the frame as root attaches the inflated layout to it, which is why onLeaveScreen
		// has to remove it by id.
		layoutInflater.inflate(R.layout.game_over_screen, applicationParentFrameLayout);

		final RelativeLayout gameOverLayout = (RelativeLayout) applicationParentFrameLayout
				.findViewById(R.id.game_over_id);
		gameOverLayout.setVisibility(View.VISIBLE);

		pager = (HorizontalPager) gameOverLayout.findViewById(R.id.pager);
		unlockedAchCount = 0;
		// The score page is added first, at index 0, because unlockedAchCount was just reset.
		addGameOverView(layoutInflater);
		if (((ParentActivity) mActivity).newUnlockedAch != null) {
			displayAchivements(layoutInflater);
		}

		int scoringType = -1;
		if (activeScoringType != null && !activeScoringType.equals("")) {
			// Integer.parseInt throws NumberFormatException if the field is not numeric; only null
			// and empty strings fall back to -1.
			scoringType = Integer.parseInt(activeScoringType);
		}
		if (scoringType == 0) {
			addLeaderBoardView(layoutInflater);
			// Fills the list with a single-row placeholder holding the player's own high score,
			// which handleLeaderBoardResponse later replaces.
			showTopScoreBoard();
			if(FacebookCallHandler.getSharedInstance().isUserLogin()){
				// A leaderboard cached on the activity is shown straight away; otherwise a request
				// is queued and started through the shared FacebookCallHandler.
				if(((ParentActivity) mActivity).getFbLeaderboard()==null){
					FacebookCallHandler.getSharedInstance().setPendingAction(FacebookCallHandler.PendingAction.GET_LEADERBOARD);
					FacebookCallHandler.getSharedInstance().handlePendingAction();
				}else{
					final JsonArray leaderboard = ((ParentActivity) mActivity).getFbLeaderboard();
	        		handleLeaderBoardResponse(leaderboard);
				}
            }
			// Fills in the top scorer's name and score on the leaderboard page, either from the
			// activity's cache or from a server call.
			getTopScorer(mActivity);
		}
		StorageHandler.resetOldGameData();
		// Runs after all pages exist, because AnimateView looks up views inside the score page.
		this.AnimateView();

		// Screen id 3 forces the last page. A restore instead reopens the saved page only if it is
		// still in range; for example, a saved page of 4 with three pages leaves the pager where
		// it is.
		if (previousScreenId == 3) {
			if (pager.getCurrentPage() < pager.getChildCount() - 1) {
				pager.setCurrentPage(pager.getChildCount() - 1);
			}
		} else if(isRestored){
			if (pagerCurrentPage <= pager.getChildCount() - 1) {
				pager.setCurrentPage(pagerCurrentPage);
			}
		}
		
		if(!SessionmRewards.isSessionMValid){
			mActivity.findViewById(R.id.setting_parent).setVisibility(View.INVISIBLE);
		}
		
		// The counter is read before the increment at the end of this method, so it counts earlier
		// calls. onRestoreInstanceState also passes through here, so a restore advances the count
		// too.
		if(MyApp.gameover_count_in_this_session == 2){
			SessionmRewards.logAction(SessionmRewards.ACTION_TWICE_VICTORIOUS);
		}else if (MyApp.gameover_count_in_this_session == 5) {
			SessionmRewards.logAction(SessionmRewards.ACTION_BUNCH_5);
		}

		// Listeners are attached again on every call because the layout is freshly inflated each
		// time.
		Button next = (Button) mActivity.findViewById(R.id.next);
		next.setTypeface(MyApp.robotoRegular);
		next.setOnClickListener(this);
		mActivity.findViewById(R.id.facebook_share).setOnClickListener(this);
		mActivity.findViewById(R.id.whatsup_share).setOnClickListener(this);
		mActivity.findViewById(R.id.common_share).setOnClickListener(this);

		// Keeps the settings panel, the share controls and the button label in step with the page
		// in view.
		pager.addOnScrollListener(new HorizontalPager.OnScrollListener() {
			@Override
			public void onViewScrollFinished(int currentPage) {
				// With a valid SessionM, the panel is shown on page 0 only when it is the sole
				// page, hidden on page 0 when more pages follow, and shown on every other page.
				if (SessionmRewards.isSessionMValid) {
					if (currentPage == 0 && pager.getChildCount() == 1) {
						mActivity.findViewById(R.id.setting_parent).setVisibility(View.VISIBLE);
					} else if (currentPage == 0 && pager.getChildCount() > 1) {
						mActivity.findViewById(R.id.setting_parent).setVisibility(View.INVISIBLE);
					} else {
						mActivity.findViewById(R.id.setting_parent).setVisibility(View.VISIBLE);
					}
				} else {
					mActivity.findViewById(R.id.setting_parent).setVisibility(View.INVISIBLE);
				}

				int scoringType = -1;
				if (activeScoringType != null && !activeScoringType.equals("")) {
					scoringType = Integer.parseInt(activeScoringType);
				}
				// The last page with scoring type 0 is the leaderboard, where sharing depends on
				// the Facebook login; every other page keeps sharing enabled.
				if (currentPage == pager.getChildCount() - 1 && scoringType == 0) {
					shareViewHandler();
				} else {
					showShareView();
				}

				if (currentPage == pager.getChildCount() - 1) {
					showPlayButton();
				} else {
					showNextButton();
				}
			}

			@Override
			public void onScroll(int scrollX) {
				int scoringType = -1;
				if (activeScoringType != null && !activeScoringType.equals("")) {
					scoringType = Integer.parseInt(activeScoringType);
				}
				int pageWidth = pager.getWidth();
				int pageCount = pager.getChildCount();
				if (scoringType == 0 && scrollX >= (pageCount - 1) * pageWidth - pageWidth / 2) {
					shareViewHandler();
				} else if(scoringType == 0 && scrollX <=(pageCount-1)*pageWidth-pageWidth/2){
					showShareView();
				}else{
					showShareView();
				}

				// showPlayButton is called on every scroll event past the threshold, so
				// showDailyDialog can be called many times during a single drag.
				if (scrollX >= (pageCount - 1) * pageWidth - pageWidth / 2)
					showPlayButton();
				else if (scrollX <= (pageCount - 1) * pageWidth - pageWidth / 2)
					showNextButton();

			}
		});
		MyApp.gameover_count_in_this_session++;
	}
	
	/**
	 * Shows an ad only when the session count is positive and an exact multiple of the frequency;
	 * for example, a frequency of 3 shows it at counts 3, 6 and 9. Any exception, including
	 * division by a frequency of 0, is swallowed. It is called only at the end of the animation
	 * chain.
	 */
	void showInterstitial() {
		try {
			if (MyApp.gameover_count_in_this_session > 0) {
				if (MyApp.gameover_count_in_this_session % MyApp.INTERSTITIAL_FREQUENCY_GAMEOVER == 0) {
					((ParentActivity) mActivity).showInterstitialAd();
				}
			}

		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Used for the leaderboard page: sharing is enabled there only while the user is logged in to
	 * Facebook.
	 */
	public void shareViewHandler(){
		if(FacebookCallHandler.getSharedInstance().isUserLogin()){
        	showShareView();
        }else{
        	hideShareView();
        }
	}
	
	/**
	 * Restores full opacity, enables every share control and restarts the reflection flash if an
	 * animation is still attached to the view.
	 */
	private void showShareView(){
		ParentActivity.setAlpha(mActivity.findViewById(R.id.shareView), 1.0f);
		ParentActivity.setAlpha(mActivity.findViewById(R.id.share_your_success), 1.0f);
		mActivity.findViewById(R.id.shareView).setEnabled(true);
		mActivity.findViewById(R.id.facebook_share).setEnabled(true);
		mActivity.findViewById(R.id.share_your_success).setEnabled(true);
		mActivity.findViewById(R.id.whatsup_share).setEnabled(true);
		mActivity.findViewById(R.id.common_share).setEnabled(true);
		
		View reflectionView = mActivity.findViewById(R.id.reflectionView);
		reflectionView.setVisibility(View.VISIBLE);
		Animation anim = reflectionView.getAnimation();
		if(anim!=null)
		anim.start();
	}
	/**
	 * Dims the share area to 21% opacity, disables each control and cancels the reflection
	 * animation.
	 */
	private void hideShareView(){
		ParentActivity.setAlpha(mActivity.findViewById(R.id.shareView), 0.21f);
		ParentActivity.setAlpha(mActivity.findViewById(R.id.share_your_success), 0.21f);
		mActivity.findViewById(R.id.shareView).setEnabled(false);
		mActivity.findViewById(R.id.facebook_share).setEnabled(false);
		mActivity.findViewById(R.id.whatsup_share).setEnabled(false);
		mActivity.findViewById(R.id.common_share).setEnabled(false);
		mActivity.findViewById(R.id.share_your_success).setEnabled(false);
		
		View reflectionView = mActivity.findViewById(R.id.reflectionView);
		reflectionView.setVisibility(View.INVISIBLE);
		Animation anim = reflectionView.getAnimation();
		if(anim!=null)
		anim.cancel();
	}

	void showNextButton() {
		Button next = (Button) mActivity.findViewById(R.id.next);
		next.setText(mActivity.getString(R.string.next));
	}

	/**
	 * Besides relabelling the button, this asks the activity to show its daily dialog each time it
	 * is called.
	 */
	void showPlayButton() {
		Button next = (Button) mActivity.findViewById(R.id.next);
		next.setText(mActivity.getString(R.string.play));
		((ParentActivity)mActivity).showDailyDialog();
	}

	/**
	 * Increments before inserting, so the first achievement lands at index 1 right after the score
	 * page and is labelled "1/n".
	 */
	public void displayAchivements(LayoutInflater layoutInflater) {
		for (int i = 0; i < ((ParentActivity) mActivity).newUnlockedAch.size(); i++) {
			unlockedAchCount++;
			AchievementData ach = ((ParentActivity) mActivity).newUnlockedAch
					.get(i);
			addAchivementsView(ach, layoutInflater, unlockedAchCount);
		}
	}

	/**
	 * Inserts achievements that arrive after the screen is built. Each match increments
	 * unlockedAchCount and inserts the page there. With scoring type 0 the page goes one slot
	 * earlier so the leaderboard stays last. Example: two achievements plus the leaderboard give a
	 * count of 3; a third achievement raises it to 4 and is inserted at index 3, which pushes the
	 * leaderboard to index 4.
	 */
	public void updateAchViews(String id) {
		boolean isLogged = false;
		if (((ParentActivity) mActivity).newUnlockedAch != null) {
			for(int i = 0; i< ((ParentActivity) mActivity).newUnlockedAch.size();i++) {
				AchievementData ach = ((ParentActivity) mActivity).newUnlockedAch.get(i);
				if (ach.getId().equals(id)) {
					// The analytics event fires at most once per call, however many list entries
					// match the id.
					if(!isLogged){
						isLogged = true;
						CommonUtils.sendEvent(mActivity, "Flow", "Gameover Achievments Screen", "Displayed");
					}
					unlockedAchCount++;
					LayoutInflater layoutInflater = LayoutInflater
							.from(mActivity);
					int scoringType = -1;
					if (activeScoringType != null
							&& !activeScoringType.equals("")) {
						scoringType = Integer.parseInt(activeScoringType);
					}
					// With a leaderboard present, insertion goes one slot lower so the leaderboard
					// page stays last.
					if (scoringType == 0) {
						addAchivementsView(ach, layoutInflater,
								unlockedAchCount - 1);
					} else {
						addAchivementsView(ach, layoutInflater, unlockedAchCount);
					}
					// Renumbers every achievement page with its current child index, because the
					// insertion above shifts later pages along.
					for(int j = 0;j<pager.getChildCount();j++) {
						View view = pager.getChildAt(j);
						if (view.getId() == R.id.ach_screen_id) {
							((TextView) view.findViewById(R.id.ach_num))
									.setText("   " + j + "/"
											+ ((ParentActivity) mActivity).newUnlockedAch
													.size() + "   ");
						}
					}
				}
			}
		}
	}

	/**
	 * Inserts the page at pos and labels it "pos/total" with padding spaces. The icon view is
	 * tagged with the image URL, which defaultShare and shareOnWatsUp read back later. Theme 3
	 * uses white text; every other theme uses dark grey. The icon is then fetched in the
	 * background.
	 */
	private void addAchivementsView(AchievementData achievementsData,
			LayoutInflater layoutInflater, int pos) {
		View achievementView = layoutInflater.inflate(
				R.layout.achivement_layout, null);
		pager.addView(achievementView, pos);
		((TextView) achievementView.findViewById(R.id.ach_name))
				.setText(achievementsData.getName().toUpperCase());
		((TextView) achievementView.findViewById(R.id.ach_desc))
				.setText(achievementsData.getDescription());
		((TextView) achievementView.findViewById(R.id.ach_num)).setText("   "
				+ pos + "/"
				+ ((ParentActivity) mActivity).newUnlockedAch.size() + "   ");
		ImageView icon = (ImageView) achievementView.findViewById(R.id.ach_icn);
		achievementView.findViewById(R.id.ach_icn).setTag(
				achievementsData.getUrl());
		if (StorageHandler.getGameTheme() == 3) {
			setAchivementTheme(achievementView, mActivity.getResources().getColor(R.color.white),
					mActivity.getResources().getColor(R.color.white_transparent_1));
		} else if (StorageHandler.getGameTheme() == 2) {
			setAchivementTheme(achievementView, mActivity.getResources().getColor(R.color.dark_grey),
					mActivity.getResources().getColor(R.color.black));
		} else {
			setAchivementTheme(achievementView, mActivity.getResources().getColor(R.color.dark_grey),
					mActivity.getResources().getColor(R.color.black));
		}
		new DownloadImageTask(icon).execute(achievementsData.getUrl());
		Button reward_btn = (Button) achievementView.findViewById(R.id.reward_btn);
		reward_btn.setTypeface(MyApp.robotoRegular);
	}

	/**
	 * Static nested task that keeps only a reference to the target ImageView.
	 */
	private static class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;

		public DownloadImageTask(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			// Only the first URL passed to execute is used.
			String urldisplay = urls[0];
			Bitmap bmp = null;
			try {
				URL url = new URL(urldisplay);
				InputStream in = url.openConnection().getInputStream();
				try {
					bmp = BitmapFactory.decodeStream(in);
				} finally {
					// The stream is closed in finally, even when decoding throws.
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bmp;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A null result leaves the ImageView's existing image unchanged.
			if (result != null && bmImage != null) {
				bmImage.setImageBitmap(result);
			}
		}
	}

	/**
	 * Increments unlockedAchCount and inserts at that index, so the leaderboard sits after every
	 * achievement page added before it.
	 */
	private void addLeaderBoardView(LayoutInflater layoutInflater) {
		CommonUtils.sendEvent(mActivity, "Flow", "Gameover Leaderboard Screen", "Displayed");
		unlockedAchCount++;
		View ldbView = layoutInflater.inflate(R.layout.fb_leaderboard, null);
		pager.addView(ldbView, unlockedAchCount);
		mListView = (RecyclerView) ldbView.findViewById(R.id.listView1);
		mListView.setLayoutManager(new LinearLayoutManager(mActivity));
		String warning = mActivity.getString(R.string.participate_warning);
		// The placeholder fff in the string resource becomes 3, the same count
		// handleLeaderBoardResponse uses to decide whether to show this warning.
		warning = warning.replace("fff", "" + 3);
		((TextView) ldbView.findViewById(R.id.not_able_particiapte))
				.setText(warning);

		Button authBtn = (Button) ldbView.findViewById(R.id.authButton);
		authBtn.setTypeface(MyApp.robotoRegular);
		authBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtils.sendEvent(mActivity, "Flow", "Gameover Leaderboard Screen", "Fb signin");
				FacebookCallHandler.getSharedInstance().onClickLogin();

			}
		});
		// Looked up from the whole activity rather than from ldbView.
		Button invitation = (Button) mActivity.findViewById(R.id.invite_friends);
		invitation.setTypeface(MyApp.robotoRegular);
		invitation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FacebookCallHandler.getSharedInstance().onClickAppInviteButton();
			}
		});
		// A logged-in user sees neither the sign-in button nor the participation warning.
		if (FacebookCallHandler.getSharedInstance().isUserLogin()){
			authBtn.setVisibility(View.GONE);
			mActivity.findViewById(R.id.not_able_particiapte).setVisibility(View.INVISIBLE);
		} else {
			mActivity.findViewById(R.id.not_able_particiapte).setVisibility(View.VISIBLE);
			authBtn.setVisibility(View.VISIBLE);
		}
		
		if (StorageHandler.getGameTheme() == 3) {
			setLdbTheme(ldbView, mActivity.getResources().getColor(R.color.white),
					mActivity.getResources().getColor(R.color.white_transparent_1));
		} else if (StorageHandler.getGameTheme() == 2) {
			setLdbTheme(ldbView, mActivity.getResources().getColor(R.color.dark_grey),
					mActivity.getResources().getColor(R.color.black));
		} else {
			setLdbTheme(ldbView, mActivity.getResources().getColor(R.color.dark_grey),
					mActivity.getResources().getColor(R.color.black));
		}
	}

	/**
	 * Removes the layout inflated by initViews; skipping this would leave two copies in the frame
	 * after the next initViews.
	 */
	@Override
	public void onLeaveScreen() {
		final FrameLayout applicationParentFrameLayout = (FrameLayout) mActivity
				.findViewById(R.id.screen_frame_layout);
		final RelativeLayout screenLayout = (RelativeLayout) applicationParentFrameLayout
				.findViewById(R.id.game_over_id);
		applicationParentFrameLayout.removeView(screenLayout);
	}

	@Override
	public void onClickAction(final View actionId) {

	}

	/**
	 * Setting isViewRestored makes AnimateView show every view at once when the screen is rebuilt,
	 * instead of replaying the animation chain.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		((ParentActivity)mActivity).isViewRestored = true;
		outState.putBoolean(IS_BACK_ENABLE, isBackEnable);
		outState.putString(SCORING_TYPE_GO, activeScoringType);
		outState.putInt(SCREEN_COUNT_NUM, pager.getCurrentPage());
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		isBackEnable = savedInstanceState.getBoolean(IS_BACK_ENABLE);
		activeScoringType = savedInstanceState.getString(SCORING_TYPE_GO);
		int pagerCurrentPage = savedInstanceState.getInt(SCREEN_COUNT_NUM);
		// Rebuilds the whole screen and tries to reopen the saved page.
		initViews(pagerCurrentPage, true);
	}

	/**
	 * Theme styles for the score page; all four set the same views and differ only in colours and
	 * drawables.
	 */
	void setModernStyle() {
		setTextColor(mActivity.getResources().getColor(R.color.dark_grey), mActivity.getResources().getColor(R.color.light_blue),
				mActivity.getResources().getColor(R.color.black_transparent));
		PortalButton portal = (PortalButton) mActivity.findViewById(R.id.portalButton_go);
		portal.setResourceId(R.drawable.session_m_selector_1);
		mActivity.findViewById(R.id.setting_parent).setBackgroundResource(R.drawable.sessiom_parent_bg_1);
		mActivity.findViewById(R.id.gameover_display_layout).setBackgroundResource(R.drawable.round_corner_blue);
		mActivity.findViewById(R.id.gameover_percentage_circle).setBackgroundResource(R.drawable.blue_circle);
		((TextView) mActivity.findViewById(R.id.score_go)).setTextColor(mActivity.getResources().getColor(R.color.gameover_score_color2));
	}
	
	void setThirdStyle() {
		setTextColor(mActivity.getResources().getColor(R.color.dark_grey), mActivity.getResources().getColor(R.color.light_green),
				mActivity.getResources().getColor(R.color.black_transparent));
		PortalButton portal = (PortalButton) mActivity.findViewById(R.id.portalButton_go);
		portal.setResourceId(R.drawable.session_m_selector_1);
		mActivity.findViewById(R.id.setting_parent).setBackgroundResource(R.drawable.sessionm_parent_bg_2);
		mActivity.findViewById(R.id.gameover_display_layout).setBackgroundResource(R.drawable.round_corner_green);
		mActivity.findViewById(R.id.gameover_percentage_circle).setBackgroundResource(R.drawable.green_circle);
		((TextView) mActivity.findViewById(R.id.score_go)).setTextColor(mActivity.getResources().getColor(R.color.gameover_score_color1));
	}
	
	void setClassicStyle() {
		setTextColor(mActivity.getResources().getColor(R.color.white), mActivity.getResources().getColor(R.color.light_dark_blue),
				mActivity.getResources().getColor(R.color.white_transparent));
		PortalButton portal = (PortalButton) mActivity.findViewById(R.id.portalButton_go);
		portal.setResourceId(R.drawable.session_m_selector_2);
		mActivity.findViewById(R.id.setting_parent).setBackgroundResource(R.drawable.sessionm_parent_bg_3);
		mActivity.findViewById(R.id.gameover_display_layout).setBackgroundResource(R.drawable.round_corner_dark_blue);
		mActivity.findViewById(R.id.gameover_percentage_circle).setBackgroundResource(R.drawable.dark_blue_circle);
		((TextView) mActivity.findViewById(R.id.score_go)).setTextColor(mActivity.getResources().getColor(R.color.gameover_score_color));
	}
	
	void setClassicStyle1() {
		setTextColor(mActivity.getResources().getColor(R.color.white), mActivity.getResources().getColor(R.color.dark_green),
				mActivity.getResources().getColor(R.color.white_transparent));
		PortalButton portal = (PortalButton) mActivity.findViewById(R.id.portalButton_go);
		portal.setResourceId(R.drawable.session_m_selector_2);
		mActivity.findViewById(R.id.setting_parent).setBackgroundResource(R.drawable.sessionm_parent_bg_4);
		mActivity.findViewById(R.id.gameover_display_layout).setBackgroundResource(R.drawable.round_corner_dark_green);
		mActivity.findViewById(R.id.gameover_percentage_circle).setBackgroundResource(R.drawable.dark_green_circle);
		((TextView) mActivity.findViewById(R.id.score_go)).setTextColor(mActivity.getResources().getColor(R.color.gameover_score_color3));
	}

	/**
	 * The views are looked up through the activity, so this acts on the score page currently
	 * attached.
	 */
	void setTextColor(int color, int percentageColor, int dividerColor) {
		((TextView) mActivity.findViewById(R.id.time_go)).setTextColor(color);
		((TextView) mActivity.findViewById(R.id.score_text_go)).setTextColor(color);
		((TextView) mActivity.findViewById(R.id.share_your_success)).setTextColor(color);
		((TextView) mActivity.findViewById(R.id.percentage_textView)).setTextColor(percentageColor);
		((TextView) mActivity.findViewById(R.id.gameover_display_text)).setTextColor(color);
		mActivity.findViewById(R.id.score_divider_1).setBackgroundColor(dividerColor);
		mActivity.findViewById(R.id.score_divider_2).setBackgroundColor(dividerColor);
	}
	
	/**
	 * Only the three text colours are applied.
	 */
	void setAchivementTheme(View view, int color, int divcolor) {
		((TextView) view.findViewById(R.id.ach_name)).setTextColor(color);
		((TextView) view.findViewById(R.id.ach_desc)).setTextColor(color);
		((TextView) view.findViewById(R.id.ach_num)).setTextColor(color);
	}
	
	void setLdbTheme(View ldbView, int color, int divcolor) {
		final TextView textView = (TextView) ldbView.findViewById(R.id.not_able_particiapte);
		textView.setTextColor(color);
	}

	/**
	 * Reads score, elapsed seconds, scoring type and game id from the stats string, which needs at
	 * least seven fields when it is present. Called from initViews while unlockedAchCount is 0, so
	 * the score page goes to index 0.
	 */
	private void addGameOverView(LayoutInflater layoutInflater) {
		CommonUtils.sendEvent(mActivity, "Flow", "Gameover Score Screen", "Displayed");
		String gameid = "-1";

		// stats[0] is the score and stats[1] the elapsed seconds.
		String[] stats = null;
		if (((ParentActivity) mActivity).currentGameStats != null) {
			stats = ((ParentActivity) mActivity).currentGameStats.split(",");
			activeScoringType = ((ParentActivity) mActivity).currentGameStats
					.split(",")[2];
			gameid = ((ParentActivity) mActivity).currentGameStats.split(",")[6];
		}
		int scoringType = -1;
		if (activeScoringType != null && !activeScoringType.equals("")) {
			scoringType = Integer.parseInt(activeScoringType);
		}
		final View gameOverView = layoutInflater.inflate(R.layout.game_over,null);
		pager.addView(gameOverView, unlockedAchCount);

		final RelativeLayout screenLayout = (RelativeLayout) mActivity
				.findViewById(R.id.game_over_screen);
		screenLayout.setVisibility(View.VISIBLE);

		// Example: 12 wins in 30 attempts gives 40, so the "one of" message is shown; 11 in 30
		// gives 36 and the "better" message. With 0 attempts the double division yields NaN (cast
		// to 0) or Infinity (cast to Integer.MAX_VALUE).
		if (MyApp.winnable != null && !(gameid.equals("-1"))) {
			double no_of_attempts = MyApp.winnable.getNo_of_attempts();
			double solved = MyApp.winnable.getNo_of_wins();
			int win_percentage = (int) (100.0 * solved / no_of_attempts);
			if (win_percentage >= 40) {
				String strWinMsg = String
						.format(mActivity
								.getString(R.string.yoy_r_one_of),
								win_percentage + "%");
				((TextView) gameOverView
						.findViewById(R.id.gameover_display_text))
						.setText(strWinMsg);
			} else {
				String strWinMsg = String.format(
						mActivity.getString(R.string.yoy_r_better),
						win_percentage + "%");
				((TextView) gameOverView
						.findViewById(R.id.gameover_display_text))
						.setText(strWinMsg);
			}
			((TextView) gameOverView
					.findViewById(R.id.percentage_textView))
					.setText(win_percentage + "");
		} else {
			((TextView) gameOverView.findViewById(R.id.gameover_display_text))
					.setText(mActivity
							.getString(R.string.yoy_r_first_winner));
			((TextView) gameOverView
					.findViewById(R.id.percentage_textView))
					.setText(1 + "");
		}
		// Theme 3 selects the classic style, 2 the third style, 4 the second classic style, and
		// any other value the modern style.
		if (StorageHandler.getGameTheme() == 3) {
			setClassicStyle();
		} else if (StorageHandler.getGameTheme() == 2) {
			setThirdStyle();
		} else if (StorageHandler.getGameTheme() == 4) {
			setClassicStyle1();
		} else {
			setModernStyle();
		}
		if (scoringType == 0) {
			mActivity.findViewById(R.id.time_view).setVisibility(View.VISIBLE);
			if (stats != null && stats.length > 0) {
				if (stats[1] != null && !stats[1].equals("")) {
					final int secs = Integer.parseInt(stats[1]);
					// Example: 125 seconds gives min 2 and sec 5, shown as "2:05 MIN"; 600 seconds
					// shows "10:00 MIN".
					final int min = secs / 60;
					int sec = secs % 60;
					String time;
					if (sec < 10) {
						time = min + ":" + "0" + sec;
					} else {
						time = min + ":" + sec;
					}
					((TextView) mActivity.findViewById(R.id.time_go))
							.setText(time + " MIN");
				}
			}
		} else {
			mActivity.findViewById(R.id.time_view).setVisibility(View.GONE);
		}
		if (stats != null && stats.length > 0) {
			((TextView) mActivity.findViewById(R.id.score_go))
					.setText(stats[0]);
		}
	}

	/**
	 * The activity-level isViewAnimated flag makes the animated path run only once; later builds
	 * take the immediate path, and only when the view was restored or back is already enabled. If
	 * neither holds, this does nothing.
	 */
	void AnimateView() {
		final LinearLayout percentageLayout = (LinearLayout) mActivity
				.findViewById(R.id.linearLayout2);
		if (percentageLayout != null && !((ParentActivity) mActivity).isViewAnimated) {
			((ParentActivity) mActivity).isViewAnimated = true;
			percentageLayout.setVisibility(View.VISIBLE);
			symbolImageAnim = AnimationUtils.loadAnimation(mActivity, R.anim.alphaanim);
			percentageLayout.startAnimation(symbolImageAnim);
			symbolImageAnim.setAnimationListener(this);
			SoundPoolManager.play(SoundPoolManager.GAME_OVER_CON_SOUND_ID);
		} else {
			if (percentageLayout != null && (((ParentActivity) mActivity).isViewRestored || isBackEnable)) {
				percentageLayout.setVisibility(View.VISIBLE);
				mActivity.findViewById(R.id.gameover_display_view).setVisibility(
						View.VISIBLE);
				mActivity.findViewById(R.id.linearLayout2)
						.setVisibility(View.VISIBLE);
				mActivity.findViewById(R.id.facebook_share)
						.setVisibility(View.VISIBLE);
				mActivity.findViewById(R.id.shareViewParent)
						.setVisibility(View.VISIBLE);

				int scoringType = -1;
				if (activeScoringType != null && !activeScoringType.equals("")) {
					scoringType = Integer.parseInt(activeScoringType);
				}
				mActivity.findViewById(R.id.game_over_stats_layout).setVisibility(View.VISIBLE);

				// A pending SessionM achievement is presented once and then cleared. Otherwise the
				// invite popup appears, but only if no reward view is showing.
				if (SessionmRewards.mAchievement != null){
					String reward = SessionmRewards.mAchievement.getName();
					CommonUtils.sendEvent(mActivity, "Session M", "Displayed", reward);
					RewardView rewardView = new RewardView(mActivity,
							SessionmRewards.mAchievement);
					SessionmRewards.rewardView = rewardView;
					rewardView.present();
					SessionmRewards.mAchievement = null;
				}else if(!isSessionViewVisible()){
					((ParentActivity) mActivity).showInvitePopup();
				}

				Animation flashAnim = AnimationUtils.loadAnimation(mActivity,
						R.anim.flash);
				mActivity.findViewById(R.id.reflectionView).setVisibility(
						View.VISIBLE);
				mActivity.findViewById(R.id.reflectionView).startAnimation(
						flashAnim);
				// Enabled here because the animation chain that would normally enable it is
				// skipped.
				isBackEnable = true;
			}
		}
	}

	/**
	 * Step one fades in the display view, step two the share area, and step three reveals the
	 * stats, presents any pending reward or the invite popup, starts the flash and may show an
	 * interstitial.
	 */
	@Override
	public void onAnimationEnd(final Animation animation) {
		if (animation == symbolImageAnim) {
			secondAnim = AnimationUtils.loadAnimation(mActivity, R.anim.fadeout);
			mActivity.findViewById(R.id.gameover_display_view).setVisibility(View.VISIBLE);
			mActivity.findViewById(R.id.gameover_display_view).startAnimation(secondAnim);
			secondAnim.setAnimationListener(this);
		} else if (animation == secondAnim) {
			fbAnim = AnimationUtils.loadAnimation(mActivity, R.anim.fadeout);
			mActivity.findViewById(R.id.shareViewParent).setVisibility(View.VISIBLE);
			mActivity.findViewById(R.id.shareViewParent).startAnimation(fbAnim);
			fbAnim.setAnimationListener(this);
		} else if (animation == fbAnim) {
			isBackEnable = true;
			mActivity.findViewById(R.id.game_over_stats_layout).setVisibility(View.VISIBLE);

			if (SessionmRewards.mAchievement != null){
				String reward = SessionmRewards.mAchievement.getName();
				CommonUtils.sendEvent(mActivity, "Session M", "Displayed", "" + reward);
				RewardView rewardView = new RewardView(mActivity,SessionmRewards.mAchievement);
				SessionmRewards.rewardView = rewardView;
				rewardView.present();
				SessionmRewards.mAchievement = null;
			} else{
				((ParentActivity) mActivity).showInvitePopup();
			}

			Animation flashAnim = AnimationUtils.loadAnimation(mActivity,
					R.anim.flash);
			mActivity.findViewById(R.id.reflectionView).setVisibility(
					View.VISIBLE);
			mActivity.findViewById(R.id.reflectionView).startAnimation(flashAnim);
			showInterstitial();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	/**
	 * Unlocks the sharing achievement and logs the share action before posting. The description
	 * and image are chosen by page: page 0, the leaderboard page, or otherwise an achievement
	 * page.
	 */
	private void shareOnFb() {
		((ParentActivity) mActivity).unlockAchivements(mActivity.getString(R.string.achievement_shout_it_out));
		SessionmRewards.logAction(SessionmRewards.ACTION_SHARE);
		
		final String desc;
		final String imageUrl;
		if (pager.getCurrentPage() == 0) {
			desc = getFbShareBodyText();
			imageUrl = "http://cards.example:8080/docs/solitaire/solitaire_game_completed.jpg";
		} else if (pager.getChildAt(pager.getCurrentPage()).getId() == R.id.leader_board_id) {
			desc = getFbShareBodyText();
			imageUrl = "http://cards.example:8080/docs/solitaire/solitaire_leaderboard.jpg";
		} else {
			desc = mActivity.getString(R.string.achievement_des);
			imageUrl = "http://cards.example:8080/docs/solitaire/solitaire_achievement.jpg";
		}
		FacebookCallHandler.getSharedInstance().sharingGameLinkOnFaceBook(imageUrl,desc,MyConstants.APP_URL);
	}
	
	/**
	 * Picks the analytics category from the page in view; on achievement pages the label
	 * "continue" is reported as "next".
	 */
	void logging(String label){
		if (pager.getCurrentPage() == 0) {
			CommonUtils.sendEvent(mActivity, "Flow", "Gameover Score Screen", label);
		}else if (pager.getChildAt(pager.getCurrentPage()).getId() == R.id.leader_board_id) {
			CommonUtils.sendEvent(mActivity, "Flow", "Gameover Leaderboard Screen", label);
		}else{
			CommonUtils.sendEvent(mActivity, "Flow", "Gameover Achievments Screen", label.equals("continue")?"next":label);
		}
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		// Before the last page the button scrolls right. On the last page it replays, unless a
		// reward view is showing, in which case it returns to page 0.
		if (id == R.id.next) {
			if (pager.getCurrentPage() < pager.getChildCount() - 1) {
				logging("continue");
				pager.scrollRight();
			} else {
				if (!isSessionViewVisible()) {
					logging("play");
					// Builds an action label of the form "<type>:Draw <game type>:<timer>" for the
					// new-deal event.
					String action = CommonUtils.getGameType(
							StorageHandler.getScoringType(),
							Storage.getWinningDealStatus())
							+ ":Draw "
							+ StorageHandler.getGameType()
							+ ":"
							+ StorageHandler.getTimer();
					CommonUtils.sendEvent(mActivity, "New Deal", action, "Game Over");
					((ParentActivity) mActivity).newUnlockedAch.clear();
					replayGame();
				} else {
					logging("continue");
					pager.setCurrentPage(0);
				}
			}
		} else if (id == R.id.facebook_share) {
			logging("fb");
			if (!CommonUtils.isNetworkAvailable(mActivity)) {
				((ParentActivity) mActivity).showCustomToast(mActivity
						.getString(R.string.connection_error));
			} else {
				// On the score page, all three share buttons are ignored while the reward view is
				// visible.
				if(pager.getCurrentPage() == 0){
					if(!isSessionViewVisible()){
						shareOnFb();
					}
				}else{
					shareOnFb();
				}
			}
		} else if (id == R.id.whatsup_share) {
			logging("whatsup");
			if (!CommonUtils.isNetworkAvailable(mActivity)) {
				((ParentActivity) mActivity).showCustomToast(mActivity
						.getString(R.string.connection_error));
			} else {
				if(pager.getCurrentPage() == 0){
					if(!isSessionViewVisible()){
						shareOnWatsUp();
					}
				}else{
					shareOnWatsUp();
				}
				
			}
		} else if (id == R.id.common_share) {
			logging("common");
			if (!CommonUtils.isNetworkAvailable(mActivity)) {
				((ParentActivity) mActivity).showCustomToast(mActivity
						.getString(R.string.connection_error));
			} else {
				if(pager.getCurrentPage() == 0){
					if(!isSessionViewVisible()){
						defaultShare();
					}
				}else{
					defaultShare();
				}
				
			}
		}
	}
	
	/**
	 * Enables or disables all controls and paging together, so the player cannot act while the
	 * ripple animation runs.
	 */
	public void changeButtonClick(boolean status) {
		mActivity.findViewById(R.id.next).setEnabled(status);
		mActivity.findViewById(R.id.common_share).setEnabled(status);
		mActivity.findViewById(R.id.facebook_share).setEnabled(status);
		mActivity.findViewById(R.id.whatsup_share).setEnabled(status);
		mActivity.findViewById(R.id.portalButton_go).setEnabled(status);
		pager.setPagingEnabled(status);
	}

	/**
	 * With standard game type -1 and scoring type 0, this only disables the controls and starts
	 * the ripple animation; launchGame is not called here in that case.
	 */
	private void replayGame() {
		Storage.setSolutionList(null);
		if  ((StorageHandler.getStandard_game_type() == -1) && StorageHandler.getScoringType() == 0) {
			changeButtonClick(false);
			((ParentActivity)mActivity).startRippleAnim();
		} else {
			launchGame();
		}
	}

	/**
	 * A winnable game that can continue, or any non-winnable game, switches to screen 2 right
	 * away. A winnable game that cannot continue asks the server for data instead.
	 */
	public void launchGame() {
		if (((ParentActivity) mActivity).isWinnableGame()) {
			if (((ParentActivity) mActivity).canContinueWinnable()) {
				ScreenSwitchHandler screenSwitchHandler = ((ParentActivity) mActivity).getScreenSwitchHandler();
				screenSwitchHandler.setCurrentScreenID(2, mActivity, null);
				screenSwitchHandler.getCurrentScreen().onCurrentScreen();
			} else {
				((ParentActivity) mActivity).getDataFromServer(5, StorageHandler.getGameType(), true);
			}
		} else {
			ScreenSwitchHandler screenSwitchHandler = ((ParentActivity) mActivity).getScreenSwitchHandler();
			screenSwitchHandler.setCurrentScreenID(2, mActivity, null);
			screenSwitchHandler.getCurrentScreen().onCurrentScreen();
		}
	}

	/**
	 * On an achievement page, the icon URL stored in the view tag is passed as a fallback in case
	 * no screenshot is produced.
	 */
	private void defaultShare() {
		((ParentActivity) mActivity).unlockAchivements(mActivity.getString(R.string.achievement_shout_it_out));
		SessionmRewards.logAction(SessionmRewards.ACTION_SHARE);
		String url = null;
		if (pager.getChildAt(pager.getCurrentPage()).getId() == R.id.ach_screen_id) {
			View page = pager.getChildAt(pager.getCurrentPage());
			View icon = page.findViewById(R.id.ach_icn);
			if (icon != null) {
				url = (String) icon.getTag();
			}
		}
		shareit("", getScreenShot(), url);
		logEventForShare("common Share");
	}

	private void shareOnWatsUp() {

		((ParentActivity) mActivity).unlockAchivements(mActivity.getString(R.string.achievement_shout_it_out));
		SessionmRewards.logAction(SessionmRewards.ACTION_SHARE);
		String url = null;
		if (pager.getChildAt(pager.getCurrentPage()).getId() == R.id.ach_screen_id) {
			View page = pager.getChildAt(pager.getCurrentPage());
			View icon = page.findViewById(R.id.ach_icn);
			if (icon != null) {
				url = (String) icon.getTag();
			}
		}
		shareOnWhtasUp("whatsapp", getScreenShot(), url);
		logEventForShare("whatsapp");

	}

	/**
	 * The event action is "achievement" or "leaderboard" by page id, and "game over" otherwise.
	 */
	void logEventForShare(String label) {
		String action = "game over";
		if (pager.getChildAt(pager.getCurrentPage()).getId() == R.id.ach_screen_id) {
			action = "achievement";
		} else if (pager.getChildAt(pager.getCurrentPage()).getId() == R.id.leader_board_id) {
			action = "leaderboard";
		}
		CommonUtils.sendEvent(mActivity, "Share your success", action, label, -1);
	}

	/**
	 * On the score and leaderboard pages, the view is drawn with a temporary themed background:
	 * theme 3 uses bg_3, 2 uses bg_2, and any other bg_1. The background is cleared to none
	 * afterwards, whatever it was before. On an achievement page only the icon is drawn. Any
	 * exception, such as createBitmap on a zero-sized view, returns null.
	 */
	@SuppressLint("NewApi")
	private Bitmap getScreenShot() {
		Bitmap screenshot = null;
		try {
			if (pager.getCurrentPage() == 0) {
				View view = mActivity.findViewById(R.id.top_view_game_over);
				if (StorageHandler.getGameTheme() == 3) {
					view.setBackgroundResource(R.drawable.bg_3);
				} else if (StorageHandler.getGameTheme() == 2) {
					view.setBackgroundResource(R.drawable.bg_2);
				} else {
					view.setBackgroundResource(R.drawable.bg_1);
				}
				
				// RGB_565 stores no alpha, so the opaque themed background is drawn in first.
				screenshot = Bitmap.createBitmap(view.getWidth(),
						view.getHeight(), Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(screenshot);
				view.draw(canvas);
				
				final int sdk = android.os.Build.VERSION.SDK_INT;
				if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
					view.setBackgroundDrawable(null);
				} else {
					view.setBackground(null);
				}
				
			} else if (pager.getChildAt(pager.getCurrentPage()).getId() == R.id.leader_board_id) {
				View view = mActivity.findViewById(R.id.facebook_leaderboard);
				if (StorageHandler.getGameTheme() == 3) {
					view.setBackgroundResource(R.drawable.bg_3);
				} else if (StorageHandler.getGameTheme() == 2) {
					view.setBackgroundResource(R.drawable.bg_2);
				} else {
					view.setBackgroundResource(R.drawable.bg_1);
				}
				screenshot = Bitmap.createBitmap(view.getWidth(),
						view.getHeight(), Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(screenshot);
				view.draw(canvas);
				
				final int sdk = android.os.Build.VERSION.SDK_INT;
				if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
					view.setBackgroundDrawable(null);
				} else {
					view.setBackground(null);
				}
				
			} else if (pager.getChildAt(pager.getCurrentPage()).getId() == R.id.ach_screen_id) {
				View view = pager.getChildAt(pager.getCurrentPage());
				ImageView img = (ImageView) view.findViewById(R.id.ach_icn);

				screenshot = Bitmap.createBitmap(img.getWidth(),
						img.getHeight(), Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(screenshot);
				img.draw(canvas);
			}

		} catch (Exception e) {
			screenshot = null;
		}
		return screenshot;
	}
	

	/**
	 * Sets callerScreenNum to 5 before switching, then starts the target screen.
	 */
	void launchScreen(int tarScreenNum, Object curScreenObject) {
		((ParentActivity) mActivity).callerScreenNum = 5;
		final ScreenSwitchHandler screenSwitchHandler = ((ParentActivity) mActivity).getScreenSwitchHandler();
		screenSwitchHandler.setCurrentScreenID(tarScreenNum, mActivity, curScreenObject);
		screenSwitchHandler.getCurrentScreen().onCurrentScreen();
	}

	/**
	 * Returns false when the reward view is not in the current view hierarchy.
	 */
	boolean isSessionViewVisible() {
		if (mActivity != null && mActivity.findViewById(R.id.session_reward_view) != null) {
			return (mActivity.findViewById(R.id.session_reward_view)
					.getVisibility() == View.VISIBLE);
		} else
			return false;
	}
	
	/**
	 * The bitmap is saved to MediaStore, which returns a content URI string. The intent then
	 * carries the image plus body text, or else the icon URL as text, or else the body alone.
	 * getPackageInfo throws NameNotFoundException if WhatsApp is missing, which leads to a toast;
	 * the image has already been stored by then.
	 */
	private void shareOnWhtasUp(String caller, Bitmap bitmap, String iconUrl) {
		String imageUrl = null;
		final PackageManager pm = mActivity.getPackageManager();
		try {
			if (bitmap != null) {
				imageUrl = MediaStore.Images.Media.insertImage(
						mActivity.getContentResolver(), bitmap, "Solitaire",
						null);
			}
			String body = getShareBodyText();
			final Intent shareIntent = new Intent(
					android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			if (imageUrl != null && !imageUrl.equals("")) {
				final Uri screenshotUri = Uri.parse(imageUrl);
				shareIntent.putExtra(android.content.Intent.EXTRA_STREAM,
						screenshotUri);
				shareIntent.putExtra(
						android.content.Intent.EXTRA_TEXT, body);
				shareIntent.setType("image/*");
			} else if (iconUrl != null) {
				shareIntent.putExtra(
						android.content.Intent.EXTRA_TEXT, iconUrl);
				shareIntent.setType("image/*");
			} else {
				shareIntent.putExtra(
						android.content.Intent.EXTRA_TEXT, body);
			}
			// throws NameNotFoundException when WhatsApp is not installed
			pm.getPackageInfo("com.whatsapp",
					PackageManager.GET_META_DATA);
			shareIntent.setPackage("com.whatsapp");
			mActivity.startActivity(Intent.createChooser(shareIntent, mActivity
					.getResources().getString(R.string.share_with)));

		} catch (PackageManager.NameNotFoundException e) {
			((ParentActivity) mActivity).showCustomToast(mActivity
					.getString(R.string.no_app_to_opp));
		}

	}

	/**
	 * Text for the Facebook post depends on the page: a fixed story on page 0, the achievement
	 * description on achievement pages, and a leaderboard story on the leaderboard. Any other page
	 * yields an empty string.
	 */
	private String getFbShareBodyText() {
		String body = "";
		if (pager.getCurrentPage() == 0) {
			body = mActivity.getResources().getString(R.string.fb_story_completed);
		} else if (pager.getChildAt(pager.getCurrentPage()).getId() == R.id.ach_screen_id) {
			String desc = ((TextView) pager.getChildAt(pager.getCurrentPage())
					.findViewById(R.id.ach_desc)).getText().toString();
			if (desc != null && desc.length() > 0) {
				body = desc;
			} else {
				body = "It was not there";
			}
		} else if (pager.getChildAt(pager.getCurrentPage()).getId() == R.id.leader_board_id) {
			body = mActivity.getResources().getString(R.string.fb_story_lbd_shared);
		}
		return body;
	}

	/**
	 * The placeholder lll is replaced with the app URL. On achievement pages the upper-cased name
	 * fills AAA; an empty name instead removes " - AAA" from the text.
	 */
	private String getShareBodyText() {
		String body = "";
		if (pager.getCurrentPage() == 0) {
			body = mActivity.getResources().getString(R.string.standard_share_title);
			body = body.replace("lll", MyConstants.APP_URL);
		} else if (pager.getChildAt(pager.getCurrentPage()).getId() == R.id.ach_screen_id) {
			String name = ((TextView) pager.getChildAt(
					pager.getCurrentPage()).findViewById(R.id.ach_name))
					.getText().toString();
			String text = mActivity.getResources().getString(R.string.ach_share_body);

			if (name != null && name.length() > 0) {
				body = text.replace("AAA", name);
			} else {
				body = text.replace(" - AAA", name);
			}
			body = body.replace("lll", MyConstants.APP_URL);
		} else if (pager.getChildAt(pager.getCurrentPage()).getId() == R.id.leader_board_id) {
			body = mActivity.getResources().getString(R.string.ldb_share_body);
			body = body.replace("lll", MyConstants.APP_URL);
		}
		return body;
	}

	/**
	 * On the leaderboard page, the subject depends on whether the cached top scorer's userId and
	 * userType both match the stored user. With no cached scorer, both compare as 0.
	 */
	private String getShareBodyTitle() {
		String subject = "";
		if (pager.getCurrentPage() == 0) {
			subject = mActivity.getResources().getString(R.string.subject);

		} else if (pager.getChildAt(pager.getCurrentPage()).getId() == R.id.ach_screen_id) {
			subject = mActivity.getResources().getString(R.string.ach_share_sub);
			String name = ((TextView) pager.getChildAt(
					pager.getCurrentPage()).findViewById(R.id.ach_name))
					.getText().toString();
			subject = subject.replace("AAA", name);
		} else if (pager.getChildAt(pager.getCurrentPage()).getId() == R.id.leader_board_id) {
			if (mActivity != null) {
				int userId = 0;
				int userType = 0;
				JsonObject playerData = ((ParentActivity) mActivity)
						.getTopScorer();
				if (playerData != null) {
					userId = playerData.get("userId").getAsInt();
					userType = playerData.get("userType").getAsInt();
				}
				if (userId == Storage.getUserNo()
						&& userType == Storage.getUserType())
					subject = mActivity.getResources().getString(R.string.ldb_share_sub);
				else {
					subject = mActivity.getResources().getString(R.string.ldb_share_sub_1);
				}
			}
		}
		return subject;
	}

	/**
	 * Adds a subject and FLAG_ACTIVITY_NEW_TASK. The content priority is the same as in
	 * shareOnWhtasUp, except that the icon-URL case here is typed text/plain. Any exception is
	 * printed and the share is dropped.
	 */
	public void shareit(String caller, Bitmap bitmap, String iconUrl) {
		try {
			String imageUrl = null;
			if (bitmap != null) {
				imageUrl = MediaStore.Images.Media.insertImage(
						mActivity.getContentResolver(), bitmap, "Solitaire",
						null);
			}
			String body = getShareBodyText();

			final Intent shareIntent = new Intent(
					android.content.Intent.ACTION_SEND);
			shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, getShareBodyTitle());
			if (imageUrl != null && !imageUrl.equals("")) {
				final Uri screenshotUri = Uri.parse(imageUrl);
				shareIntent.putExtra(android.content.Intent.EXTRA_STREAM,
						screenshotUri);
				shareIntent.putExtra(
						android.content.Intent.EXTRA_TEXT, body);
				shareIntent.setType("image/*");
			} else if (iconUrl != null) {
				shareIntent.putExtra(
						android.content.Intent.EXTRA_TEXT, iconUrl);
				shareIntent.setType("text/plain");
			} else {
				shareIntent.putExtra(
						android.content.Intent.EXTRA_TEXT, body);

				shareIntent.setType("text/plain");
			}

			mActivity.startActivity(Intent.createChooser(shareIntent, mActivity
					.getResources().getString(R.string.share_with)));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows a single rank-1 row with the player's stored high score, name and avatar, created with
	 * colour -1, until real leaderboard data arrives.
	 */
	public void showTopScoreBoard() {
		if (mListView != null) {
			JsonArray user_data_array = new JsonArray();
			JsonObject userRow = new JsonObject();
			userRow.addProperty("rank", 1);
			userRow.addProperty("userId", Storage.getUserNo());
			userRow.addProperty("score", StorageHandler.high_score);
			userRow.addProperty("fbId", "");
			userRow.addProperty("name", mActivity.getString(R.string.you));
			userRow.addProperty("avtar", Storage.getAvatar());
			userRow.addProperty("country", CommonUtils.getCountryCode(mActivity));
			user_data_array.add(userRow);
			FbAdapter adapter = new FbAdapter(mActivity, user_data_array, -1);
			mListView.setVisibility(View.VISIBLE);
			mListView.setAdapter(adapter);
		}
	}

	/**
	 * Ignores the list passed in and redraws from the leaderboard cached on the activity.
	 */
	@Override
	public void updateLeaderBoard(ArrayList<LdbScore> fbScoreData) {
		if (mActivity != null && mListView != null) {
			final JsonArray leaderboard = ((ParentActivity) mActivity).getFbLeaderboard();
    		handleLeaderBoardResponse(leaderboard);
		}

	}

	/**
	 * The dialog cannot be cancelled by the user and is reused across calls; failures while
	 * showing it are swallowed.
	 */
	void showProgress() {
		try {
			if (pDialog == null) {
				pDialog = new ProgressDialog(mActivity);
				pDialog.setMessage("Please wait...");
				pDialog.setCancelable(false);
			}
			pDialog.show();
		} catch (Exception e) {
		
		}
	}

	void dismissDialog() {
		try {
			if (pDialog != null) {
				pDialog.dismiss();
			}
		} catch (Exception e) {

		}
	}


	/**
	 * The progress dialog is dismissed on both success and failure; only a successful response
	 * with status true is rendered.
	 */
	public void getFbLeaderboard() {
		showProgress();
		UserAccessClient.getFbLeaderboard(mActivity, new ResponseHandler() {
			
			@Override
			public void onSuccess(ResponseObject response) {
				dismissDialog();
				if (response != null && response.getStatus()) {
					JsonArray leaderboard = response.getJsonArray();
					handleLeaderBoardResponse(leaderboard);
				}
			}
			
			@Override
			public void onFail(ResponseObject response) {
				dismissDialog();
			}
		});
	}

	/**
	 * Does nothing unless the list view exists, data is present and the scoring type is set; only
	 * scoring type 0 renders. With fewer than 3 entries the warning and invite button appear. With
	 * no entries the list is hidden and the "not played" view is shown instead.
	 */
	private void handleLeaderBoardResponse(JsonArray leaderboard) {
		if (mListView != null && leaderboard != null && activeScoringType != null && !activeScoringType.equals("")) {
    		final int scoringType = Integer.parseInt(activeScoringType);
			try{
				if (scoringType == 0) {
					if (leaderboard != null && leaderboard.size() > 0) {

						CommonUtils.sendEvent(mActivity, "Leaderboard", ""	+ leaderboard.size(), null);
						Button invitation = (Button) mActivity.findViewById(R.id.invite_friends);
						if (leaderboard.size() < 3) {
							mActivity.findViewById(R.id.not_able_particiapte).setVisibility(View.VISIBLE);
							invitation.setVisibility(View.VISIBLE);
						}else{
							mActivity.findViewById(R.id.not_able_particiapte).setVisibility(View.INVISIBLE);
							invitation.setVisibility(View.GONE);
						}
						final int colorCode = mActivity.getResources().getColor(R.color.black_transparent_1);
						final FbAdapter adapter = new FbAdapter(mActivity, leaderboard, colorCode);
						mListView.setAdapter(adapter);

						mListView.setVisibility(View.VISIBLE);
						mActivity.findViewById(R.id.game_not_played).setVisibility(View.GONE);
					} else {
						mListView.setVisibility(View.INVISIBLE);
						mActivity.findViewById(R.id.game_not_played).setVisibility(View.VISIBLE);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
	}

	/**
	 * Exceptions are swallowed, for example when the views are no longer attached after the screen
	 * has left.
	 */
	public void setTopScore(String name, String score) {
		try {
			((TextView) mActivity.findViewById(R.id.winner_name)).setText(name);
			((TextView) mActivity.findViewById(R.id.winner_score))
					.setText(score);
		} catch (Exception e) {

		}
	}

	/**
	 * Uses the top scorer cached on the activity when available; otherwise it asks the server and
	 * sets the fields only when the response carries a name.
	 */
	public void getTopScorer(final Activity ctx) {
		if (mActivity != null) {
			JsonObject playerData = ((ParentActivity) mActivity).getTopScorer();
			if (playerData == null) {
				GameServerInteraction.getServiceInteractionObject(ctx)
						.getTopScorer(CommonUtils.getAppVersion(ctx),
								new Callback() {
									@Override
									public void responseReceived(
											ResponseObject response) {
										if (response != null
												&& response.getStatus()) {
											JsonObject topScorer = response.getJson();
											if (topScorer.has("name")) {
												setTopScore(topScorer.get("name")
														.getAsString(), topScorer.get(
														"score").getAsString());
											}
										}
									}
								});
			} else if (playerData.has("name")) {
				setTopScore(playerData.get("name").getAsString(),
						playerData.get("score").getAsString());
			}
		}
	}

}
