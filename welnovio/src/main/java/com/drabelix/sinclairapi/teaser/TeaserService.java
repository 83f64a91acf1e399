/*
 * Defines Retrofit endpoints for teaser data. The teaser list is fetched by POSTing a JSON body to
 * the given URL. The VOD document is fetched by GET with a media-token header in addition to the
 * two usual tokens.
 */
package com.drabelix.sinclairapi.teaser;

import com.drabelix.sinclairapi.converter.annotations.Json;
import com.drabelix.sinclairapi.data.request.MvpdPostRequest;
import com.drabelix.sinclairapi.data.response.show.TeaserResponse;
import com.drabelix.sinclairapi.data.response.teaser.ParsedTeaserResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface TeaserService {

    @Json
    @Headers({"Accept: application/json", "Dynamicpost: true"})
    @POST
    Call<ParsedTeaserResponse> getTeaserList(@Url String teaserUrl, @Json @Body MvpdPostRequest mvpdPostRequest,
                                             @Header("X-cleengCustomerToken") String cleengCustomerToken,
                                             @Header("X-userAuthenticationToken") String userAuthenticationToken);

    /**
     * This method is a GET with no body, but it still sends the same fixed Dynamicpost header as
     * the POST endpoints. X-mvpdmediatoken, like the other headers, is omitted when null.
     */
    @Json
    @GET
    @Headers({"Accept: application/json", "Dynamicpost: true"})
    Call<TeaserResponse> getVodDocument(@Url String vodDocumentUrl,
                                        @Header("X-mvpdmediatoken") String mvpdmediatoken,
                                        @Header("X-cleengCustomerToken") String cleengCustomerToken,
                                        @Header("X-userAuthenticationToken") String userAuthenticationToken);

}
