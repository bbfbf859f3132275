/*
 * Lets the player change their display name. When it comes into view, it builds a progress dialog,
 * inflates the name layout into the shared screen frame, applies the theme skin and prefills the
 * field with the stored name. Continue checks the network and that the name is not empty, shows
 * the dialog and sends the name through UserAccessClient. Only a successful response saves the
 * name locally and switches to screen 3. Skip switches there without saving, and leaving removes
 * the inflated layout.
 */
package com.nortalor.klondike.patience.screens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortalor.klondike.patience.LdbScore;
import com.nortalor.klondike.patience.MyApp;
import com.nortalor.klondike.patience.ParentActivity;
import com.nortalor.klondike.patience.R;
import com.nortalor.klondike.patience.Screen;
import com.nortalor.klondike.patience.ScreenSwitchHandler;
import com.nortalor.klondike.patience.servicehandler.UserAccessClient;
import com.nortalor.klondike.patience.structure.Callback;
import com.nortalor.klondike.patience.structure.ResponseObject;
import com.nortalor.klondike.patience.utility.CommonUtils;
import com.nortalor.klondike.patience.utility.MyConstants;
import com.nortalor.klondike.patience.utility.Storage;
import com.nortalor.klondike.patience.utility.StorageHandler;

import java.util.ArrayList;

public class ChangeNameScreen implements Screen {

	Activity mActivity;

	/**
	 * Created in initViews and shown and cancelled around the name update, so it is shared by the
	 * click listener and the response callback.
	 */
	ProgressDialog pd;
	/**
	 * The args object is not used.
	 */
	public ChangeNameScreen(Activity act, Object args) {
		mActivity = act;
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
	
	/*
	 * Called when this screen comes in to view you can init views etc
	 */
	public void onCurrentScreen() {
		initViews();
		CommonUtils.sendScreenNameToGoogleAnalytics(mActivity, MyConstants.SCREENNAME_CHANGE_NAME);
	}

	public void onSaveInstanceState(Bundle outState) {
		
	}
	
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		
	}

	public void onDestroy() {
		
	}

	public void onStop() {
		
	}

	/*
	 * Called when the application/screen switched to other application/screen
	 */
	public void onPause() {

	}

	/*
	 * Back pressed listener
	 */
	public int onBackPressed() {
		return 3;
	}

