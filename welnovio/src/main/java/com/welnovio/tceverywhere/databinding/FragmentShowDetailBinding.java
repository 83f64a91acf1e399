/*
 * Binds a ShowDetailPresenter to the show header. The presenter decides whether seasonTabs shows
 * and supplies the hero item that ShowHeroViews fills. setViewModel stores and observes the
 * presenter so its changes rebind, and setVariable reaches the same path for the view-model id.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.tabs.TabLayout;
import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.showdetail.ui.presenter.ShowDetailPresenter;

/**
 * Binding of layout fragment_show_detail: the show's hero and whether the season tabs show.
 */
public class FragmentShowDetailBinding extends PlainBinding {

    public final TabLayout seasonTabs;
    private final ShowHeroViews hero;
    private ShowDetailPresenter viewModel;

    public FragmentShowDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        seasonTabs = root.findViewById(R.id.season_tabs);
        hero = new ShowHeroViews(root.findViewById(R.id.show_hero));
    }

    public void setViewModel(ShowDetailPresenter viewModel) {
        this.viewModel = viewModel;
        observe(viewModel);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == VIEW_MODEL) {
            setViewModel((ShowDetailPresenter) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        // With no presenter, the tabs keep their current visibility and the hero stays as last
        // bound.
        if (viewModel == null) {
            return;
        }
        // The value goes straight to setVisibility, so it must be View.VISIBLE, View.INVISIBLE or
        // View.GONE.
        seasonTabs.setVisibility(viewModel.getSeasonTabsVisibility());
        hero.bind(viewModel.getHeroItem());
    }
}
