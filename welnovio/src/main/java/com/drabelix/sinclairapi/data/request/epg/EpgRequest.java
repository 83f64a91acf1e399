/*
 * Bundles a feed UUID, a start date and a time span for an EPG query, set once by the constructor
 * and only read afterwards; the Date is stored by reference, not copied.
 */
package com.drabelix.sinclairapi.data.request.epg;

import java.util.Date;

public class EpgRequest {
    private String feedUuid;
    private Date startDate;
    private long timeSpan;

    public EpgRequest(String feedUuid, Date startDate, long timeSpan) {
        this.feedUuid = feedUuid;
        this.startDate = startDate;
        this.timeSpan = timeSpan;
    }

    public String getFeedUuid() {
        return feedUuid;
    }

    public Date getStartDate() {
        return startDate;
    }

    public long getTimeSpan() {
        return timeSpan;
    }
}
