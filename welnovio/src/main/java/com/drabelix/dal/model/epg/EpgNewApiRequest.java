package com.drabelix.dal.model.epg;

/**
 * helper object to store the request information for the epg api call
 */
public class EpgNewApiRequest {
	private String apiCallChannelString;
	private String startTime;
	private int daysRequested;

	public EpgNewApiRequest(String apiCallChannelString, String startTime, int daysRequested) {
		this.apiCallChannelString = apiCallChannelString;
		this.startTime = startTime;
		this.daysRequested = daysRequested;
	}

	/**
	 * Returns the channel string passed to the constructor as apiCallChannelString.
	 */
	public String getChannels() {
		return this.apiCallChannelString;
	}

	public int getDaysRequested() {
		return this.daysRequested;
	}

	public String getStartTime() {
		return this.startTime;
	}
}
