package com.nortalor.klondike.patience.utility;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.nortalor.klondike.patience.MyApp;
import com.nortalor.klondike.patience.R;
import com.nortalor.klondike.patience.structure.Winnable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * @desc Static helpers used across the app: dates, device and network facts, intents, the
 * winnable pools and analytics.
 */
public class CommonUtils {

    /** Date format of the daily challenge, shared with the game server. */
    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd";

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private static final int[] AVATARS = {R.drawable.pic_1, R.drawable.pic_2, R.drawable.pic_3,
            R.drawable.pic_4, R.drawable.pic_5, R.drawable.pic_6, R.drawable.pic_7, R.drawable.pic_8,
            R.drawable.pic_9, R.drawable.pic_10, R.drawable.pic_11, R.drawable.pic_12};

    /** Logs a user action to Google Analytics; act may be null. */
    public static void sendEvent(Activity act, String category, String action, String label) {
        getTracker().send(new HitBuilders.EventBuilder().setCategory(category).setAction(action)
                .setLabel(label).build());
    }

    public static void sendEvent(Activity act, String category, String action, String label, long value) {
        getTracker().send(new HitBuilders.EventBuilder().setCategory(category).setAction(action)
                .setLabel(label).setValue(value).build());
    }

    public static void sendScreenNameToGoogleAnalytics(Activity act, String screenName) {
        Tracker tracker = getTracker();
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private static Tracker getTracker() {
        return ((MyApp) MyApp.getContext()).getAppTracker();
    }

    /** Analytics label of a scoring type (0 standard, 1 Vegas, 2 cumulative Vegas) and deal type. */
    public static String getGameType(int scoringType, int winnableType) {
        if (scoringType == 1) {
            return "Vegas";
        } else if (scoringType == 2) {
            return "Cumulative Vegas";
        }
        return winnableType == 1 ? "Standard Winnable" : "Standard Random";
    }

    public static String getThemeType(int theme) {
        if (theme == 3) {
            return "Classic";
        } else if (theme == 2) {
            return "Extra";
        } else if (theme == 4) {
            return "Classic 1";
        }
        return "Modern";
    }

    public static String getCardType(int cardType) {
        return "Card " + cardType;
    }

    public static String getAppVersion(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Whether Google Play services can be used. When it cannot and the user can fix that, the
     * Play services dialog is shown if asked for.
     */
    public static boolean checkPlayServices(Activity act, boolean showErrorDialog) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int result = availability.isGooglePlayServicesAvailable(act);
        if (result != ConnectionResult.SUCCESS) {
            if (showErrorDialog && availability.isUserResolvableError(result)) {
                availability.getErrorDialog(act, result, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        }
        return true;
    }

    /** Today's local date in the server's format, the key of the daily challenge. */
    public static String getTodaysDate() {
        return new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US).format(Calendar.getInstance().getTime());
    }

    /** Yesterday's local date in the server's format, the day of the daily leaderboard. */
    public static String getLastDate() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        return new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US).format(yesterday.getTime());
    }

    /** Today's local date as shown to the user. */
    public static String getTodayDate() {
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(Calendar.getInstance().getTime());
    }

    /** Time left until the next daily challenge, at local midnight, as HH:mm:ss. */
    public static String getLeftTime() {
        Calendar now = Calendar.getInstance();
        Calendar midnight = (Calendar) now.clone();
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long left = (midnight.getTimeInMillis() - now.getTimeInMillis()) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60);
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getUniqueDeviceIdentifier(Context ctx) {
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceId(Context ctx) {
        return getUniqueDeviceIdentifier(ctx);
    }

    /** Country of the SIM, else of the device's locale. */
    public static String getCountryCode(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm != null ? tm.getSimCountryIso() : null;
        if (country == null || country.length() == 0) {
            country = Locale.getDefault().getCountry();
        }
        return country.toUpperCase(Locale.US);
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceOs() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /** Names of the accounts the app can see, comma separated. */
    public static String getAccount(Context ctx) {
        StringBuilder names = new StringBuilder();
        for (Account account : AccountManager.get(ctx).getAccounts()) {
            if (names.length() > 0) {
                names.append(",");
            }
            names.append(account.name);
        }
        return names.toString();
    }

    /** Drawable of a stored avatar name ("fb", "pic_1.png" ... "pic_12.png"). */
    public static int getProfileImage(String avatarName) {
        if (avatarName.equalsIgnoreCase("fb")) {
            return R.drawable.facebook_login_avtar;
        }
        for (int i = 0; i < AVATARS.length; i++) {
            if (avatarName.equals("pic_" + (i + 1) + ".png")) {
                return AVATARS[i];
            }
        }
        return R.drawable.fb_default;
    }

    /** Adds deals fetched from the server to the draw-1 pool and to the fetched ids. */
    public static void parseWinnableData(HashMap<String, Winnable> games) {
        HashMap<String, Winnable> pool = Storage.getWinnableGame();
        if (pool == null) {
            pool = new HashMap<String, Winnable>();
        }
        pool.putAll(games);
        Storage.setWinnableGame(pool);
        addFetchedGames(games);
    }

    /** Adds deals fetched from the server to the draw-3 pool and to the fetched ids. */
    public static void parseWinnableDataForDraw3(HashMap<String, Winnable> games) {
        HashMap<String, Winnable> pool = Storage.getWinnableGameDraw3();
        if (pool == null) {
            pool = new HashMap<String, Winnable>();
        }
        pool.putAll(games);
        Storage.setWinnableGameDraw3(pool);
        addFetchedGames(games);
    }

    /** Appends the game ids to the fetched list, so the server leaves them out next time. */
    private static void addFetchedGames(HashMap<String, Winnable> games) {
        StringBuilder ids = new StringBuilder(Storage.getFetchedGame());
        for (String id : games.keySet()) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(id);
        }
        Storage.setFetchedGame(ids.toString());
    }

    /** Opens the app's page in the store app, else in the browser. */
    public static void launchMarket(Activity act) {
        try {
            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + act.getPackageName())));
        } catch (ActivityNotFoundException e) {
            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MyConstants.APP_URL)));
        }
    }

    /** Starts a feedback mail to the app's address. */
    public static void sendEmail(String subject, Activity act) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + act.getString(R.string.email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        try {
            act.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(act, R.string.no_email_client, Toast.LENGTH_SHORT).show();
        }
    }

    /** Deletes everything in the app's cache folder. */
    public static void trimCache(Context ctx) {
        deleteContents(ctx.getCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
