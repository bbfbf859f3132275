package com.nortalor.klondike.patience;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortalor.klondike.patience.customviews.CircularNetworkImageView;
import com.nortalor.klondike.patience.utility.StorageHandler;

/**
 * @desc This class is responsible for handling recycler view tasks
 * for leaderboard listing and avtar listing screen.
 */
public class CustomViewHolder extends RecyclerView.ViewHolder{
	/** Recycler view tv for rank. */
    protected TextView daily_rank;
    /** Recycler view tv for blank dot. */
    protected TextView blankDot;
    /** Recycler view tv for player name. */
    protected TextView daily_name;
    /** Recycler view tv for player score. */
    protected TextView daily_score;
    /** Recycler view tv for player country. */
    protected TextView daily_country;
    
    /** Recycler view layout for leaderboard rows. */
    protected RelativeLayout daily_leaderboard_view;
    /** Recycler view layout for crown columns. */
    protected RelativeLayout name_crown_parent_layout;
    /** Recycler view image view for fb user. */
    protected CircularNetworkImageView daily_usr_img_avtar;
    
    
    /** Recycler view tv for crown number. */
    protected TextView crownNum;
    /** Recycler view tv for trophy number. */
    protected TextView trophyNum;
    /** Recycler view image view for trophy icon. */
    protected ImageView trophyIcon;
    /** Recycler view image view for crown icon. */
    protected ImageView crownIcon;
    /** Recycler view view for user side bar. */
    protected View userSideBar;
    /** Recycler view button for fb login. */
    protected Button fb_login;

    /**
	 * Instantiates a new {@link CustomViewHolder}.
	 * @param v {@link View}
	 * @param mContext {@link Context}
	 */
    public CustomViewHolder(View v,Context mContext) {
        // Each lookup below searches only inside v, so every id must exist in the inflated row
        // layout. A missing id leaves its field null, and setTextColor then throws on it.
        super(v);
        
        daily_rank = (TextView) v.findViewById(R.id.daily_rank);
        blankDot = (TextView) v.findViewById(R.id.blankDot);
        daily_name = (TextView) v.findViewById(R.id.daily_name);
        daily_score = (TextView) v.findViewById(R.id.daily_score);
        daily_leaderboard_view = (RelativeLayout) v.findViewById(R.id.daily_leaderboard_view);
        name_crown_parent_layout = (RelativeLayout) v.findViewById(R.id.name_crown_parent_layout);
        userSideBar = v.findViewById(R.id.userSideBar);
        fb_login = (Button) v.findViewById(R.id.fb_login);
        daily_country = (TextView) v.findViewById(R.id.daily_country);
        
        
        crownNum = (TextView) v.findViewById(R.id.crownNum);
        trophyNum = (TextView) v.findViewById(R.id.trophyNum);
        
        trophyIcon = (ImageView) v.findViewById(R.id.trophyIcon);
        crownIcon = (ImageView) v.findViewById(R.id.crownIcon);
        
        daily_usr_img_avtar = (CircularNetworkImageView)v.findViewById(R.id.daily_usr_img_avtar);
        // This fallback picture is set once per holder, so every row bound to this holder starts
        // from the same default image.
        daily_usr_img_avtar.setDefaultImageResId(R.drawable.fb_default);
        
        // Text color is fixed once, when the holder is created, from the theme stored at that
        // moment. Themes 1 and 2 both give dark grey and any other value gives white. A later
        // theme change does not recolor holders that already exist.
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
    	// Only the text views are recolored here. A new TextView added to the row must be listed
    	// here to follow the theme.
    	daily_rank.setTextColor(color);
    	daily_name.setTextColor(color);
    	daily_score.setTextColor(color);
    	daily_country.setTextColor(color);
    	crownNum.setTextColor(color);
    	trophyNum.setTextColor(color);
    	blankDot.setTextColor(color);
    }
}
