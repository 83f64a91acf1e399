// Stand-in for the IMA SDK's BaseDisplayContainer (com.google.ads.interactivemedia.v3), which is not served.
package com.google.ads.interactivemedia.v3.api;

public interface BaseDisplayContainer {
}
