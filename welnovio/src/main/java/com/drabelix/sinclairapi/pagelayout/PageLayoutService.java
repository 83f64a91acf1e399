/*
 * Retrofit endpoint definitions for page layouts. Each of the three variants POSTs a body to a
 * caller-supplied full URL, sends the station as a query parameter and forwards two token headers.
 * They also share the fixed Accept and Dynamicpost headers and the converter package's @Json
 * marker. The variants differ only in how location travels: not at all, as zip, country, state and
 * dma query parameters, or as latitude and longitude.
 */
package com.drabelix.sinclairapi.pagelayout;

import com.drabelix.sinclairapi.converter.annotations.Json;
import com.drabelix.sinclairapi.data.request.MvpdPostRequest;
import com.drabelix.sinclairapi.data.response.pagelayout.PageLayoutResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface PageLayoutService {

    @Json
    @Headers({"Accept: application/json", "Dynamicpost: true"})
    @POST
    Call<PageLayoutResponse> getPageLayout(@Url String pageUrl,
                                           @Query("station") String stationMediaItem,
                                           @Json @Body MvpdPostRequest mvpdPostRequest,
                                           @Header("X-cleengCustomerToken") String cleengCustomerToken,
                                           @Header("X-userAuthenticationToken") String userAuthenticationToken);

    /**
     * Each of the four location parts is a separate nullable query string, so a partial location
     * sends only the parts that are non-null.
     */
    @Json
    @Headers({"Accept: application/json", "Dynamicpost: true"})
    @POST
    Call<PageLayoutResponse> getPageLayout(@Url String pageUrl,
                                           @Query("station") String stationMediaItem,
                                           @Query("sbg_zip") String zipCode,
                                           @Query("sbg_country") String country,
                                           @Query("sbg_state") String state,
                                           @Query("sbg_dma") String dma,
                                           @Json @Body MvpdPostRequest mvpdPostRequest,
                                           @Header("X-cleengCustomerToken") String cleengCustomerToken,
                                           @Header("X-userAuthenticationToken") String userAuthenticationToken);

    /**
     * Latitude and longitude are primitive doubles and cannot be null, so both lat and lon appear
     * on every request made through this overload.
     */
    @Json
    @Headers({"Accept: application/json", "Dynamicpost: true"})
    @POST
    Call<PageLayoutResponse> getPageLayout(@Url String pageUrl,
                                           @Query("station") String stationMediaItem,
                                           @Query("lat") double latitude,
                                           @Query("lon") double longitude,
                                           @Json @Body MvpdPostRequest mvpdPostRequest,
                                           @Header("X-cleengCustomerToken") String cleengCustomerToken,
                                           @Header("X-userAuthenticationToken") String userAuthenticationToken);
}
