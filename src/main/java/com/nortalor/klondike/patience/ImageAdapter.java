package com.nortalor.klondike.patience;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nortalor.klondike.patience.helper.FacebookCallHandler;
import com.nortalor.klondike.patience.screens.ChangeNameScreenBackup;
import com.nortalor.klondike.patience.utility.StorageHandler;
import com.facebook.AccessToken;
import com.facebook.login.widget.ProfilePictureView;

/**
 * @desc This class is responsible for listing the avtar images 
 */
public class ImageAdapter extends BaseAdapter {
	/** {@link Context} object. */
    private Context mContext;
    /** Image resource ids of the avtars. */
    public Integer[] mThumbIds;
    /** Names of the avtars. */
    public String[] name;
    /** Background drawable for the selected avtar. */
    int selectedBackground;
    /** View inflater object. */
    LayoutInflater inflater;

    /**
	 * Instantiates a new {@link ImageAdapter}.
	 * @param c the context
	 * @param mThumbIds the image id
	 * @param name the avtar name
	 */
    public ImageAdapter(Context c, Integer[] mThumbIds,String[] name) {
        
        // This picks the selection highlight drawable by theme: 1 green, 2 blue, 4 dark green, and
        // any other value dark blue.
        if(StorageHandler.getGameTheme() == 1){
        	selectedBackground = R.drawable.green_circle;
        }else if(StorageHandler.getGameTheme() == 2){
        	selectedBackground = R.drawable.blue_circle;
        }else  if(StorageHandler.getGameTheme() == 4){
        	selectedBackground = R.drawable.dark_green_circle;
        }else{
        	selectedBackground = R.drawable.dark_blue_circle;
        }
        
        this.mThumbIds = mThumbIds;
        this.name = name;
        mContext = c;
        inflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }

    @Override
    public int getCount() {
        // mThumbIds and name are both indexed by position, so name must be at least as long as
        // mThumbIds.
        return mThumbIds.length;
    }

    @Override
    public Object getItem(int position) {
        // No item object or stable id is offered, so rows are identified by position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

	
    /**
	 * The Class ViewHolder.
	 */
    public static class ViewHolder{
        
        /** The image view. */
        public ImageView image;
 
        /** The profile pic view. */
        public ProfilePictureView profileImag;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        View vi = convertView;
        ViewHolder holder;
        // Rows are recycled. The ViewHolder travels as the row's tag, so the findViewById lookups
        // run once per inflated row.
        if(convertView==null){
                /****** Inflate image_row_layout.xml file for each row ******/
                vi = inflater.inflate(R.layout.image_row_layout, null);
 
                /****** View Holder Object to contain image_row_layout.xml file elements ******/
 
                holder = new ViewHolder();
                 holder.profileImag = (ProfilePictureView) vi.findViewById(R.id.change_name_user_img);
                 holder.image = (ImageView) vi.findViewById(R.id.change_name_user_pic);
                 
                /************  Set holder on the row view ************/
                vi.setTag( holder );
        }
        else 
                holder = (ViewHolder)vi.getTag();
        
        
        // Position 0 is the Facebook slot. With a current access token it shows the profile
        // picture and hides the static image; without one it shows the static image instead.
        AccessToken acessToken = AccessToken.getCurrentAccessToken();
        if(position == 0){
        	if(acessToken!=null){
        		holder.profileImag.setProfileId(FacebookCallHandler.getSharedInstance().getUserId());
        		holder.image.setVisibility(View.INVISIBLE);
        		holder.profileImag.setVisibility(View.VISIBLE);
        	}else{
    			 holder.image.setVisibility(View.VISIBLE);
    			 holder.profileImag.setVisibility(View.GONE);
    		}
        }else{
        	holder.image.setVisibility(View.VISIBLE);
        }    
 
		// Setting all values in listview
		holder.image.setImageResource(mThumbIds[position]);
       
		// The selection is matched by avtar name, ignoring case. Non-matching rows are reset to
		// transparent so a recycled row drops an old highlight. At position 0 the profile picture
		// gets the highlight too.
		if(ChangeNameScreenBackup.currentAvtarName!=null && ChangeNameScreenBackup.currentAvtarName.equalsIgnoreCase(name[position])){
			if(position == 0){
				holder.profileImag.setBackgroundResource(selectedBackground);
			}
			holder.image.setBackgroundResource(selectedBackground);
		}else{
			holder.profileImag.setBackgroundResource(android.R.color.transparent);
			holder.image.setBackgroundResource(android.R.color.transparent);
		}
		
        return vi;
        
    }
}
