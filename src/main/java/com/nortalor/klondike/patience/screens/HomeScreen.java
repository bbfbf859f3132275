/*
 * Runs the home menu of the patience game. Each visit through onCurrentScreen re-shows the views
 * that the Play animation hides, logs analytics, rebuilds the screen through initViews and may
 * show an interstitial ad. initViews applies one of four colour themes from
 * StorageHandler.getGameTheme, attaches a fresh page-dot listener to the shared pager and fills
 * the daily-challenge tile with today's month and day. Taps reach onClick, which skips most
 * actions while isAdsViewVisible is set or a standard-option view is showing. Otherwise it hands
 * off to ParentActivity or switches screens by numeric id through ScreenSwitchHandler. Play either
 * opens the game or runs a shrink animation that ends in the standard-option ripple.
 */
package com.nortalor.klondike.patience.screens;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortalor.klondike.patience.LdbScore;
import com.nortalor.klondike.patience.MyApp;
import com.nortalor.klondike.patience.ParentActivity;
import com.nortalor.klondike.patience.R;
import com.nortalor.klondike.patience.Screen;
import com.nortalor.klondike.patience.ScreenSwitchHandler;
import com.nortalor.klondike.patience.customviews.HorizontalPager;
import com.nortalor.klondike.patience.helper.FacebookCallHandler;
import com.nortalor.klondike.patience.utility.CommonUtils;
import com.nortalor.klondike.patience.utility.MyConstants;
import com.nortalor.klondike.patience.utility.Storage;
import com.nortalor.klondike.patience.utility.StorageHandler;
import com.sessionm.api.PortalButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Implements Screen so the screen switcher can drive its lifecycle, and View.OnClickListener so
 * one onClick serves the six buttons wired in setTouchListeners. Views are looked up from
 * mActivity on every use rather than cached, so each call sees the activity's current layout.
 */
@TargetApi(11)
public class HomeScreen implements Screen, View.OnClickListener {

    /**
     * Many methods cast this to ParentActivity, so the constructor must receive a ParentActivity
     * or those casts throw ClassCastException.
     */
    final Activity mActivity;
    /**
     * Checked together with isRippleViewVisible before the remove-ads, settings, more-games, play,
     * leaderboard and achievements actions; while it is true those taps only log their flow event.
     */
    private boolean isAdsViewVisible;
    // The pager outlives this screen: its listener is removed before a new one is added and on leaving
    private HorizontalPager.OnScrollListener pagerListener;

    /**
     * Only stores the activity and looks up no views, so constructing the screen does not depend
     * on the home layout being present yet.
     */
    public HomeScreen(Activity mActivity, Object activityObject) {
        this.mActivity = mActivity;
    }

    /**
     * Each call replaces the click listener on these views rather than adding one, so calling
     * initViews again on every visit never stacks duplicate handlers.
     */
    void setTouchListeners(){
        mActivity.findViewById(R.id.play_view).setOnClickListener(this);
        mActivity.findViewById(R.id.leaderboaed).setOnClickListener(this);
        mActivity.findViewById(R.id.home_achivements).setOnClickListener(this);
        mActivity.findViewById(R.id.more_games).setOnClickListener(this);
        mActivity.findViewById(R.id.home_setting).setOnClickListener(this);
        mActivity.findViewById(R.id.fb_invite_home).setOnClickListener(this);
    }

    @Override
    public void onCurrentScreen() {
        CommonUtils.sendEvent(mActivity,"Flow","Home Screen","Displayed");
        // On Play Button click we dismiss these views to show animation.
        // so if we are coming back after some action from HomeScreen then make the views visible.
        mActivity.findViewById(R.id.symbol_img).setVisibility(View.VISIBLE);
        // game_details and linearLayout1 are the other two views that showStandardOption hides
        // together with symbol_img when its animation ends.
        mActivity.findViewById(R.id.game_details).setVisibility(View.VISIBLE);
        mActivity.findViewById(R.id.linearLayout1).setVisibility(View.VISIBLE);
        // The screen name is sent on every visit, not only the first one of a session.
        CommonUtils.sendScreenNameToGoogleAnalytics(mActivity,MyConstants.SCREENNAME_HOME);
        // initViews runs before the interstitial check, so the home views are already rebuilt when
        // showInterstitialAd is called.
        initViews();
        // The counter is checked before it is incremented, once per visit. With
        // INTERSTITIAL_FREQUENCY 3, visits 4, 7, 10 and so on see 3, 6, 9 and show an ad. The
        // frequency must be non-zero or the modulo throws ArithmeticException.
        if(MyApp.home_count_in_this_session > 0 && MyApp.home_count_in_this_session % MyApp.INTERSTITIAL_FREQUENCY == 0) {
            ((ParentActivity)mActivity).showInterstitialAd();
        }
        // The counter is a static on MyApp, so it keeps counting across HomeScreen instances for
        // as long as the process lives.
        MyApp.home_count_in_this_session++;
    }

