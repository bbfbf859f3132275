package com.nortalor.klondike.patience;

/**
 * @desc This class is responsible for storing each row of leaderboard data 
 */
public class LeaderboardRow {
	int rank;
	int userId;
	int score;
	/**
	 * profileId is read and written through getFbId and setFbId.
	 */
	String profileId;
	String name;
	int userType;
	
	/**
	 * Instantiates a new {@link LeaderboardRow}.
	 * @param rank rank of user
	 * @param userId user number of user
	 * @param score score of user int
	 * @param profileId , {@link String} user facebook pid if fb user 
	 * @param name of user
	 * @param userType, {@link Integer} type of user
	 */
	public LeaderboardRow(int rank, int userId, int score,String profileId, String name,int userType) {
		// All values are stored as given, with no check that rank and score agree or are in order.
		super();
		this.rank = rank;
		this.userId = userId;
		this.score = score;
		this.profileId = profileId;
		this.name = name;
		this.userType = userType;
	}
	/**
	 * Sets the object name.
	 * @param name , name {@link String}
	 */
	public void setName(String name){
		this.name = name;
	}
	/**
	 * Gets the object name.
	 * @return the {@link String} name
	 */
	public String getName(){
		return name;
	}
	/**
	 * Gets the object rank.
	 * @return the {@link Integer} rank
	 */
	public int getRank() {
		return rank;
	}
	/**
	 * Sets the object rank.
	 * @param rank , rank {@link Integer}
	 */
	public void setRank(int rank) {
		this.rank = rank;
	}
	/**
	 * Gets the object score.
	 * @return the {@link Integer} score
	 */
	public int getScore() {
		return score;
	}
	/**
	 * Sets the object score.
	 * @param score , score {@link Integer}
	 */
	public void setScore(int score) {
		this.score = score;
	}
	/**
	 * Gets the object userId.
	 * @return the {@link Integer} userId
	 */
	public Integer getUserId() {
		// The int field is autoboxed, so this never returns null.
		return userId;
	}
	/**
	 * Sets the object userId.
	 * @param userId , userId {@link Integer}
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}
	
	/**
	 * Sets the object profileId.
	 * @param profileId , profileId {@link String}
	 */
	public void setFbId(String profileId) {
		this.profileId = profileId;
	}
	
	/**
	 * Gets the object profileId.
	 * @return the {@link String} profileId
	 */
	public String getFbId(){
		return profileId;
	}
	
	/**
	 * Sets the object userType.
	 * @param userType , userType {@link Integer}
	 */
	public void setUserType(int userType){
		this.userType = userType;
	}
	
	/**
	 * Gets the object userType.
	 * @return the {@link Integer} userType
	 */
	public int getUserType(){
		return userType;
	}
}
