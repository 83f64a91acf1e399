/*
 * Defines Retrofit GET endpoints for search results and suggestions. Both send the phrase as the
 * "query" parameter and ask for a JSON response that becomes a SearchPageResponse.
 */
package com.drabelix.sinclairapi.search;

import com.drabelix.sinclairapi.converter.annotations.Json;
import com.drabelix.sinclairapi.data.response.search.SearchPageResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface SearchService {

    @Json
    @Headers({"Accept: application/json"})
    @GET
    Call<SearchPageResponse> search(@Url String searchUrl,
                                    @Query("query") String searchPhrase,
                                    @Header("X-cleengCustomerToken") String cleengCustomerToken,
                                    @Header("X-userAuthenticationToken") String userAuthenticationToken);

    /**
     * Unlike search, this request carries neither token header. Only the URL and the phrase go
     * out, and Retrofit URL-encodes the phrase as a query value.
     */
    @Json
    @Headers({"Accept: application/json"})
    @GET
    Call<SearchPageResponse> suggestions(@Url String searchUrl,
                                         @Query("query") String searchPhrase);
}
