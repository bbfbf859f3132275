/*
 * Builds dialogs against whichever Activity is currently attached and routes their button and
 * back-key events to actions chosen by a DialogAction. The constructor and onStart set the
 * activity and onStop clears it. Every builder and handler checks it for null first, so calls
 * after onStop do nothing or return null. Some methods return an unshown Dialog for the caller to
 * show, and others show it themselves. Positive, negative and back events from the generic dialogs
 * feed three switch methods that act on the current screen, storage or analytics.
 */
package com.nortalor.klondike.patience.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.nortalor.klondike.patience.MyApp;
import com.nortalor.klondike.patience.ParentActivity;
import com.nortalor.klondike.patience.ParentActivity.DialogAction;
import com.nortalor.klondike.patience.R;
import com.nortalor.klondike.patience.Screen;
import com.nortalor.klondike.patience.ScreenSwitchHandler;
import com.nortalor.klondike.patience.screens.GameScreen;
import com.nortalor.klondike.patience.screens.SettingsScreen;
import com.nortalor.klondike.patience.utility.CommonUtils;
import com.nortalor.klondike.patience.utility.MyConstants;
import com.nortalor.klondike.patience.utility.Storage;
import com.nortalor.klondike.patience.utility.StorageHandler;
import com.google.android.gms.plus.PlusOneButton;

public class DialogHandler {

	/**
	 * Listeners read this field when clicked, not when built, so they see the activity attached at
	 * that moment.
	 */
	private Activity mActivity = null;

	public DialogHandler(Activity activity) {
		mActivity = activity;
	}

	public void onStart(Activity activity) {
		mActivity = activity;
	}

	public void onStop() {
		mActivity = null;
	}

