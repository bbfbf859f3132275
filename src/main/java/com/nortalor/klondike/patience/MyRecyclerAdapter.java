/*
 * Binds leaderboard rows to list items. Each row's user id and type (0 meaning guest) pick a
 * profile from the guest or player JSON map, and an awards entry from the matching awards map;
 * both maps are keyed by the id as a string. The profile gives the name, country, avatar and
 * Facebook id, and the awards give the crown and trophy counts. Rows with a negative id become dot
 * placeholders. The row matching the stored user is highlighted, and on a daily board without a
 * Facebook login it becomes a login prompt.
 */
package com.nortalor.klondike.patience;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.nortalor.klondike.patience.helper.FacebookCallHandler;
import com.nortalor.klondike.patience.helper.VolleySingleton;
import com.nortalor.klondike.patience.utility.CommonUtils;
import com.nortalor.klondike.patience.utility.Storage;
import com.google.gson.JsonObject;

import java.util.List;

public class MyRecyclerAdapter extends RecyclerView.Adapter<CustomViewHolder> {

    /**
     * Daily mode shows the current user's side bar and the Facebook login prompt; the constructor
     * always overwrites this default.
     */
    boolean isDaily = true;
    private List<LeaderboardRow> feedItemList;
    private Context mContext;
    /**
     * Maps from a user id string to a profile or awards object; the guest pair serves user type 0
     * and the player pair serves every other type.
     */
    private JsonObject guestInfo, playerInFo, awardsPlayer, awardsGuest;
    /**
     * Background colour applied only to the current user's row.
     */
    int colorCode;

    public MyRecyclerAdapter(Context context, List<LeaderboardRow> feedItemList, JsonObject playerInFo, JsonObject guestInfo, JsonObject awardsPlayer, JsonObject awardsGuest, int colorCode, boolean isDaily) {
        this.feedItemList = feedItemList;
        this.mContext = context;
        this.guestInfo = guestInfo;
        this.playerInFo = playerInFo;
        this.awardsPlayer = awardsPlayer;
        this.awardsGuest = awardsGuest;
        this.colorCode = colorCode;
        this.isDaily = isDaily;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The same row layout is used whether or not isDaily is set, and the holder also receives
        // the adapter's context.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_daily_ldb, null);
        return new CustomViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        LeaderboardRow feedItem = feedItemList.get(i);
        // These are the values shown when the maps lack the user: a blank name and avatar, and "0"
        // crowns and trophies.
        String name = "";
        String fbId = "";
        String crown = "0";
        String trophy = "0";
        String avtar = "";

        int userId = feedItem.getUserId();
        int userType = feedItem.getUserType();
        JsonObject ob = null;
        // The key is the id as a string, so user 42 is looked up as "42"; type 0 reads the guest
        // map.
        if (userType == 0) {
            if (guestInfo.has(userId + "")) {
                ob = guestInfo.getAsJsonObject(userId + "");
            }
        } else {
            if (playerInFo.has(userId + "")) {
                ob = playerInFo.getAsJsonObject(userId + "");
            }
        }
        if (ob != null) {
            if (ob.has("name")) {
                name = ob.get("name").getAsString();
            }
            if (ob.has("fbId")) {
                fbId = ob.get("fbId").getAsString();
            }
            // A JSON null country is treated the same as a missing one.
            String country = ob.has("country") && !ob.get("country").isJsonNull() ? ob.get("country").getAsString() : null;
            // A missing or empty country is shown as a single space.
            if (country != null && country.length() > 0) {
                // For example, "us" is shown as "US".
                country = country.toUpperCase();
            } else {
                country = " ";
            }
            if (ob.has("avtar")) {
                avtar = ob.get("avtar").getAsString();
            }
            customViewHolder.daily_country.setText(country + "");
        } else {
            customViewHolder.daily_country.setText(" ");
        }

        // ob is reused here: when the awards map has no entry it still holds the profile object,
        // so crown and trophy are read from that object's own keys if present, and otherwise stay
        // "0".
        if (userType == 0) {
            if (awardsGuest.has(userId + "")) {
                ob = awardsGuest.getAsJsonObject(userId + "");
            }
        } else {
            if (awardsPlayer.has(userId + "")) {
                ob = awardsPlayer.getAsJsonObject(userId + "");
            }
        }
        if (ob != null) {
            if (ob.has("crown")) {
                crown = ob.get("crown").getAsString();
            }
            if (ob.has("trophy")) {
                trophy = ob.get("trophy").getAsString();
            }
        }
        customViewHolder.daily_name.setText(name + "");
        customViewHolder.crownNum.setText(crown + "");
        customViewHolder.trophyNum.setText(trophy + "");

        // A negative id marks a placeholder row: rank, score and country show dots and the blank
        // dot is shown, while the name and awards, avatar, side bar and login button are hidden.
        if (feedItem.getUserId() < 0) {
            customViewHolder.daily_rank.setText(".");
            customViewHolder.daily_score.setText(".");
            customViewHolder.daily_country.setText(".");
            customViewHolder.blankDot.setVisibility(View.VISIBLE);
            customViewHolder.daily_score.setVisibility(View.VISIBLE);
            customViewHolder.daily_rank.setVisibility(View.VISIBLE);
            customViewHolder.name_crown_parent_layout.setVisibility(View.INVISIBLE);
            customViewHolder.daily_leaderboard_view.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            customViewHolder.userSideBar.setVisibility(View.INVISIBLE);
            customViewHolder.fb_login.setVisibility(View.INVISIBLE);
            customViewHolder.daily_usr_img_avtar.setVisibility(View.INVISIBLE);
        } else {
            // Both id and type must match the stored user, so a guest and a player with the same
            // id are told apart.
            if (feedItem.getUserId() == Storage.getUserNo() && feedItem.getUserType() == Storage.getUserType()) {
                customViewHolder.daily_leaderboard_view.setBackgroundColor(colorCode);
                customViewHolder.daily_usr_img_avtar.setVisibility(View.VISIBLE);
                if (isDaily) {
                    customViewHolder.userSideBar.setVisibility(View.VISIBLE);
                } else {
                    customViewHolder.userSideBar.setVisibility(View.INVISIBLE);
                }
                customViewHolder.daily_rank.setText(feedItem.getRank() + "");
                customViewHolder.daily_score.setText(feedItem.getScore() + "");
                // On a daily board without a Facebook login, the row shows the leaderboard entry's
                // own name instead of the profile name, hides rank and score, and offers the login
                // button.
                if (isDaily && !FacebookCallHandler.getSharedInstance().isUserLogin()) {
                    customViewHolder.daily_name.setText(feedItem.getName());
                    customViewHolder.fb_login.setVisibility(View.VISIBLE);
                    customViewHolder.daily_score.setVisibility(View.INVISIBLE);
                    customViewHolder.daily_rank.setVisibility(View.INVISIBLE);
                    customViewHolder.fb_login.setTypeface(MyApp.robotoRegular);
                    customViewHolder.fb_login.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FacebookCallHandler.getSharedInstance().onClickLogin();
                        }
                    });
                } else {
                    customViewHolder.fb_login.setVisibility(View.INVISIBLE);
                    customViewHolder.daily_score.setVisibility(View.VISIBLE);
                    customViewHolder.daily_rank.setVisibility(View.VISIBLE);
                    customViewHolder.fb_login.setVisibility(View.INVISIBLE);
                }

