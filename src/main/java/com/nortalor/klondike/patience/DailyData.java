package com.nortalor.klondike.patience;

/**
 * @desc This class is responsible for storing the daily challenge data while playing game
 */
public class DailyData{
	/** Flag for daily round */
	boolean isDaily = false;
	/** Flag for game replay */
	boolean isReplaying = false;	
	/** Integer to store current game number when replaying */
	int replayGameNum = -1;	

	/**
	 * Instantiates a new {@link DailyData}.
	 * @param isDaily currently daily status(true/false)
	 * @param isReplay replay state(true/false)
	 * @param replayGameNum current replaying game number
	 */
	public DailyData(boolean isDaily,boolean isReplay,int replayGameNum){
		// All three values are stored as given, with no checks. The -1 default of replayGameNum is
		// always overwritten here, so every caller supplies its own replay number.
		this.isDaily = isDaily;
		this.isReplaying = isReplay;
		this.replayGameNum = replayGameNum;
	}

	/**
	 * Returns the isDaily flag.
	 * @return the isDaily flag
	 */
	public boolean isDaily(){
		return isDaily;
	}
	/**
	 * Sets the isDaily flag.
	 * @param isDaily the isDaily flag
	 */
	public void setIsDaily(boolean isDaily){
		this.isDaily = isDaily;
	}

	/**
	 * Returns the isReplaying flag.
	 * @return boolean the isReplaying flag
	 */
	public boolean isReplaying(){
		return isReplaying;
	}
	/**
	 * Sets the isReplaying flag.
	 * @param isReplaying the isReplaying flag
	 */
	public void setIsReplaying(boolean isReplaying){
		this.isReplaying = isReplaying;
	}

	/**
	 * Returns the replay game number.
	 * @return int the replay game number
	 */
	public int getReplayGameNum(){
		return replayGameNum;
	}
	/**
	 * Sets the replay game number.
	 * @param replayGameNum the replay game number
	 */
	public void setReplayGameNum(int replayGameNum){
		// This is independent of isReplaying. Clearing that flag leaves this number unchanged.
		this.replayGameNum = replayGameNum;
	}

}
