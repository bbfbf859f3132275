// Stand-in for Flurry's FlurryAgentListener: told when FlurryAgent starts a session.
package com.flurry.android;

public interface FlurryAgentListener {

    void onSessionStarted();
}
