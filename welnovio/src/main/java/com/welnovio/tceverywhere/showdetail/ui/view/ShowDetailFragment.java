/*
 * Renders a show's detail page: a hero teaser, an optional row of season tabs, and a RecyclerView
 * listing either collection groups or teasers. onResume asks the presenter to load the show from
 * the path argument, or rebinds the cached model. Loaded data returns through the ShowDetailView
 * callbacks: onShowDetailLoaded picks the selected season, and bindShowDetail fills in the hero,
 * the tabs and any saved scroll position. Each list callback rebuilds the adapter and layout
 * manager, then re-evaluates the app bar's scroll flags once layout shows whether the list can
 * scroll. The host activity supplies the loading indicator through LoaderHost.
 */
package com.welnovio.tceverywhere.showdetail.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindBool;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.global.BaseApplication;
import com.welnovio.tceverywhere.global.ui.view.BaseActivity;
import com.welnovio.tceverywhere.widgets.teaseritem.adapter.CollectionAdapter;
import com.drabelix.androidcore.utils.BasisObservable;
import com.drabelix.androidcore.utils.browse.GridSpacingItemDecoration;
import com.drabelix.dal.SinclairDal;
import com.drabelix.dal.model.show.ApiGroupListModel;
import com.drabelix.dal.model.show.ShowDetailModel;
import com.drabelix.dal.model.teaser.ApiSeasonListModel;
import com.drabelix.dal.model.teaser.ApiTeaserModel;

import java.util.List;

import javax.inject.Inject;

import com.welnovio.tceverywhere.widgets.teaseritem.adapter.TeaserAdapter;
import com.welnovio.tceverywhere.global.ui.view.BaseLoaderFragment;
import com.welnovio.tceverywhere.global.ui.view.LoaderHost;
import com.welnovio.tceverywhere.widgets.click.ClickEvent;
import com.welnovio.tceverywhere.showdetail.ui.view.ShowDetailView;
import com.welnovio.tceverywhere.widgets.teaseritem.adapter.AdapterFactory;
import com.welnovio.tceverywhere.widgets.teaseritem.adapter.LayoutManagerFactory;
import com.welnovio.tceverywhere.widgets.teaseritem.TeaserItem;
import com.welnovio.tceverywhere.widgets.click.ClickEventFactory;
import com.welnovio.tceverywhere.widgets.teaseritem.PlayerCallbacks;
import com.welnovio.tceverywhere.showdetail.ui.presenter.ShowDetailPresenter;
import com.welnovio.tceverywhere.analytics.ScreenName;
import com.welnovio.tceverywhere.analytics.AnalyticsTracker;
import com.welnovio.tceverywhere.analytics.ApiConflictMapper;
import com.welnovio.tceverywhere.analytics.GroupMapper;
import com.welnovio.tceverywhere.global.utils.PageScrollState;
import com.welnovio.tceverywhere.global.utils.TitleFormatter;
import com.welnovio.tceverywhere.global.utils.ToolbarFader;

