package com.nortalor.klondike.patience;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortalor.klondike.patience.customviews.CircularNetworkImageView;
import com.nortalor.klondike.patience.utility.StorageHandler;

/**
 * @desc This class is responsible for handling recycler view tasks for facebook listing screen.
 */

public class FbViewHolder extends RecyclerView.ViewHolder{
	/** Recycler view LinearLayout for photo. */
    protected LinearLayout photo;
    /** Recycler view tv for name. */
    protected TextView name;
    /** Recycler view image view for circular network imageview. */
    protected CircularNetworkImageView avatar;
    /** Recycler view tv for rank. */
    protected TextView rank;
    /** Recycler view tv for score. */
    protected TextView score;
    protected Button fb_login;
    protected View userSideBar;

    /**
	 * Instantiates a new {@link FbViewHolder}.
	 * @param v {@link View}
	 * @param mContext {@link Context}
	 */
    public FbViewHolder(View v,Context mContext) {
        super(v);
        
        // Ids are looked up inside v only, so each must exist in the inflated layout or
        // setTextColor will throw on the null field.
        rank = (TextView) v.findViewById(R.id.rank);
        name = (TextView) v.findViewById(R.id.name);
        score = (TextView) v.findViewById(R.id.score);
        photo = (LinearLayout) v.findViewById(R.id.photo);
        userSideBar = v.findViewById(R.id.userSideBar);
        avatar = (CircularNetworkImageView)v.findViewById(R.id.networkImageView);
        // This fallback picture is set once per holder and shared by every row later bound to it.
        avatar.setDefaultImageResId(R.drawable.fb_default);
        
        // Color is chosen once, at creation, from the current theme. Themes 1 and 2 give dark grey
        // and anything else gives white. Existing holders keep their color after a theme change.
        if(StorageHandler.getGameTheme() == 1){
        	setTextColor(mContext.getResources().getColor(R.color.dark_grey));
        }else if(StorageHandler.getGameTheme() == 2){
        	setTextColor(mContext.getResources().getColor(R.color.dark_grey));
        }else{
        	setTextColor(mContext.getResources().getColor(R.color.white));
        }
       
    }
    
    /**
	 * Sets the text color.
	 * @param color the new text color
	 */
    void setTextColor(int color){
    	// Only rank, name and score follow the theme. Photo, avatar and the side bar keep their
    	// layout styling.
    	rank.setTextColor(color);
        name.setTextColor(color);
        score.setTextColor(color);
        
    }
}
