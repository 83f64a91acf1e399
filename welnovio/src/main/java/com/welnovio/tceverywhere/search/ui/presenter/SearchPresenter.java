/*
 * Drives the search screen through SearchResultView. Typing goes through bindSearchEdit to
 * onQueryChanged, which debounces suggestion requests on a main-thread handler, while the search
 * key either opens the settings dialog or runs a text search. A search first fetches the list of
 * result kinds, then loadRows asks for each kind's teasers one request after another and builds a
 * page layout with one Standard_list row per kind, handed to the view in one call. The selected
 * suggestion is kept here so the no-results message can name it.
 */
package com.welnovio.tceverywhere.search.ui.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.welnovio.tceverywhere.global.BaseApplication;
import com.welnovio.tceverywhere.page.ui.view.UpNextListener;
import com.welnovio.tceverywhere.search.ui.view.SearchResultView;
import com.drabelix.androidcore.utils.BasisObservable;
import com.drabelix.dal.ApiCallback;
import com.drabelix.dal.SinclairDal;
import com.drabelix.dal.model.pagelayout.ApiPageLayoutModel;
import com.drabelix.dal.model.pagelayout.ApiPageModel;
import com.drabelix.dal.model.search.ApiSearchBundle;
import com.drabelix.dal.model.search.ApiSearchPage;
import com.drabelix.dal.model.search.ApiSearchSuggestion;
import com.drabelix.dal.model.teaser.ApiTeaserModel;
import com.drabelix.dal.model.teaser.ApiTeaserResponseModel;
import com.drabelix.dal.model.teaser.TeaserType;

import java.util.ArrayList;
import java.util.List;

/**
 * Search: suggestions for what is typed (after a short pause), and the results of a chosen
 * suggestion or of the typed text, one row per kind of content found.
 */
public class SearchPresenter extends BasisObservable {

    /**
     * Typing must stop for this long before suggestions are fetched; each keystroke within it
     * restarts the wait.
     */
    private static final long TYPING_PAUSE_MILLIS = 300;

    private final SinclairDal dal;
    private final BaseApplication application;
    /**
     * Bound to the main looper, so delayed suggestion requests run on the UI thread whichever
     * thread posts them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SearchResultView view;
    private UpNextListener upNextListener;
    /**
     * Set by the view for a tapped suggestion, or here for a typed query; only read to label the
     * no-results message.
     */
    private ApiSearchSuggestion selectedSuggestion;
    private int progressVisibility = View.GONE;
    /**
     * The one suggestion request still waiting to run; keeping it lets the next keystroke or a
     * hide cancel it.
     */
    private Runnable pendingSuggestions;
    private boolean settingText;

    public SearchPresenter(SinclairDal dal, BaseApplication application) {
        this.dal = dal;
        this.application = application;
    }

    public void attachViews(SearchResultView view, UpNextListener upNextListener) {
        this.view = view;
        this.upNextListener = upNextListener;
    }

