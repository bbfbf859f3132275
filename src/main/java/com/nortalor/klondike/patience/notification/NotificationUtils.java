/*
 * Names the analytics actions and parameter keys used by the notification and popup code, and
 * forwards each event to CommonUtils.sendEvent.
 */
package com.nortalor.klondike.patience.notification;

import com.nortalor.klondike.patience.utility.CommonUtils;

public class NotificationUtils {

	/**
	 * MyAlarm and NotificationClicked send the NOTIFICATION_ names; SetPopUp sends the POPUP_
	 * names.
	 */
	public static String NOTIFICATION_SHOWN = "Notification Shown";
	public static String NOTIFICATION_CLICKED = "Notification Clicked";
	public static String POPUP_SHOWN = "Popup Shown";
	public static String POPUP_CLICKED_YES = "Popup Clicked Yes";
	public static String POPUP_CLICKED_NO = "Popup Clicked No";
	public static String ICON_CLICKED = "Icon Clicked";

	/********* KEYS FOR FLURRY *********/
	public static String FLURRY_ICON_CLICK = "Icon Clicked";
	public static String FLURRY_POPUP_CLICK = "Popup Clicked";
	public static String FLURRY_POPUP_SHOWN = "Popup Shown";
	public static String FLURRY_NOTIFICATION_CLICK = "Notification Clicked";
	public static String FLURRY_NOTIFICATION_SHOWN = "Notification Shown";
	public static String FLURRY_PROMOTED_URL = "Promoted Url";



	/**
	 * Passes null as the first argument, followed by the app name, action and label unchanged.
	 */
	public static void sendNotificationEvent(String appName, String action, String label) {
		CommonUtils.sendEvent(null, appName, action, label);
	}

}
