package com.nortalor.klondike.patience;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.nortalor.klondike.patience.helper.VolleySingleton;
import com.nortalor.klondike.patience.utility.CommonUtils;
import com.nortalor.klondike.patience.utility.Storage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * @desc This class is responsible for loading Leaderboard data.
 */
public class FbAdapter extends RecyclerView.Adapter<FbViewHolder>{
	/** Store user by {@link JsonArray}. */
    private JsonArray feedItemList;
    private Context mContext;
    int colorCode;
    
    /**
	 * Instantiates a new {@link FbAdapter}.
	 * @param context , {@link Context} of calling class
	 * @param feedItemList , {@link JsonArray} leaderboard data
	 * @param colorCode , color code {@link Integer}
	 */
    public FbAdapter(Context context, JsonArray feedItemList,int colorCode) {
        this.feedItemList = feedItemList;
        this.mContext = context;
        this.colorCode = colorCode;
        
    }

    @Override
    public FbViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent drops the root layout params from the XML. The
        // RecyclerView's layout manager then supplies its defaults.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_leaderboard, null);
        return new FbViewHolder(v,mContext);
    }

    @Override
    public void onBindViewHolder(FbViewHolder customViewHolder, int i) {
        // Each element must be a JSON object. userId and rank are read without a has() check, so a
        // row lacking either throws. name, score, fbId and avtar fall back to empty strings.
        JsonObject feedItem = feedItemList.get(i).getAsJsonObject();
        int userId = feedItem.get("userId").getAsInt();
        
        String name = "";
        String score = "";
        String fbId = "";
        String avtar = "";
        
        if(feedItem.has("name")){
        	name = feedItem.get("name").getAsString();
        }
        if(feedItem.has("score")){
        	score = feedItem.get("score").getAsString();
        }
        if(feedItem.has("fbId")){
        	fbId = feedItem.get("fbId").getAsString();
        }
        
        if(feedItem.has("avtar")){
        	avtar = feedItem.get("avtar").getAsString();
        }
        

        int rank = feedItem.get("rank").getAsInt();

        //Setting text view title
        customViewHolder.name.setText(name);
        // Score is shown exactly as the string from the JSON, with no number formatting.
        customViewHolder.score.setText(""+score);
        customViewHolder.rank.setText(""+rank);
        
        // This marks the signed-in user's own row. The else branch is needed because holders are
        // recycled and would otherwise keep the bar from an earlier row.
        if(userId == Storage.getUserNo()){
        	customViewHolder.userSideBar.setVisibility(View.VISIBLE);
        }else{
        	customViewHolder.userSideBar.setVisibility(View.INVISIBLE);
        }
        
        setImage(customViewHolder,avtar,fbId);
        
    }
    
    /**
   	 * Set player image.
   	 * @param customViewHolder FbViewHolder(recycler view holder)
     * @param avtar the name of avtar
   	 * @param fbId the facebook profile id if avtar is fb
   	 */
    private void setImage(FbViewHolder customViewHolder,String avtar,String fbId){
    	// The Facebook picture is used only when avtar is "fb" and fbId is non-empty. Every other
    	// case, including an empty avtar, goes through CommonUtils.getProfileImage.
    	if(fbId!=null && avtar.equalsIgnoreCase("fb") && !fbId.equals("")){
    		ImageLoader mImageLoader = VolleySingleton.getInstance().getImageLoader();
    		String imgUrl = "https://graph.facebook.com/"+fbId+"/picture?type=large";
    		customViewHolder.avatar.setImageUrl(imgUrl, mImageLoader);
    		
    	}else{
    		int id = CommonUtils.getProfileImage(avtar);
    		customViewHolder.avatar.setImageResource(id);
    	}
    	
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of failing.
        return (null != feedItemList ? feedItemList.size() : 0);
    }

   

}