	private void initViews() {

		// Built before the listeners so Continue always has a dialog to show; it is not
		// cancelable, so the player cannot dismiss it while the update is pending.
		pd = new ProgressDialog(mActivity);
		pd.setMessage("Please Wait..");
		pd.setCancelable(false);
		FrameLayout applicationParentFrameLayout = (FrameLayout) mActivity.findViewById(R.id.screen_frame_layout);

		LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
		layoutInflater.inflate(R.layout.name_layout, applicationParentFrameLayout);
		
		// Same theme mapping as the About screen: 1 modern, 2 third, 4 the second classic skin,
		// any other value the default classic skin.
		if(StorageHandler.getGameTheme() == 1) {
			setModernStyle();
		} else if(StorageHandler.getGameTheme() == 2) {
			setThirdStyle();	
		} else if(StorageHandler.getGameTheme() == 4) {
			setClassicStyle1();	
		} else {
			setClassicStyle();
		}
		
		((TextView) mActivity.findViewById(R.id.editText1)).setText(Storage.getUserName());
		
		mActivity.findViewById(R.id.call_continue).setOnClickListener(new View.OnClickListener() {
 
			@Override
			public void onClick(View v) {
				// Without a connection only a toast is shown and no request is sent.
				if(! CommonUtils.isNetworkAvailable(mActivity)) {
				((ParentActivity) mActivity).showCustomToast(mActivity.getString(R.string.connection_error));	
				} else {
					
					// Held final so the response callback stores exactly the name that was sent.
					final String userName = ((TextView) mActivity.findViewById(R.id.editText1)).getText().toString();
					
					// Only an empty field is rejected here; for example "Ann" goes on to the
					// request, while "" gets the name_required toast.
					if(userName.length() > 0) {
						
						pd.show();
						UserAccessClient.updateUserName(mActivity, userName, "", new Callback() {
							
							@Override
							public void responseReceived(ResponseObject jsonob) {
								// The dialog is closed first on every response, success or
								// failure, so the screen is usable again.
								pd.cancel();
								// A null response or a false status counts as failure: the stored
								// name stays as it was and the screen stays open.
								if(jsonob != null && jsonob.getStatus()) {
									// The name is saved locally only once the server reports
									// success.
									Storage.setUserName(userName);
									Toast.makeText(MyApp.getContext(), mActivity.getString(R.string.op_success), Toast.LENGTH_SHORT).show();
									goBackToSetting();
								} else {
									Toast.makeText(MyApp.getContext(), mActivity.getString(R.string.cant_complete_clear_user_stats_ops), Toast.LENGTH_SHORT).show();

								}
							}
						});
						
					} else {
						Toast.makeText(MyApp.getContext(), mActivity.getString(R.string.name_required), Toast.LENGTH_SHORT).show();

					}
				}
			}
		});
		
		// Skip leaves without sending anything or touching the stored name.
		mActivity.findViewById(R.id.call_skip).setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View v) {
				goBackToSetting();
			}
		});
		
	}
	
	
	/**
	 * Switches the handler to screen id 3, then calls onCurrentScreen on whatever is now current;
	 * the switch must come first so getCurrentScreen returns the screen just selected.
	 */
	void goBackToSetting() {
		ScreenSwitchHandler screenSwitchHandler = ((ParentActivity) mActivity).getScreenSwitchHandler();
		screenSwitchHandler.setCurrentScreenID(3, mActivity, null);
		screenSwitchHandler.getCurrentScreen().onCurrentScreen();
	}

	public void onLeaveScreen() {
		FrameLayout applicationParentFrameLayout = (FrameLayout) mActivity.findViewById(R.id.screen_frame_layout);
		RelativeLayout nameScreenLayout = (RelativeLayout) applicationParentFrameLayout.findViewById(R.id.name_screen);
		// Removes the name_screen layout inflated in initViews so the frame is free for the next
		// screen.
		applicationParentFrameLayout.removeView(nameScreenLayout);

	}

	public void onClickAction(View v) {

	
	}

	public void updateLeaderBoard(ArrayList<LdbScore> scoreData) {
		
	}

	/**
	 * Modern skin: dark grey labels, white continue text, first logo and a light blue input
	 * background.
	 */
	void setModernStyle() {
		
		setTextColor(mActivity.getResources().getColor(R.color.dark_grey), mActivity.getResources().getColor(R.color.white), mActivity.getResources().getColor(R.color.black_transparent));
		((ImageView) mActivity.findViewById(R.id.change_name_logo)).setImageResource(R.drawable.taptoplay_1);
		mActivity.findViewById(R.id.call_continue).setBackgroundResource(R.drawable.continue_btn_selector);		
		mActivity.findViewById(R.id.editText1).setBackgroundColor(mActivity.getResources().getColor(R.color.light_blue_transparent));
		
	}
	
	/**
	 * Same colors as the modern skin, but with the second logo and a light green input background.
	 */
	void setThirdStyle() {
		
		setTextColor(mActivity.getResources().getColor(R.color.dark_grey), mActivity.getResources().getColor(R.color.white), mActivity.getResources().getColor(R.color.black_transparent));
		((ImageView) mActivity.findViewById(R.id.change_name_logo)).setImageResource(R.drawable.taptoplay_2);
		mActivity.findViewById(R.id.editText1).setBackgroundColor(mActivity.getResources().getColor(R.color.light_green_transparent));
		mActivity.findViewById(R.id.call_continue).setBackgroundResource(R.drawable.continue_btn_selector);		

	}
	
	
	/**
	 * Classic skin: white labels, dark grey continue text, third logo, a dark blue input
	 * background, and the exit_game_selector background on the continue button.
	 */
	void setClassicStyle() {
		
		setTextColor(mActivity.getResources().getColor(R.color.white), mActivity.getResources().getColor(R.color.dark_grey), mActivity.getResources().getColor(R.color.white_transparent));
		((ImageView) mActivity.findViewById(R.id.change_name_logo)).setImageResource(R.drawable.taptoplay_3);	
		mActivity.findViewById(R.id.editText1).setBackgroundColor(mActivity.getResources().getColor(R.color.light_dark_blue_transparent));
		mActivity.findViewById(R.id.call_continue).setBackgroundResource(R.drawable.exit_game_selector);		

	}
	

	/**
	 * Theme 4 gets the same colors, logo and backgrounds as the default classic skin.
	 */
	void setClassicStyle1() {
		
		setTextColor(mActivity.getResources().getColor(R.color.white), mActivity.getResources().getColor(R.color.dark_grey), mActivity.getResources().getColor(R.color.white_transparent));
		((ImageView) mActivity.findViewById(R.id.change_name_logo)).setImageResource(R.drawable.taptoplay_3);	
		mActivity.findViewById(R.id.editText1).setBackgroundColor(mActivity.getResources().getColor(R.color.light_dark_blue_transparent));
		mActivity.findViewById(R.id.call_continue).setBackgroundResource(R.drawable.exit_game_selector);		

	}
	
	/**
	 * baseColor goes to the skip and hint labels, and alterbaseColor to the continue button text.
	 */
	void setTextColor(int baseColor, int alterbaseColor, int overlayColor) {
		
		((TextView) mActivity.findViewById(R.id.call_skip)).setTextColor(baseColor);
		((TextView) mActivity.findViewById(R.id.user_name_hint)).setTextColor(baseColor);
		((Button) mActivity.findViewById(R.id.call_continue)).setTextColor(alterbaseColor);
		
	}


}
