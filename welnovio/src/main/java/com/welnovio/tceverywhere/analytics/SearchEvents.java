/*
 * Builds search events that carry text under search_term: either a chosen suggestion's label or
 * the query that was abandoned.
 */
package com.welnovio.tceverywhere.analytics;

/**
 * The events of the search.
 */
public final class SearchEvents {

    private SearchEvents() {
    }

    public static AnalyticsEvent suggestionSelected(String label) {
        return new AnalyticsEvent("search_suggestion_selected").with("search_term", label);
    }

    public static AnalyticsEvent searchAbandoned(String search) {
        return new AnalyticsEvent("search_abandoned").with("search_term", search);
    }
}
