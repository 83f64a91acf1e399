/*
 * Carries a teaser's access status as state, reason and display text, with constants naming the
 * known states and reason prefixes.
 */
package com.drabelix.dal.model.teaser;

import java.io.Serializable;

public class TeaserStatusModel implements Serializable {
    public static final String REASON_PREFIX_CLEENG = "cleeng+";
    public static final String REASON_PREFIX_GEO = "geo";
    public static final String REASON_PREFIX_MVPD = "mvpd://";
    public static final String STATE_ALLOW = "allow";
    public static final String STATE_BLOCKED = "blocked";

    /**
     * All three fields start as empty strings, so getters return "" rather than null until set;
     * the setters store whatever they get, null included.
     */
    private String displayText = "";
    private String reason = "";
    private String state = "";

    public TeaserStatusModel() {
    }

    public String getDisplayText() {
        return this.displayText;
    }

    public String getReason() {
        return this.reason;
    }

    public String getState() {
        return this.state;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setState(String state) {
        this.state = state;
    }
}
