/*
 * Shows the About page inside the activity's shared screen frame. When the screen comes into view
 * or is restored, it inflates the about layout into that frame, fills in the version label and a
 * tappable email link, and tints text and logo by the stored game theme. Only the coming-into-view
 * path also reports the screen name to Google Analytics. Leaving the screen removes the inflated
 * layout from the frame again.
 */
package com.nortalor.klondike.patience.screens;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortalor.klondike.patience.LdbScore;
import com.nortalor.klondike.patience.R;
import com.nortalor.klondike.patience.Screen;
import com.nortalor.klondike.patience.utility.CommonUtils;
import com.nortalor.klondike.patience.utility.MyConstants;
import com.nortalor.klondike.patience.utility.StorageHandler;

import java.util.ArrayList;

public class AboutScreen implements Screen {

	private Activity mActivity;

	/**
	 * The args object is not used; everything the screen needs comes from the activity and
	 * StorageHandler.
	 */
	public AboutScreen(Activity act, Object args) {
		mActivity = act;
	}

	/*
	 * Called when this screen comes in to view you can init views etc
	 */
	public void onCurrentScreen() {
		initViews();
		CommonUtils.sendScreenNameToGoogleAnalytics(mActivity, MyConstants.SCREENNAME_ABOUT);
	}

	public void onSaveInstanceState(Bundle outState) {

	}

	/*
	 * Rebuilds the views
	 */
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		initViews();

	}

	/*
	 * Called when the activity start
	 */
	public void onCreate(Bundle savedInstanceState) {

	}

	/*
	 * Called when the activity come o start
	 */
	public void onStart() {

	}

	/*
	 * Called when the activity returns from stop state o pause
	 */
	public void onResume() {

	}

	private void initViews() {

		FrameLayout applicationParentFrameLayout = (FrameLayout) mActivity.findViewById(R.id.screen_frame_layout);
		LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
		// Passing the frame as root attaches the inflated about_screen to it, so onLeaveScreen can
		// later find and remove it by id.
		layoutInflater.inflate(R.layout.about, applicationParentFrameLayout);
		RelativeLayout aboutLayout = (RelativeLayout) applicationParentFrameLayout.findViewById(R.id.about_screen);
		aboutLayout.setVisibility(View.VISIBLE);

		//setting version number and mail link
		try {
				// A failure here, such as a view that is not found, is printed and skipped so the
				// theme styling below still runs.
				TextView version = (TextView) aboutLayout.findViewById(R.id.version_num);
				version.setText("SOLITAIRE "+CommonUtils.getAppVersion(mActivity));
				
				TextView mailTV = (TextView) mActivity.findViewById(R.id.email);
				// Builds a mailto link whose subject carries the app version; LinkMovementMethod
				// on the next line makes the link open on tap.
				mailTV.setText(Html.fromHtml("Email: <a href=\"mailto:"+mActivity.getString(R.string.email)+"?subject=SOLITAIRE "+CommonUtils.getAppVersion(mActivity)+"\" >"+mActivity.getString(R.string.email)+"</a>"));
				mailTV.setMovementMethod(LinkMovementMethod.getInstance());

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Theme 1 picks the modern skin, 2 the third skin, 4 the second classic one; any other
		// stored value, such as 0 or 3, falls through to the default classic skin.
		if(StorageHandler.getGameTheme() == 1) {
			setModernStyle();
		} else if(StorageHandler.getGameTheme() == 2) {
			setThirdStyle();	
		} else if(StorageHandler.getGameTheme() == 4) {
			setClassicStyle1();	
		} else {
			setClassicStyle();
		}
	}

	/*
	 * Back pressed listener
	 */
	public int onBackPressed() {
		// Returns 3, the same value ChangeNameScreen passes to setCurrentScreenID when it goes
		// back.
		return 3;
	}

	public void onLeaveScreen() {
		FrameLayout applicationParentFrameLayout = (FrameLayout) mActivity.findViewById(R.id.screen_frame_layout);
		RelativeLayout aboutLayout = (RelativeLayout) applicationParentFrameLayout.findViewById(R.id.about_screen);
		// Removing the layout keeps the next screen's inflate from stacking on top of this one in
		// the shared frame.
		applicationParentFrameLayout.removeView(aboutLayout);

	}

	public void onClickAction(View v) {

	}

	public void onPause() {

	}

	public void onStop() {

	}

	public void onDestroy() {

	}

	public void updateLeaderBoard(ArrayList<LdbScore> fbScoreData) {

	}

	// skin
	
	void setModernStyle() {
		
		setTextColor(mActivity.getResources().getColor(R.color.dark_grey));
				((ImageView) mActivity.findViewById(R.id.about_logo)).setImageResource(R.drawable.taptoplay_1);
		
	}
	
	void setThirdStyle() {
		
		setTextColor(mActivity.getResources().getColor(R.color.dark_grey));
				((ImageView) mActivity.findViewById(R.id.about_logo)).setImageResource(R.drawable.taptoplay_2);
		
	}
	
	void setClassicStyle() {
		
		setTextColor(mActivity.getResources().getColor(R.color.white));
		((ImageView) mActivity.findViewById(R.id.about_logo)).setImageResource(R.drawable.taptoplay_3);
	}

	
void setClassicStyle1() {
		
		setTextColor(mActivity.getResources().getColor(R.color.white));
		((ImageView) mActivity.findViewById(R.id.about_logo)).setImageResource(R.drawable.taptoplay_3);
	}

/**
 * The link and email views take the color as link color because their text is rendered as links;
 * the other four views take it as plain text color.
 */
void setTextColor(int baseColor) {
	
	((TextView) mActivity.findViewById(R.id.link)).setLinkTextColor(baseColor);
	((TextView) mActivity.findViewById(R.id.right_reserved)).setTextColor(baseColor);
	((TextView) mActivity.findViewById(R.id.bsw_name)).setTextColor(baseColor);
	((TextView) mActivity.findViewById(R.id.game_dev)).setTextColor(baseColor);
	((TextView) mActivity.findViewById(R.id.version_num)).setTextColor(baseColor);
	((TextView) mActivity.findViewById(R.id.email)).setLinkTextColor(baseColor);
	
}

}
