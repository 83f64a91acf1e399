/*
 * Retrofit endpoints for channel data: one GET returns a teaser-shaped channel status, and two
 * POSTs return EPG channel lists or programme listings. Every request sends fixed Accept and
 * Dynamicpost headers. Each takes its whole endpoint from the url argument and passes Cleeng
 * customer and user authentication tokens as headers. The two POSTs also send an MvpdPostRequest
 * as a JSON body.
 */
package com.drabelix.sinclairapi.epg;

import com.drabelix.sinclairapi.converter.annotations.Json;
import com.drabelix.sinclairapi.data.request.MvpdPostRequest;
import com.drabelix.sinclairapi.data.response.epg.EpgResponse;
import com.drabelix.sinclairapi.data.response.show.TeaserResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface EpgService {

    /**
     * Only this GET also sends the MVPD media token as a header. Its reply is parsed as a
     * TeaserResponse rather than an EpgResponse.
     */
    @GET
    @Headers({
            "Accept: application/json",
            "Dynamicpost: true"
    })
    @Json
    Call<TeaserResponse> getChannelStatus(@Url String url,
                                                 @Header("X-mvpdmediatoken") String mvpdmediatoken,
                                                 @Header("X-cleengCustomerToken") String CleengCustomerToken,
                                                 @Header("X-userAuthenticationToken") String UserAuthenticationToken);

    /**
     * The MVPD data travels in the JSON body here rather than in a header.
     */
    @POST
    @Headers({
            "Accept: application/json",
            "Dynamicpost: true"
    })
    @Json
    Call<EpgResponse> getChannels(@Url String url,@Json @Body MvpdPostRequest postRequest,
                                  @Header("X-cleengCustomerToken") String CleengCustomerToken,
                                  @Header("X-userAuthenticationToken") String UserAuthenticationToken);

    /**
     * The programmes of the channels that the URL names, from the start (epoch seconds) for the
     * given days; the headers are those of getChannels.
     */
    @POST
    @Headers({
            "Accept: application/json",
            "Dynamicpost: true"
    })
    @Json
    Call<EpgResponse> getEpgForChannels(@Url String url, @Query("start") String start, @Query("days") int days,
                                        @Json @Body MvpdPostRequest postRequest,
                                        @Header("X-cleengCustomerToken") String CleengCustomerToken,
                                        @Header("X-userAuthenticationToken") String UserAuthenticationToken);
}
