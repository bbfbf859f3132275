/*
 * Presents a paged how-to-play guide inside the activity's shared screen frame. Entering the
 * screen inflates the guide layout, hooks a scroll listener onto its horizontal pager and picks a
 * style method from the stored game theme; leaving the screen removes the guide root from the
 * frame. As the pager scrolls or settles, setDot rewrites the heading text and marks one of six
 * page indicators with a theme-coloured circle. The other five indicators stay on the plain dot
 * image.
 */
package com.nortalor.klondike.patience.screens;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortalor.klondike.patience.LdbScore;
import com.nortalor.klondike.patience.R;
import com.nortalor.klondike.patience.Screen;
import com.nortalor.klondike.patience.customviews.HorizontalPager;
import com.nortalor.klondike.patience.utility.CommonUtils;
import com.nortalor.klondike.patience.utility.MyConstants;
import com.nortalor.klondike.patience.utility.StorageHandler;

import java.util.ArrayList;

public class HowToPlay implements Screen {
	/**
	 * Host activity; every view lookup here goes through it, so the guide layout must already be
	 * inflated into it before setDot runs.
	 */
	private Activity activity;

	private void initViews()
	{
		FrameLayout applicationParentFrameLayout = (FrameLayout) activity
				.findViewById(R.id.screen_frame_layout);
		
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Attaches the guide to the frame; the pager and indicator lookups below depend on this
        // having run first.
        inflater.inflate(R.layout.how_to_play, applicationParentFrameLayout);
        
		// Looked up on the activity, which finds the first pager_htp anywhere in its view tree.
		final HorizontalPager pager=(HorizontalPager)activity.findViewById(R.id.pager_htp);
		// The listener updates the indicators during a drag as well as when the pager settles.
		pager.addOnScrollListener(new HorizontalPager.OnScrollListener() {

			@Override
			public void onScroll(int scrollX) {
				// Branches are tried in order and the first match wins. With pageWidth 1000,
				// scrollX 400 gives dot 0 and 700 gives dot 1. At 1600, the result is dot 1 when
				// the current page is 2 (limit 1950) but dot 2 when it is 1. At 1200 no branch
				// matches, so the dots stay as they were. pageWidth/2 is integer division, so an
				// odd width rounds down.
				if(scrollX<=pager.pageWidth/2)
					setDot(0);
				else if(scrollX>=pager.pageWidth/2 && scrollX<=pager.pageWidth)
					setDot(1);
				else if(scrollX>=pager.pageWidth+pager.pageWidth/2 && scrollX<=(pager.pageWidth*2)-50 && pager.getCurrentPage()==2)
					setDot(1);
				else if(scrollX>=pager.pageWidth+pager.pageWidth/2 && pager.getCurrentPage()==1)
					setDot(2);
				else if(scrollX>=pager.pageWidth*2+pager.pageWidth/2 && pager.getCurrentPage()==2)
					setDot(3);
				else if(scrollX>=pager.pageWidth*3+pager.pageWidth/2 && pager.getCurrentPage()==3)
					setDot(4);
				else if(scrollX>=pager.pageWidth*4+pager.pageWidth/2 && pager.getCurrentPage()==4)
					setDot(5);
			}

			@Override
			public void onViewScrollFinished(int currentPage) {
				// Once scrolling settles, the page index is shown directly; values outside 0 to 5
				// change nothing in setDot.
				setDot(currentPage);
			}
		});
		// Theme values 1, 2 and 4 each select their own style method, and any other value falls
		// back to setClassicStyle; each of these methods has an empty body.
		if(StorageHandler.getGameTheme() == 1)
			setModernStyle();
		else if(StorageHandler.getGameTheme() == 2)
			setThirdStyle();
		else if(StorageHandler.getGameTheme() == 4)
			setClassicStyle1();
		else
			setClassicStyle();
	}

