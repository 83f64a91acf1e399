/*
 * Page screen that loads a page layout for a path through PageViewModel and renders it in a
 * PageLayoutComponent, moving its carousel or hero into a collapsing header. Loading starts in
 * onResume with the host activity's loader shown, and the view model answers through onPageLoaded
 * or onApiConflict. Later resumes reapply a cached layout instead of reloading unless the view
 * model asks for a reload. Toolbar visibility, color and title fade follow the layout and the app
 * bar offset. Pages with a feed list refresh their feed items on a repeating handler that onPause
 * cancels, and the host activity must implement LoaderHost.
 */
package com.welnovio.tceverywhere.page.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindBool;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;

import com.welnovio.tceverywhere.analytics.AnalyticsTracker;

import com.welnovio.tceverywhere.widgets.click.ClickEvent;
import com.welnovio.tceverywhere.widgets.click.ClickEvents;

import com.google.android.material.appbar.AppBarLayout;
import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.global.BaseApplication;
import com.welnovio.tceverywhere.global.ui.view.BaseActivity;
import com.welnovio.tceverywhere.widgets.PageLayoutComponent;
import com.drabelix.androidcore.utils.BasisObservable;
import com.drabelix.androidcore.utils.TextUtils;
import com.drabelix.dal.SinclairDal;
import com.drabelix.dal.model.pagelayout.ApiPageLayoutModel;
import com.drabelix.dal.model.pagelayout.ApiPageModel;
import com.drabelix.dal.model.teaser.ApiTeaserModel;
import com.drabelix.dal.model.teaser.TeaserType;
import com.drabelix.dal.model.theme.StylingModel;

import com.welnovio.tceverywhere.analytics.ApiConflictMapper;

import com.welnovio.tceverywhere.global.ui.view.BaseLoaderFragment;
import com.welnovio.tceverywhere.global.ui.view.LoaderHost;

import com.welnovio.tceverywhere.page.ui.view.PageCallbacks;

import com.welnovio.tceverywhere.page.ui.viewmodel.PageViewModel;

import com.welnovio.tceverywhere.global.utils.TitleFormatter;
import com.welnovio.tceverywhere.global.utils.ToolbarFader;

import com.welnovio.tceverywhere.page.ui.view.UpNextListener;

public class PageFragment extends BaseLoaderFragment implements PageCallbacks, AppBarLayout.OnOffsetChangedListener, UpNextListener, PageLayoutComponent.PageLayoutListener {

    /**
     * Argument keys written by newInstance and read back in readArguments.
     */
    private static final String EXTRA_PATH = "extra_path";
    private static final String EXTRA_IS_SUB_SCREEN = "extra_is_sub_screen";

    SinclairDal dal;

    AnalyticsTracker navigator;

    BaseApplication application;

    @BindBool(R.bool.smart_phone)
    boolean smartPhone;

    @BindDrawable(R.drawable.menu)
    Drawable menuDrawable;

    @BindString(R.string.extra_channel)
    String extraChannel;

    @BindString(R.string.extra_teaser_model)
    String extraTeaserModel;

    @BindString(R.string.extra_page_layout)
    String extraPageLayout;

    @BindString(R.string.save_instance_page_layout)
    String saveInstanceKeyPageLayout;

    @BindString(R.string.save_instance_page_rows)
    String saveInstanceKeyPageRows;

    @BindString(R.string.save_instance_page_scrolls)
    String saveInstanceKeyPageScrolls;

