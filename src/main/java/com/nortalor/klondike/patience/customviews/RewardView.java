/*
 * Shows a SessionM achievement as a popup inside the presenting activity's own layout. The
 * constructor fills in the name, points and icon views, starts a background icon download and
 * wires the claim button. present shows the popup and reports it as presented. claim and dismiss
 * hide it, report the dismissal type to the SDK and clear SessionmRewards.mAchievement. View
 * changes in those three run through runOnUiThread.
 */
package com.nortalor.klondike.patience.customviews;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortalor.klondike.patience.R;
import com.nortalor.klondike.patience.utility.CommonUtils;
import com.sessionm.api.AchievementActivity;
import com.sessionm.api.AchievementActivityIllegalStateException;
import com.sessionm.api.AchievementData;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class RewardView extends AchievementActivity {
    /**
     * Activity whose layout holds the popup views. Every lookup and runOnUiThread call goes
     * through it.
     */
    private Activity presentingActivity;
    /**
     * Container of the popup. Its visibility is the only state that present checks.
     */
    RelativeLayout rewardLayout;
    /**
     * Achievement name kept for the Claimed and Dismissed analytics events.
     */
    private String name;

    /**
     * Requires the activity's current layout to contain session_reward_view and the
     * sessionm_achievement name, points, icon and claim views, and the achievement to have a name.
     * Otherwise findViewById yields null and a call here throws. With a point value of 25, the
     * points label reads "+25 mPoints".
     */
    public RewardView(Activity activity, AchievementData achievement) {
        super(achievement);
        presentingActivity = activity;
        int points = achievement.getMpointValue();
        name = achievement.getName();
        String urlstring = achievement.getAchievementIconURL();
        ((TextView) presentingActivity.findViewById(R.id.sessionm_achievement_name)).setText(name.toUpperCase());
        ((TextView) presentingActivity.findViewById(R.id.sessionm_achievement_points)).setText("+" + points + " mPoints");
        rewardLayout = (RelativeLayout) presentingActivity.findViewById(R.id.session_reward_view);
        // The icon arrives asynchronously in onPostExecute. Until then the view shows whatever it
        // held, which is nothing after a claim because the claim handler clears it.
        new DownloadImageTask((ImageView) presentingActivity.findViewById(R.id.sessionm_achievement_icon)).execute(
                urlstring);

        Button claimBtn = (Button) presentingActivity.findViewById(R.id.sessionm_claim);
        View.OnClickListener claimListener = new View.OnClickListener() {
            // The icon is cleared first. claim() then hides the popup, tells the SDK the
            // achievement was claimed and clears the pending achievement.
            public void onClick(View v) {
                ((ImageView) presentingActivity.findViewById(R.id.sessionm_achievement_icon)).setImageDrawable(null);
                claim();
            }
        };
        claimBtn.setOnClickListener(claimListener);
    }

    /**
     * The Displayed event goes out on every call. The visibility check only keeps a repeat call
     * from re-sending notifyPresented while the popup is already showing.
     */
    public void present() {
        CommonUtils.sendEvent(presentingActivity, "Flow", "Session M", "Displayed");
        if (rewardLayout.getVisibility() != View.VISIBLE) {
            presentingActivity.runOnUiThread(new Runnable() {
                public void run() {
                    // Make the achievement view to be visible
                    rewardLayout.setVisibility(View.VISIBLE);

                    // Send presented to SessionM SDK
                    try {
                        notifyPresented();
                    } catch (AchievementActivityIllegalStateException e) {
                        Log.e("SessionM", "Exception while presenting native achievement." + e);
                    }
                }
            });
        }
    }

    public void claim() {
        CommonUtils.sendEvent(presentingActivity, "Flow", "Session M", "Claimed");
        CommonUtils.sendEvent(presentingActivity, "Session M", "Claimed", name);
        presentingActivity.runOnUiThread(new Runnable() {
            public void run() {
                rewardLayout.setVisibility(View.GONE);
                try {
                    notifyDismissed(AchievementDismissType.CLAIMED);
                } catch (Exception e) {
                    Log.e("SessionM", "Exception while claiming native achievement." + e);
                }
                // Cleared after the layout is hidden and the SDK is told, inside the same
                // runnable, so the pending achievement goes away together with the popup.
                SessionmRewards.mAchievement = null;
            }
        });
    }

    /**
     * Same sequence as claim, but it sends Dismissed events and reports CANCELLED to the SDK.
     */
    public void dismiss() {
        CommonUtils.sendEvent(presentingActivity, "Flow", "Session M", "Dismissed");
        CommonUtils.sendEvent(presentingActivity, "Session M", "Dismissed", name);
        presentingActivity.runOnUiThread(new Runnable() {
            public void run() {
                rewardLayout.setVisibility(View.GONE);
                try {
                    notifyDismissed(AchievementDismissType.CANCELLED);
                } catch (AchievementActivityIllegalStateException e) {
                    Log.e("SessionM", "Exception while dismissing native achievement." + e);
                }

                SessionmRewards.mAchievement = null;
            }
        });
    }

    /**
     * Static, so it keeps a reference only to the icon view and not to the RewardView.
     */
    private static class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            // Only the first URL is read; the constructor passes exactly one.
            String urldisplay = urls[0];
            Bitmap bmp = null;
            // A malformed or null URL, a connection failure, or a stream that does not decode all
            // leave bmp null. Thrown errors are logged and not rethrown.
            try {
                URL url = new URL(urldisplay);
                URLConnection conn = url.openConnection();
                InputStream in = conn.getInputStream();
                try {
                    bmp = BitmapFactory.decodeStream(in);
                } finally {
                    // Closing in finally releases the stream even when decoding throws.
                    in.close();
                }
            } catch (Exception e) {
                Log.e("SessionM", "Exception in asyntask " + e.getMessage());
                e.printStackTrace();
            }
            return bmp;
        }

        protected void onPostExecute(Bitmap result) {
            // Runs on the main thread, so the ImageView can be updated directly. A null result
            // leaves the icon unchanged.
            if (result != null) {
                Log.e("SessionM", "Image downloaded");
                bmImage.setImageBitmap(result);
            } else {
                Log.e("SessionM", "Image is null");
            }
        }
    }
}