	/**
	 * The second argument is ignored; only the activity is kept.
	 */
	public HowToPlay(Activity activity, Object object) {
		this.activity = activity;
	}

	@Override
	public void onCurrentScreen() {
		initViews();
		// Reports the same screen name constant as HelpScreen, so analytics receives an identical
		// name for both screens.
		CommonUtils.sendScreenNameToGoogleAnalytics(activity,
				MyConstants.SCREENNAME_HELP);
	}

	@Override
	public void onLeaveScreen() {
		FrameLayout applicationParentFrameLayout = (FrameLayout) activity
				.findViewById(R.id.screen_frame_layout);
		// The guide root is found by the how_to_pay_id id, and only that view is detached from the
		// frame.
		RelativeLayout screenLayout = (RelativeLayout) applicationParentFrameLayout.findViewById(R.id.how_to_pay_id);
		applicationParentFrameLayout.removeView(screenLayout);
	}

	@Override
	public void onStart() {
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
	}
	@Override
	public void onResume() {
	}
	/**
	 * Returns the same fixed value as HelpScreen's onBackPressed.
	 */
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
		// Re-inflates and rewires the guide, because onSaveInstanceState stores nothing to restore
		// from.
		initViews();
	}
	@Override
	public void updateLeaderBoard(ArrayList<LdbScore> fbScoreData) {
	}
	/**
	 * Maps a page index to its heading and highlights the matching indicator out of six. Indexes
	 * 3, 4 and 5 share the the_rule heading. Any index outside 0 to 5 leaves the heading and dots
	 * as they were.
	 */
	void setDot(int pageNumber)
	{
		if(pageNumber==0)
		{
			((TextView)activity.findViewById(R.id.heading_htp)).setText(activity.getString(R.string.the_basics));
			((ImageView)activity.findViewById(R.id.page_indicator_htp_1)).setImageResource(getCircleImage());
			((ImageView)activity.findViewById(R.id.page_indicator_htp_2)).setImageResource(getDisableCircleImage());
			((ImageView)activity.findViewById(R.id.page_indicator_htp_3)).setImageResource(getDisableCircleImage());
			((ImageView)activity.findViewById(R.id.page_indicator_htp_4)).setImageResource(getDisableCircleImage());
			((ImageView)activity.findViewById(R.id.page_indicator_htp_5)).setImageResource(getDisableCircleImage());
			((ImageView)activity.findViewById(R.id.page_indicator_htp_6)).setImageResource(getDisableCircleImage());
		}
		else if(pageNumber==1)
		{
			((TextView)activity.findViewById(R.id.heading_htp)).setText(activity.getString(R.string.the_objects));
			((ImageView)activity.findViewById(R.id.page_indicator_htp_1)).setImageResource(getDisableCircleImage());
			((ImageView)activity.findViewById(R.id.page_indicator_htp_2)).setImageResource(getCircleImage());
			((ImageView)activity.findViewById(R.id.page_indicator_htp_3)).setImageResource(getDisableCircleImage());
			((ImageView)activity.findViewById(R.id.page_indicator_htp_4)).setImageResource(getDisableCircleImage());
			((ImageView)activity.findViewById(R.id.page_indicator_htp_5)).setImageResource(getDisableCircleImage());
			((ImageView)activity.findViewById(R.id.page_indicator_htp_6)).setImageResource(getDisableCircleImage());
		}
		else if(pageNumber==2)
		{
			((TextView)activity.findViewById(R.id.heading_htp)).setText(activity.getString(R.string.controls));
			((ImageView)activity.findViewById(R.id.page_indicator_htp_1)).setImageResource(getDisableCircleImage());
			((ImageView)activity.findViewById(R.id.page_indicator_htp_2)).setImageResource(getDisableCircleImage());
			((ImageView)activity.findViewById(R.id.page_indicator_htp_3)).setImageResource(getCircleImage());
			((ImageView)activity.findViewById(R.id.page_indicator_htp_4)).setImageResource(getDisableCircleImage());
			((ImageView)activity.findViewById(R.id.page_indicator_htp_5)).setImageResource(getDisableCircleImage());
			((ImageView)activity.findViewById(R.id.page_indicator_htp_6)).setImageResource(getDisableCircleImage());
		}
		else if(pageNumber==3)
		{
			((TextView)activity.findViewById(R.id.heading_htp)).setText(activity.getString(R.string.the_rule));
			((ImageView)activity.findViewById(R.id.page_indicator_htp_1)).setImageResource(getDisableCircleImage());
			((ImageView)activity.findViewById(R.id.page_indicator_htp_2)).setImageResource(getDisableCircleImage());
			((ImageView)activity.findViewById(R.id.page_indicator_htp_3)).setImageResource(getDisableCircleImage());
			((ImageView)activity.findViewById(R.id.page_indicator_htp_4)).setImageResource(getCircleImage());
			((ImageView)activity.findViewById(R.id.page_indicator_htp_5)).setImageResource(getDisableCircleImage());
			((ImageView)activity.findViewById(R.id.page_indicator_htp_6)).setImageResource(getDisableCircleImage());
		}
		else if(pageNumber==4)
		{
			((TextView)activity.findViewById(R.id.heading_htp)).setText(activity.getString(R.string.the_rule));
			((ImageView)activity.findViewById(R.id.page_indicator_htp_1)).setImageResource(getDisableCircleImage());
			((ImageView)activity.findViewById(R.id.page_indicator_htp_2)).setImageResource(getDisableCircleImage());
			((ImageView)activity.findViewById(R.id.page_indicator_htp_3)).setImageResource(getDisableCircleImage());
			((ImageView)activity.findViewById(R.id.page_indicator_htp_4)).setImageResource(getDisableCircleImage());
			((ImageView)activity.findViewById(R.id.page_indicator_htp_5)).setImageResource(getCircleImage());
			((ImageView)activity.findViewById(R.id.page_indicator_htp_6)).setImageResource(getDisableCircleImage());
		}
		else if(pageNumber==5)
		{
			((TextView)activity.findViewById(R.id.heading_htp)).setText(activity.getString(R.string.the_rule));
			((ImageView)activity.findViewById(R.id.page_indicator_htp_1)).setImageResource(getDisableCircleImage());
			((ImageView)activity.findViewById(R.id.page_indicator_htp_2)).setImageResource(getDisableCircleImage());
			((ImageView)activity.findViewById(R.id.page_indicator_htp_3)).setImageResource(getDisableCircleImage());
			((ImageView)activity.findViewById(R.id.page_indicator_htp_4)).setImageResource(getDisableCircleImage());
			((ImageView)activity.findViewById(R.id.page_indicator_htp_5)).setImageResource(getDisableCircleImage());
			((ImageView)activity.findViewById(R.id.page_indicator_htp_6)).setImageResource(getCircleImage());
		}
	}
	void setModernStyle()
	{
		
	}
	void setThirdStyle()
	{
		
	}
	void setClassicStyle()
	{
		
	}
	void setClassicStyle1()
	{
		
	}
	/**
	 * Unhighlighted dots always use active_dots, whatever the theme.
	 */
	int getDisableCircleImage()
	{
		return R.drawable.active_dots;
	}
	
	int getCircleImage()
	{
		// The starting value is always replaced below: theme 1 gives blue_circle, theme 2 gives
		// green_circle, and any other theme, including 4, gives dark_blue_circle.
		int circleImage=R.drawable.active_dots;
		
		if(StorageHandler.getGameTheme() == 1)
				circleImage=R.drawable.blue_circle;
		else if(StorageHandler.getGameTheme() == 2)
			circleImage=R.drawable.green_circle;
		else
			circleImage=R.drawable.dark_blue_circle;
		return circleImage;
	}
}
