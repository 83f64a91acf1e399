/*
 * Shows the teasers of a group list as a one-column list of full-screen items on phones, or as a
 * spaced grid of two or three columns on other devices. readArguments takes the group list and an
 * optional teaser model from the arguments. onCreateView sets the presenter title, builds the
 * RecyclerView and adapter, then hands the group's teasers to the adapter. Rotation rebuilds the
 * grid span, resume and pause report or clear the tracked view, and a teaser click applies
 * shrinkUpNextModelStream before opening the teaser.
 */
package com.welnovio.tceverywhere.showcategory.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnovio.tceverywhere.widgets.teaseritem.adapter.TeaserAdapter;

import com.welnovio.tceverywhere.analytics.AnalyticsTracker;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnovio.tceverywhere.global.ui.view.BaseLoaderFragment;

import butterknife.BindBool;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;

import com.welnovio.tceverywhere.R;
import com.drabelix.androidcore.utils.BasisObservable;
import com.drabelix.androidcore.utils.TextUtils;
import com.drabelix.androidcore.utils.browse.GridSpacingItemDecoration;
import com.drabelix.dal.SinclairDal;
import com.drabelix.dal.model.show.ApiGroupListModel;
import com.drabelix.dal.model.teaser.ApiTeaserModel;
import com.drabelix.dal.model.teaser.TeaserItemType;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import com.welnovio.tceverywhere.widgets.teaseritem.PlayerCallbacks;

import com.welnovio.tceverywhere.showcategory.ui.presenter.ShowCategoryPresenter;

import com.welnovio.tceverywhere.widgets.teaseritem.TeaserClickListener;

import com.welnovio.tceverywhere.global.utils.TitleFormatter;

/**
 * Shows the teasers of a show category.
 */

public class ShowCategoryFragment extends BaseLoaderFragment implements TeaserClickListener, PlayerCallbacks {

    @Inject
    ShowCategoryPresenter presenter;
    @BindView(R.id.show_detail_row)
    RecyclerView showDetailRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindDrawable(R.drawable.ic_back_arrow_v2)
    Drawable menuDrawable;
    @BindBool(R.bool.smart_phone)
    boolean smartPhone;
    @BindString(R.string.extra_show_detail_teaser_model)
    String extraTeaserItemShow;

    @BindString(R.string.extra_teaser_model)
    String extraTeaserModel;

    @BindString(R.string.extra_teaser_item_collection_model)
    String extraTeaserItemCollectionModel;
    @Inject
    AnalyticsTracker analyticsTracker;
    @Inject
    SinclairDal sinclairDal;
    /**
     * Optional; it stays null when the show-detail key is absent and is then passed as null to
     * trackView.
     */
    private  ApiTeaserModel teaserModel;
    /**
     * Read without a presence check and then used for the title and the teasers, so the collection
     * argument is required.
     */
    private  ApiGroupListModel groupList;
    private TeaserAdapter adapter;
    /**
     * Kept so updateSpanCount can remove the current spacing before adding one for the new column
     * count; it is only assigned on non-phone layouts.
     */
    GridSpacingItemDecoration spacingDecoration;


    @Override
    protected void readArguments(Bundle args) {

        // getArguments() is used directly, so the fragment must be created with arguments.
        if (getArguments().containsKey(extraTeaserItemShow)) {
            teaserModel = (ApiTeaserModel) getArguments().getSerializable(extraTeaserItemShow);
        }
        groupList = (ApiGroupListModel) getArguments().getSerializable(extraTeaserItemCollectionModel);
    }