	/**
	 * Returns the dialog without showing it. It returns null when no activity is attached, the
	 * activity is finishing, or building throws. A res of 0 or less means no icon.
	 */
	public Dialog makeSimpleDialog(String title, String msg, String positiveBtn,
								   int res, final DialogAction action, boolean isCancelable) {
		try {
			if (mActivity != null && !mActivity.isFinishing()) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
				if (title != null)
					alertDialogBuilder.setTitle(title);
				// set dialog icon
				if (res > 0)
					alertDialogBuilder.setIcon(res);
				// set dialog message
				alertDialogBuilder.setMessage(msg);
				alertDialogBuilder.setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// onStop may have detached the activity since the dialog was built.
						if (mActivity != null)
							handlePositiveButtonClick(action);
					}
				});
				alertDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// Back dismisses the dialog and then reports the action to
						// handleBackClick; returning false leaves the key event unconsumed.
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							dialog.dismiss();
							handleBackClick(action);
						}
						return false;
					}
				});
				alertDialogBuilder.setCancelable(isCancelable);
				// create alert dialog
				return alertDialogBuilder.create();
			}
		} catch (Exception e) {
		}
		return null;
	}


	/**
	 * Shows the daily challenge popup at once and logs that it was displayed; it closes only
	 * through its start or close button.
	 */
	public void makeDailyCustomDialog() {
		try {
			if (mActivity != null && !mActivity.isFinishing()) {
				// custom dialog
				final Dialog dialog = new Dialog(mActivity, R.style.CustomDialog);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setCancelable(false);
				dialog.setContentView(R.layout.daily_popup_layout);

				dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// Consumes no keys; with setCancelable(false), the back key does not close
						// the popup.
						return false;
					}
				});

				// button click handlers
				dialog.findViewById(R.id.daily_start).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The popup is dismissed before the daily screen is opened.
						dialog.dismiss();
						if (mActivity != null) {
							CommonUtils.sendEvent(mActivity,"Daily challenge","Clicked Positive","Popup");
							((ParentActivity) mActivity).showDailyHomeScreen(10);
						}
					}
				});

				dialog.findViewById(R.id.dailyClose).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CommonUtils.sendEvent(mActivity,"Daily challenge","Dismissed","Popup");
						dialog.dismiss();
					}
				});

				dialog.show();
				CommonUtils.sendEvent(mActivity,"Daily challenge","Displayed","Popup");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Shows the restart or new-deal confirmation at once. Only NEW_DEAL gets a computed message,
	 * and an empty message keeps the layout's own text. Yes goes to clickedYes; the other button
	 * only dismisses.
	 */
	public void showNewGameDialog(String positiveBtn, String neutralBtn, final DialogAction action) {
		try {
			if (mActivity != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				LayoutInflater inflater = mActivity.getLayoutInflater();
				View popup_view = inflater.inflate(R.layout.popup_view, null);
				if (action == DialogAction.NEW_DEAL) {
					String message = getNewDealPopupMsg();
					if (!message.equals("")) {
						TextView text = (TextView) popup_view.findViewById(R.id.replay_game_msg);
						text.setText(message);
					}
				}
				builder.setView(popup_view).setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								clickedYes(action);
							}
						}
				).setNegativeButton(neutralBtn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				CheckBox btnPopupCheckBox = (CheckBox) popup_view.findViewById(R.id.dontShowCheckbox);
				// Stores the checkbox state on every toggle, so storage matches the box even if
				// the dialog is then dismissed without a choice.
				btnPopupCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						Storage.setShowWarningPopUp(isChecked);
					}
				});
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							dialog.dismiss();
						}
						return false;
					}
				});
				// create alert dialog and show it
				Dialog dialog = builder.create();
				dialog.show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Builds a warning only while screen 2 is current. For a winnable deal with stats, the rate is
	 * wins * 100 / attempts, truncated: 3 wins in 7 attempts gives 42, which is 40 or more and
	 * picks the easy text. An unwinnable deal gets the be_first text, and a winnable deal without
	 * stats gets "".
	 */
	private String getNewDealPopupMsg() {
		if (mActivity != null) {
			ScreenSwitchHandler screenSwitchHandler = ((ParentActivity) mActivity).getScreenSwitchHandler();
			// screen id 2 is the game screen
			if (screenSwitchHandler != null && screenSwitchHandler.getCurrentScreenID() == 2) {
				Screen screen = screenSwitchHandler.getCurrentScreen();
				if (screen != null) {
					if (((GameScreen) screen).isGameWinnable() && MyApp.winnable != null) {

						double no_of_attempts = MyApp.winnable.getNo_of_attempts();
						double solved = MyApp.winnable.getNo_of_wins();

						int win_percentage = (int) ((solved * 100) / no_of_attempts);
						if (win_percentage >= 40) {
							return String.format(mActivity.getString(R.string.newGameWarningEasy), win_percentage + "%");
						} else {
							return String.format(mActivity.getString(R.string.newGameWarningHard), win_percentage + "%");
						}
					} else if (!((GameScreen) screen).isGameWinnable()) {
						return String.format(mActivity.getString(R.string.be_first));
					}
				}
			}

		}
		return "";
	}

	/**
	 * Acts only while screen 2 is current: RESTART restarts the game, NEW_DEAL starts a new deal,
	 * and other actions do nothing.
	 */
	protected void clickedYes(DialogAction action) {
		if (mActivity != null) {
			ScreenSwitchHandler screenSwitchHandler = ((ParentActivity) mActivity).getScreenSwitchHandler();
			if (screenSwitchHandler != null && screenSwitchHandler.getCurrentScreenID() == 2) {
				Screen screen = screenSwitchHandler.getCurrentScreen();
				if (screen != null) {
					if (action == DialogAction.RESTART) {
						((GameScreen) screen).restartGame();
					} else if (action == DialogAction.NEW_DEAL) {
						((GameScreen) screen).startNewDeal();
					}
				}
			}
		}

	}

	/**
	 * Returns an unshown, non-cancellable dialog around the given view. It returns null when no
	 * activity is attached or setup throws. The button is set up with the configured URL and
	 * request code 0 before the dialog is returned.
	 */
	public Dialog makeGPlusDialog(View googlePlusPopup, PlusOneButton gPlusHome) {
		if (mActivity == null)
			return null;
		try {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
			alertDialogBuilder.setView(googlePlusPopup).setCancelable(false);
			final Dialog googlePlusDialog = alertDialogBuilder.create();
			googlePlusDialog.setOnKeyListener(new Dialog.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						// Back logs the dismissal and closes the dialog.
						CommonUtils.sendEvent(mActivity, "GPlus PopUp", "Dismissed", null);
						dialog.dismiss();
					}
					return false;
				}
			});
			//Initialize the Google Plus button with the URL to be +1'd
			gPlusHome.initialize(MyConstants.GOOGLE_PLUS_URL, 0);
			//Assign the onPlusOneClickedListener callback to the button, provided by the PlusOne SDK
			gPlusHome.setOnPlusOneClickListener(new PlusOneButton.OnPlusOneClickListener() {
				@Override
				public void onPlusOneClick(Intent intent) {
					try {
						// Only a non-null intent with an attached activity counts as a click; the
						// flag and achievement are recorded before the dialog closes.
						if (mActivity != null && intent != null) {
							mActivity.startActivityForResult(intent, 0);
							StorageHandler.setIsPlus(true);
							((ParentActivity) mActivity).unlockAchivements(mActivity.getString(R.string.achievement_spread_the_word));
							CommonUtils.sendEvent(mActivity, "GPlus PopUp", "Clicked", null);
							googlePlusDialog.dismiss();
						}
					} catch (Exception e) {

					}
				}
			});
			return googlePlusDialog;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Same as makeSimpleDialog but with a second button routed to handleNegativeButtonClick. Here
	 * back calls handleBackClick before dismissing, not after.
	 */
	public Dialog makeSimpleDialogWithCallBacks(String title, String msg, String positiveBtn,
												String negativeBtn, int res, final DialogAction action,
												boolean isCancelable) {
		try {
			if (mActivity != null && !mActivity.isFinishing()) {
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mActivity);
				if (title != null)
					alertBuilder.setTitle(title);
				// set dialog icon
				if (res > 0)
					alertBuilder.setIcon(res);
				// set dialog message
				alertBuilder.setMessage(msg);
				alertBuilder.setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						handlePositiveButtonClick(action);
					}
				});
				alertBuilder.setNegativeButton(negativeBtn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						handleNegativeButtonClick(action);
					}
				});
				alertBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							handleBackClick(action);
							dialog.dismiss();
						}
						return false;
					}
				});
				alertBuilder.setCancelable(isCancelable);
				// create alert dialog
				return alertBuilder.create();
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Dispatches a positive click by action. The settings cases cast the current screen to
	 * SettingsScreen. A null action, a failed cast or any other exception is caught and ignored,
	 * and actions without a case do nothing.
	 */
	void handlePositiveButtonClick(final DialogAction action) {
		if (mActivity != null) {
			try {
				switch (action) {
					case SHOW_REVIEW:
						CommonUtils.sendEvent(mActivity, "Review", "Clicked Positive", "Popup");
						// The positive answer stores true; the negative answer in
						// handleNegativeButtonClick stores false.
						Storage.setShowReview(true);
						CommonUtils.launchMarket(mActivity);
						break;
					case CHANGE_SETTINGS:
						ScreenSwitchHandler screenSwitchHandler = ((ParentActivity) mActivity).getScreenSwitchHandler();
						if (screenSwitchHandler != null) {
							Screen screen = screenSwitchHandler.getCurrentScreen();
							if (screen != null) {
								((SettingsScreen) screen).makeSettingChange();
							}
						}
						break;
					case DAILY_GAME_LOAD_ERROR_MSG:
						((ParentActivity) mActivity).launchScreen(2, false);
						break;
					case INVITE_FB:
						FacebookCallHandler.getSharedInstance().onClickAppInviteButton();
						CommonUtils.sendEvent(mActivity, "Popup", "Invite", "Clicked");
						break;
					case LOGIN_POPUP:
						FacebookCallHandler.getSharedInstance().handlePendingAction();
						break;
					case CLEAR_STATS_WARNING:
						screenSwitchHandler = ((ParentActivity) mActivity).getScreenSwitchHandler();
						if (screenSwitchHandler != null) {
							Screen screen = screenSwitchHandler.getCurrentScreen();
							if (screen != null) {
								((SettingsScreen) screen).clearStats();
							}
						}
						break;

				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Only SHOW_REVIEW and CHANGE_SETTINGS react. SHOW_REVIEW opens a feedback email whose subject
	 * carries the app version, and CHANGE_SETTINGS returns the settings screen to its caller.
	 */
	void handleNegativeButtonClick(final DialogAction action) {
		if (mActivity != null) {
			try {
				switch (action) {
					case SHOW_REVIEW:
						CommonUtils.sendEvent(mActivity, "Review", "Clicked Negative", "Popup");
						String subject = "Solitaire " + CommonUtils.getAppVersion(mActivity) + " | Feedback";
						CommonUtils.sendEmail(subject, mActivity);
						Storage.setShowReview(false);
						break;
					case CHANGE_SETTINGS:
						ScreenSwitchHandler screenSwitchHandler = ((ParentActivity) mActivity).getScreenSwitchHandler();
						if (screenSwitchHandler != null) {
							Screen screen = screenSwitchHandler.getCurrentScreen();
							if (screen != null) {
								((SettingsScreen) screen).gobackToCaller();
							}
						}
						break;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Back on the review or settings popup only logs a dismissal, while back on LOGIN_POPUP runs
	 * the pending action just as the positive button does.
	 */
	void handleBackClick(final DialogAction action) {
		if (mActivity != null) {
			try {
				switch (action) {
					case SHOW_REVIEW:
						CommonUtils.sendEvent(mActivity, "Review", "Dismissed", null);
						break;
					case CHANGE_SETTINGS:
						CommonUtils.sendEvent(mActivity, "Change settings popup", "Dismissed", null);
						break;
					case LOGIN_POPUP:
						FacebookCallHandler.getSharedInstance().handlePendingAction();
						break;
				}
			} catch (Exception e) {
			}
		}
	}
}