    /** Suggests as the user types; the keyboard's search key searches for the text. */
    public void bindSearchEdit(EditText searchEdit) {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                if (!settingText) {
                    // Trimmed, so spaces around the text neither start a request nor reach the
                    // query sent.
                    onQueryChanged(text.toString().trim());
                }
            }
        });
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Both the search and the done action run the search; any other action returns false
            // so the editor handles it as usual.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                String query = v.getText().toString().trim();
                // Tested before the empty check: "debug" or "release" in any case opens the
                // confirmation dialog instead of searching.
                if (isSetting(query)) {
                    view.showApplyDialog(query);
                } else if (!query.isEmpty()) {
                    // A typed query becomes a label-only suggestion, so the no-results message
                    // shows the typed text.
                    ApiSearchSuggestion suggestion = new ApiSearchSuggestion();
                    suggestion.setLabel(query);
                    selectSuggestion(suggestion);
                    search(view.getSearchPath(), query);
                }
                return true;
            }
            return false;
        });
    }

    private void onQueryChanged(String query) {
        // Debounce: typing "n", "ne", "new" 100 ms apart cancels the first two posts, and only
        // "new" is fetched, 300 ms after the last key.
        if (pendingSuggestions != null) {
            handler.removeCallbacks(pendingSuggestions);
        }
        view.setClearButtonVisible(!query.isEmpty());
        // Clearing the box fetches nothing; the waiting request was already removed above.
        if (query.isEmpty()) {
            if (view.areSuggestionsVisible()) {
                view.hideSuggestions();
            }
            return;
        }
        // The lambda captures this query, so the fetch uses the text as typed, not the text when
        // it runs.
        pendingSuggestions = () -> loadSuggestions(query);
        handler.postDelayed(pendingSuggestions, TYPING_PAUSE_MILLIS);
    }

    private void loadSuggestions(String query) {
        dal.suggestions(view.getSearchPath(), query, new ApiCallback<ApiSearchBundle>() {
            @Override
            public void onResponse(ApiSearchBundle response) {
                // The view is read again when the response arrives, as attachViews may have
                // changed it; a response without a suggestion list is ignored.
                if (view != null && response.getSuggestions() != null) {
                    view.showSuggestions(query, response.getSuggestions());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (view != null) {
                    view.onSearchError(throwable.getMessage(), false);
                }
            }
        });
    }

    public void selectSuggestion(ApiSearchSuggestion suggestion) {
        this.selectedSuggestion = suggestion;
    }

    public ApiSearchSuggestion getSelectedSuggestion() {
        return selectedSuggestion;
    }

    /** The results at a suggestion's URL. */
    public void loadResults(String url) {
        // No query: the suggestion's URL alone names the results.
        search(url, null);
    }

    private void search(String url, String query) {
        // Loading shows before the request; progress is set to GONE on an empty list or a failure.
        view.showLoading();
        dal.search(url, query, new ApiCallback<List<ApiSearchPage>>() {
            @Override
            public void onResponse(List<ApiSearchPage> pages) {
                if (pages.isEmpty()) {
                    setProgressVisibility(View.GONE);
                    if (view != null) {
                        view.showNoResults(selectedSuggestion == null ? "" : selectedSuggestion.getLabel());
                    }
                    return;
                }
                // Rows are collected into a new list, starting at the first kind.
                loadRows(pages, 0, new ArrayList<>());
            }

            @Override
            public void onFailure(Throwable throwable) {
                setProgressVisibility(View.GONE);
                if (view != null) {
                    view.onSearchError(throwable.getMessage(), false);
                }
            }
        });
    }

    /** Loads the teasers of each kind of result in turn, then shows them as one page. */
    private void loadRows(List<ApiSearchPage> pages, int index, List<ApiPageModel> rows) {
        // Base case: every kind has been tried, so the collected rows become one layout. With
        // three kinds where the second fails, the page gets two rows, in the order of the kinds.
        if (index == pages.size()) {
            ApiPageLayoutModel layout = new ApiPageLayoutModel();
            layout.setPage(rows);
            if (view != null) {
                view.onPageLayoutLoaded(layout);
            }
            return;
        }
        ApiSearchPage page = pages.get(index);
        // Requests run one after another, never in parallel, which keeps the rows in the same
        // order as the pages.
        dal.getTeaserLists(page.getContent(), new ApiCallback<List<ApiTeaserResponseModel>>() {
            @Override
            public void onResponse(List<ApiTeaserResponseModel> lists) {
                List<ApiTeaserModel> teasers = new ArrayList<>();
                // All teaser lists of one kind are merged into a single row.
                for (ApiTeaserResponseModel list : lists) {
                    teasers.addAll(list.getApiTeaserModels());
                }
                ApiPageModel row = new ApiPageModel();
                row.setType(TeaserType.Standard_list);
                row.setTitle(page.getTitle());
                row.setDisplayTitle(page.getTitle());
                row.setTitleVisible(true);
                row.setApiTeaserModels(teasers);
                rows.add(row);
                loadRows(pages, index + 1, rows);
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A failed kind is skipped rather than ending the search, so the other kinds still
                // show.
                loadRows(pages, index + 1, rows);
            }
        });
    }

    public int getProgressVisibility() {
        return progressVisibility;
    }

    /**
     * Notifies observers so a view bound to getProgressVisibility updates.
     */
    public void setProgressVisibility(int visibility) {
        this.progressVisibility = visibility;
        notifyChange();
    }

    public void onSuggestionsHidden() {
        // Only the waiting post is cancelled; a request already sent still delivers its response.
        if (pendingSuggestions != null) {
            handler.removeCallbacks(pendingSuggestions);
        }
    }

    public void pause() {
        onSuggestionsHidden();
    }

    /** Whether the text searched for is a setting ("debug" or "release") rather than a query. */
    private static boolean isSetting(String query) {
        return "debug".equalsIgnoreCase(query) || "release".equalsIgnoreCase(query);
    }

    /** Applies a setting typed into the search: "debug" or "release" switches the app's debug mode. */
    public void applySetting(String value) {
        // Any value other than "debug", ignoring case, turns debug mode off, so "release" gives
        // false.
        application.setDebugMode("debug".equalsIgnoreCase(value));
    }
}
