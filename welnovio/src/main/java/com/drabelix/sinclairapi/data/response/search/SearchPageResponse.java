/*
 * Search screen payload: the JSON key page maps to searchPages and suggestions to a list of
 * SearchSuggestion.
 */
package com.drabelix.sinclairapi.data.response.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchPageResponse {
    /**
     * The Java name differs from the JSON key page.
     */
    @SerializedName("page")
    private List<SearchPage> searchPages;
    @SerializedName("suggestions")
    private List<SearchSuggestion> suggestions;

    public List<SearchPage> getSearchPages() {
        return searchPages;
    }

    public List<SearchSuggestion> getSuggestions() {
        return suggestions;
    }
}
