/*
 * Obtains a push registration token and passes it on. onHandleIntent runs on the IntentService
 * worker thread, where it first clears the stored server-status flag and then requests a token for
 * the sender_id resource. A non-null token is stored in shared preferences and sent with the
 * user's account through UserAccessClient.updateGcmId. Analytics events record whether a token was
 * generated, and any exception leaves the flag false.
 */
package com.nortalor.klondike.patience.solitaire;

import android.app.IntentService;
import android.content.Intent;

import com.nortalor.klondike.patience.servicehandler.UserAccessClient;
import com.nortalor.klondike.patience.utility.CommonUtils;
import com.nortalor.klondike.patience.utility.Storage;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
       
    }
    
    
    @Override
    protected void onHandleIntent(Intent intent) {
    	try{
        // Clearing the flag before any network work leaves it false whenever the token request or
        // the upload fails.
        Storage.setgcmStatusOnServer(false);
        		InstanceID instanceID = InstanceID.getInstance(this);
              // getToken blocks on network I/O, which is why the call runs on the worker thread
              // and not on the main thread.
              String token = instanceID.getToken(getString(R.string.sender_id), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
              //See if registration was successful
              if (token != null) {
                  CommonUtils.sendEvent(null,"RegistrationIntentService","Token","generated");
                  sendRegistrationToServer(token);
              }else{
            	  CommonUtils.sendEvent(null,"RegistrationIntentService","Token","not generated");
              }
    	}catch (Exception e) {
    		Storage.setgcmStatusOnServer(false);
		}
       
    }


    private void sendRegistrationToServer(String token) {
        //Store our token in shared pref
        Storage.storeRegIdinSharedPref(token);
        updateGcmIdOnServer(token);
    }

    //update gcm id at server
    private void updateGcmIdOnServer(String token) {
    	UserAccessClient.updateGcmId(CommonUtils.getAccount(getBaseContext())
    			,token,getBaseContext());
    }

}
