/*
 * Puts the page title into the toolbar: the PageViewModel comes in through setViewModel or
 * setVariable, is observed, and bindViews copies its title on every bind.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.page.ui.viewmodel.PageViewModel;

/**
 * Binding of layout fragment_page: the toolbar's title is the page's title.
 */
public class FragmentPageBinding extends PlainBinding {

    public final TextView toolbarTitle;
    private PageViewModel viewModel;

    public FragmentPageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        toolbarTitle = root.findViewById(R.id.toolbar_title);
    }

    public void setViewModel(PageViewModel viewModel) {
        this.viewModel = viewModel;
        observe(viewModel);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Any other variable id returns false, telling the caller this binding did not take the
        // value.
        if (variableId == VIEW_MODEL) {
            setViewModel((PageViewModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        // A null model or title leaves the toolbar's current text in place, so an earlier title
        // survives.
        if (viewModel != null && viewModel.getTitle() != null) {
            toolbarTitle.setText(viewModel.getTitle());
        }
    }
}
