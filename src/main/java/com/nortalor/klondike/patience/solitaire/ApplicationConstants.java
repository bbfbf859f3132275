package com.nortalor.klondike.patience.solitaire;

//This is the project number you got from the API Console
public interface ApplicationConstants {
    public static final String GOOGLE_PROJ_ID = "YOUR_GCM_PROJECT_NUMBER";

    /**
     * Bundle key whose value holds the push message's JSON payload.
     */
    public static final String MSG_KEY = "msg";
}
