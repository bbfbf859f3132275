/*
 * Holds one campaign's display data (start and end dates, title, message, image URL, button text
 * and a friend count) as a plain mutable bean filled through the full constructor or the setters;
 * nothing here validates or parses the values, and the dates stay plain strings.
 */
package com.nortalor.klondike.patience.notification;

public class CampaignData{
	private String startDate;
	private String endDate;
	private String title;
	private String message;
	private String imagUrl;
	private String btnText;
	/**
	 * Stays 0 when the no-argument constructor is used, while the String fields stay null until a
	 * setter runs.
	 */
	private int no_of_friends;


	public CampaignData(String startDate, String endDate,
	                    String title, String message,
	                    String imagUrl, String btnText, int no_of_friends) {
		// Calls Object's constructor; the arguments are then stored as given, nulls included.
		super();
		this.startDate = startDate;
		this.endDate = endDate;
		this.title = title;
		this.message = message;
		this.imagUrl = imagUrl;
		this.btnText = btnText;
		this.no_of_friends = no_of_friends;
	}

	public CampaignData() {
	}

	public void setBtnText(String btnText) {
		this.btnText = btnText;
	}
	public String getBtnText() {
		return btnText;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setImagUrl(String imagUrl) {
		this.imagUrl = imagUrl;
	}
	public String getImagUrl() {
		return imagUrl;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getMessage() {
		return message;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}

	public int getNo_of_friends() {
		return no_of_friends;
	}

	public void setNo_of_friends(int no_of_friends) {
		this.no_of_friends = no_of_friends;
	}
}