                customViewHolder.blankDot.setVisibility(View.INVISIBLE);
                customViewHolder.name_crown_parent_layout.setVisibility(View.VISIBLE);
                // The current user's avatar comes from local storage and the Facebook handler's
                // id, not from the profile maps.
                setImage(customViewHolder, Storage.getAvatar(), FacebookCallHandler.getSharedInstance().getUserId());
            } else {
                // Each branch sets every visibility because recycled holders may still carry
                // placeholder or current-user state from an earlier row.
                customViewHolder.daily_usr_img_avtar.setVisibility(View.VISIBLE);
                customViewHolder.daily_score.setVisibility(View.VISIBLE);
                customViewHolder.daily_rank.setVisibility(View.VISIBLE);
                customViewHolder.daily_rank.setText(feedItem.getRank() + "");
                customViewHolder.daily_score.setText(feedItem.getScore() + "");
                customViewHolder.fb_login.setVisibility(View.INVISIBLE);
                customViewHolder.userSideBar.setVisibility(View.INVISIBLE);
                customViewHolder.daily_leaderboard_view.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                customViewHolder.blankDot.setVisibility(View.INVISIBLE);
                customViewHolder.name_crown_parent_layout.setVisibility(View.VISIBLE);
                setImage(customViewHolder, avtar, fbId);
            }

        }
    }

    /**
     * Loads the row avatar. "fb" (any case) with a non-empty Facebook id fetches the Graph profile
     * picture, showing fb_default until it arrives; any other value is mapped to a bundled
     * drawable by CommonUtils.getProfileImage.
     */
    private void setImage(CustomViewHolder customViewHolder, String avtar, String fbId) {

        ImageLoader mImageLoader = VolleySingleton.getInstance().getImageLoader();

        if (fbId != null && avtar.equalsIgnoreCase("fb") && !fbId.equals("")) {
            customViewHolder.daily_usr_img_avtar.setDefaultImageResId(R.drawable.fb_default);

            String url = "https://graph.facebook.com/" + fbId + "/picture?type=normal";

            customViewHolder.daily_usr_img_avtar.setImageUrl(url, mImageLoader);
        } else {
            int id = CommonUtils.getProfileImage(avtar);
            customViewHolder.daily_usr_img_avtar.setDefaultImageResId(id);
            // A null URL leaves the view on the default drawable set just above.
            customViewHolder.daily_usr_img_avtar.setImageUrl(null, mImageLoader);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null != feedItemList ? feedItemList.size() : 0);
    }
}
