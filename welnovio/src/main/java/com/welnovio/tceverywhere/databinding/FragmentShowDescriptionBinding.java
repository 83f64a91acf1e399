/*
 * Fills the shared show_hero views from a ShowDescriptionPresenter's teaser item. setViewModel
 * stores and observes the presenter and asks for a rebind, and bindViews hands getTeaserItem to
 * ShowHeroViews.bind. Until a presenter is set, the hero keeps whatever the layout shows.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.showdetail.ui.presenter.ShowDescriptionPresenter;

/**
 * Binding of layout fragment_show_description: the teaser's image, title and whole summary.
 */
public class FragmentShowDescriptionBinding extends PlainBinding {

    private final ShowHeroViews hero;
    private ShowDescriptionPresenter viewModel;

    public FragmentShowDescriptionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        hero = new ShowHeroViews(root.findViewById(R.id.show_hero));
    }

    public void setViewModel(ShowDescriptionPresenter viewModel) {
        this.viewModel = viewModel;
        observe(viewModel);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == VIEW_MODEL) {
            setViewModel((ShowDescriptionPresenter) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        if (viewModel != null) {
            // Runs on every bind, before the item's text goes in, so the summary appears in full
            // instead of being cut at a line limit.
            hero.summary.setMaxLines(Integer.MAX_VALUE);
            hero.bind(viewModel.getTeaserItem());
        }
    }
}
