/*
 * Shows a static help panel: on entry it inflates the help layout into the activity's shared
 * screen frame, makes its root visible and reports the screen name to analytics. On leave it
 * removes that root from the frame again.
 */
package com.nortalor.klondike.patience.screens;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nortalor.klondike.patience.LdbScore;
import com.nortalor.klondike.patience.R;
import com.nortalor.klondike.patience.Screen;
import com.nortalor.klondike.patience.utility.CommonUtils;
import com.nortalor.klondike.patience.utility.MyConstants;

import java.util.ArrayList;

public class HelpScreen implements Screen {

	Activity mActivity;

	/**
	 * The second argument is not stored or read.
	 */
	public HelpScreen(Activity activity, Object obj) {
		mActivity = activity;
	}

	@Override
	public void onCurrentScreen() {
		initViews();
		CommonUtils.sendScreenNameToGoogleAnalytics(mActivity,
				MyConstants.SCREENNAME_HELP);
	}

	private void initViews() {
		FrameLayout applicationParentFrameLayout = (FrameLayout) mActivity
				.findViewById(R.id.screen_frame_layout);
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		// Passing the frame as root attaches the inflated views to it, so help_screen can then be
		// found as a child of the frame.
		inflater.inflate(R.layout.help, applicationParentFrameLayout);
		LinearLayout helpLayout = (LinearLayout) applicationParentFrameLayout
				.findViewById(R.id.help_screen);
		helpLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLeaveScreen() {

		FrameLayout applicationParentFrameLayout = (FrameLayout) mActivity
				.findViewById(R.id.screen_frame_layout);
		LinearLayout helpLayout = (LinearLayout) applicationParentFrameLayout
				.findViewById(R.id.help_screen);
		// Only the view found under help_screen is detached; the frame itself and its other
		// children are left in place.
		applicationParentFrameLayout.removeView(helpLayout);
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	}

	@Override
	public int onBackPressed() {
		return 3;
	}

	@Override
	public void onClickAction(View clickedView) {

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
		// Rebuilds the panel by inflating it again, because onSaveInstanceState stores nothing to
		// restore from.
		initViews();
	}

	@Override
	public void updateLeaderBoard(ArrayList<LdbScore> fbScoreData) {
	}

}
