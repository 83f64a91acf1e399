/*
 * Converts the search API response into app models in two separate ways: the page list becomes
 * ApiSearchPage entries, and the suggestion list becomes an ApiSearchBundle. Each method reads
 * only its own list from the same response type, and both keep the response order.
 */
package com.drabelix.dal.mapper;

import com.drabelix.dal.model.search.ApiSearchBundle;
import com.drabelix.dal.model.search.ApiSearchPage;
import com.drabelix.dal.model.search.ApiSearchSuggestion;
import com.drabelix.dal.model.search.SearchType;
import com.drabelix.sinclairapi.data.response.search.SearchPage;
import com.drabelix.sinclairapi.data.response.search.SearchPageResponse;
import com.drabelix.sinclairapi.data.response.search.SearchSuggestion;

import java.util.ArrayList;
import java.util.List;

public class ApiSearchMapper {

    public static List<ApiSearchPage> fromSearchPageResponse(SearchPageResponse response) {
        List<ApiSearchPage> searchPageAnswer = new ArrayList<>();
        // Creates one ApiSearchPage per search page entry, with its type string resolved through
        // SearchType.valueFor.
        for (SearchPage searchPage : response.getSearchPages()) {
            ApiSearchPage apiSearchPage = new ApiSearchPage();
            apiSearchPage.setContent(searchPage.getContent());
            apiSearchPage.setPageComponentUuid(searchPage.getPageComponentUuid());
            apiSearchPage.setTitle(searchPage.getTitle());
            apiSearchPage.setType(SearchType.valueFor(searchPage.getType()));
            searchPageAnswer.add(apiSearchPage);
        }
        return searchPageAnswer;
    }

    public static ApiSearchBundle fromSuggsetionPageResponse(SearchPageResponse response) {
        List<ApiSearchSuggestion> suggestions = new ArrayList<>();
        // Copies each suggestion's label, URL and message into a new ApiSearchSuggestion, in
        // response order.
        for (SearchSuggestion suggestion : response.getSuggestions()) {
            ApiSearchSuggestion apiSearchSuggestion = new ApiSearchSuggestion();
            apiSearchSuggestion.setLabel(suggestion.getLabel());
            apiSearchSuggestion.setUrl(suggestion.getUrl());
            apiSearchSuggestion.setMesage(suggestion.getMessage());
            suggestions.add(apiSearchSuggestion);
        }

        // The bundle is created with only its suggestions set. An empty suggestion list still
        // yields a bundle.
        ApiSearchBundle apiSearchBundle = new ApiSearchBundle();
        apiSearchBundle.setSuggestions(suggestions);
        return apiSearchBundle;
    }
}