    /**
     * Called on every visit and again from onRestoreInstanceState, so each step here must be safe
     * to repeat. The order runs: container, remove-ads icon, stats, button listeners, theme, pager
     * listener, game details, daily tile, then the daily tick.
     */
    private void initViews() {
        final View homeView = mActivity.findViewById(R.id.home_screen);
        homeView.setVisibility(View.VISIBLE);
        //show/hide remove add icon
        if (MyConstants.canShowRemoveAdsOption && ((ParentActivity) mActivity).removeads_icon_status != 0) {
            mActivity.findViewById(R.id.removeads_icon_fulllayout).setVisibility(View.VISIBLE);
        }else{
            mActivity.findViewById(R.id.removeads_icon_fulllayout).setVisibility(View.GONE);
        }
        // The tap is always logged, but the purchase flow starts only when neither the ads view
        // nor a standard-option view is showing.
        mActivity.findViewById(R.id.removeads_icon_fulllayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.sendEvent(mActivity,"Flow","Home Screen","Remove Ads");
                if (!isAdsViewVisible && !isRippleViewVisible()) {
                    ((ParentActivity) mActivity).removeAdsClick();
                }
            }
        });
        ((ParentActivity) mActivity).showStats();
        setTouchListeners();

        // Theme codes map as follows: 1 gives the modern style, 2 the third style and 4 classic
        // style 1. Any other value, including 0 and 3, falls through to the classic style.
        // getGameTheme is read fresh in each condition.
        if(StorageHandler.getGameTheme() == 1){
            setModernStyle();
        }else if(StorageHandler.getGameTheme() == 2){
            setThirdStyle();
        }else if(StorageHandler.getGameTheme() == 4){
            setClassicStyle1();
        }else {
            setClassicStyle();
        }



        final HorizontalPager pager = (HorizontalPager) mActivity.findViewById(R.id.pager);
        pager.removeOnScrollListener(pagerListener);
        // A new anonymous listener is built on every visit, and it captures the final pager local
        // so that onScroll can read pageWidth and the current page.
        pagerListener = new HorizontalPager.OnScrollListener() {
            @Override
            public void onScroll(int scrollX) {
                // With pageWidth 1000 (half is 500 by integer division), scrollX 0..500 lights dot
                // 0 and 501..1000 lights dot 1. 1500..2000 lights dot 1 when the current page is
                // 2. 1500 and above lights dot 2 when the current page is 1. Values from 1001 to
                // 1499 match no branch, so the dots keep their last state.
                if (scrollX <= pager.pageWidth/2) {
                    setDot(0);
                } else if (scrollX >= pager.pageWidth/2 && scrollX <=  pager.pageWidth) {
                    setDot(1);
                } else if (scrollX >=  pager.pageWidth  +  pager.pageWidth/2 && scrollX <=  pager.pageWidth*2 && pager.getCurrentPage() == 2) {
                    setDot(1);
                }else if (scrollX >=  pager.pageWidth  +  pager.pageWidth/2  && pager.getCurrentPage() == 1) {
                    setDot(2);
                }
            }

            @Override
            public void onViewScrollFinished(int currentPage) {
                // When scrolling settles, the final page index replaces any mid-scroll guess.
                // setDot ignores any index other than 0, 1 or 2.
                setDot(currentPage);
            }
        };
        pager.addOnScrollListener(pagerListener);


        //For initial Time
        TextView currentGameDetail = (TextView)mActivity.findViewById(R.id.game_details);
        ((ParentActivity)mActivity).displayCurrentGameDetails(currentGameDetail,"",false,0);
        //FOR DAILY INVITATION SCREEN
        initDailyViews();
        // The tick shows only for a daily game stored for today with position "3". Otherwise it is
        // hidden but keeps its space.
        final ImageView right_tick = (ImageView)mActivity.findViewById(R.id.right_tick);
        HashMap<String,String>dailyGame = Storage.getDailyGame();
        // A non-empty stored map must hold both the "date" and "position" keys, because equals is
        // called directly on the values returned for them.
        if(dailyGame != null && dailyGame.size()>0 && dailyGame.get("date").equals(CommonUtils.getTodaysDate()) && dailyGame.get("position").equals("3")){
            // Posting defers the placement until after layout; before layout both getWidth calls
            // would return 0 and the tick would sit at the left edge.
            right_tick.post(new Runnable() {
                @Override
                public void run() {
                    // Example: a daily_home_caller 300 px wide and a tick 40 px wide give a left
                    // margin of 280, which centres the tick on the tile's right edge. The cast
                    // needs the tick's parent to be a RelativeLayout.
                    int leftMargin = mActivity.findViewById(R.id.daily_home_caller).getWidth() - (right_tick.getWidth()/2);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) right_tick.getLayoutParams ();
                    params.setMargins (leftMargin,0,0,0);
                    right_tick.setLayoutParams(params);
                    right_tick.setVisibility(View.VISIBLE);
                }
            });
        }else{
            right_tick.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Both daily tiles open daily screen mode 10 with no network check. The yesterday leaderboard
     * opens mode 11, but only when a network is available; offline it shows the connection-error
     * toast.
     */
    private void initDailyViews() {

        mActivity.findViewById(R.id.daily_home_caller).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((ParentActivity) mActivity).showDailyHomeScreen(10);
            }
        });

        mActivity.findViewById(R.id.daily_home_caller1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((ParentActivity) mActivity).showDailyHomeScreen(10);
            }
        });

        mActivity.findViewById(R.id.yesterday_leaderboard).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(!CommonUtils.isNetworkAvailable(mActivity)) {
                    ((ParentActivity) mActivity).showCustomToast(mActivity.getString(R.string.connection_error));
                }else{
                    ((ParentActivity) mActivity).showDailyHomeScreen(11);
                }
            }
        });

        // One Calendar instance feeds both formats, so the month and day always come from the same
        // moment even across midnight.
        Calendar calendar = Calendar.getInstance();

        // SimpleDateFormat uses the device's default locale, so "MMM" yields a short month name in
        // the user's language.
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
        String formattedMonth = monthFormat.format(calendar.getTime());

        TextView daily_home_month = (TextView) mActivity.findViewById(R.id.daily_home_month);
        daily_home_month.setText( "" + formattedMonth);

        // "dd" always yields two digits, so the fifth day of a month shows as "05".
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
        String formattedDate = dayFormat.format(calendar.getTime());

        TextView daily_home_date = (TextView) mActivity.findViewById(R.id.daily_home_date);
        daily_home_date.setText("" + formattedDate);
    }

    /**
     * Lights exactly one of the three page indicators and dims the other two. Any other index
     * leaves all three images unchanged.
     */
    void setDot(int currentPosition){
        if (currentPosition == 0) {
            ((ImageView) mActivity.findViewById(R.id.page_indicator1))
                    .setImageResource(getCircleImage());
            ((ImageView) mActivity.findViewById(R.id.page_indicator2))
                    .setImageResource(getDisableCircleImage());
            ((ImageView) mActivity.findViewById(R.id.page_indicator3))
                    .setImageResource(getDisableCircleImage());
        } else if (currentPosition == 1) {
            ((ImageView) mActivity.findViewById(R.id.page_indicator1))
                    .setImageResource(getDisableCircleImage());
            ((ImageView) mActivity.findViewById(R.id.page_indicator2))
                    .setImageResource(getCircleImage());
            ((ImageView) mActivity.findViewById(R.id.page_indicator3))
                    .setImageResource(getDisableCircleImage());
        } else if (currentPosition == 2) {
            ((ImageView) mActivity.findViewById(R.id.page_indicator1))
                    .setImageResource(getDisableCircleImage());
            ((ImageView) mActivity.findViewById(R.id.page_indicator2))
                    .setImageResource(getDisableCircleImage());
            ((ImageView) mActivity.findViewById(R.id.page_indicator3))
                    .setImageResource(getCircleImage());
        }
    }
    /**
     * Drawable resource id used for the pages that are not current.
     */
    int getDisableCircleImage(){
        return R.drawable.deactive_dots;
    }
    /**
     * Drawable resource id used for the current page's dot.
     */
    int getCircleImage(){
        return R.drawable.active_dots;
    }
    /**
     * Delegates directly to the activity with none of the network or overlay checks that the
     * leaderboard button's onClick case applies.
     */
    void  showLeaderboard() {
        ((ParentActivity) mActivity).showLeaderBoard();
    }
    @Override
    public void onLeaveScreen() {
        // Only the container is hidden. Children that showStandardOption made INVISIBLE stay that
        // way until onCurrentScreen shows them again.
        mActivity.findViewById(R.id.home_screen).setVisibility(View.INVISIBLE);
        ((HorizontalPager) mActivity.findViewById(R.id.pager)).removeOnScrollListener(pagerListener);
    }

    @Override
    public void onClickAction(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    /**
     * Every onStart delivered to this screen asks the activity to begin automatic sign-in.
     */
    @Override
    public void onStart() {
        ((ParentActivity)mActivity).startAutoSignIn();
    }

    @Override
    public void onResume() {

    }

    @Override
    public int onBackPressed() {
        return 4;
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
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Rebuilds the views without logging analytics, counting a visit or checking for an
        // interstitial, all of which onCurrentScreen does.
        initViews();
    }

    @Override
    public void onClick(View view) {

        // The handler is fetched before the switch, even for the cases that never use it.
        ScreenSwitchHandler screenSwitchHandler = ((ParentActivity) mActivity).getScreenSwitchHandler();
        switch (view.getId()) {
            // The flow event is logged before the overlay guard, so it is recorded even when the
            // tap does nothing. The "Clicked" event is sent only when a network is available.
            case R.id.more_games:
                CommonUtils.sendEvent(mActivity,"Flow","Home Screen","More Games");
                if (!isAdsViewVisible && !isRippleViewVisible()) {
                    if (!CommonUtils.isNetworkAvailable(mActivity)) {
                        ((ParentActivity) mActivity).showCustomToast(mActivity.getString(R.string.connection_error));
                    } else {
                        CommonUtils.sendEvent(mActivity,"Clicked","More Games",null);
                        ((ParentActivity) mActivity).onClickMoreGames();
                    }
                }
                break;
            // The caller number 1 is stored on the activity before switching to screen id 3. As in
            // the other switches, onCurrentScreen is then called on the new screen right after
            // setCurrentScreenID.
            case R.id.home_setting:
                CommonUtils.sendEvent(mActivity,"Flow","Home Screen","Settings");
                if (!isAdsViewVisible && !isRippleViewVisible()) {
                    ((ParentActivity)mActivity).callerScreenNum = 1;
                    screenSwitchHandler.setCurrentScreenID(3, mActivity, 1);
                    screenSwitchHandler.getCurrentScreen().onCurrentScreen();
                }
                break;
            // Unlike the other buttons, Play logs its flow event only after the overlay guard
            // passes.
            case R.id.play_view:
                if (!isAdsViewVisible && !isRippleViewVisible()) {

                    CommonUtils.sendEvent(mActivity,"Flow","Home Screen","Play");

                    boolean launchGameScreen = true;
                    // With a saved game, Play always launches. With no saved game, a New Deal
                    // event is logged first. Then, if getStandard_game_type is -1 and
                    // getScoringType is 0, the standard-option animation runs instead of the game.
                    if (StorageHandler.getGameState(false) == null) {
                        String action = CommonUtils.getGameType(StorageHandler.getScoringType(),Storage.getWinningDealStatus())+":Draw " + StorageHandler.getGameType()+":"+StorageHandler.getTimer();
                        CommonUtils.sendEvent(mActivity,"New Deal",action,"Home");

                        if (StorageHandler.getStandard_game_type() == -1 && StorageHandler.getScoringType() == 0) {
                            launchGameScreen = false;
                        }
                    }

                    if(launchGameScreen){
                        launchGameScreen(screenSwitchHandler);
                    }else{
                         //show the standard game type selection popup
                        showStandardOption();
                    }
                }
                break;
            // Requires a network; offline, a toast is shown and the screen stays as it is.
            case R.id.leaderboaed:
                CommonUtils.sendEvent(mActivity,"Flow","Home Screen","Leaderboard");
                if(!isAdsViewVisible && !isRippleViewVisible()){
                    if(!CommonUtils.isNetworkAvailable(mActivity)){
                        ((ParentActivity)mActivity).showCustomToast(mActivity.getString(R.string.connection_error));
                    }else {
                        screenSwitchHandler.setCurrentScreenID(8, mActivity, null);
                        screenSwitchHandler.getCurrentScreen().onCurrentScreen();
                    }
                }
                break;
            // Achievements also need a network and are opened by the activity rather than by a
            // screen switch.
            case R.id.home_achivements:
                CommonUtils.sendEvent(mActivity,"Flow","Home Screen","Achivements");
                if (!isAdsViewVisible && !isRippleViewVisible()) {
                    if(!CommonUtils.isNetworkAvailable(mActivity)){
                        ((ParentActivity)mActivity).showCustomToast(mActivity.getString(R.string.connection_error));
                    }else {
                        ((ParentActivity) mActivity).showAchivements();
                    }
                }
                break;
            // This case has neither the overlay guard nor a network check; the tap always goes to
            // the shared handler.
            case R.id.fb_invite_home:
                CommonUtils.sendEvent(mActivity,"Flow","Home Screen","Invite");
                FacebookCallHandler.getSharedInstance().onClickAppInviteButton();
                break;


            default:
                break;
        }

    }


    /**
     * The side buttons are disabled first, so taps during the shrink animation cannot start
     * another flow. When the animation ends, the three hero views are hidden and the activity
     * starts the ripple. This method itself never re-enables the buttons.
     */
    private void showStandardOption() {
        changeButtonClick(false);
        final ImageView image = (ImageView)mActivity.findViewById(R.id.symbol_img);
        final Animation scaleDownAnim = AnimationUtils.loadAnimation(mActivity, R.anim.scale_down);
        image.startAnimation(scaleDownAnim);
        scaleDownAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {


            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The null check covers the case where symbol_img is no longer in the activity's
                // layout when the animation ends.
                if(mActivity.findViewById(R.id.symbol_img) != null){
                    mActivity.findViewById(R.id.symbol_img).setVisibility(View.INVISIBLE);
                    mActivity.findViewById(R.id.game_details).setVisibility(View.INVISIBLE);
                    mActivity.findViewById(R.id.linearLayout1).setVisibility(View.INVISIBLE);
                    ((ParentActivity) mActivity).startRippleAnim();
                }
            }
        });

    }

    @Override
    public void updateLeaderBoard(ArrayList<LdbScore> fbScoreData) {

    }

    /**
     * Chooses between opening the game and fetching a deal. A saved game, or a game that is not
     * winnable, opens the game at once. A winnable game opens only if canContinueWinnable allows
     * it; otherwise getDataFromServer is called with mode 1, and no screen switch happens here.
     */
    public void launchGameScreen(ScreenSwitchHandler screenSwitchHandler) {

        if (StorageHandler.getGameState(false) == null) {

            if (((ParentActivity)mActivity).isWinnableGame()) {
                if (((ParentActivity)mActivity).canContinueWinnable()) {
                    showGameScreen(screenSwitchHandler);
                } else {
                    ((ParentActivity)mActivity).getDataFromServer(1, StorageHandler.getGameType(), true);
                }
            } else {

                showGameScreen(screenSwitchHandler);
            }
        } else {
            showGameScreen(screenSwitchHandler);
        }
    }

    /**
     * Switches to screen id 2 and activates it at once with onCurrentScreen, the same pairing used
     * for settings and the leaderboard.
     */
    public void showGameScreen(ScreenSwitchHandler screenSwitchHandler){
        screenSwitchHandler.setCurrentScreenID(2, mActivity, null);
        screenSwitchHandler.getCurrentScreen().onCurrentScreen();
    }
    /**
     * Enables or disables the side buttons together. gplus_button is null-checked because it may
     * be absent from the layout; the other views are assumed to exist.
     */
    public void changeButtonClick(boolean status) {

        mActivity.findViewById(R.id.more_games).setEnabled(status);

        mActivity.findViewById(R.id.home_setting).setEnabled(status);

        mActivity.findViewById(R.id.removeads_icon_fulllayout).setEnabled(status);
        mActivity.findViewById(R.id.portalButton).setEnabled(status);
        if(mActivity.findViewById(R.id.gplus_button)!=null){
            mActivity.findViewById(R.id.gplus_button).setEnabled(status);
        }

    }

    /**
     * True while either standard-option view is visible. Callers use it to block button actions
     * during the ripple flow.
     */
    boolean isRippleViewVisible() {
        if (mActivity.findViewById(R.id.standard_option).getVisibility() == View.VISIBLE
                || mActivity.findViewById(R.id.standard_option_after_selection).getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }


    /**
     * Theme 1 uses dark grey text and lines, the "_1" icon selectors, taptoplay_1 and light-blue
     * panels with light-blue transparent separators.
     */
    void setModernStyle(){
        setTextColor(mActivity.getResources().getColor(R.color.dark_grey));
        setLinesBgColor(mActivity.getResources().getColor(R.color.dark_grey));

        ((ImageView) mActivity.findViewById(R.id.home_setting)).setImageResource(R.drawable.setting_selecter_1);
        ImageView achivement_icon = ((ImageView) mActivity.findViewById(R.id.home_achivements));
        achivement_icon.setImageResource(R.drawable.ach_selector_1);
        ((ImageView) mActivity.findViewById(R.id.leaderboaed)).setImageResource(R.drawable.leaderboard_selector_1);
        ImageView ads_icon = ((ImageView) mActivity.findViewById(R.id.removeads_icon_fulllayout));
        ads_icon.setImageResource(R.drawable.no_ads_selector_1);
        ((ImageView) mActivity.findViewById(R.id.symbol_img)).setImageResource(R.drawable.taptoplay_1);
        ((ImageView) mActivity.findViewById(R.id.fb_invite_home)).setImageResource(R.drawable.fb_invite_selector_1);
        PortalButton portal = (PortalButton)mActivity.findViewById(R.id.portalButton);
        portal.setResourceId(R.drawable.session_m_selector_1);
        mActivity.findViewById(R.id.home_line2).setBackgroundColor(mActivity.getResources().getColor(R.color.light_blue_transparent));
        mActivity.findViewById(R.id.home_line_pager2).setBackgroundColor(mActivity.getResources().getColor(R.color.light_blue_transparent));
        mActivity.findViewById(R.id.home_line_pager3).setBackgroundColor(mActivity.getResources().getColor(R.color.light_blue_transparent));
        mActivity.findViewById(R.id.home_stats_layout).setBackgroundColor(mActivity.getResources().getColor(R.color.light_blue));
        mActivity.findViewById(R.id.home_stats_layout_pager2).setBackgroundColor(mActivity.getResources().getColor(R.color.light_blue));
        mActivity.findViewById(R.id.cum_stats_layout_pager2).setBackgroundColor(mActivity.getResources().getColor(R.color.light_blue));
        mActivity.findViewById(R.id.dot_view).setBackgroundColor(mActivity.getResources().getColor(R.color.light_blue));


    }
    /**
     * Theme 2 shares its icons and text colour with the modern style and differs only in
     * taptoplay_2 and the light-green panel and separator colours.
     */
    void setThirdStyle(){
        setTextColor(mActivity.getResources().getColor(R.color.dark_grey));
        setLinesBgColor(mActivity.getResources().getColor(R.color.dark_grey));

        ((ImageView) mActivity.findViewById(R.id.home_setting)).setImageResource(R.drawable.setting_selecter_1);
        ImageView achivement_icon = ((ImageView) mActivity.findViewById(R.id.home_achivements));
        achivement_icon.setImageResource(R.drawable.ach_selector_1);
        ((ImageView) mActivity.findViewById(R.id.leaderboaed)).setImageResource(R.drawable.leaderboard_selector_1);
        ImageView ads_icon = ((ImageView) mActivity.findViewById(R.id.removeads_icon_fulllayout));
        ads_icon.setImageResource(R.drawable.no_ads_selector_1);
        ((ImageView) mActivity.findViewById(R.id.symbol_img)).setImageResource(R.drawable.taptoplay_2);
        ((ImageView) mActivity.findViewById(R.id.fb_invite_home)).setImageResource(R.drawable.fb_invite_selector_1);
        PortalButton portal = (PortalButton)mActivity.findViewById(R.id.portalButton);
        portal.setResourceId(R.drawable.session_m_selector_1);
        mActivity.findViewById(R.id.home_line2).setBackgroundColor(mActivity.getResources().getColor(R.color.light_green_transparent));
        mActivity.findViewById(R.id.home_line_pager2).setBackgroundColor(mActivity.getResources().getColor(R.color.light_green_transparent));
        mActivity.findViewById(R.id.home_line_pager3).setBackgroundColor(mActivity.getResources().getColor(R.color.light_green_transparent));
        mActivity.findViewById(R.id.home_stats_layout).setBackgroundColor(mActivity.getResources().getColor(R.color.light_green));
        mActivity.findViewById(R.id.home_stats_layout_pager2).setBackgroundColor(mActivity.getResources().getColor(R.color.light_green));
        mActivity.findViewById(R.id.cum_stats_layout_pager2).setBackgroundColor(mActivity.getResources().getColor(R.color.light_green));
        mActivity.findViewById(R.id.dot_view).setBackgroundColor(mActivity.getResources().getColor(R.color.light_green));
    }
    /**
     * The default for any theme code other than 1, 2 or 4. It uses white text and lines, the "_2"
     * selectors, taptoplay_3 and dark-blue panels.
     */
    void setClassicStyle(){

        setTextColor(mActivity.getResources().getColor(R.color.white));
        setLinesBgColor(mActivity.getResources().getColor(R.color.white));
        ((ImageView) mActivity.findViewById(R.id.home_setting)).setImageResource(R.drawable.setting_selector_2);
        ImageView achivement_icon = ((ImageView) mActivity.findViewById(R.id.home_achivements));
        achivement_icon.setImageResource(R.drawable.ach_selector_2);
        ((ImageView) mActivity.findViewById(R.id.leaderboaed)).setImageResource(R.drawable.leaderboard_selector_2);
        ImageView ads_icon = ((ImageView) mActivity.findViewById(R.id.removeads_icon_fulllayout));
        ads_icon.setImageResource(R.drawable.no_ads_selector_2);
        ((ImageView) mActivity.findViewById(R.id.symbol_img)).setImageResource(R.drawable.taptoplay_3);
        PortalButton portal = (PortalButton)mActivity.findViewById(R.id.portalButton);
        ((ImageView) mActivity.findViewById(R.id.fb_invite_home)).setImageResource(R.drawable.fb_invite_selector_2);
        portal.setResourceId(R.drawable.session_m_selector_2);
        mActivity.findViewById(R.id.home_line2).setBackgroundColor(mActivity.getResources().getColor(R.color.light_dark_blue_transparent));
        mActivity.findViewById(R.id.home_line_pager2).setBackgroundColor(mActivity.getResources().getColor(R.color.light_dark_blue_transparent));
        mActivity.findViewById(R.id.home_line_pager3).setBackgroundColor(mActivity.getResources().getColor(R.color.light_dark_blue_transparent));
        mActivity.findViewById(R.id.home_stats_layout).setBackgroundColor(mActivity.getResources().getColor(R.color.light_dark_blue));
        mActivity.findViewById(R.id.home_stats_layout_pager2).setBackgroundColor(mActivity.getResources().getColor(R.color.light_dark_blue));
        mActivity.findViewById(R.id.cum_stats_layout_pager2).setBackgroundColor(mActivity.getResources().getColor(R.color.light_dark_blue));
        mActivity.findViewById(R.id.dot_view).setBackgroundColor(mActivity.getResources().getColor(R.color.light_dark_blue));
    }
    /**
     * Theme 4 matches the classic style except for taptoplay_4 and the dark-green panel and
     * separator colours.
     */
    void setClassicStyle1(){

        setTextColor(mActivity.getResources().getColor(R.color.white));
        setLinesBgColor(mActivity.getResources().getColor(R.color.white));
        ((ImageView) mActivity.findViewById(R.id.home_setting)).setImageResource(R.drawable.setting_selector_2);
        ImageView achivement_icon = ((ImageView) mActivity.findViewById(R.id.home_achivements));
        achivement_icon.setImageResource(R.drawable.ach_selector_2);
        ((ImageView) mActivity.findViewById(R.id.leaderboaed)).setImageResource(R.drawable.leaderboard_selector_2);
        ImageView ads_icon = ((ImageView) mActivity.findViewById(R.id.removeads_icon_fulllayout));
        ads_icon.setImageResource(R.drawable.no_ads_selector_2);
        ((ImageView) mActivity.findViewById(R.id.symbol_img)).setImageResource(R.drawable.taptoplay_4);
        PortalButton portal = (PortalButton)mActivity.findViewById(R.id.portalButton);
        ((ImageView) mActivity.findViewById(R.id.fb_invite_home)).setImageResource(R.drawable.fb_invite_selector_2);
        portal.setResourceId(R.drawable.session_m_selector_2);
        mActivity.findViewById(R.id.home_line2).setBackgroundColor(mActivity.getResources().getColor(R.color.dark_green_transparent));
        mActivity.findViewById(R.id.home_line_pager2).setBackgroundColor(mActivity.getResources().getColor(R.color.dark_green_transparent));
        mActivity.findViewById(R.id.home_line_pager3).setBackgroundColor(mActivity.getResources().getColor(R.color.dark_green_transparent));
        mActivity.findViewById(R.id.home_stats_layout).setBackgroundColor(mActivity.getResources().getColor(R.color.dark_green));
        mActivity.findViewById(R.id.home_stats_layout_pager2).setBackgroundColor(mActivity.getResources().getColor(R.color.dark_green));
        mActivity.findViewById(R.id.cum_stats_layout_pager2).setBackgroundColor(mActivity.getResources().getColor(R.color.dark_green));
        mActivity.findViewById(R.id.dot_view).setBackgroundColor(mActivity.getResources().getColor(R.color.dark_green));
    }

    /**
     * Applies one colour to the play label, the per-page stat labels and values on all three pager
     * pages, the score-mode headers and game_details. Each id must be a TextView in the layout, or
     * its cast throws.
     */
    void setTextColor(int color){

        ((TextView)mActivity.findViewById(R.id.home_play)).setTextColor(color);
        ((TextView)mActivity.findViewById(R.id.home_games_played_val_text)).setTextColor(color);
        ((TextView)mActivity.findViewById(R.id.home_games_played_val)).setTextColor(color);
        ((TextView)mActivity.findViewById(R.id.home_games_solved_val_text)).setTextColor(color);
        ((TextView)mActivity.findViewById(R.id.home_games_solved_val)).setTextColor(color);
        ((TextView)mActivity.findViewById(R.id.home_high_score_val_text)).setTextColor(color);
        ((TextView)mActivity.findViewById(R.id.home_high_score_val)).setTextColor(color);
        ((TextView)mActivity.findViewById(R.id.best_time_val)).setTextColor(color);
        ((TextView)mActivity.findViewById(R.id.best_time_val_text)).setTextColor(color);

        ((TextView)mActivity.findViewById(R.id.vegas)).setTextColor(color);
        ((TextView)mActivity.findViewById(R.id.standard)).setTextColor(color);
        ((TextView)mActivity.findViewById(R.id.vegas_cum)).setTextColor(color);

        ((TextView)mActivity.findViewById(R.id.home_games_played_val_text_pager2)).setTextColor(color);
        ((TextView)mActivity.findViewById(R.id.home_games_played_val_pager2)).setTextColor(color);
        ((TextView)mActivity.findViewById(R.id.home_won)).setTextColor(color);
        ((TextView)mActivity.findViewById(R.id.home_won_val)).setTextColor(color);
        ((TextView)mActivity.findViewById(R.id.home_earned)).setTextColor(color);
        ((TextView)mActivity.findViewById(R.id.home_earned_val)).setTextColor(color);
        ((TextView)mActivity.findViewById(R.id.home_lost)).setTextColor(color);
        ((TextView)mActivity.findViewById(R.id.home_lost_val)).setTextColor(color);

        ((TextView)mActivity.findViewById(R.id.cum_games_played_val_text_pager2)).setTextColor(color);
        ((TextView)mActivity.findViewById(R.id.cum_games_played_val_pager2)).setTextColor(color);
        ((TextView)mActivity.findViewById(R.id.cum_won)).setTextColor(color);
        ((TextView)mActivity.findViewById(R.id.cum_won_val)).setTextColor(color);
        ((TextView)mActivity.findViewById(R.id.cum_earned)).setTextColor(color);
        ((TextView)mActivity.findViewById(R.id.cum_earned_val)).setTextColor(color);
        ((TextView)mActivity.findViewById(R.id.cum_lost)).setTextColor(color);
        ((TextView)mActivity.findViewById(R.id.cum_lost_val)).setTextColor(color);

        ((TextView)mActivity.findViewById(R.id.game_details)).setTextColor(color);


    }

    /**
     * The six separator lines take the same colour that setTextColor applies, so each theme passes
     * one value to both methods.
     */
    void setLinesBgColor(int color){

        mActivity.findViewById(R.id.standard_line1).setBackgroundColor(color);
        mActivity.findViewById(R.id.standard_line2).setBackgroundColor(color);
        mActivity.findViewById(R.id.vegas_line1).setBackgroundColor(color);
        mActivity.findViewById(R.id.vegas_line2).setBackgroundColor(color);
        mActivity.findViewById(R.id.vegas_cum_line1).setBackgroundColor(color);
        mActivity.findViewById(R.id.vegas_cum_line2).setBackgroundColor(color);

    }

    /**
     * On API 13 and above the height comes from Display.getSize; older devices use getHeight. The
     * lint suppression is needed because the class targets API 11 while getSize is newer.
     */
    @SuppressLint("NewApi")
    int  getScreenHeight(){

        int screenHeight;
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        if(Build.VERSION.SDK_INT >= 13){
            Point size = new Point();
            display.getSize(size);
            screenHeight = size.y;
        }else{
            screenHeight = display.getHeight();
        }
        return screenHeight;
    }

}
