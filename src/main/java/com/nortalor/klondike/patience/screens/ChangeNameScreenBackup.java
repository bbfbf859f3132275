/*
 * Lets the player change the name and avatar stored for their account, and sends both to the
 * server before keeping them locally. initViews inflates the layout into the activity's shared
 * frame, fills the name field and picture from Storage, and wires every listener. Tapping the
 * picture slides a full-height avatar grid in while the name panel slides out. A grid choice is
 * kept in the static currentAvtarName until call_continue succeeds. Continue saves through
 * UserAccessClient and, only on success, writes Storage and switches to screen 3; skip switches
 * without saving.
 */
package com.nortalor.klondike.patience.screens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortalor.klondike.patience.ImageAdapter;
import com.nortalor.klondike.patience.LdbScore;
import com.nortalor.klondike.patience.MyApp;
import com.nortalor.klondike.patience.ParentActivity;
import com.nortalor.klondike.patience.R;
import com.nortalor.klondike.patience.Screen;
import com.nortalor.klondike.patience.ScreenSwitchHandler;
import com.nortalor.klondike.patience.helper.FacebookCallHandler;
import com.nortalor.klondike.patience.servicehandler.UserAccessClient;
import com.nortalor.klondike.patience.structure.Callback;
import com.nortalor.klondike.patience.structure.ResponseObject;
import com.nortalor.klondike.patience.utility.CommonUtils;
import com.nortalor.klondike.patience.utility.Storage;
import com.nortalor.klondike.patience.utility.StorageHandler;
import com.facebook.AccessToken;
import com.facebook.login.widget.ProfilePictureView;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Only onCurrentScreen and onRestoreInstanceState build views; the other lifecycle hooks are
 * empty, so a fresh instance has no views until one of those two runs.
 */
public class ChangeNameScreenBackup implements Screen {
    private Activity mActivity;
    /**
     * Set to the full display height in pixels by getAvatarLayoutHeight and used as the slide
     * offset, so a panel starts or ends a whole screen below its place; it stays 0 until initViews
     * runs.
     */
    int avatarLayoutHeight = 0;
    ImageAdapter imageAdapter;
    ImageView profileImage;
    ProfilePictureView profileImageFB;
    /**
     * Static, so it outlives any one screen instance; it holds the chosen avatar name, which
     * reaches Storage only after the server confirms the update.
     */
    public static String currentAvtarName;
    /**
     * Created on the first continue and reused on later ones; it cannot be dismissed by the user,
     * only by the server callback.
     */
    ProgressDialog pd;
    /**
     * Set by onBackPressed and cleared when the name panel's animation ends, so a second back
     * press during the 1000 ms slide is not treated as closing the grid again.
     */
    boolean isNameLayoutVisibleStart = false;
    EditText editText1;
    /**
     * Parallel to avatarNames: grid position n shows mThumbIds[n] and stores avatarNames[n], so
     * both arrays must keep the same length and order, with the Facebook entry at index 0.
     */
    private Integer[] mThumbIds = {R.drawable.facebook_login_avtar, R.drawable.pic_1, R.drawable.pic_2, R.drawable.pic_3, R.drawable.pic_4, R.drawable.pic_5, R.drawable.pic_6, R.drawable.pic_7, R.drawable.pic_8, R.drawable.pic_9, R.drawable.pic_10, R.drawable.pic_11, R.drawable.pic_12};
    /**
     * "fb" marks the Facebook profile picture; initViews and updateAfterLogin compare the stored
     * avatar with it case-insensitively.
     */
    private String[] avatarNames = {"fb", "pic_1.png", "pic_2.png", "pic_3.png", "pic_4.png", "pic_5.png", "pic_6.png", "pic_7.png", "pic_8.png", "pic_9.png", "pic_10.png", "pic_11.png", "pic_12.png"};

