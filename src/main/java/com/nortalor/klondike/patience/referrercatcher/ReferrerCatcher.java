/*
 * Receives a broadcast and keeps its "referrer" extra in a static field, or a fixed note when the
 * intent has no extras. It logs the value, then passes the same context and intent to Google
 * Analytics' CampaignTrackingReceiver.
 */
package com.nortalor.klondike.patience.referrercatcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

public class ReferrerCatcher extends BroadcastReceiver {
	private static String referrer = "";//Default value of referrer

	@Override
	public void onReceive(Context context, Intent intent) {

		try { 
			referrer = "";
			Bundle extras = intent.getExtras();
			if(extras != null) {
				// Bundle.getString returns null when there is no "referrer" key, so the field can
				// end up null here.
				referrer = extras.getString("referrer");
			}else {
				referrer = "Broadcast recived but no extras";
			}
			Log.e("Test", "BsW Campaign Tracking. Referrrer is: "+referrer);

			// hand the broadcast on to Google Analytics campaign tracking
			new CampaignTrackingReceiver().onReceive(context, intent);

		}catch(Exception e) {}   
	}
}
