/*
 * Wraps the Facebook SDK for the game: login, reading the player's profile and friends, sharing a
 * link and showing app invites, then passing the results to the game server and to the current
 * screen. One shared instance holds the activity, the dialogs, the user id, name and email, and a
 * comma-separated friends list; callbacks fill these in and later calls read them. initFacebook
 * must run first, because it stores the activity, builds the progress, share and invite dialogs
 * and registers their callbacks. The pendingAction value records what to do after a login or
 * dialog result, handlePendingAction dispatches on it, and close drops the shared instance.
 */
package com.nortalor.klondike.patience.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nortalor.klondike.patience.ParentActivity;
import com.nortalor.klondike.patience.R;
import com.nortalor.klondike.patience.Screen;
import com.nortalor.klondike.patience.ScreenSwitchHandler;
import com.nortalor.klondike.patience.customviews.SessionmRewards;
import com.nortalor.klondike.patience.screens.ChangeNameScreenBackup;
import com.nortalor.klondike.patience.screens.DailyLdbScreen;
import com.nortalor.klondike.patience.screens.GameOver;
import com.nortalor.klondike.patience.servicehandler.UserAccessClient;
import com.nortalor.klondike.patience.structure.Callback;
import com.nortalor.klondike.patience.structure.ResponseHandler;
import com.nortalor.klondike.patience.structure.ResponseObject;
import com.nortalor.klondike.patience.utility.CommonUtils;
import com.nortalor.klondike.patience.utility.Storage;
import com.nortalor.klondike.patience.utility.StorageHandler;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.JsonArray;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to handle all facebook calls
 */
public class FacebookCallHandler{

    private static final String PERMISSION = "publish_actions";
    /**
     * Created lazily by getSharedInstance and set back to null by close, so the next
     * getSharedInstance after close builds a fresh object with no user data.
     */
    private static FacebookCallHandler facebookCallHandler = null;
    private Activity mActivity;
    /**
     * Starts at NONE. It is set by setPendingActions after a login, by onClickAppInviteButton, or
     * from the saved bundle, and the share, invite and leaderboard callbacks put it back to NONE.
     */
    private PendingAction pendingAction = PendingAction.NONE;
    private ProgressDialog progressDialog;
    private ShareDialog shareDialog;
    private AppInviteDialog appInviteDialog;
    /**
     * Key under which onSaveInstanceState writes the enum constant's name and initFacebook reads
     * it back.
     */
    private final String PENDING_ACTION_BUNDLE_KEY = "com.facebook.solitaire:PendingAction";
    private String userId, userName, userEmail;
    /**
     * Friend ids joined by commas, ending with the player's own id. It stays empty until a friends
     * response holds at least one entry, and getUserFacebookData and getLeaderBoard test its
     * length to decide whether friends must be fetched again.
     */
    private String friendsList = "";
    /**
     * Only ever incremented, once per entry of each friends response, and compared with the stored
     * friends count to decide whether user details are uploaded again.
     */
    private int number_of_friends = 0;


    /**
     * Actions handlePendingAction can run; several constants lead to no work there.
     */
    public enum PendingAction {
        NONE,
        PUBLISH_STORY,
        SUBMIT_SCORE,
        GET_LEADERBOARD,
        INVITE_FRIENDS,
        GET_USER_FRIENDS,
        CHALLENGE,
        INVITE_FRIENDS_CAMPAIGN,
        PUBLISH_STORY_DC,
        GET_DAILY_LEADERBOARD
    }

    private FacebookCallHandler() {
    }

    /**
     * Builds the instance on the first call, or on the first call after close, and returns that
     * same object on later calls.
     */
    public static FacebookCallHandler getSharedInstance() {
        if (facebookCallHandler == null) {
            facebookCallHandler = new FacebookCallHandler();
        }
        return facebookCallHandler;
    }

    /**
     * Releases the activity and the dialogs, then clears the static field so the user data on this
     * object is no longer reachable through getSharedInstance.
     */
    public void close() {
        progressDialog = null;
        appInviteDialog = null;
        shareDialog = null;
        mActivity = null;
        facebookCallHandler = null;
    }

    public void setPendingAction(PendingAction pendingAction) {
        this.pendingAction = pendingAction;
    }