    private String path;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.header_holder)
    RelativeLayout headerHolder;

    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;

    @BindView(R.id.page_layout_component)
    PageLayoutComponent pageLayoutComponent;

    PageViewModel pageViewModel;

    /**
     * True for pushed screens, which get a back button instead of the menu button and options
     * menu.
     */
    private Boolean isSubScreen = false;
    /**
     * Null until setupToolbarColor runs; onOffsetChanged does nothing before then.
     */
    private ToolbarFader toolbarFader = null;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * Moves the carousel, or the hero when there is no carousel, from the page component into the
     * header holder; a view can have only one parent, so it is detached before being added.
     * Clearing the holder first keeps repeated layouts from stacking headers.
     */
    private void addHeaderComponent() {
        headerHolder.removeAllViews();
        if (pageLayoutComponent.getCarousel() != null) {
            pageLayoutComponent.removeView(pageLayoutComponent.getCarousel());
            headerHolder.addView(pageLayoutComponent.getCarousel());
        } else if (pageLayoutComponent.getHero() != null) {
            pageLayoutComponent.removeView(pageLayoutComponent.getHero());
            headerHolder.addView(pageLayoutComponent.getHero());
        }
    }

    /**
     * True if any top-level page entry is a feed list; an empty page list gives false.
     */
    private boolean hasFeedList(final ApiPageLayoutModel pageLayoutModel) {
        for (final ApiPageModel pageModel : pageLayoutModel.getPage()) {
            if (pageModel.getType() == TeaserType.Feed_list) {
                return true;
            }
        }
        return false;
    }


    /**
     * A null layout counts as not hiding navigation, so the toolbar is shown; onApiConflict relies
     * on this to show it behind its dialog.
     */
    private void updateToolbarVisibility(final ApiPageLayoutModel pageLayoutModel) {
        if ((pageLayoutModel != null) && pageLayoutModel.isHideNav()) {
            toolbar.setVisibility(View.GONE);
            hideNavigation();
        } else {
            setupToolbarColor();

            if (isSubScreen) {
                showBackButton();
            } else {
                showMenuButton();
                // Only root screens contribute options to the toolbar menu.
                setHasOptionsMenu(true);
            }


            toolbar.setVisibility(View.VISIBLE);
            // Expands the app bar with animation, undoing the collapse set in onCreateView.
            appBarLayout.setExpanded(true, true);
            showNavigation();
        }
    }

    @Override
    protected boolean shouldRetainInstance() {
        return false;
    }

    @Override
    protected Drawable getMenuIcon() {
        return this.menuDrawable;
    }

    @Override
    protected String getFragmentTag() {
        return getClass().getCanonicalName();
    }

    @Override
    protected boolean isSmartPhone() {
        return smartPhone;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_page;
    }

    @Override
    protected void readArguments(final Bundle savedInstanceState) {
        // Expects the arguments bundle built by newInstance; a missing sub-screen flag reads as
        // false.
        this.path = getArguments().getString(EXTRA_PATH);
        this.isSubScreen = getArguments().getBoolean(EXTRA_IS_SUB_SCREEN);
    }

    @Override
    protected Toolbar getToolbar() {
        return toolbar;
    }

    private void notifyLoaderHidden() {
        if (getActivity() != null) {
            ((LoaderHost) getActivity()).hideLoader();
        }
    }

    @Override
    public void onApiConflict(final String message,
                              final boolean isInitialCall) {
        // The loader is hidden and the conflict tracked on every call; the toolbar and dialog
        // appear only for the initial load.
        notifyLoaderHidden();
        navigator.track(ApiConflictMapper.ErrorKind.from(message));

        if ((getActivity() != null) && isInitialCall) {
            updateToolbarVisibility(null);
            ((BaseActivity) getActivity()).showDialogWithButton(getContext(), getString(R.string.api_conflict), message, getString(R.string.close));
        }
    }

    @Override
    public void onPageLoaded(final ApiPageLayoutModel pageLayoutModel) {
        if (getActivity() == null) {
            return;
        }

        // The title is taken from the activity even when no layout arrives.
        this.pageViewModel.setTitle(getActivity().getTitle().toString());

        if (pageLayoutModel == null) {
            return;
        }

        // Toolbar first, then the layout, then the view model stores it so a later onResume can
        // reuse it instead of reloading.
        updateToolbarVisibility(pageLayoutModel);

        applyPageLayout(pageLayoutModel);

        this.pageViewModel.setPageLayout(pageLayoutModel);
        this.pageViewModel.notifyPageLoaded();
    }

    @Override
    public void onOffsetChanged(final AppBarLayout appBarLayout,
                                final int verticalOffset) {
        if (this.toolbarFader == null) {
            return;
        }

        // verticalOffset is not used; the fade fraction is read from the fader set up with this
        // same app bar.
        final float currPercentage = this.toolbarFader.getPercentage();
        pageViewModel.getTitleFader().apply(toolbarTitle, currPercentage);
    }

    @Override
    public void onAttach(final Context context) {
        getAppComponent().inject(this);
        super.onAttach(context);
        // The view model gets this fragment as both of its callback arguments.
        pageViewModel.attach(this, this);

        // Checked once attached, so a host without LoaderHost fails at attach time rather than on
        // the first loader call.
        if (!(context instanceof LoaderHost)) {
            throw new RuntimeException("Activity must implement LoaderView!");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The superclass return value is not used; the root view comes from getRootView.
        super.onCreateView(inflater, container, savedInstanceState);

        // Toolbar hidden and app bar collapsed until a page layout decides how navigation looks.
        toolbar.setVisibility(View.GONE);
        appBarLayout.setExpanded(false);
        pageLayoutComponent.addPageListener(this);
        return getRootView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the component's timer and any pending feed refresh so neither runs while paused.
        pageLayoutComponent.cancelAutoCityTimer();

        if (this.handler != null && this.refreshRunnable != null) {
            this.handler.removeCallbacks(this.refreshRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        pageLayoutComponent.startAutoCityTimer();

        // Loads when nothing is cached or the view model asks for a reload; otherwise reapplies
        // the cached layout, which also restarts a feed refresh stopped in onPause.
        if ((pageViewModel.getPageLayout() == null) || pageViewModel.needsReload()) {
            showLoader();
            pageViewModel.loadPage(this.path);
        } else if (pageViewModel.getPageLayout() != null) {
            updateToolbarVisibility(pageViewModel.getPageLayout());
            applyPageLayout(pageViewModel.getPageLayout());
            // Posted so the scroll runs after the component has laid out the reapplied page.
            pageLayoutComponent.post(() -> this.scrollToTop());
        }
    }

    @Override
    public void onStop() {
        notifyLoaderHidden();
        super.onStop();
    }

    @Override
    public void onTeaserAction(final ApiTeaserModel teaserModel) {
        // The up-next stream is trimmed through the data layer before the teaser opens.
        teaserModel.shrinkUpNextModelStream(dal);
        openTeaser(teaserModel);
    }

    @Override
    public void removeTeaser(ApiTeaserModel model) {
        this.pageLayoutComponent.onTeaserRemoved(model);
    }

    @Override
    public void onItemClick(View v,
                            ClickEvent clickEvent) {
        // ClickEvents.resolve converts the raw click event into the form handleClick takes.
        handleClick(ClickEvents.resolve(clickEvent));
    }

    private void setupToolbarColor() {
        // An empty theme color falls back to the default toolbar color; a non-empty one must parse
        // with Color.parseColor or it throws IllegalArgumentException.
        final String backgroundColorString = getAppTheme().getStylingModel().getNavigation().getToolBarBackground();
        int toolbarIntColor = getResources().getColor(R.color.default_toolbar_color);

        if (!TextUtils.isEmpty(backgroundColorString)) {
            toolbarIntColor = Color.parseColor(backgroundColorString);
        }

        // A new fader is built on each call, replacing the one onOffsetChanged reads.
        toolbarFader = new ToolbarFader();
        toolbarFader.setup(appBarLayout, toolbar, new ColorDrawable(toolbarIntColor));
    }

    public static PageFragment newInstance(final String path,
                                           final Boolean isSubScreen) {
        final PageFragment fragment = new PageFragment();

        final Bundle args = new Bundle();
        // Both values are stored as serializables; getString and getBoolean in readArguments read
        // them back as String and boolean.
        args.putSerializable(EXTRA_PATH, path);
        args.putSerializable(EXTRA_IS_SUB_SCREEN, isSubScreen);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Handler and self-reposting runnable for the feed refresh; both stay null until a feed-list
     * page is applied.
     */
    private Handler handler;
    private Runnable refreshRunnable;

    private void refreshFeedItems() {
        // Skipped when the component is not bound.
        if (this.pageLayoutComponent != null) {
            pageViewModel.updateFeedItems(this.pageLayoutComponent.getFeedItems());
        }
    }

    private void applyPageLayout(final ApiPageLayoutModel pageLayoutModel) {
        // The page's own styling wins; the app theme's styling is used when the page has none.
        final StylingModel stylingModel = (pageLayoutModel.getStylingModel() != null) ? pageLayoutModel.getStylingModel() : getAppTheme().getStylingModel();
        pageLayoutComponent.setPageLayout(pageLayoutModel, stylingModel);
        // Runs after setPageLayout so the header takes the carousel or hero the component now
        // holds.
        addHeaderComponent();
        notifyLoaderHidden();

        // Feed pages refresh once right away, then on the repeating schedule set up by
        // startFeedRefresh.
        if (hasFeedList(pageLayoutModel)) {
            this.refreshFeedItems();
            this.startFeedRefresh();
        }
    }

    private void showLoader() {
        if (getActivity() != null) {
            ((LoaderHost)getActivity()).showLoader();
        }
    }

    private void scrollToTop() {
        this.pageLayoutComponent.scrollTo(0,0);
    }

    private void startFeedRefresh() {
        // Refresh feed items every 60 seconds
        this.handler = new Handler();
        // The Handler is bound to the calling thread's looper; each run refreshes and then reposts
        // itself, so the chain continues until onPause removes the callback.
        this.refreshRunnable = new Runnable() {
            @Override
            public void run() {
                PageFragment.this.refreshFeedItems();
                PageFragment.this.handler.postDelayed(PageFragment.this.refreshRunnable, 60000L);
            }
        };
        // The first scheduled refresh fires one minute after the page is applied, following the
        // immediate one.
        this.handler.postDelayed(this.refreshRunnable, 60000L);
    }

    @Override
    protected BasisObservable getViewModel() {
        return this.pageViewModel;
    }

    @Override
    protected String getToolbarTitle() {
        // The title comes from the activity, reformatted by TitleFormatter, so the fragment must
        // be attached.
        return TitleFormatter.format(getActivity().getTitle().toString()).toString();
    }
}