public class ShowDetailFragment extends BaseLoaderFragment implements
        ShowDetailView,
        AppBarLayout.OnOffsetChangedListener,
        PlayerCallbacks,
        CollectionAdapter.OnItemClickListener {

    /**
     * The show path passed to newInstance; it is handed to loadShowDetail on every resume that
     * needs a load.
     */
    private String extraPath;
    private String heroTitle;
    private String heroId;
    /**
     * Set when onCreateView has already tracked the screen for a known heroId, so bindShowDetail
     * does not track it a second time.
     */
    private boolean initialLoadDone;

    @Inject
    BaseApplication app;
    @Inject
    ShowDetailPresenter presenter;
    @Inject
    AnalyticsTracker analytics;
    @Inject
    SinclairDal dal;

    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.season_tabs)
    TabLayout seasonTabLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindString(R.string.extra_teaser_model)
    String extraTeaserModel;
    @BindString(R.string.extra_page_layout)
    String extraPageLayout;

    @BindString(R.string.save_instance_show_detail)
    String saveInstanceKeyShowDetail;
    @BindString(R.string.save_instance_show_season_select)
    String saveInstanceKeyShowSeasonSelect;
    @BindString(R.string.save_instance_page_scrolls)
    String saveInstanceKeyPageScrolls;

    @BindDrawable(R.drawable.menu)
    Drawable menuDrawable;

    @BindBool(R.bool.smart_phone)
    boolean smartPhone;

    /**
     * The tab to select when the season tabs are bound. It comes from saved state, from the
     * backend's selected season, or from the presenter when the user picks a tab.
     */
    private int selectedSeasonIndex;
    /**
     * Scroll state restored from a saved bundle; it is reapplied on every bindShowDetail while it
     * is non-null.
     */
    private PageScrollState savedPageScrolls;

    /**
     * Replaced by setupAdapter on every list callback. Its concrete type follows the
     * showCollections flag, and the callbacks cast it to CollectionAdapter or TeaserAdapter.
     */
    private RecyclerView.Adapter adapter;
    private GridSpacingItemDecoration gridDecoration;
    /**
     * Stays null for the Marquee brand, which makes onOffsetChanged return without fading the
     * title.
     */
    private ToolbarFader appBarScrollListener = null;

    private void updateAppBarScrollFlags(boolean show) {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
        int flags;
        // With no flags the collapsing toolbar stays fixed. Phones let it scroll away completely;
        // other devices let it scroll only until it collapses, so the collapsed bar stays visible.
        if (!show) {
            flags = 0;
        } else if (smartPhone) {
            flags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL;
        } else {
            flags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED;
        }
        params.setScrollFlags(flags);
        // Setting the params back on the view is what applies the changed flags.
        collapsingToolbar.setLayoutParams(params);
    }

    private void hideLoader() {
        // The cast depends on onAttach having rejected any host that is not a LoaderHost. A
        // detached fragment has no activity, so the call is skipped.
        if (getActivity() != null) {
            ((LoaderHost) getActivity()).hideLoader();
        }
    }

    private void bindSeasonSelector(ShowDetailModel detail, int selectedSeason, int seasonCount) {
        presenter.setShowDetail(detail, seasonCount);
        // The values 0 and 8 are View.VISIBLE and View.GONE. With no seasons the tab row is hidden
        // and setupSeasonTabs never runs.
        if (seasonCount > 0) {
            presenter.setSeasonTabsVisibility(0);
            presenter.setupSeasonTabs(detail.getSeasonSelectorData(), seasonTabLayout, selectedSeason);
        } else {
            presenter.setSeasonTabsVisibility(8);
        }
    }

    private void setupAdapter(boolean showCollections) {
        adapter = AdapterFactory.create(showCollections, getContext(), this, smartPhone, getAppTheme().getStylingModel());
        // A span count of 3 is also passed to configureRecyclerPadding, so the grid spacing
        // matches the column count.
        RecyclerView.LayoutManager layoutManager = LayoutManagerFactory.create(showCollections, getContext(), smartPhone, 3);

        // A null adapter leaves the recycler view with its previous adapter, layout manager and
        // padding.
        if (adapter == null) {
            return;
        }

        configureRecyclerPadding(showCollections, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public static ShowDetailFragment newInstance(String path) {
        ShowDetailFragment res = new ShowDetailFragment();
        Bundle args = new Bundle();
        // The path is stored as a Serializable but read back with getString; this works because
        // the stored object is a String.
        args.putSerializable("extra_path", path);
        res.setArguments(args);

        return res;
    }

    private void setupScrollFlagsOnLayout() {
        // A one-element array lets the anonymous listener count its attempts, because captured
        // locals must be effectively final.
        final int[] tries = {0};
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The view binding may already have been cleared by the time a layout pass fires.
                if (recyclerView == null) { return; }

                // Example: on a short list that never scrolls, passes one to four raise tries to
                // 4, and the fifth pass removes the listener without changing the flags. Once any
                // pass finds the list scrollable, the flags are set for a shown toolbar and the
                // listener removes itself.
                if (tries[0] < 4) {
                    boolean canScroll = recyclerView.canScrollVertically(0);
                    if (canScroll) {
                        updateAppBarScrollFlags(recyclerView.canScrollVertically(0));
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        return;
                    }
                    tries[0]++;
                } else {
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    private void configureRecyclerPadding(boolean isCollection, int spanCount) {
        // Fragment.getResources throws when the fragment is not attached, so nothing is configured
        // before attach or after detach.
        if (getActivity() == null || recyclerView == null) {
            return;
        }
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing_medium);

        // replace decorator
        if (!isCollection && ! smartPhone) {
            // Grid spacing applies only to teaser lists on non-phone devices. The old decoration
            // is removed first, because repeated setupAdapter calls would otherwise stack spacing
            // decorations.
            if (gridDecoration != null) {
                recyclerView.removeItemDecoration(gridDecoration);
            }
            gridDecoration = new GridSpacingItemDecoration(spanCount, spacingInPixels, false);
            recyclerView.addItemDecoration(gridDecoration);
        }

        if (isCollection) {
            ((CollectionAdapter) adapter).setOnItemClickListener(this);
            // Collection lists route taps to onItemClick and run edge to edge. Teaser lists get
            // large padding on every side except the bottom.
            recyclerView.setPadding(0, 0, 0, 0);
        } else {
            int padding = getResources().getDimensionPixelSize(R.dimen.spacing_large);
            recyclerView.setPadding(padding, padding, padding, 0);
        }
    }

    @Override
    protected String getFragmentTag() {
        return this.getClass().getCanonicalName();
    }

    @Override
    protected boolean isHomePage() {
        return false;
    }

    @Override
    protected Drawable getMenuIcon() {
        return menuDrawable;
    }

    @Override
    protected boolean isSmartPhone() {
        return smartPhone;
    }

    @Override
    protected void onSaveState(Bundle bundle) {
        // The season index and scroll position are stored under the resource keys that
        // onCreateView reads back.
        bundle.putInt(saveInstanceKeyShowSeasonSelect, presenter.getSelectedSeasonIndex());
        PageScrollState scrollState = new PageScrollState();
        scrollState.save(recyclerView);
        bundle.putSerializable(saveInstanceKeyPageScrolls, scrollState);
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected String getToolbarTitle() {
        // heroTitle is set in bindShowDetail and passed to the formatter as it is.
        return TitleFormatter.format(heroTitle).toString();
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        extraPath = getArguments().getString("extra_path");
    }

    // region Life cycle
    @Override
    public void onAttach(Context context) {
        // Injection comes before super.onAttach and attachView, so the presenter exists when this
        // view is attached to it.
        getAppComponent().inject(this);
        super.onAttach(context);
        presenter.attachView(this);

        // The host activity must implement LoaderHost
        if (! (context instanceof LoaderHost)) {
            // Failing here means the LoaderHost casts in showLoader and hideLoader can rely on the
            // host's type.
            throw new RuntimeException("Activity must implement LoaderView!");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_show_detail;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        refreshView();
        // Offset changes drive the title fade in onOffsetChanged.
        appBarLayout.addOnOffsetChangedListener(this); // listen for expanded/collapse events

        // The loader is shown at once; bindShowDetail, onApiConflict or onNullResponse hides it
        // again.
        showLoader();

        // When a saved bundle exists its season index and scroll state replace the fields;
        // otherwise the fields keep their current values.
        if (savedInstanceState != null) {
            selectedSeasonIndex = savedInstanceState.getInt(saveInstanceKeyShowSeasonSelect, 0);
            savedPageScrolls = (PageScrollState) savedInstanceState.getSerializable(saveInstanceKeyPageScrolls);
        }

        // heroId is non-null only when this instance has already bound a show. A recreated view
        // therefore tracks the screen here, and bindShowDetail skips its own tracking.
        if (heroId != null) {
            analytics.trackScreen(getActivity(), ScreenName.forShow(heroId));
            initialLoadDone = true;
        }
        // The toolbar background comes from the app style; Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        ColorDrawable backgroundColorDrawable = new ColorDrawable(Color.parseColor(presenter.getAppStyle().getNavigation().getToolBarBackground()));
        if (app.getBrand() != BaseApplication.Brand.Marquee) {
            appBarScrollListener = new ToolbarFader();
            appBarScrollListener.setup(appBarLayout, toolbar, backgroundColorDrawable);
        }
        return rootView;
    }

    @Override
    protected BasisObservable getViewModel() {
        return presenter;
    }

    @Override
    public void onPause() {
        // The tracked show detail is cleared while paused; bindShowDetail and onShowDetailLoaded
        // set it again.
        analytics.setShowDetail(null);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A load is requested when nothing is cached or the presenter asks for a reload. Otherwise
        // the cached model is bound again without a request.
        if (presenter.getShowDetail() == null || presenter.isReloadNeeded()) {
            showLoader();
            presenter.loadShowDetail(extraPath);

        } else if (presenter.getShowDetail() != null) {
            bindShowDetail(presenter.getShowDetail());
        }
    }

    // endregion

    public void showLoader() {
        // Uses the same attached-activity guard and LoaderHost cast as hideLoader.
        if (getActivity() != null) {
            ((LoaderHost) getActivity()).showLoader();
        }
    }

    public void bindShowDetail(ShowDetailModel showDetailModel) {
        //store the current detail.
        analytics.setShowDetail(presenter.getShowDetail());

        // The hero title and id are replaced only when the model has a hero teaser; otherwise the
        // previous values stay.
        if (showDetailModel.getHeroTeaser() != null) {
            heroTitle = showDetailModel.getHeroTeaser().getTitle();
        }

        if (showDetailModel.getHeroTeaser() != null) {
            heroId = showDetailModel.getHeroTeaser().getId();
        }

        // Tracking here covers the first bind of a fresh instance; onCreateView handles tracking
        // when a view is recreated later.
        if (!initialLoadDone) {
            analytics.trackScreen(getActivity(), ScreenName.forShow(heroId));
        }

        refreshView();

        // A null season list counts as zero seasons, which hides the tab row.
        int seasonCount = showDetailModel.getSeasons() == null ? 0 : showDetailModel.getSeasons().size();

        if (showDetailModel.getHeroTeaser() != null) {
            showHeroTeaser(showDetailModel.getHeroTeaser(), seasonCount);
        }

        bindSeasonSelector(showDetailModel, selectedSeasonIndex, seasonCount);

        //Restore the scroll position from the saved PageScrolls.
        if (savedPageScrolls != null) {
            // The same saved state is applied on every bind while the field is set.
            savedPageScrolls.restore(recyclerView);
        }
        hideLoader();
    }

    // region Callbacks
    public void showHeroTeaser(final ApiTeaserModel teaser, int seasonCount) {
        // Tapping the hero item opens its teaser; the season count is passed into the item along
        // with the click event.
        ClickEvent clickEvent = ClickEventFactory.fromTeaser(teaser);
        TeaserItem teaserItem = new TeaserItem(
                getContext(),
                clickEvent,
                seasonCount,
                new TeaserItem.TeaserClickListener() {
                    @Override
                    public void onTeaserClick(View v, ClickEvent event) {
                        openTeaser(teaser);
                    }
                }, getAppTheme().getStylingModel());
        presenter.setHeroItem(teaserItem);
    }

    @Override
    public void onGroupsLoaded(List<ApiGroupListModel> items) {
        // setupAdapter(true) builds a collection adapter, and the list is shown again in case
        // hideRecyclerView had hidden it.
        setupAdapter(true);

        if (recyclerView.getVisibility() == View.GONE) {
            recyclerView.setVisibility(View.VISIBLE);
        }

        ((CollectionAdapter) adapter).setData(items, getAppTheme().getStylingModel());
        // Scroll flags are recomputed after layout, because whether the list can scroll depends on
        // the new items.
        setupScrollFlagsOnLayout();
    }

    @Override
    public void onTeasersLoaded(List<ApiTeaserModel> items) {
        // Follows the same steps as onGroupsLoaded, using a teaser adapter whose items are set
        // with setTeasers.
        setupAdapter(false);

        if (recyclerView.getVisibility() == View.GONE) {
            recyclerView.setVisibility(View.VISIBLE);
        }

        ((TeaserAdapter) adapter).setTeasers(items);
        setupScrollFlagsOnLayout();
    }

    @Override
    public void onShowDetailLoaded(ShowDetailModel showDetailModel) {
        // The tabs start at the season the backend marks as selected.
        ApiSeasonListModel selectedSeason = null;
        if (showDetailModel.getSeasons() != null) {
            for (ApiSeasonListModel item : showDetailModel.getSeasons()) {
                if (item.isSelected()) {
                    selectedSeason = item;
                    // Example: seasons [A, B (selected), C] give index 1. With no selected season
                    // or no season list, the previous index stays.
                    selectedSeasonIndex = showDetailModel.getSeasons().indexOf(selectedSeason);
                    break;
                }
            }
        }
        // bindShowDetail first stores presenter.getShowDetail for analytics; the loaded model is
        // stored after binding.
        bindShowDetail(showDetailModel);

        //tracker processing
        analytics.setShowDetail(showDetailModel);
    }

    @Override
    public void onTeaserClick(View view, final ApiTeaserModel teaser) {
        // The up-next stream is shrunk through the DAL before playback starts.
        teaser.shrinkUpNextModelStream(dal);
        playTeaser(teaser);
    }

    @Override
    public void onSeasonSelected(String path) {
        // The index is copied from the presenter before the season loads, so a later save or
        // rebind keeps the tab the user picked.
        selectedSeasonIndex = presenter.getSelectedSeasonIndex();
        presenter.loadSeason(path);
    }

    @Override
    public void onApiConflict(String message) {
        // The conflict message is mapped to an error kind for analytics. The dialog appears only
        // while the fragment is attached, but the loader is hidden either way.
        analytics.track(ApiConflictMapper.ErrorKind.from(message));
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showDialogWithButton(getContext(),
                    getString(R.string.api_conflict), message, getString(R.string.close));
        }
        hideLoader();
    }

    @Override
    public void hideRecyclerView() {
        // Only a visible list is hidden; the list callbacks make it visible again.
        if (recyclerView.getVisibility() == View.VISIBLE) { recyclerView.setVisibility(View.GONE); }
    }

    @Override
    public void onItemClick(View view, ApiGroupListModel group) {
        // The group click is tracked by its uuid, then the group is opened together with the
        // presenter's current show.
        analytics.track(GroupMapper.map(group.getUuid()));

        ShowDetailModel show = presenter.getShowDetail();

        openGroup(show, group);
    }

    @Override
    public void onNullResponse() {
        // The toast is followed by hiding the loader, so the screen does not stay in its loading
        // state.
        Toast.makeText(getContext(), "Response null", Toast.LENGTH_LONG).show();
        hideLoader();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (appBarScrollListener == null) {
            return;
        }
        // The fade ratio comes from the fader rather than from verticalOffset.
        float ratio = appBarScrollListener.getPercentage();
        presenter.getTitleFader().apply(toolbarTitle, ratio);
    }

    // endregion

}
