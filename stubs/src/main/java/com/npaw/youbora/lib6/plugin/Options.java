// Stand-in for the NPAW Youbora library's Options (com.npaw.youbora.lib6.plugin), which is not
// served. Written from this tree's callers only (TCHApp and TCHYouboraVideoAnalytics): the
// account, app and content settings that the Plugin puts on the events it records.
package com.npaw.youbora.lib6.plugin;

import android.os.Bundle;

/** The plugin's settings; every one may be changed at any time and is read when an event is made. */
public class Options {
    public static final int CUSTOM_DIMENSIONS = 20;

    private String accountCode;
    private String appName;
    private String appReleaseVersion;
    private String deviceCode;
    private String username;
    private boolean autoDetectBackground = true;
    private boolean offline;

    private String contentTitle;
    private String contentEpisodeTitle;
    private String contentPackage;
    private String contentSaga;
    private String contentGenre;
    private String contentType;
    private String contentCdn;
    private String contentId;
    private Boolean contentIsLive;
    private String contentResource;
    private Bundle contentMetrics;
    private Bundle sessionMetrics;
    private final String[] contentCustomDimensions = new String[CUSTOM_DIMENSIONS + 1];

    public String getAccountCode() { return accountCode; }
    public void setAccountCode(String accountCode) { this.accountCode = accountCode; }

    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }

    public String getAppReleaseVersion() { return appReleaseVersion; }
    public void setAppReleaseVersion(String appReleaseVersion) { this.appReleaseVersion = appReleaseVersion; }

    public String getDeviceCode() { return deviceCode; }
    public void setDeviceCode(String deviceCode) { this.deviceCode = deviceCode; }

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }

    /** Whether the plugin stops the view when its activity goes to the background (default true). */
    public boolean getAutoDetectBackground() { return autoDetectBackground; }
    public void setAutoDetectBackground(boolean autoDetectBackground) { this.autoDetectBackground = autoDetectBackground; }

    /** Offline views are kept, not sent; the stand-in keeps every event in memory either way. */
    public boolean isOffline() { return offline; }
    public void setOffline(boolean offline) { this.offline = offline; }

    public String getContentTitle() { return contentTitle; }
    public void setContentTitle(String contentTitle) { this.contentTitle = contentTitle; }

    public String getContentEpisodeTitle() { return contentEpisodeTitle; }
    public void setContentEpisodeTitle(String contentEpisodeTitle) { this.contentEpisodeTitle = contentEpisodeTitle; }

    public String getContentPackage() { return contentPackage; }
    public void setContentPackage(String contentPackage) { this.contentPackage = contentPackage; }

    public String getContentSaga() { return contentSaga; }
    public void setContentSaga(String contentSaga) { this.contentSaga = contentSaga; }

    public String getContentGenre() { return contentGenre; }
    public void setContentGenre(String contentGenre) { this.contentGenre = contentGenre; }

    public String getContentType() { return contentType; }
    public void setContentType(String contentType) { this.contentType = contentType; }

    public String getContentCdn() { return contentCdn; }
    public void setContentCdn(String contentCdn) { this.contentCdn = contentCdn; }

    public String getContentId() { return contentId; }
    public void setContentId(String contentId) { this.contentId = contentId; }

    public Boolean getContentIsLive() { return contentIsLive; }
    public void setContentIsLive(Boolean contentIsLive) { this.contentIsLive = contentIsLive; }

    public String getContentResource() { return contentResource; }
    public void setContentResource(String contentResource) { this.contentResource = contentResource; }

    public Bundle getContentMetrics() { return contentMetrics; }
    public void setContentMetrics(Bundle contentMetrics) { this.contentMetrics = contentMetrics; }

    public Bundle getSessionMetrics() { return sessionMetrics; }
    public void setSessionMetrics(Bundle sessionMetrics) { this.sessionMetrics = sessionMetrics; }

    /** Custom dimension {@code index} (1 to 20) of the content, or null. */
    public String getContentCustomDimension(int index) {
        return contentCustomDimensions[index];
    }

    public void setContentCustomDimension(int index, String value) {
        contentCustomDimensions[index] = value;
    }

    public String getContentCustomDimension1() { return contentCustomDimensions[1]; }
    public void setContentCustomDimension1(String value) { contentCustomDimensions[1] = value; }

    public String getContentCustomDimension2() { return contentCustomDimensions[2]; }
    public void setContentCustomDimension2(String value) { contentCustomDimensions[2] = value; }

    public String getContentCustomDimension3() { return contentCustomDimensions[3]; }
    public void setContentCustomDimension3(String value) { contentCustomDimensions[3] = value; }

    public String getContentCustomDimension4() { return contentCustomDimensions[4]; }
    public void setContentCustomDimension4(String value) { contentCustomDimensions[4] = value; }

    public String getContentCustomDimension5() { return contentCustomDimensions[5]; }
    public void setContentCustomDimension5(String value) { contentCustomDimensions[5] = value; }

    public String getContentCustomDimension6() { return contentCustomDimensions[6]; }
    public void setContentCustomDimension6(String value) { contentCustomDimensions[6] = value; }

    public String getContentCustomDimension7() { return contentCustomDimensions[7]; }
    public void setContentCustomDimension7(String value) { contentCustomDimensions[7] = value; }

    public String getContentCustomDimension8() { return contentCustomDimensions[8]; }
    public void setContentCustomDimension8(String value) { contentCustomDimensions[8] = value; }

    public String getContentCustomDimension9() { return contentCustomDimensions[9]; }
    public void setContentCustomDimension9(String value) { contentCustomDimensions[9] = value; }

    public String getContentCustomDimension10() { return contentCustomDimensions[10]; }
    public void setContentCustomDimension10(String value) { contentCustomDimensions[10] = value; }

    public String getContentCustomDimension11() { return contentCustomDimensions[11]; }
    public void setContentCustomDimension11(String value) { contentCustomDimensions[11] = value; }

    public String getContentCustomDimension12() { return contentCustomDimensions[12]; }
    public void setContentCustomDimension12(String value) { contentCustomDimensions[12] = value; }

    public String getContentCustomDimension13() { return contentCustomDimensions[13]; }
    public void setContentCustomDimension13(String value) { contentCustomDimensions[13] = value; }

    public String getContentCustomDimension14() { return contentCustomDimensions[14]; }
    public void setContentCustomDimension14(String value) { contentCustomDimensions[14] = value; }

    public String getContentCustomDimension15() { return contentCustomDimensions[15]; }
    public void setContentCustomDimension15(String value) { contentCustomDimensions[15] = value; }

    public String getContentCustomDimension16() { return contentCustomDimensions[16]; }
    public void setContentCustomDimension16(String value) { contentCustomDimensions[16] = value; }

    public String getContentCustomDimension17() { return contentCustomDimensions[17]; }
    public void setContentCustomDimension17(String value) { contentCustomDimensions[17] = value; }

    public String getContentCustomDimension18() { return contentCustomDimensions[18]; }
    public void setContentCustomDimension18(String value) { contentCustomDimensions[18] = value; }

    public String getContentCustomDimension19() { return contentCustomDimensions[19]; }
    public void setContentCustomDimension19(String value) { contentCustomDimensions[19] = value; }

    public String getContentCustomDimension20() { return contentCustomDimensions[20]; }
    public void setContentCustomDimension20(String value) { contentCustomDimensions[20] = value; }

}
