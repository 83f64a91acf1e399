// Stand-in for the Bitmovin Analytics collector's AnalyticsConfig (com.bitmovin.analytics.api),
// which is not served. Only the members the AVV player uses are declared.
package com.bitmovin.analytics.api;

/** The licence key of an analytics account and whether ad tracking is off. */
public class AnalyticsConfig {
    private final String licenseKey;
    private final boolean adTrackingDisabled;

    public AnalyticsConfig(String licenseKey, boolean adTrackingDisabled) {
        this.licenseKey = licenseKey;
        this.adTrackingDisabled = adTrackingDisabled;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public boolean getAdTrackingDisabled() {
        return adTrackingDisabled;
    }
}
