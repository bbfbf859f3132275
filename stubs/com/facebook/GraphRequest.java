// Stand-in for the Facebook SDK's GraphRequest: answers /me from the local account and
// /me/friends from its friend ids (see FacebookSdk), on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike the Facebook SDK, which sends these requests over the network, this stub builds each
 * answer locally from FacebookSdk's properties, ignores the access token and any parameters set,
 * and passes an empty GraphResponse.
 */
public class GraphRequest {

    private final GraphJSONObjectCallback meCallback;
    private final GraphJSONArrayCallback friendsCallback;

    private GraphRequest(GraphJSONObjectCallback meCallback, GraphJSONArrayCallback friendsCallback) {
        this.meCallback = meCallback;
        this.friendsCallback = friendsCallback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback, null);
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        return new GraphRequest(null, callback);
    }

    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        });
    }

    void execute() {
        try {
            if (meCallback != null) {
                JSONObject me = new JSONObject();
                me.put("id", FacebookSdk.getUserId());
                me.put("name", FacebookSdk.getUserName());
                meCallback.onCompleted(me, new GraphResponse());
            } else {
                JSONArray friends = new JSONArray();
                for (String id : FacebookSdk.getFriendIds()) {
                    friends.put(new JSONObject().put("id", id));
                }
                friendsCallback.onCompleted(friends, new GraphResponse());
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }
}
