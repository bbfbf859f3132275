/*
 * Shows a full-screen splash with the app name, then opens ParentActivity and finishes after
 * launchTime milliseconds. During onCreate it also starts SetAlarmTask and either fetches user
 * stats or registers a guest. It then tops up the stored winnable deals for draw-1 and draw-3 from
 * the server. The pending launch is carried across recreation through saved state and removed in
 * onDestroy.
 */
package com.nortalor.klondike.patience.solitaire;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nortalor.klondike.patience.MyApp;
import com.nortalor.klondike.patience.ParentActivity;
import com.nortalor.klondike.patience.WinnableAccessClient;
import com.nortalor.klondike.patience.notification.SetAlarmTask;
import com.nortalor.klondike.patience.servicehandler.UserAccessClient;
import com.nortalor.klondike.patience.structure.Callback;
import com.nortalor.klondike.patience.structure.ResponseObject;
import com.nortalor.klondike.patience.structure.Winnable;
import com.nortalor.klondike.patience.utility.CommonUtils;
import com.nortalor.klondike.patience.utility.Storage;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;

public class SplasshActivity extends Activity {



    Handler handler = new Handler();

    /**
     * The delay is in milliseconds and defaults to 3000. It is written in onSaveInstanceState and
     * read back in onRestoreInstanceState.
     */
    long launchTime = 3000;

    /**
     * Runs on the main thread through the handler, and finish() keeps the splash out of the back
     * stack once ParentActivity starts.
     */
    Runnable launchApp = new Runnable() {
        public void run() {


            Intent intent = new Intent(SplasshActivity.this, ParentActivity.class);

            if (intent != null)
                startActivity(intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, or the platform throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.splash_activity);

        String appName = getString(R.string.app_name);
        ((TextView) findViewById(R.id.SOLITAIRE)).setText(appName
                .toUpperCase());
        ((TextView) findViewById(R.id.SOLITAIRE)).setTypeface(MyApp.robotoMedium);
        SetAlarmTask task = new SetAlarmTask();
        task.execute("");
        // The launch is posted before the network requests start, so opening the main screen never
        // waits for their responses.
        handler.postDelayed(launchApp, launchTime);

        // A positive stored user number takes the stats path. Otherwise the winnable fetch runs
        // inside the registerGuest callback, so it starts only after the registration response
        // arrives.
        if (Storage.getUserNo() > 0) {
            UserAccessClient.fetchUserStats(SplasshActivity.this);
            getWinnableGame(savedInstanceState);
        } else {
            UserAccessClient.registerGuest(this, null, new Callback() {
                @Override
                public void responseReceived(ResponseObject jsonob) {
                    getWinnableGame(savedInstanceState);
                }
            });
        }

        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
    }

    private void getWinnableGame(Bundle savedInstanceState) {
        // A stack is refilled only when it is missing or holds 10 or fewer deals.
        if (Storage.getWinnableGame() == null || Storage.getWinnableGame().size() <= 10) {
            WinnableAccessClient.fetchWinnablesFromServer(SplasshActivity.this, 1,getLimit( Storage.getWinnableGame()), Storage.getFetchedGame(),0, new Callback() {
                @Override
                public void responseReceived(ResponseObject jsonob) {
                    if (jsonob != null) {
                        HashMap<String, Winnable> winnableHashMap = jsonob.getExtra_params();
                        if (winnableHashMap != null && winnableHashMap.size() > 0) {
                            CommonUtils.parseWinnableData(winnableHashMap);
                        }

                    }
                }
            });
        }

        // The draw-3 stack is checked and refilled separately from the draw-1 stack, so one stack
        // can be fetched while the other is left alone.
        if (Storage.getWinnableGameDraw3() == null || Storage.getWinnableGameDraw3().size() <= 10) {
            WinnableAccessClient.fetchWinnablesFromServerForDraw3(SplasshActivity.this, 3, getLimit(Storage.getWinnableGameDraw3()), Storage.getFetchedGame(), new Callback() {
                @Override
                public void responseReceived(ResponseObject jsonob) {
                    if (jsonob != null) {
                        HashMap<String, Winnable> winnableHashMap = jsonob.getExtra_params();
                        if (winnableHashMap != null && winnableHashMap.size() > 0) {
                            CommonUtils.parseWinnableDataForDraw3(winnableHashMap);
                        }

                    }
                }
            });
        }

    }

    /**
     * Returns how many deals are needed to bring a stack up to 20. For example, 7 stored gives 13,
     * and null gives 20. Because callers use it only for stacks of 10 or fewer, the result stays
     * between 10 and 20.
     */
    int getLimit(HashMap<String, Winnable> gameStack) {
        int limit = 20;
        if (gameStack != null) {
            limit = limit - gameStack.size();
        }

        return limit;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
        // getLong returns 0 if the key is absent, which would launch without delay. The launch
        // onCreate posted is replaced by one with the restored delay.
        this.launchTime = savedInstanceState.getLong("LAUNCH_TIME");
        this.handler.removeCallbacks(this.launchApp);
        this.handler.postDelayed(this.launchApp, this.launchTime);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Saves the delay so that a recreated splash can post its launch again.
        outState.putLong("LAUNCH_TIME", this.launchTime);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // A splash left or recreated before the delay ends does not launch the main screen.
        handler.removeCallbacks(launchApp);
        super.onDestroy();
    }
}
