package com.drabelix.dal.model.epg;

import java.util.Date;

/**
 * helper object to store the request information for the epg api call
 */
public class EpgApiRequest {
	private String feedUuid;
	private Date startDate;
	private long timeSpan;

	/**
	 *
	 * @param feedUuid:
	 *            epg feed uuid
	 * @param startDate:
	 *            epg program start date (e.g. new Date())
	 * @param timeSpan:
	 *            total time for the epg program
	 */
	public EpgApiRequest(String feedUuid, Date startDate, long timeSpan) {
		this.feedUuid = feedUuid;
		this.startDate = startDate;
		this.timeSpan = timeSpan;
	}

	public String getFeedUuid() {
		return this.feedUuid;
	}

	public Date getStartDate() {
		return this.startDate;
	}

	public long getTimeSpan() {
		return this.timeSpan;
	}
}
