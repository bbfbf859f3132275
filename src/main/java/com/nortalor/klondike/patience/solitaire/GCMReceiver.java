/*
 * A broadcast receiver whose onReceive returns without acting on any intent.
 */
package com.nortalor.klondike.patience.solitaire;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
