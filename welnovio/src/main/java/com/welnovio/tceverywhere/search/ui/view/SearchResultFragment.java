/*
 * Search screen. The toolbar edit field is handed to the presenter, which calls back through
 * showSuggestions, onSuggestionSelected, onSearchError and onPageLayoutLoaded. Shown suggestions
 * list up to three recently chosen ones ahead of fresh ones. Picking a suggestion either loads
 * results by its URL or shows its message as a no-result text. A loaded page layout hides the
 * overlay and goes to the PageLayoutComponent. Injection and presenter attachment happen in
 * onAttach, before onCreateView builds the adapter that showSuggestions relies on. Unless disabled
 * by argument, teardown reports an abandoned search with the text left in the field.
 */
package com.welnovio.tceverywhere.search.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnovio.tceverywhere.global.ui.view.BaseLoaderFragment;

import butterknife.BindBool;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;

import com.welnovio.tceverywhere.widgets.click.ClickEvent;

import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.widgets.PageLayoutComponent;
import com.drabelix.androidcore.utils.BasisObservable;
import com.drabelix.androidcore.utils.ColorCursorEditText;
import com.drabelix.dal.SinclairDal;
import com.drabelix.dal.model.menu.ApiMenuModel;
import com.drabelix.dal.model.pagelayout.ApiPageLayoutModel;
import com.drabelix.dal.model.pagelayout.ApiPageModel;
import com.drabelix.dal.model.pagelayout.PageLayoutCategory;
import com.drabelix.dal.model.search.ApiSearchSuggestion;
import com.drabelix.dal.model.teaser.ApiTeaserModel;
import com.drabelix.sinclairapi.ApiManager;

import com.welnovio.tceverywhere.analytics.ApiConflictMapper;
import com.welnovio.tceverywhere.analytics.SearchEvents;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import com.welnovio.tceverywhere.analytics.ScreenName;

import com.welnovio.tceverywhere.search.ui.presenter.SearchPresenter;

import com.welnovio.tceverywhere.search.ui.view.SearchResultView;

import com.welnovio.tceverywhere.search.ui.adapter.SuggestionAdapter;

import com.welnovio.tceverywhere.analytics.AnalyticsTracker;

import com.welnovio.tceverywhere.page.ui.view.UpNextListener;

