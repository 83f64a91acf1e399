/*
 * Search suggestion with a label, message text, a URL and an isFromHistory flag, plus a method
 * that duplicates it.
 */
package com.drabelix.dal.model.search;

public class ApiSearchSuggestion {

    private String label;
    private String mesage;
    private String url;
    private boolean isFromHistory;

    public ApiSearchSuggestion() {
    }

    /**
     * Copies all four fields into a new instance; the strings are shared but cannot change, so
     * later setter calls on either object leave the other untouched.
     */
    public ApiSearchSuggestion getCopy() {
        ApiSearchSuggestion suggestion = new ApiSearchSuggestion();
        suggestion.setUrl(url);
        suggestion.setLabel(label);
        suggestion.setFromHistory(isFromHistory);
        suggestion.setMesage(mesage);
        return suggestion;
    }

    public String getLabel() {
        return label;
    }

    public String getMesage() {
        return mesage;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFromHistory() {
        return isFromHistory;
    }

    public void setFromHistory(boolean fromHistory) {
        isFromHistory = fromHistory;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMesage(String mesage) {
        this.mesage = mesage;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
