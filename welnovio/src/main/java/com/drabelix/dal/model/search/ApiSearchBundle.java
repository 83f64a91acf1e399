/*
 * Pairs a content URL with a list of search suggestions; both stay null until set, and the list is
 * kept as the same object the setter receives.
 */
package com.drabelix.dal.model.search;

import java.util.List;

public class ApiSearchBundle {

    private String contentUrl;
    private List<ApiSearchSuggestion> suggestions;

    public ApiSearchBundle() {
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public List<ApiSearchSuggestion> getSuggestions() {
        return suggestions;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setSuggestions(List<ApiSearchSuggestion> suggestions) {
        this.suggestions = suggestions;
    }

}
