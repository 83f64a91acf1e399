package com.drabelix.sinclairapi.data.response.search;

import c8.c_2;

import java.util.List;

/**
 * Maps the "page" and "suggestions" keys onto these fields. Either one may be null when absent.
 */
public class SearchPageResponse {
    @c_2("page")
    private List<SearchPage> searchPages;
    @c_2("suggestions")
    private List<SearchSuggestion> suggestions;

    public List<SearchPage> getSearchPages() {
        return searchPages;
    }

    public List<SearchSuggestion> getSuggestions() {
        return suggestions;
    }
}
