/*
 * Shows a ShowCategoryPresenter's title in the toolbar. setViewModel stores the presenter,
 * observes it and marks the binding dirty, and the next bindViews copies getTitle into
 * toolbarTitle. setVariable sends the layout's view-model id to that same setter.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.showcategory.ui.presenter.ShowCategoryPresenter;

/**
 * Binding of layout fragment_show_category: the toolbar's title is the group's title.
 */
public class FragmentShowCategoryBinding extends PlainBinding {

    public final TextView toolbarTitle;
    private ShowCategoryPresenter viewModel;

    public FragmentShowCategoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        toolbarTitle = root.findViewById(R.id.toolbar_title);
    }

    public void setViewModel(ShowCategoryPresenter viewModel) {
        this.viewModel = viewModel;
        observe(viewModel);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Any other id returns false. A value of another type for this id throws
        // ClassCastException at the cast.
        if (variableId == VIEW_MODEL) {
            setViewModel((ShowCategoryPresenter) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        if (viewModel != null) {
            toolbarTitle.setText(viewModel.getTitle());
        }
    }
}
