/*
 * Contract between SearchPresenter and its screen: the presenter reads the search path and whether
 * suggestions are visible, and pushes loading, suggestions, errors, results and the settings
 * prompt. Results always arrive whole, as one layout.
 */
package com.welnovio.tceverywhere.search.ui.view;

import com.drabelix.dal.model.pagelayout.ApiPageLayoutModel;
import com.drabelix.dal.model.search.ApiSearchSuggestion;
import com.drabelix.sinclairapi.ApiManager;

import java.util.List;

/**
 * What the search presenter asks of and tells its screen.
 */
public interface SearchResultView {

    ApiManager.ApiConfig getApiConfig();

    /** The search URL of the menu. */
    String getSearchPath();

    void showLoading();

    /**
     * SearchPresenter passes as message the query the suggestions were fetched for.
     */
    void showSuggestions(String message, List<ApiSearchSuggestion> suggestions);

    boolean areSuggestionsVisible();

    void hideSuggestions();

    void setClearButtonVisible(boolean show);

    void onSuggestionSelected(ApiSearchSuggestion suggestion);

    /**
     * SearchPresenter always passes false for cache.
     */
    void onSearchError(String message, boolean cache);

    /** The results, as a page whose rows are the kinds of content found. */
    void onPageLayoutLoaded(ApiPageLayoutModel pageLayout);

    void showNoResults(String message);

    /** Asks whether to apply a setting typed into the search (it restarts the app). */
    void showApplyDialog(String value);
}