    /**
     * The second argument is not used.
     */
    public ChangeNameScreenBackup(Activity activity, Object mobject) {
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    /**
     * Each visit builds the screen anew; onLeaveScreen removes what this inflates.
     */
    @Override
    public void onCurrentScreen() {
        initViews();
    }

    private void initViews() {

        // A missing stored avatar leaves the static value from an earlier visit in place.
        if (Storage.getAvatar() != null) {
            currentAvtarName = Storage.getAvatar();
        }

        FrameLayout applicationParentFrameLayout = (FrameLayout) mActivity.findViewById(R.id.screen_frame_layout);

        LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
        // Passing the frame as root attaches the layout to it; onLeaveScreen later finds it by
        // name_screen_id and removes it.
        layoutInflater.inflate(R.layout.name, applicationParentFrameLayout);

        RelativeLayout nameScreenLayout = (RelativeLayout) applicationParentFrameLayout
                .findViewById(R.id.name_screen_id);

        nameScreenLayout.setVisibility(View.VISIBLE);

        profileImage = (ImageView) mActivity.findViewById(R.id.profileImage);
        profileImageFB = (ProfilePictureView) mActivity.findViewById(R.id.fbProfileImageOnChangeNameScreen);
        editText1 = (EditText) nameScreenLayout.findViewById(R.id.editText1);
        editText1.setText(Storage.getUserName());
        editText1.setTypeface(MyApp.robotoLight);
        AccessToken acessToken = AccessToken.getCurrentAccessToken();
        int id;
        // The Facebook path needs both a live token and a positive stored user number. The profile
        // id is set even when a drawable avatar is shown, so picking grid position 0 later shows
        // the right picture.
        if (acessToken != null && Storage.getUserNo() > 0) {
            profileImageFB.setProfileId(acessToken.getUserId());

            if (Storage.getAvatar().equalsIgnoreCase("fb")) {
                profileImageFB.setVisibility(View.VISIBLE);
                profileImage.setVisibility(View.INVISIBLE);
            } else {
                id = CommonUtils.getProfileImage(Storage.getAvatar());
                profileImage.setImageResource(id);
                profileImageFB.setVisibility(View.INVISIBLE);
                profileImage.setVisibility(View.VISIBLE);
            }
        } else {
            // With no Facebook session, the stored avatar replaces the image only if it is
            // non-empty; otherwise the layout's default image stays.
            if (Storage.getAvatar().length() > 0) {
                profileImageFB.setVisibility(View.INVISIBLE);
                id = CommonUtils.getProfileImage(Storage.getAvatar());
                profileImage.setImageResource(id);
            }
        }

        nameScreenLayout.findViewById(R.id.call_continue).setOnClickListener(
                new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // Offline taps only show a toast; no request is made and nothing changes.
                        if (!CommonUtils.isNetworkAvailable(mActivity)) {
                            ((ParentActivity) mActivity).showCustomToast(mActivity.getString(R.string.connection_error));
                        } else {
                            call_continue();
                        }

                    }
                });
        ((Button) nameScreenLayout.findViewById(R.id.call_continue)).setTypeface(MyApp.robotoMedium);
        // Skip leaves without touching Storage, so any unsaved grid choice is not written.
        nameScreenLayout.findViewById(R.id.call_skip).setOnClickListener(
                new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        call_skip();
                    }
                });
        final View avatarLayout = mActivity.findViewById(R.id.avatarLayout);
        // The grid starts hidden; the touch and click handlers below open it only while it is
        // GONE.
        avatarLayout.setVisibility(View.GONE);


        // The height must be known before the first slide, or the panels would animate by 0
        // pixels.
        getAvatarLayoutHeight(avatarLayout);


        GridView gridView = (GridView) mActivity.findViewById(R.id.imageGridView);
        // Instance of ImageAdapter Class
        imageAdapter = new ImageAdapter(mActivity, mThumbIds, avatarNames);
        // The adapter gets the same parallel arrays, so a grid position maps to one drawable and
        // one name.
        gridView.setAdapter(imageAdapter);

        profileImage.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                // Returning true consumes ACTION_DOWN, which is needed for the ACTION_UP event to
                // arrive here.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Press highlight: the dark blue ring shows while the finger is down.
                    profileImage.setBackgroundResource(R.drawable.dark_blue_circle);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Opening only when GONE stops a second tap from restarting the slide while
                    // the grid is already up.
                    if (avatarLayout.getVisibility() == View.GONE) {
                        avatarLayoutVisible();
                    }
                    profileImage.setBackgroundResource(android.R.color.transparent);
                }
                return true;
            }
        });

        // The Facebook picture opens the grid too, but with a plain click and no press highlight.
        profileImageFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (avatarLayout.getVisibility() == View.GONE) {
                    avatarLayoutVisible();
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                AccessToken acessToken = AccessToken.getCurrentAccessToken();
                // Three cases: position 0 without a token starts Facebook login and leaves the
                // choice unchanged (updateAfterLogin refreshes the screen afterwards); position 0
                // with a token selects "fb"; any other position, say 3, shows pic_3 and records
                // "pic_3.png".
                if (acessToken == null && position == 0) {
                    FacebookCallHandler.getSharedInstance().onClickLogin();
                } else if (acessToken != null && position == 0) {
                    currentAvtarName = avatarNames[position];
                    profileImageFB.setVisibility(View.VISIBLE);
                    profileImage.setVisibility(View.INVISIBLE);
                } else {
                    profileImageFB.setVisibility(View.INVISIBLE);
                    profileImage.setVisibility(View.VISIBLE);
                    profileImage.setImageBitmap(null);
                    profileImage.setImageResource(mThumbIds[position]);
                    currentAvtarName = avatarNames[position];
                }
                // The theme ring flashes for 200 ms as feedback, and the adapter is told to rebind
                // its cells after the choice.
                changeProfileImageSource();
                imageAdapter.notifyDataSetChanged();
            }
        });

        ImageView crossImageOnGridView = (ImageView) mActivity.findViewById(R.id.crossImageOnGridView);

        crossImageOnGridView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cross closes the grid by running the reverse slide.
                changeNameLayoutVisible();
            }
        });

        // Theme 1 uses the modern style, 2 the third style, 4 the second classic style, and any
        // other value the default classic style.
        if (StorageHandler.getGameTheme() == 1)

        {
            setModernStyle();
        } else if (StorageHandler.getGameTheme() == 2)

        {
            setThirdStyle();
        } else if (StorageHandler.getGameTheme() == 4)

        {

            setClassicStyle1();
        } else

        {
            setClassicStyle();
        }

    }

    /**
     * Called once a Facebook login completes; it does nothing without a token. It reloads name and
     * avatar from Storage and resets currentAvtarName to the stored value, dropping any unsaved
     * choice. It uses views found by initViews, so it needs initViews to have run; only the
     * adapter is null-checked.
     */
    public void updateAfterLogin() {

        AccessToken acessToken = AccessToken.getCurrentAccessToken();

        if (acessToken != null) {


            profileImageFB.setProfileId(acessToken.getUserId());

            editText1.setText(Storage.getUserName());
            if (Storage.getAvatar().equalsIgnoreCase("fb")) {
                profileImageFB.setVisibility(View.VISIBLE);
                profileImage.setVisibility(View.INVISIBLE);
            } else {
                int id = CommonUtils.getProfileImage(Storage.getAvatar());
                profileImage.setImageResource(id);
                profileImageFB.setVisibility(View.INVISIBLE);
                profileImage.setVisibility(View.VISIBLE);
            }
            currentAvtarName = Storage.getAvatar();
            if (imageAdapter != null)
                imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restoring state rebuilds the whole screen, as a first visit does.
        initViews();
    }

    @Override
    public void onLeaveScreen() {

        FrameLayout applicationParentFrameLayout = (FrameLayout) mActivity
                .findViewById(R.id.screen_frame_layout);
        RelativeLayout nameScreenLayout = (RelativeLayout) applicationParentFrameLayout
                .findViewById(R.id.name_screen_id);

        // Removing the inflated layout keeps the next initViews from stacking a second copy in the
        // frame.
        applicationParentFrameLayout.removeView(nameScreenLayout);
    }

    @Override
    public void updateLeaderBoard(ArrayList<LdbScore> fbScoreData) {
    }

    /**
     * Returns 0 when the press closed the grid and 3 otherwise; what those values mean is left to
     * the caller.
     */
    @Override
    public int onBackPressed() {
        View avatarLayout = mActivity.findViewById(R.id.avatarLayout);
        int noActionValue=3;
        // The flag blocks a repeat while the name panel is still sliding back.
        if(avatarLayout.getVisibility()==View.VISIBLE && !isNameLayoutVisibleStart ){
            isNameLayoutVisibleStart = true;
            changeNameLayoutVisible();
            return 0;
        }
        return noActionValue;
    }

    @Override
    public void onClickAction(View view) {
    }

    public void call_skip() {
        goBackToSetting();
    }

    public void call_continue() {
        TextView nameTxt = (TextView) mActivity.findViewById(R.id.editText1);
        // The raw text is used, so a name of spaces counts as non-empty.
        final String userName = nameTxt.getText().toString();
        if (userName.length() > 0) {

            if (pd == null) {
                pd = new ProgressDialog(mActivity);
                pd.setMessage("Please Wait..");
                pd.setCancelable(false);
            }

            pd.show();

            //saving user name to server
            UserAccessClient.updateUserName(mActivity, userName, currentAvtarName, new Callback() {
                @Override
                public void responseReceived(ResponseObject jsonob) {
                    // The dialog is closed on every response, before the result is checked.
                    pd.cancel();

                    // Success writes both name and avatar, then leaves; failure only shows a toast
                    // and keeps the screen and the unsaved choice as they are.
                    if (jsonob != null && jsonob.getStatus()) {
                        Storage.setUserName(userName);
                        Storage.setAvatar(currentAvtarName);
                        Toast.makeText(MyApp.getContext(), mActivity.getString(R.string.op_success), Toast.LENGTH_SHORT).show();
                        goBackToSetting();
                    } else {
                        Toast.makeText(MyApp.getContext(), mActivity.getString(R.string.cant_complete_clear_user_stats_ops), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // An empty name sends nothing.
            Toast.makeText(MyApp.getContext(), mActivity.getString(R.string.name_required), Toast.LENGTH_SHORT).show();
        }

    }

    void goBackToSetting() {
        // Switches to screen 3 and then calls its onCurrentScreen, the hook where a screen such as
        // this one builds its views.
        ScreenSwitchHandler screenSwitchHandler = ((ParentActivity) mActivity).getScreenSwitchHandler();
        screenSwitchHandler.setCurrentScreenID(3, mActivity, null);
        screenSwitchHandler.getCurrentScreen().onCurrentScreen();
    }

    /**
     * True only for one or more letters, digits, underscores or whitespace: "Ann_2 B" passes,
     * "Ann!" and "" fail.
     */
    public boolean checkValidName(String name) {

        String forSpecialCharacters = "^[a-zA-Z0-9_\\s]+$";

        return Pattern.matches(forSpecialCharacters, name);

    }

    /**
     * Grid slides from avatarLayoutHeight (e.g. 1920 px below) up to its place and is made visible
     * at the start; the name panel slides down the same distance and goes GONE at the end.
     */
    public void avatarLayoutVisible() {
        View avatarLayout = mActivity.findViewById(R.id.avatarLayout);
        translateAnimationForAvatar(avatarLayout, avatarLayoutHeight, 0, true);
        View changeNameLayout = mActivity.findViewById(R.id.changeNameLayout);
        translateAnimationForNameLayout(changeNameLayout, 0, avatarLayoutHeight, false);
    }

    /**
     * Exact reverse of avatarLayoutVisible: grid slides down and hides, name panel slides up and
     * shows.
     */
    public void changeNameLayoutVisible() {
        View avatarLayout = mActivity.findViewById(R.id.avatarLayout);
        translateAnimationForAvatar(avatarLayout, 0, avatarLayoutHeight, false);
        View changeNameLayout = mActivity.findViewById(R.id.changeNameLayout);
        translateAnimationForNameLayout(changeNameLayout, avatarLayoutHeight, 0, true);
    }

    /**
     * Showing happens at animation start and hiding at the end, so the view is visible for the
     * whole motion. Without fillAfter the view snaps back to its laid-out place, and the final
     * visibility decides what remains.
     */
    private void translateAnimationForAvatar(final View view, float move, float toMove, final boolean isVisible) {
        TranslateAnimation anim = new TranslateAnimation(0, 0, move, toMove);
        anim.setDuration(1000);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(final Animation animation) {
                if (isVisible) {
                    view.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                if (!isVisible) {
                    view.setVisibility(View.GONE);
                }

            }
        });
        view.startAnimation(anim);
    }

    /**
     * Same sliding and visibility rules as translateAnimationForAvatar, and the end callback also
     * clears isNameLayoutVisibleStart so back can close the grid again.
     */
    private void translateAnimationForNameLayout(final View view, float move, float toMove, final boolean isVisible) {
        TranslateAnimation anim = new TranslateAnimation(0, 0, move, toMove);
        anim.setDuration(1000);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(final Animation animation) {
                if (isVisible) {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                if (!isVisible) {
                    view.setVisibility(View.GONE);
                }
                isNameLayoutVisibleStart = false;
            }
        });
        view.startAnimation(anim);
    }

    /**
     * fillAfter keeps the view drawn at its end offset after the 1000 ms slide; the listener does
     * nothing.
     */
    public void profileImageAnimation(final View view, float move, float toMove, final boolean isVisible) {
        TranslateAnimation anim = new TranslateAnimation(0, 0, move, toMove);
        anim.setFillAfter(true);
        anim.setDuration(1000);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(final Animation animation) {

            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {


            }
        });
        view.startAnimation(anim);
    }


    /**
     * The passed view is not measured; the value is the display height in pixels, so the slides
     * cover the full screen.
     */
    public void getAvatarLayoutHeight(View avatarLayout) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        avatarLayoutHeight = displaymetrics.heightPixels;
    }

    /**
     * Theme 1 flashes green, 2 blue, any other dark blue; the posted Runnable clears the ring 200
     * ms later on the thread that made this Handler.
     */
    public void changeProfileImageSource() {

        if (StorageHandler.getGameTheme() == 1) {
            profileImage.setBackgroundResource(R.drawable.green_circle);
        } else if (StorageHandler.getGameTheme() == 2) {
            profileImage.setBackgroundResource(R.drawable.blue_circle);
        } else {
            profileImage.setBackgroundResource(R.drawable.dark_blue_circle);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                profileImage.setBackgroundResource(android.R.color.transparent);
            }

        }, 200);

    }

    /**
     * Dark grey text, white button text and a black translucent divider, with light blue
     * translucent panels and the first cross icon.
     */
    void setModernStyle() {

        setTextColor(mActivity.getResources().getColor(R.color.dark_grey), mActivity.getResources().getColor(R.color.white), mActivity.getResources().getColor(R.color.black_transparent));
        mActivity.findViewById(R.id.avatarLayout).setBackgroundColor(mActivity.getResources().getColor(R.color.light_blue_transparent));
        mActivity.findViewById(R.id.call_continue).setBackgroundResource(R.drawable.continue_btn_selector);
        mActivity.findViewById(R.id.editText1).setBackgroundColor(mActivity.getResources().getColor(R.color.light_blue_transparent));
        ImageView crossImageOnGridView = (ImageView) mActivity.findViewById(R.id.crossImageOnGridView);
        crossImageOnGridView.setImageResource(R.drawable.cross_1);
    }

    /**
     * Same colours as setModernStyle, but the panels are light green translucent.
     */
    void setThirdStyle() {

        setTextColor(mActivity.getResources().getColor(R.color.dark_grey), mActivity.getResources().getColor(R.color.white), mActivity.getResources().getColor(R.color.black_transparent));
        mActivity.findViewById(R.id.avatarLayout).setBackgroundColor(mActivity.getResources().getColor(R.color.light_green_transparent));
        mActivity.findViewById(R.id.editText1).setBackgroundColor(mActivity.getResources().getColor(R.color.light_green_transparent));
        mActivity.findViewById(R.id.call_continue).setBackgroundResource(R.drawable.continue_btn_selector);
        ImageView crossImageOnGridView = (ImageView) mActivity.findViewById(R.id.crossImageOnGridView);
        crossImageOnGridView.setImageResource(R.drawable.cross_1);
    }

    /**
     * White text, dark grey button text and a white translucent divider on dark blue translucent
     * panels, with the second button background and cross icon.
     */
    void setClassicStyle() {

        setTextColor(mActivity.getResources().getColor(R.color.white), mActivity.getResources().getColor(R.color.dark_grey), mActivity.getResources().getColor(R.color.white_transparent));
        mActivity.findViewById(R.id.avatarLayout).setBackgroundColor(mActivity.getResources().getColor(R.color.light_dark_blue_transparent));
        mActivity.findViewById(R.id.editText1).setBackgroundColor(mActivity.getResources().getColor(R.color.light_dark_blue_transparent));
        mActivity.findViewById(R.id.call_continue).setBackgroundResource(R.drawable.exit_game_selector);
        ImageView crossImageOnGridView = (ImageView) mActivity.findViewById(R.id.crossImageOnGridView);
        crossImageOnGridView.setImageResource(R.drawable.cross_2);
    }

    /**
     * Same as setClassicStyle, but the panels are dark green translucent.
     */
    void setClassicStyle1() {

        setTextColor(mActivity.getResources().getColor(R.color.white), mActivity.getResources().getColor(R.color.dark_grey), mActivity.getResources().getColor(R.color.white_transparent));
        mActivity.findViewById(R.id.avatarLayout).setBackgroundColor(mActivity.getResources().getColor(R.color.dark_green_transparent));
        mActivity.findViewById(R.id.editText1).setBackgroundColor(mActivity.getResources().getColor(R.color.dark_green_transparent));
        mActivity.findViewById(R.id.call_continue).setBackgroundResource(R.drawable.exit_game_selector);
        ImageView crossImageOnGridView = (ImageView) mActivity.findViewById(R.id.crossImageOnGridView);
        crossImageOnGridView.setImageResource(R.drawable.cross_2);
    }

    /**
     * textColor goes to the skip text, hint, avatar label and name field; textColorOnbutton only
     * to the continue button; underLineColor fills the first divider's background.
     */
    void setTextColor(int textColor, int textColorOnbutton, int underLineColor) {
        ((TextView) mActivity.findViewById(R.id.call_skip)).setTextColor(textColor);
        ((TextView) mActivity.findViewById(R.id.user_name_hint)).setTextColor(textColor);
        ((Button) mActivity.findViewById(R.id.call_continue)).setTextColor(textColorOnbutton);
        ((TextView) mActivity.findViewById(R.id.select_avtar)).setTextColor(textColor);
        mActivity.findViewById(R.id.firstDivider).setBackgroundColor(underLineColor);
        ((TextView) mActivity.findViewById(R.id.editText1)).setTextColor(textColor);
    }
}
