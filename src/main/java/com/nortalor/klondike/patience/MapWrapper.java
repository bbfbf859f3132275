package com.nortalor.klondike.patience;

import com.nortalor.klondike.patience.structure.Winnable;

import java.util.HashMap;

/**
 * @desc This class is responsible for storing winnable number for 
 * world and user game
 */
public class MapWrapper{
    /**
     * This stays null until setData is called, and getData returns that null. The map is held by
     * reference, not copied.
     */
    HashMap<String,Winnable> resp;
    /**
	 * Instantiates a new {@link MapWrapper} object.
	 */
    public MapWrapper(){
    	
    }
    /**
	 * Get the data of contained {@link HashMap} 
	 * @return the {@link HashMap} object
	 */
    public HashMap<String,Winnable> getData(){
        return resp;
    }
    /**
	 * Store the data of contained {@link HashMap} 
	 * @param resp {@link HashMap} object
	 */
    public void setData(HashMap<String,Winnable> resp){
        this.resp = resp;
    }
}