public class SearchResultFragment extends BaseLoaderFragment implements SearchResultView, UpNextListener, PageLayoutComponent.PageLayoutListener {
    /**
     * Views filled by SearchResultFragment_ViewBinding and set to null again by its unbind.
     */
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.search_result_block) NestedScrollView searchResultBlock;
    @BindView(R.id.recycler_view_suggestions) RecyclerView recyclerViewSuggestions;
    @BindView(R.id.no_result_view) LinearLayout noResultView;
    @BindView(R.id.no_result_view_text) TextView noResultTextView;
    @BindView(R.id.page_layout_component) PageLayoutComponent pageLayoutComponent;
    @BindView(R.id.suggestions_overlay) ViewGroup suggestionsOverlay;
    @BindView(R.id.toolbar_search_edit) ColorCursorEditText searchEdit;
    @BindView(R.id.toolbar_hide_suggestions) ImageView hideSuggestionsImage;

    @BindBool(R.bool.smart_phone) boolean smartPhone;

    @BindDrawable(R.drawable.ic_back_arrow_v2) Drawable menu;

    @BindString(R.string.search_hint) String searchString;
    @BindString(R.string.extra_show_detail_teaser_model) String extraShowDetailTeaserModel;
    @BindString(R.string.save_instance_page_layout) String saveInstanceKeyPageLayout;
    @BindString(R.string.save_instance_page_rows) String saveInstanceKeyPageRows;
    @BindString(R.string.save_instance_page_scrolls) String saveInstanceKeyPageScrolls;
    /**
     * Bundle key for abandonDisabled, used both in the arguments and in the saved state.
     */
    @BindString(R.string.save_instance_abandon_disabled) String saveInstanceKeyAbandonDisabled;

    /**
     * Injected fields, assigned in onAttach.
     */
    SearchPresenter presenter;
    AnalyticsTracker analytics;
    SinclairDal dal;

    /**
     * Created in setupSuggestions; showSuggestions dereferences it, so it must not run before
     * onCreateView.
     */
    private SuggestionAdapter suggestionsAdapter;
    /**
     * When true, onDestroyView skips the searchAbandoned event.
     */
    private boolean abandonDisabled;
    /**
     * Oldest first, at most three entries, held only in this instance and not written to any
     * bundle.
     */
    private ArrayList<ApiSearchSuggestion> recentSuggestions = new ArrayList<>();

    @Override
    public void onAttach(@NotNull Context context) {
        getAppComponent().inject(this);
        super.onAttach(context);

        // Must follow inject, since the presenter is null until then; the fragment is passed for
        // both view parameters.
        presenter.attachViews(this, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call's return value is discarded and getRootView() is returned; the bound views
        // used below must already be set by then.
        super.onCreateView(inflater, container, savedInstanceState);

        analytics.trackScreen(getActivity(), ScreenName.SEARCH);

        pageLayoutComponent.addPageListener(this);

        if (hasArguments()) {
            // Result is not used
            getArguments().containsKey(saveInstanceKeyPageScrolls);

            // Defaults to false, so abandonment is tracked unless the arguments say otherwise.
            abandonDisabled = getArguments().getBoolean(saveInstanceKeyAbandonDisabled, false);
        }

        presenter.bindSearchEdit(searchEdit);
        applyStyling();

        // Runs before return so the adapter exists before any suggestions arrive.
        setupSuggestions();

        return getRootView();
    }

    /**
     * Left empty; this screen reads its arguments in onCreateView instead.
     */
    @Override
    protected void readArguments(Bundle bundle) {

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (hasArguments()) {
            // Result is not used
            getArguments().containsKey(saveInstanceKeyPageScrolls);
        }
    }

    @Override
    public void onPause() {
        // The presenter is paused before the base class pauses.
        presenter.pause();
        super.onPause();
    }

    @Override
    protected boolean isHomePage() {
        return false;
    }

    @Override
    protected void applyStyling() {
        super.applyStyling();
        // Unlike the null checks in PlaintextFragment, this chain needs a non-null navigation
        // model and a colour that parseColor accepts.
        searchEdit.setCursorColor(Color.parseColor(getAppTheme().getStylingModel().getNavigation().getButtonColor()));
        searchEdit.setCursorPointerColor(Color.parseColor(getAppTheme().getStylingModel().getNavigation().getButtonColor()));
        // mutate() gives this ImageView its own drawable state, so the tint does not spread to
        // other users of the same drawable.
        hideSuggestionsImage.getDrawable().mutate().
                        setColorFilter(Color.parseColor(getAppTheme().getStylingModel().getNavigation().getButtonColor()), PorterDuff.Mode.SRC_IN);

        // The clear button starts hidden; setClearButtonVisible shows it.
        hideSuggestionsImage.setVisibility(View.GONE);
        hideSuggestionsImage.setOnClickListener(this::clearSearchText);
    }

    @Override
    protected BasisObservable getViewModel() {
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_result;
    }

    @Override
    protected boolean isToolbarLogoVisible() {
        return false;
    }

    @Override
    protected boolean isSmartPhone() {
        return smartPhone;
    }

    @Override
    protected String getFragmentTag() {
        return getClass().getCanonicalName();
    }

    @Override
    protected Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }

    @Override
    protected Drawable getMenuIcon() {
        return menu;
    }

    private void setupSuggestions() {

        // A new adapter is made on each view creation, so suggestions shown earlier are not
        // carried over.
        suggestionsAdapter = new SuggestionAdapter();

        suggestionsAdapter.setOnSuggestionClickListener(new SuggestionAdapter.OnSuggestionClickListener() {
            @Override
            public void onSuggestionClick(View view, int position, ApiSearchSuggestion suggestion) {
                // The selection is tracked before it is handled.
                analytics.track(SearchEvents.suggestionSelected(suggestion.getLabel()));
                SearchResultFragment.this.onSuggestionSelected(suggestion);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewSuggestions.setLayoutManager(layoutManager);
        recyclerViewSuggestions.setAdapter(suggestionsAdapter);
    }

    // Relaunches the app through its launcher intent
    private void restartApp()
    {
        // Uses the package's launcher intent; FLAG_ACTIVITY_CLEAR_TOP finishes any activities
        // above that activity if it is already in the task.
        Context context = getApp().getBaseContext();
        Intent mStartActivity = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(mStartActivity);
    }

    @Override
    public void showApplyDialog(String value)
    {
        // Apply stores the value through the presenter first and only then starts the launcher
        // intent; Cancel just dismisses the dialog.
        new AlertDialog.Builder(getContext())
                .setTitle("Waring")
                .setMessage("Select Apply to save your changes (the app will terminate & manual restart needed).")
                .setPositiveButton("Apply", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        presenter.applySetting(value);
                        restartApp();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.cancel();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    private void clearSearchText(View view) {
        searchEdit.setText("");
    }

    @Override
    public void onDestroyView() {
        // Sends whatever text remains at teardown, which is "" if nothing was typed.
        if (!abandonDisabled) {
            String search = searchEdit.getText().toString();
            analytics.track(SearchEvents.searchAbandoned(search));
        }
        super.onDestroyView();
    }

    @Override
    protected void onSaveState(Bundle bundle)
    {
        // Writes the flag under the same key onCreateView reads from the arguments.
        bundle.putBoolean(saveInstanceKeyAbandonDisabled, abandonDisabled);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public ApiManager.ApiConfig getApiConfig() {
        return getAppComponent().sinclairDal().getApiConfig();
    }

    @Override
    public String getSearchPath() {
        // The first menu item whose type matches the Search category supplies the path; with no
        // menu or no match the result is "".
        if (getMenuItems() != null) {
            for (ApiMenuModel menuModel : getMenuItems()) {
                if (menuModel.getType().equals(PageLayoutCategory.Search.getType())) {
                    return menuModel.getPath();
                }
            }
        }

        return "";
    }

    @Override
    public void showLoading() {
        // Loading is shown only by setting the presenter's progress visibility.
        presenter.setProgressVisibility(View.VISIBLE);
    }

    @Override
    public void showSuggestions(String message, List<ApiSearchSuggestion> suggestions) {
        // Recent entries come first, for example recent [A, B] with new [C] gives [A, B, C]; an
        // entry in both lists appears twice.
        List<ApiSearchSuggestion> suggestionsList = new ArrayList<>();

        suggestionsList.addAll(recentSuggestions);
        suggestionsList.addAll(suggestions);

        suggestionsOverlay.setVisibility(View.VISIBLE);
        suggestionsAdapter.setSuggestions(suggestionsList);
    }

    @Override
    public boolean areSuggestionsVisible() {
        return suggestionsOverlay.getVisibility() == View.VISIBLE;
    }

    @Override
    public void hideSuggestions() {
        // Hides the clear button and the overlay, then tells the presenter.
        hideSuggestionsImage.setVisibility(View.GONE);
        suggestionsOverlay.setVisibility(View.GONE);
        presenter.onSuggestionsHidden();
    }

    @Override
    public void setClearButtonVisible(boolean show) {
        hideSuggestionsImage.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSuggestionSelected(ApiSearchSuggestion suggestion) {
        // Recorded first because onPageLayoutLoaded later reads the label from
        // presenter.getSelectedSuggestion().
        presenter.selectSuggestion(suggestion);

        // A null or empty URL skips loading and shows the suggestion's own message as the
        // no-result text.
        if (suggestion.getUrl() != null && !suggestion.getUrl().isEmpty()) {
            presenter.loadResults(suggestion.getUrl());
        } else {
            showNoResults(suggestion.getMesage());
        }


        // Remember the suggestion as a recent one, keeping at most three
        ApiSearchSuggestion recentSuggestion = suggestion.getCopy();
        // The copy is marked as history, which leaves the adapter's original suggestion unchanged.
        recentSuggestion.setFromHistory(true);

        boolean alreadyInRecent = false;

        // Entries are matched by label, so a suggestion with the same label but another URL is not
        // added.
        for (ApiSearchSuggestion s : recentSuggestions) {
            if (s.getLabel().equals(recentSuggestion.getLabel())) {
                alreadyInRecent = true;
            }
        }

        if (!alreadyInRecent) {
            recentSuggestions.add(recentSuggestion);
            // For example, recent [A, B, C] plus D becomes [A, B, C, D] and then [B, C, D];
            // choosing B again changes nothing.
            if (recentSuggestions.size() > 3) {
                recentSuggestions.remove(0);
            }
        }
     }

    @Override
    public void onSearchError(String message, boolean cache) {
        // Tracked before the isAdded check, so errors are recorded even after the fragment is
        // detached.
        analytics.track(ApiConflictMapper.ErrorKind.from(message));

        if (!isAdded()) {
            return;
        }
        // Shows the generic no-results string rather than the message passed in.
        showNoResults(getString(R.string.no_search_results));
    }

    @Override
    public void onPageLayoutLoaded(ApiPageLayoutModel pageLayout) {
        if (!isAdded()) {
            return;
        }
        // Needs a selected suggestion, set in onSuggestionSelected before results are loaded.
        String message = presenter.getSelectedSuggestion().getLabel();

        // Only the first page is used; a layout with no pages throws IndexOutOfBoundsException
        // here.
        ApiPageModel pageModel = pageLayout.getPage().get(0);
        showResults(message, pageModel.getApiTeaserModels());

        hideSuggestions();
        // The overlay is hidden before the component receives the layout and the current styling.
        pageLayoutComponent.setPageLayout(pageLayout, getAppTheme().getStylingModel());
    }

    public void showResults(final String title, final List<ApiTeaserModel> teasers) {
        // title and teasers are not used
        searchResultBlock.setVisibility(View.VISIBLE);
        hideNoResultView();
        hideResults();
    }

    public void hideResults() {
        // Hides only the progress indicator, not searchResultBlock.
        presenter.setProgressVisibility(View.GONE);
    }

    @Override
    public void showNoResults(final String message) {
        // The message is set before the no-result view is shown, and the result block is hidden
        // last.
        hideResults();
        noResultTextView.setText(message);
        showNoResultView();
        presenter.setProgressVisibility(View.GONE);
        searchResultBlock.setVisibility(View.GONE);
    }

    private void showNoResultView() {
        // Guarded against null, though the binding requires this view.
        if (noResultView != null) {
            noResultView.setVisibility(View.VISIBLE);
        }
    }

    private void hideNoResultView() {
        if (noResultView != null) {
            noResultView.setVisibility(View.GONE);
        }
    }

    @Override
    public void removeTeaser(ApiTeaserModel teaserModel) {
        pageLayoutComponent.onTeaserRemoved(teaserModel);
    }

    @Override
    public void onItemClick(View view, ClickEvent event) {

    }

    @Override
    public void onTeaserAction(ApiTeaserModel value) {
        // The up-next stream is shrunk through the DAL before the teaser opens.
        value.shrinkUpNextModelStream(dal);
        openTeaser(value);
    }
}
