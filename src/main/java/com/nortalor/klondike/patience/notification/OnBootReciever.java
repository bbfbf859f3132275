package com.nortalor.klondike.patience.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*
 * When the device is restarted, it schedules the notification alarm again
 */

public class OnBootReciever extends BroadcastReceiver{

	int sethour, setmin;

	@Override
	public void onReceive(Context c, Intent intent) {
		// onReceive runs on the main thread, so the server call and scheduling run in
		// SetAlarmTask.
		new SetAlarmTask().execute("");
	}

   

}
