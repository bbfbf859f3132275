// Stand-in for the Facebook SDK's Profile: the signed-in local account's id and first name; a
// change is told to the running ProfileTrackers.
package com.facebook;

import java.util.ArrayList;

public final class Profile {

    private static Profile currentProfile;

    private final String id;
    private final String firstName;

    public Profile(String id, String firstName) {
        this.id = id;
        this.firstName = firstName;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile oldProfile = currentProfile;
        currentProfile = profile;
        for (ProfileTracker tracker : new ArrayList<ProfileTracker>(ProfileTracker.TRACKERS)) {
            tracker.onCurrentProfileChanged(oldProfile, profile);
        }
    }

    public String getFirstName() {
        return firstName;
    }

    public String getId() {
        return id;
    }
}
