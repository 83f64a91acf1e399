/*
 * Declares three ways to request a page layout: with customer parameters and a media token, with a
 * station alone, or with a station and a location.
 */
package com.drabelix.sinclairapi.pagelayout;

import com.drabelix.sinclairapi.data.response.geo.CustParamsResponse;
import com.drabelix.sinclairapi.data.response.pagelayout.PageLayoutResponse;
import com.drabelix.sinclairapi.location.Location;

import retrofit2.Call;

public interface PageLayout {

    Call<PageLayoutResponse> getPageLayout(String pageUrl, CustParamsResponse custParamsResponse, String mvpdMediaToken);

    Call<PageLayoutResponse> getPageLayout(String pageUrl, String station);

    Call<PageLayoutResponse> getPageLayout(String pageLayoutUrl, String station, Location location);

}