    @Override
    public void onAttach(@NotNull Context context) {
        getActivityComponent().inject(this);
        super.onAttach(context);
        presenter.attachView(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // This callback only fires when the activity handles the configuration change itself, and
        // the grid is then re-spanned in place.
        updateSpanCount(isLandscape);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        refreshView();
        presenter.setTitle(groupList.getTitle());
        // The adapter is created in setupRecyclerView, so that call must come before bindTeasers.
        setupRecyclerView();
        bindTeasers();
        return getRootView();
    }

    @Override
    public void onPause() {
        // Clearing the tracked view on pause pairs with onResume, which reports teaserModel and
        // groupList again.
        analyticsTracker.trackView(null, null);
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        analyticsTracker.trackView(teaserModel, groupList);
    }


    @Override
    public void onTeaserClick(View item, ApiTeaserModel teaser) {
        // shrinkUpNextModelStream is applied with sinclairDal before openTeaser hands the teaser
        // on.
        teaser.shrinkUpNextModelStream(sinclairDal);
        openTeaser(teaser);
    }

    private void bindTeasers() {
        adapter.setTeasers(groupList.getTeasers());
    }

    @Override
    protected boolean hasBackNavigation() {
        return false;
    }

    @Override
    protected Drawable getMenuIcon() {
        return menuDrawable;
    }

    @Override
    protected Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected String getToolbarTitle() {
        return TitleFormatter.format(groupList.getTitle()).toString();
    }

    @Override
    protected boolean isSmartPhone() {
        return smartPhone;
    }

    @Override
    protected BasisObservable getViewModel() {
        return presenter;
    }

    @Override
    protected String getFragmentTag() {
        return getClass().getCanonicalName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_show_category;
    }

    @Override
    protected void setupToolbar() {

        super.setupToolbar();
        // Title and logo are looked up inside the toolbar. The logo is blanked only when the
        // activity has a support action bar and the toolbar has a logo view.
        TextView toolbarTitle = getToolbar().findViewById(R.id.toolbar_title);
        ImageView toolbarLogo = getToolbar().findViewById(R.id.toolbar_logo);

        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setLogo(R.drawable.background_transparent);
            if (toolbarLogo != null) {
                toolbarLogo.setImageResource(R.drawable.background_transparent);
            }
        }
        if (smartPhone) {
            // Phones take the toolbar colour from the app styling, and an empty value falls back
            // to the default colour resource; a non-empty value that cannot be parsed makes
            // Color.parseColor throw.
            String toolbarColor = getBaseActivity().getAppStylingModel().getNavigation().getToolBarBackground();
            if (!TextUtils.isEmpty(toolbarColor)) {
                toolbar.setBackgroundColor(Color.parseColor(toolbarColor));
            } else {
                toolbar.setBackgroundColor(getResources().getColor(R.color.default_toolbar_color));
            }

            toolbarTitle.setVisibility(View.VISIBLE);
        }

        // View.INVISIBLE is passed to setToolbarVisibility on every device, after the styling
        // above.
        setToolbarVisibility(View.INVISIBLE);

    }

    private void setupRecyclerView() {


        // On phones the teasers use full-screen items in a vertical list. Otherwise resId holds
        // the column count, 3 in landscape and 2 in portrait, and the spacing decoration is sized
        // to the same count.
        if (smartPhone) {
            adapter = new TeaserAdapter(getContext(), this, TeaserItemType.FullScreen, getBaseActivity().getAppStylingModel());
            showDetailRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            int resId = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 2;
            adapter = new TeaserAdapter(getContext(), this, getBaseActivity().getAppStylingModel());
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), resId);
            int mediumSpace = getResources().getDimensionPixelSize(R.dimen.spacing_medium);
            spacingDecoration = new GridSpacingItemDecoration(resId, mediumSpace, false);
            showDetailRecyclerView.addItemDecoration(spacingDecoration);
            showDetailRecyclerView.setLayoutManager(layoutManager);
        }
        showDetailRecyclerView.setAdapter(adapter);
        // The padding applies to both layouts.
        applyRecyclerPadding();
    }


    private void applyRecyclerPadding() {

        int largeSpace = getResources().getDimensionPixelSize(R.dimen.spacing_large);
        int spaceToToolbar = getResources().getDimensionPixelSize(R.dimen.show_category_padding_top);
        showDetailRecyclerView.setPadding(largeSpace, spaceToToolbar, largeSpace, largeSpace);
        // With clipToPadding off, items scroll through the padded area instead of being cut off at
        // its edge.
        showDetailRecyclerView.setClipToPadding(false);
    }


    private void updateSpanCount(boolean landscape) {
        // Phones use a linear list, so rotation changes nothing there.
        if (!smartPhone) {
            int columns = 2;
            if (landscape) {
                columns = 3;
            }


            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), columns);
            int mediumSpace = getResources().getDimensionPixelSize(R.dimen.spacing_medium);
            // The old decoration is removed first; otherwise spacing would be applied twice, once
            // with the stale column count. Example: rotating to landscape replaces a 2-column
            // decoration and layout manager with 3-column ones.
            showDetailRecyclerView.removeItemDecoration(spacingDecoration);
            spacingDecoration = new GridSpacingItemDecoration(columns, mediumSpace, false);
            showDetailRecyclerView.addItemDecoration(spacingDecoration);
            showDetailRecyclerView.setLayoutManager(layoutManager);
            // All items are rebound so they lay out in the new grid.
            adapter.notifyDataSetChanged();
        }
    }


}
