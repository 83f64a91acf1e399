/*
 * Declares full search and suggestion lookups, each taking an endpoint URL and a search phrase.
 */
package com.drabelix.sinclairapi.search;

import com.drabelix.sinclairapi.data.response.search.SearchPageResponse;

import retrofit2.Call;

public interface Search {

    Call<SearchPageResponse> search(String searchUrl, String searchPhrase);

    Call<SearchPageResponse> suggestions(String suggestionsUrl, String searchPhrase);
}
