// Stand-in for the IMA SDK's StreamDisplayContainer (com.google.ads.interactivemedia.v3), which is not served.
package com.google.ads.interactivemedia.v3.api;

public interface StreamDisplayContainer extends BaseDisplayContainer {
}
