/*
 * Shows the description screen for a single teaser. Dagger injects the presenter on attach, and
 * the serialized teaser is read from the fragment arguments. onCreateView wraps that teaser in a
 * TeaserItem and hands it to the presenter, which the base loader fragment observes as its view
 * model. The toolbar shows the teaser's title, uses the drawable bound in menuDrawable as its
 * icon, and the smart_phone resource flag reports the device class.
 */
package com.welnovio.tceverywhere.showdetail.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindBool;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;

import com.welnovio.tceverywhere.R;
import com.drabelix.androidcore.utils.BasisObservable;
import com.drabelix.dal.model.teaser.ApiTeaserModel;

import org.jetbrains.annotations.NotNull;

import javax.inject.Inject;

import com.welnovio.tceverywhere.global.ui.view.BaseLoaderFragment;
import com.welnovio.tceverywhere.widgets.click.ClickEvent;
import com.welnovio.tceverywhere.widgets.teaseritem.TeaserItem;
import com.welnovio.tceverywhere.widgets.click.ClickEventFactory;
import com.welnovio.tceverywhere.showdetail.ui.presenter.ShowDescriptionPresenter;

public class ShowDescriptionFragment extends BaseLoaderFragment {

    @Inject
    ShowDescriptionPresenter presenter;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindDrawable(R.drawable.ic_back_arrow_v2)
    Drawable menuDrawable;

    @BindBool(R.bool.smart_phone)
    boolean smartPhone;

    @BindString(R.string.extra_teaser_model)
    String extraTeaserModel;

    /**
     * Filled by readArguments; onCreateView and getToolbarTitle both dereference it, so it must be
     * set before either runs.
     */
    ApiTeaserModel teaser;

    @Override
    public void onAttach(@NotNull Context context) {
        // Injection runs before super.onAttach, so the presenter exists by the time the base
        // class's attach handling runs.
        getAppComponent().inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        ClickEvent clickEvent = ClickEventFactory.fromTeaser(teaser);
        // No click listener is passed, so this item carries the click event built from the teaser
        // but has no tap handler of its own.
        presenter.setTeaserItem(new TeaserItem(this.getContext(), clickEvent, null, getAppTheme().getStylingModel()));
        // refreshView runs after the presenter has its teaser item, so the first refresh already
        // sees it.
        refreshView();
        return getRootView();
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The argument bundle must hold a serialized ApiTeaserModel under the key taken from the
        // extra_teaser_model string resource.
        teaser = (ApiTeaserModel) args.getSerializable(this.extraTeaserModel);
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
    protected Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected String getToolbarTitle() {
        // The title comes straight from the argument teaser, with no formatting.
        return teaser.getTitle();
    }

    @Override
    protected BasisObservable getViewModel() {
        return presenter;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_show_description;
    }
}
