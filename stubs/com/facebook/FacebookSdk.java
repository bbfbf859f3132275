// Stand-in for the Facebook SDK's FacebookSdk: holds the one local account that the stand-in
// signs in. The account comes from system properties: facebook.stub.user.id (default
// "100000000000001"), facebook.stub.user.name (default "Local Player") and facebook.stub.friends
// (comma-separated friend ids, none by default). A sign-in is kept in the app's preferences and
// restored by sdkInitialize, as the SDK keeps its access token.
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class FacebookSdk {

    private static final String PREFS = "com.facebook.stub";
    private static final String PERMISSIONS = "permissions";

    public static void sdkInitialize(Context context) {
        Set<String> permissions = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getStringSet(PERMISSIONS, null);
        if (permissions != null && AccessToken.getCurrentAccessToken() == null) {
            signIn(permissions);
        }
    }

    /** Signs the local account in with the given permissions added to those it already has. */
    public static void logIn(Context context, Collection<String> permissions) {
        Set<String> granted = new HashSet<String>(permissions);
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (current != null) {
            granted.addAll(current.getPermissions());
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putStringSet(PERMISSIONS, granted).apply();
        signIn(granted);
    }

    private static void signIn(Set<String> permissions) {
        AccessToken.setCurrentAccessToken(new AccessToken(getUserId(), permissions));
        Profile.setCurrentProfile(new Profile(getUserId(), getUserName().split(" ")[0]));
    }

    public static String getUserId() {
        return System.getProperty("facebook.stub.user.id", "100000000000001");
    }

    public static String getUserName() {
        return System.getProperty("facebook.stub.user.name", "Local Player");
    }

    public static Set<String> getFriendIds() {
        Set<String> ids = new HashSet<String>(
                Arrays.asList(System.getProperty("facebook.stub.friends", "").split(",")));
        ids.remove("");
        return ids;
    }
}
