// Stand-in for the IMA SDK's ImaSdkSettings (com.google.ads.interactivemedia.v3), which is not served.
package com.google.ads.interactivemedia.v3.api;

/** Settings of an ads loader. */
public interface ImaSdkSettings {
    String getLanguage();

    void setLanguage(String language);
}
