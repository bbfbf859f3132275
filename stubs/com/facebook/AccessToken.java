// Stand-in for the Facebook SDK's AccessToken: the sign-in of the local account (see FacebookSdk)
// and the permissions it was granted; null when nobody is signed in.
package com.facebook;

import java.util.Collections;
import java.util.Set;

public final class AccessToken {

    private static AccessToken currentAccessToken;

    private final String userId;
    private final Set<String> permissions;

    public AccessToken(String userId, Set<String> permissions) {
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(permissions);
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public String getUserId() {
        return userId;
    }
}
