/*
 * One search suggestion holding a label, a message and a URL, read through getters only.
 */
package com.drabelix.sinclairapi.data.response.search;

public class SearchSuggestion {
    private String label;
    private String message;
    private String url;

    public String getLabel() {
        return label;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }
}