    public PendingAction getPendingAction() {
        return pendingAction;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserFriends() {
        return friendsList;
    }

    /**
     * Stores the pending action by name so that initFacebook can restore it when the activity is
     * recreated.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
    }

    /**
     * Must run before any login, share or invite call: it sets the activity that the other methods
     * check for null, and registers the login, share and invite callbacks on the same
     * CallbackManager.
     */
    public void initFacebook(Bundle savedInstanceState, Activity activity, CallbackManager callbackManager) {
        mActivity = activity;
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setCancelable(true);
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The screen is updated and pendingAction is chosen first, so that when
                        // registerForPlayerAfterFbLogin calls handlePendingAction (stored user
                        // type 1) it runs the action chosen here.
                        setPendingActions();
                        registerForPlayerAfterFbLogin();
                        //Action - A fan is created
                        SessionmRewards.logAction(SessionmRewards.ACTION_FB_FAN);
                        CommonUtils.sendEvent(mActivity, "Facebook", "login", null);
                    }

                    @Override
                    public void onCancel() {
                        // A cancelled login is reported only when an action was waiting on it;
                        // otherwise the cancel passes silently.
                        if (pendingAction != PendingAction.NONE) {
                            showAlert();
                        }
                    }

                    @Override
                    public void onError(FacebookException exception) {

                        // Only authorization errors while an action is pending produce the toast;
                        // other exceptions are not shown.
                        if (pendingAction != PendingAction.NONE
                                && exception instanceof FacebookAuthorizationException) {
                            showAlert();
                        }
                    }

                    private void showAlert() {
                        showCustomToast(mActivity.getString(R.string.operation_cancelled));
                    }
                });

        shareDialog = new ShareDialog(mActivity);
        shareDialog.registerCallback(callbackManager, shareCallback);

        appInviteDialog = new AppInviteDialog(mActivity);
        appInviteDialog.registerCallback(callbackManager, appInviteCallback);
        // Restores the value written by onSaveInstanceState; the stored string must be the name of
        // one of the enum's constants for valueOf to accept it.
        if (savedInstanceState != null) {
            String name = savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY);
            pendingAction = PendingAction.valueOf(name);
        }
    }

    /**
     * Shows a short toast at the top, 100 pixels down. It does nothing when there is no activity
     * and swallows any exception, so any callback may call it.
     */
    public void showCustomToast(String msg) {
        try {
            if (mActivity != null) {
                Toast toast = Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 100);
                toast.show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Runs after a successful login and adjusts the visible screen by its id. On screens 5 and 8
     * it hides the login button and notice, and also the friends-permission button when that
     * permission is granted, then queues GET_LEADERBOARD. On 11 it hides the submit bar and queues
     * GET_DAILY_LEADERBOARD. On 12 it lets the name screen refresh. Any other screen leaves
     * pendingAction unchanged.
     */
    void setPendingActions() {
        ScreenSwitchHandler screenSwitchHandler = getScreenSwitchHandler();
        if (screenSwitchHandler != null && screenSwitchHandler.getCurrentScreenID() == 5) {
            if (mActivity != null) {
                Button authBtn = (Button) mActivity.findViewById(R.id.authButton);
                if (authBtn != null) {
                    authBtn.setVisibility(View.GONE);
                    mActivity.findViewById(R.id.not_able_particiapte).setVisibility(View.GONE);
                    Screen screen = screenSwitchHandler.getCurrentScreen();
                    // Screen 5 is cast to GameOver so that its share view is rebuilt for the
                    // logged-in state.
                    if (screen != null) {
                        ((GameOver) screen).shareViewHandler();
                    }
                    if (canGetFriendsLeaderboard()) {
                        mActivity.findViewById(R.id.authFriendsButton).setVisibility(View.GONE);
                    }
                }
            }
            // Set even when none of the views were found, so handlePendingAction still loads the
            // friends leaderboard.
            pendingAction = PendingAction.GET_LEADERBOARD;
        } else if (screenSwitchHandler != null && screenSwitchHandler.getCurrentScreenID() == 8) {
            if (mActivity != null) {
                Button authBtn = (Button) mActivity.findViewById(R.id.authButton_ldb);
                if (authBtn != null) {
                    authBtn.setVisibility(View.GONE);
                    mActivity.findViewById(R.id.not_able_particiapte).setVisibility(View.GONE);
                }
                if (canGetFriendsLeaderboard()) {
                    mActivity.findViewById(R.id.authFriendsButton).setVisibility(View.GONE);
                }
            }
            pendingAction = PendingAction.GET_LEADERBOARD;

        } else if (screenSwitchHandler != null && screenSwitchHandler.getCurrentScreenID() == 11) {
            if (mActivity != null) {
                View submitView = mActivity.findViewById(R.id.submit_score_btn_bar);
                if (submitView != null) {
                    submitView.setVisibility(View.GONE);
                }
            }
            pendingAction = PendingAction.GET_DAILY_LEADERBOARD;
        } else if (screenSwitchHandler != null && screenSwitchHandler.getCurrentScreenID() == 12) {
            Screen screen = screenSwitchHandler.getCurrentScreen();
            // Screen 12 is cast to ChangeNameScreenBackup; no action is queued here, so this
            // refresh is all the work done for that screen.
            if (screen != null) {
                ((ChangeNameScreenBackup) screen).updateAfterLogin();
            }
        }
    }

    /**
     * Runs the queued action without clearing it itself. Leaderboard loading clears it in
     * getFbFriendsData and invites clear it in appInviteCallback, while the publish, submit,
     * friends, challenge and campaign actions do nothing here.
     */
    public void handlePendingAction() {
        PendingAction previouslyPendingAction = pendingAction;
        switch (previouslyPendingAction) {
            case NONE:
                break;
            case PUBLISH_STORY:
            case PUBLISH_STORY_DC:
                break;
            case SUBMIT_SCORE:
                break;
            case GET_LEADERBOARD:
                getLeaderBoard();
                break;
            case INVITE_FRIENDS:
                onInviteFriendsFacebook();
                break;
            case GET_DAILY_LEADERBOARD:
                // The current screen is cast to DailyLdbScreen, the screen that setPendingActions
                // matched with id 11.
                ScreenSwitchHandler screenSwitchHandler = getScreenSwitchHandler();
                if (screenSwitchHandler != null) {
                    Screen screen = screenSwitchHandler.getCurrentScreen();
                    if (screen != null) {
                        ((DailyLdbScreen) screen).getLeaderboard();
                    }
                }

                break;
            case GET_USER_FRIENDS:
                break;
            case CHALLENGE:
            case INVITE_FRIENDS_CAMPAIGN:
        }
    }

    /**
     * Returns null when there is no activity or when the lookup throws, for example a
     * ClassCastException if the activity is not a ParentActivity; every caller tests for null.
     */
    private ScreenSwitchHandler getScreenSwitchHandler() {
        try {
            if (mActivity != null) {
                return ((ParentActivity) mActivity).getScreenSwitchHandler();
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Counts as logged in whenever the SDK holds a current access token, whatever permissions it
     * grants.
     */
    public boolean isUserLogin() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return (accessToken != null);
    }

    public void onClickLogin() {
        customLogin();
    }

    /**
     * Requests the friends and email read permissions; the outcome arrives at the login callback
     * registered in initFacebook.
     */
    public void customLogin() {
        LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("user_friends", "email"));
    }


    /**
     * Queues INVITE_FRIENDS before dispatching, so that appInviteCallback can tell that the result
     * belongs to this flow and log the invite events.
     */
    public void onClickAppInviteButton() {
        pendingAction = PendingAction.INVITE_FRIENDS;
        handlePendingAction();
    }

    /**
     * Method to invite friends from facebook!
     */
    private void onInviteFriendsFacebook() {
        // Nothing is shown when the SDK says the dialog cannot show or initFacebook has not built
        // it; any exception is swallowed so the click never fails.
        try {
            String appLinkUrl = "https://fb.me/APP_LINK_ID";
            if (AppInviteDialog.canShow() && appInviteDialog != null) {
                AppInviteContent content = new AppInviteContent.Builder()
                        .setApplinkUrl(appLinkUrl)
                        .build();
                appInviteDialog.show(content);
            }
        } catch (Exception e) {
        }
    }

    /**
     * False when there is no token; otherwise true only if the token's granted permissions include
     * user_friends.
     */
    private boolean hasUserFriendsPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null &&
                accessToken.getPermissions().contains("user_friends");
    }

    /**
     * Asks only for user_friends; a success goes through the same login callback, so
     * setPendingActions and the registration step run again.
     */
    private void askForUserFriendsPermission() {
        LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("user_friends"));
    }


    /**
     * Gates both loading the friends leaderboard and hiding the permission button: it needs a
     * current token that grants user_friends.
     */
    private boolean canGetFriendsLeaderboard() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return (accessToken != null && hasUserFriendsPermission());
    }

    /**
     * The message is always the fetching-scores text. Failures such as showing over a finished
     * activity are swallowed.
     */
    public void showProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.setMessage(mActivity.getResources().getString(R.string.fetching_scores));
                progressDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * With a token, friends permission and no friends list yet, sends the profile and friends
     * requests as one batch. Once both finish it either registers on the server (stored user type
     * not 1) or uploads changed details (type 1). With a token but no batch, it only fetches the
     * profile when no name is known. With no token and stored type 1, it wipes local game data and
     * registers as a guest.
     */
    public void getUserFacebookData() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            GraphRequest request = getUserDetailsRequest(accessToken);
            if (canGetFriendsLeaderboard() && friendsList.length() == 0) {
                GraphRequest friends_request = getFriendsDetailsRequest(accessToken, null);
                GraphRequestBatch batch = new GraphRequestBatch(request, friends_request);
                batch.addCallback(new GraphRequestBatch.Callback() {
                    @Override
                    public void onBatchCompleted(GraphRequestBatch graphRequests) {

                        // Runs after both request callbacks, so userId, userName, userEmail,
                        // friendsList and number_of_friends already hold the new values.
                        if (Storage.getUserType() != 1) {
                            if (mActivity != null) {
                                loginOnServer();
                            }
                        } else {
                            // For example, with 10 friends stored and 12 counted now, the flag is
                            // cleared, the count 12 is stored and details are uploaded. With 12 or
                            // fewer and the flag still set, nothing is sent.
                            if (number_of_friends > Storage.getFbFriendsCount()) {
                                Storage.setFbDataUpdated(false);
                            }
                            //Send only when data has been changed
                            if (!Storage.isFbDataUpdated()) {
                                Storage.setFbFriendsCount(number_of_friends);
                                if (mActivity != null) {
                                    //update
                                    UserAccessClient.insertUpdateUserDetails(mActivity.getBaseContext(), userId, userEmail, userName, friendsList);
                                }
                            }
                        }
                    }
                });
                batch.executeAsync();

            } else if (userName == null || userName.length() == 0) {
                // Fills in only the profile fields; no server call follows in this branch.
                request.executeAsync();
            }
        } else {
            // Read again, but within this else branch it is already known to be null from the
            // outer check.
            AccessToken acessToken = AccessToken.getCurrentAccessToken();
            //If user does not have id and does not have token and user type is facebook than change to guest
            if (acessToken == null && Storage.getUserType() == 1) {
                Storage.setDailyGame(null);
                StorageHandler.resetDailyOldGameData();
                StorageHandler.setReplayGameNum(-1);
                StorageHandler.resetOldGameData();
                StorageHandler.resetStats();
                // Local game state, stats, user number and user type are all reset before the
                // guest registration below.
                Storage.setUserNo(-1);
                Storage.setUserType(-1);
                //Register as a guest
                if (Storage.getUserNo() <= 0) {
                    UserAccessClient.registerGuest(mActivity, null, new Callback() {
                        @Override
                        public void responseReceived(ResponseObject jsonob) {
                            // The guest registration response is handed to updateUserDetails.
                            UserAccessClient.updateUserDetails(jsonob);
                        }
                    });
                }
            }
        }

    }


    /**
     * Builds, but does not send, the request for the user's id, name and email. The callback keeps
     * only the first word of the name, and reads the id only when a name is present. Parse errors
     * are swallowed, leaving earlier values in place.
     */
    private GraphRequest getUserDetailsRequest(AccessToken accessToken) {
        // making request for get the user information
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                        if (jsonObject != null) {
                            try {
                                if (jsonObject.has("name")) {
                                    userName = jsonObject.getString("name");
                                    // For example "Ann Marie Lee" splits on spaces and becomes
                                    // "Ann"; a name without a space is kept whole.
                                    if (userName != null && userName.contains(" ")) {
                                        String[] names = userName.split(" ");
                                        if (names.length > 0) {
                                            userName = names[0];
                                        }
                                    }
                                    userId = jsonObject.getString("id");
                                }
                                if (jsonObject.has("email")) {
                                    userEmail = jsonObject.getString("email");
                                }
                            } catch (JSONException e) {
                            } catch (Exception e) {
                            }
                        }
                    }

                });

        Bundle parameters = new Bundle();
        parameters.putString("fields", "id, name, email");
        request.setParameters(parameters);
        return request;
    }

    /**
     * Builds the friends request; the handler may be null, as in the batch. A non-empty array
     * rebuilds friendsList, while a null or empty one leaves the previous list. Success or failure
     * is decided by number_of_friends, which counts across all responses.
     */
    private GraphRequest getFriendsDetailsRequest(AccessToken accessToken, final ResponseHandler handler) {
        // making request for get the user's friends
        GraphRequest friends_request = GraphRequest.newMyFriendsRequest(accessToken, new GraphRequest.GraphJSONArrayCallback() {
            @Override
            public void onCompleted(JSONArray jsonArray, GraphResponse response) {
                try {
                    StringBuilder sb = new StringBuilder();
                    if (jsonArray != null && jsonArray.length() > 0) {
                        friendsList = "";
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Counted before the id check, so entries without an id still add to
                            // the count.
                            number_of_friends++;
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject != null && jsonObject.has("id")) {
                                // The id appended after the loop is the userId field, the
                                // player's own id, which goes last in the list.
                                String friendId = jsonObject.getString("id");
                                sb.append(friendId);
                                sb.append(",");
                            }
                        }

                        // For example, friends with ids a and b give "a,b," and then the own id u
                        // is added, giving "a,b,u".
                        if (number_of_friends > 0) {
                            sb.append(userId);
                        }

                        friendsList = sb.toString();
                    }

                    // Because the count is never reset, an empty response after an earlier
                    // non-empty one still reports success.
                    if (number_of_friends > 0) {
                        if (handler != null) {
                            handler.onSuccess(null);
                        }

                    } else {
                        if (handler != null) {
                            handler.onFail(null);
                        }

                    }
                } catch (JSONException e) {

                } catch (Exception e) {
                }
            }
        });
        return friends_request;
    }

    /**
     * Shares a link titled with the app name, with the given description, link and image. It is
     * shown only when the activity is set and the SDK can show link content; shareDialog must
     * already exist from initFacebook, and the outcome goes to shareCallback.
     */
    public void sharingGameLinkOnFaceBook(String imageUrl, String contentDescription, String appLinkUrl) {
        if (mActivity != null) {


            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentTitle(mActivity.getString(R.string.app_name))
                    .setContentDescription(contentDescription)
                    .setContentUrl(Uri.parse(appLinkUrl))
                    .setImageUrl(Uri.parse(imageUrl))
                    .build();

            if (ShareDialog.canShow(ShareLinkContent.class)) {
                shareDialog.show(content);
            }
        }
    }

    /**
     * Each outcome dismisses the progress dialog and resets pendingAction to NONE.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            pendingAction = PendingAction.NONE;
        }

        @Override
        public void onError(FacebookException error) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            String alertMessage = error.getMessage();
            // Matched on the SDK message text: this one message becomes the install prompt and any
            // other message is shown as is. The final sendEvent argument is 1 here and 0 on
            // success.
            if (alertMessage.contains("SharePhoto must have a non-null imageUrl set to the Uri of an image on the web")) {
                showCustomToast(mActivity.getString(R.string.install_fb));
            } else {
                showCustomToast(alertMessage);
            }
            CommonUtils.sendEvent(mActivity, "Share your success", "", "facebook", 1);
            pendingAction = PendingAction.NONE;
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (mActivity != null) {
                // Only a returned post id counts as a confirmed share for the event and toast, but
                // the claim views below are updated in either case.
                if (result.getPostId() != null) {
                    CommonUtils.sendEvent(mActivity, "Share your success", "", "facebook", 0);
                    showCustomToast(mActivity.getString(R.string.shared));
                }
                View share_to_claim = mActivity.findViewById(R.id.share_to_claim);
                if (share_to_claim != null) {
                    share_to_claim.setVisibility(View.GONE);
                }
                View claim_rewards = mActivity.findViewById(R.id.claim_rewards);
                // The claim button appears only when SessionmRewards.isSessionMValid is set.
                if (claim_rewards != null && SessionmRewards.isSessionMValid) {
                    claim_rewards.setVisibility(View.VISIBLE);
                }


            }
            pendingAction = PendingAction.NONE;
        }

    };

    /**
     * Logs invite events and reward actions only when the invite was started through
     * onClickAppInviteButton; every outcome resets pendingAction.
     */
    private FacebookCallback<AppInviteDialog.Result> appInviteCallback =
            new FacebookCallback<AppInviteDialog.Result>() {
                @Override
                public void onSuccess(AppInviteDialog.Result result) {
                    if (pendingAction == PendingAction.INVITE_FRIENDS) {
                        CommonUtils.sendEvent(mActivity, "Popup", "Invite", "Invite Done");
                        showCustomToast(mActivity.getString(R.string.invite_friends_send));
                        //----- Action - Invite of your friends
                        SessionmRewards.logAction(SessionmRewards.ACTION_SOCIAL_1);
                        SessionmRewards.logAction(SessionmRewards.ACTION_BEE);
                    }
                    pendingAction = PendingAction.NONE;
                }

                @Override
                public void onCancel() {
                    if (pendingAction == PendingAction.INVITE_FRIENDS) {
                        CommonUtils.sendEvent(mActivity, "Popup", "Invite", "Cancel");
                    }
                    // The cancel toast is shown whatever the pending action was; only the event
                    // depends on it.
                    showCustomToast(mActivity.getString(R.string.invite_friends_cancel));
                    pendingAction = PendingAction.NONE;

                }

                @Override
                public void onError(FacebookException error) {
                    // A cancel that arrives as an error gets the same message as onCancel.
                    if (error instanceof FacebookOperationCanceledException) {
                        showCustomToast(mActivity.getString(R.string.invite_friends_cancel));
                    } else {
                        showCustomToast(mActivity.getResources().getString(R.string.error) + " Try again later");
                    }
                    pendingAction = PendingAction.NONE;

                }
            };

    /**
     * When the stored user type is not 1, it wipes local game data and identity, then reads the
     * profile: directly if the SDK already has it, otherwise through a ProfileTracker. When the
     * type is 1, it just runs the pending action.
     */
    private void registerForPlayerAfterFbLogin() {
        if (Storage.getUserType() != 1) {
            Storage.setDailyGame(null);
            StorageHandler.resetDailyOldGameData();
            StorageHandler.setReplayGameNum(-1);
            StorageHandler.resetOldGameData();
            StorageHandler.resetStats();
            Storage.setUserNo(-1);
            Storage.setUserType(-1);
            if (Profile.getCurrentProfile() == null) {
                // A ProfileTracker starts tracking when it is constructed; it is stopped after the
                // first change so later profile changes do not register again.
                mProfileTracker = new ProfileTracker() {
                    @Override
                    protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                        getProfile(currentProfile);
                        mProfileTracker.stopTracking();
                    }
                };
            } else {
                // Already logged in, refresh profile
                Profile profile = Profile.getCurrentProfile();
                getProfile(profile);
            }
        } else {
            handlePendingAction();
        }
    }

    /**
     * Kept as a field so the anonymous callback can stop this same tracker.
     */
    private ProfileTracker mProfileTracker;

    /**
     * With a profile id and an activity, registers on the server right away; otherwise it falls
     * back to getUserFacebookData to query the Graph API. Email is not taken from the profile, so
     * userEmail keeps any earlier value.
     */
    private void getProfile(Profile profile) {
        if (profile != null) {
            userName = profile.getFirstName();
            userId = profile.getId();
            if (userId != null && mActivity != null) {
                loginOnServer();
            } else {
                getUserFacebookData();
            }
        } else {
            getUserFacebookData();
        }
    }

    /**
     * Sends the current id, email, name and friends list. On a successful response it refreshes
     * the name screen if screen 12 is showing, and shows the login popup when the stored user type
     * is then 1; a null or failed response does nothing.
     */
    private void loginOnServer() {
        UserAccessClient.registerPlayer(mActivity, userId, userEmail, userName, friendsList, new Callback() {
            @Override
            public void responseReceived(ResponseObject jsonob) {
                if (jsonob != null && mActivity != null && jsonob.getStatus()) {
                    //Change the name
                    ScreenSwitchHandler screenSwitchHandler = getScreenSwitchHandler();
                    if (screenSwitchHandler != null && screenSwitchHandler.getCurrentScreenID() == 12) {
                        Screen screen = screenSwitchHandler.getCurrentScreen();
                        if (screen != null) {
                            ((ChangeNameScreenBackup) screen).updateAfterLogin();
                        }
                    }
                    if (Storage.getUserType() == 1) {
                        ((ParentActivity) mActivity).showOnLoginPopUp();
                    }

                }
            }
        });

    }

    /**
     * Without friends permission, shows the permission prompt. With it, shows the progress dialog
     * and either uses the existing friends list or fetches it first, and dismisses the dialog if
     * that fetch finds no friends.
     */
    void getLeaderBoard() {
        if (canGetFriendsLeaderboard()) {
            showProgressDialog();
            if (friendsList.length() > 0) {
                getFbFriendsData();
            } else {
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                if (accessToken != null) {
                    GraphRequest friends_request = getFriendsDetailsRequest(accessToken, new ResponseHandler() {
                        @Override
                        public void onSuccess(ResponseObject jsonob) {
                            getFbFriendsData();
                        }

                        @Override
                        public void onFail(ResponseObject jsonob) {
                            dismissDialog();
                        }
                    });
                    friends_request.executeAsync();
                }
            }
        } else {
            showViewAskForUserFriendsPermission();
        }
    }

    /**
     * Acts only on screens 5 and 8, where the friends button lives; the notice view is expected to
     * exist whenever the button does. A click asks for the permission again.
     */
    void showViewAskForUserFriendsPermission() {
        ScreenSwitchHandler screenSwitchHandler = getScreenSwitchHandler();
        if (screenSwitchHandler != null && (screenSwitchHandler.getCurrentScreenID() == 5 ||
                screenSwitchHandler.getCurrentScreenID() == 8) && mActivity != null) {
            Button authBtn = (Button) mActivity.findViewById(R.id.authFriendsButton);
            if (authBtn != null) {
                authBtn.setVisibility(View.VISIBLE);
                TextView textView = (TextView) mActivity.findViewById(R.id.not_able_particiapte);
                textView.setVisibility(View.VISIBLE);
                textView.setText(mActivity.getString(R.string.ask_user_to_fb_friends_permission));
                authBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        askForUserFriendsPermission();
                    }
                });
            }
        }
    }

    /**
     * Both outcomes dismiss the dialog and clear the pending action; the current screen is told to
     * update only when the returned leaderboard array is non-empty.
     */
    void getFbFriendsData() {
        UserAccessClient.getFbLeaderboard(mActivity, new ResponseHandler() {
            @Override
            public void onSuccess(ResponseObject jsonob) {
                dismissDialog();
                setPendingAction(PendingAction.NONE);
                JsonArray leaderboard = jsonob.getJsonArray();
                if (leaderboard != null && leaderboard.size() > 0) {
                    ScreenSwitchHandler screenSwitchHandler = getScreenSwitchHandler();
                    if (screenSwitchHandler != null) {
                        Screen screen = screenSwitchHandler.getCurrentScreen();
                        if (screen != null) {
                            screen.updateLeaderBoard(null);
                        }
                    }
                }
            }

            @Override
            public void onFail(ResponseObject jsonob) {
                dismissDialog();
                setPendingAction(PendingAction.NONE);
            }
        });
    }

    /**
     * Dismisses only while the dialog is showing and the activity is not finishing; any exception
     * is swallowed.
     */
    void dismissDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing() && !mActivity.isFinishing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }
}
